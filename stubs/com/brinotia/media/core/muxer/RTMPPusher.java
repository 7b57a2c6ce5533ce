// Stand-in for the native RTMP pusher (librtmp). Nothing is pushed: start reports a failed
// connection (status -1) to the listener and writes are refused.
package com.brinotia.media.core.muxer;

public class RTMPPusher implements IMuxer {
    private IMuxerListener mListener;

    @Override
    public void setListener(IMuxerListener listener) {
        mListener = listener;
    }

    @Override
    public int init(String path, int videoWidth, int videoHeight, int fps, int videoBitRate, int videoCodec,
                    int audioBitRate, int channelCount, int sampleRate) {
        return 0;
    }

    @Override
    public void setVideoExtraData(byte[] extraData) {
    }

    @Override
    public int start() {
        if (mListener != null) {
            mListener.onStatusPusher(-1, 0, 0);
        }
        return -1;
    }

    @Override
    public boolean writeSimpleData(int track, byte[] data, long ptsMs, boolean keyFrame) {
        return false;
    }

    @Override
    public void stop() {
    }

    @Override
    public void release() {
    }
}

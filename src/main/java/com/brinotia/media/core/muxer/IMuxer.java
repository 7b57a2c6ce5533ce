package com.brinotia.media.core.muxer;

/** Packs encoded video (track 0) and audio (track 1) into a file or a stream. */
public interface IMuxer {
    void setListener(IMuxerListener listener);

    int init(String path, int videoWidth, int videoHeight, int fps, int videoBitRate,
             int videoCodec, int audioBitRate, int channelCount, int sampleRate);

    void setVideoExtraData(byte[] extraData);

    int start();

    /** True when the sample was written. */
    boolean writeSimpleData(int track, byte[] data, long ptsMs, boolean keyFrame);

    void stop();

    void release();
}

// Stand-in for the x264 software video encoder (a native library, not available on this host).
// It refuses to start, so MediaCoreExport gets no video frames out of it.
package com.brinotia.media.core.encode;

import android.opengl.EGLContext;

public class X264Encode implements VideoEncode {
    private VideoEncodeCallback mCallback;

    public X264Encode(EGLContext sharedContext, boolean isAsync) {
    }

    @Override
    public int start(int width, int height, int videoBitrate, int fps, int gop) {
        return -1;
    }

    @Override
    public int encode(int textureId, int width, int height, long ptsMs) {
        return -1;
    }

    @Override
    public void stop() {
    }

    @Override
    public void setVideoEncodeCallback(VideoEncodeCallback callback) {
        mCallback = callback;
    }
}

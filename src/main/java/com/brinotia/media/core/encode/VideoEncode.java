package com.brinotia.media.core.encode;

/** A video encoder fed with texture frames (id, size, pts in ms). */
public interface VideoEncode {
    int start(int width, int height, int videoBitrate, int fps, int gop);

    int encode(int textureId, int width, int height, long ptsMs);

    void stop();

    void setVideoEncodeCallback(VideoEncodeCallback callback);
}

package com.brinotia.media.core.encode;

/** Encoded video out of a VideoEncode: codec config, key (IDR) and other frames, pts in ms. */
public interface VideoEncodeCallback {
    void onVideoEncode(FrameType frameType, byte[] buffer, long ts);
}

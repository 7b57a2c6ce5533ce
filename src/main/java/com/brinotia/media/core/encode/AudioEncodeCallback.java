package com.brinotia.media.core.encode;

/** Encoded audio out of an AudioEncode, pts in ms. */
public interface AudioEncodeCallback {
    void onAudioEncode(byte[] buffer, long ts);
}

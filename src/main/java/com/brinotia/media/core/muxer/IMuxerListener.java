package com.brinotia.media.core.muxer;

/** Status from a muxer: file writing or stream pushing. */
public interface IMuxerListener {
    void onStatusWriteFile(int code, int arg1, int arg2);

    void onStatusPusher(int code, int arg1, int arg2);
}

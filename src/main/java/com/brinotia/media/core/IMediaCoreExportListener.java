package com.brinotia.media.core;

/** Progress and end of an export (times in ms), and status from a stream pusher. */
public interface IMediaCoreExportListener {
    void onWriteProgress(long currentTimeMs, long durationMs);

    void onWriteCompleted();

    void onWriteCanceled();

    void onWriteFailed(Exception e);

    void onPusherStatus(int what, int arg1, int arg2);
}

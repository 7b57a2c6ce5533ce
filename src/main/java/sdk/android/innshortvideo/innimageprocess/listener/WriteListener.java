package sdk.android.innshortvideo.innimageprocess.listener;

/** Hears a media writer: progress (ms), completion, cancel and failure. */
public interface WriteListener {
    void onWriteProgress(long currentTimeMs, long durationMs);

    void onWriteCompleted();

    void onWriteCanceled();

    void onWriteFailed(Exception e);
}

package sdk.android.innshortvideo.innimageprocess.listener;

/** Playback position of a media source, in ms. */
public interface PlayerProgressListener {
    void onProgress(long currentMs, long durationMs);

    void onCompleted();
}

package sdk.android.innshortvideo.innimageprocess.listener;

/** Progress of a source's export: its total duration, then completion or failure. */
public interface ExportListener {
    void onExportDuration(long duration);

    void onExportCompleted();

    void onExportFailed(Exception e);
}

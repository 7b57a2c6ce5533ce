package common.support.download.update;

/** What a download or update dialog reports back: that it closed/showed, and coins claimed from it. */
public interface UpdateCountListener {
    /** The dialog is done with; true lets the caller's chain go on. */
    void reportUpload(boolean showSuccess);

    /** A coin reward was claimed from the dialog (task key/amount and event). */
    void receiverCoin(String taskCode, String taskRecId);
}

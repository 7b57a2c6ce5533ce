package common.support.download.update;

/** Result of an update check: whether a newer version exists, and its data (null when none). */
public interface CheckUpdateListener {
    void onSuccess(boolean needUpdate, VersionData versionData);

    void onFail(int code, String msg, Object res);
}

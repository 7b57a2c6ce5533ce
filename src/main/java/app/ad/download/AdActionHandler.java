package app.ad.download;

import com.tmsdk.module.ad.BaseAdEntity;

/**
 * What an ad container (AppAdDownloader) does for one ad: display and click reports, the app
 * download, its install and the background work after the app is opened.
 */
public interface AdActionHandler<T extends BaseAdEntity> {

    void release();

    boolean startDownload(BaseAdEntity entity);

    void installAd(BaseAdEntity entity);

    void onAdClicked(BaseAdEntity entity);

    void onAdDisplayed(BaseAdEntity entity);

    void startBackgroundTask(BaseAdEntity entity);

    /** A click on the ad's download action: true when a new download was queued. */
    default boolean downloadAd(BaseAdEntity entity) {
        return startDownload(entity);
    }

    /**
     * What the container reports. The container calls the onAd* methods; a listener overrides
     * either those or the short ones they lead to (onDownloadStart, onInstalled, ...).
     */
    interface AdContainerListener<T extends BaseAdEntity> {
        default void onAdLoaded(T entity) {
        }

        default void onAdFailed(T entity) {
        }

        default void onAdDownloadStart(long downloadId, T entity) {
            onDownloadStart(downloadId, entity);
        }

        default void onAdDownloadProgress(long downloadId, T entity, float percent) {
            onDownloadProgress(downloadId, entity, percent);
        }

        default void onAdDownloadFinished(long downloadId, T entity, String path) {
            onDownloadFinished(downloadId, entity, path);
        }

        default void onAdDownloadFailed(long downloadId, T entity) {
            onDownloadCancel(downloadId, entity);
        }

        default void onAdProgressReset(long downloadId, T entity) {
            onDownloadCancel(downloadId, entity);
        }

        /** The apk is already there: the next step is installing it. */
        default void onAdAlreadyDownloaded(T entity) {
            onInstallStart(entity);
        }

        default void onAdInstalled(T entity) {
            onInstalled(entity);
        }

        /** The app is already installed: the next step is opening it. */
        default void onAdAlreadyInstalled(T entity) {
            onActive(entity);
        }

        default void onDownloadStart(long downloadId, T entity) {
        }

        default void onDownloadProgress(long downloadId, T entity, float percent) {
        }

        default void onDownloadFinished(long downloadId, T entity, String path) {
        }

        default void onDownloadCancel(long downloadId, T entity) {
        }

        default void onInstallStart(T entity) {
        }

        default void onInstalled(T entity) {
        }

        default void onActive(T entity) {
        }
    }
}

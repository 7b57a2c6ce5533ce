/*
 * Relays download and install events from the ad's AppAdDownloader to the StyleNativeAd that owns
 * this listener. Each callback ignores the entity it is passed and works only on the owner: it
 * updates the owner's downloadId and adState, reports an event, records it in the owner's sdkCore
 * and tracks it with AdEventTracker. The state moves to DOWNLOADING on start, DOWNLOADED on finish
 * and INSTALLED on install. Activation goes through the owner's activeAd. Progress is passed on to
 * the app's listener, if one is registered.
 */
package ad.download.nativelist;

import app.ad.download.AdActionHandler;
import sdk.internal.core.ad.AdState;
import sdk.internal.core.ad.callback.AdCallbackHandler;
import sdk.internal.core.ad.callback.AdEventTracker;

import com.tmsdk.module.ad.BaseAdEntity;
import com.to.tosdk.ad.native_list.ToNativeAd;

public class NativeAdDownloadListener implements AdActionHandler.AdContainerListener {
    /**
     * Shared with the ad; the callbacks write straight into its downloadId and adState fields.
     */
    public final StyleNativeAd owner;

    public NativeAdDownloadListener(StyleNativeAd styleNativeAd) {
        this.owner = styleNativeAd;
    }

    @Override
    public void onInstallStart(BaseAdEntity baseAdEntity) {
        // Uses the same path as a direct installAd call: the container installs and
        // AD_APP_INSTALL_START is reported. The state is left alone until onInstalled.
        this.owner.installAd();
    }

    @Override
    public void onActive(BaseAdEntity baseAdEntity) {
        // activeAd opens the app and sets the state to ACTIVATED.
        this.owner.activeAd();
    }

    @Override
    public void onInstalled(BaseAdEntity baseAdEntity) {
        this.owner.sdkCore.recordInstalled(this.owner);
        AdEventTracker.trackInstalled(this.owner);
        this.owner.reportEvent("AD_APP_INSTALLED");
        // The state is set last, after the manager and tracker have seen the event.
        this.owner.adState = AdState.AD_STATE_INSTALLED;
    }

    @Override
    public void onDownloadProgress(long downloadId, BaseAdEntity baseAdEntity, float percent) {
        this.owner.downloadId = downloadId;
        AdEventTracker.trackDownloadProgress(downloadId, percent, this.owner);
        // A null result means no listener is registered, for example after
        // unregisterAdInteraction. Progress is then only tracked.
        AdCallbackHandler findCallback = this.owner.sdkCore.findCallback(this.owner);
        if (findCallback != null) {
            ((ToNativeAd.NativeAdListener) findCallback.listener).onDownloadProgress(percent, this.owner, downloadId);
        }
    }

    @Override
    public void onDownloadCancel(long downloadId, BaseAdEntity baseAdEntity) {
        // Only the id is cleared. adState stays as it was, and the tracker still gets the
        // cancelled id.
        this.owner.downloadId = 0;
        AdEventTracker.trackDownloadCancel(downloadId, this.owner);
    }

    @Override
    public void onDownloadStart(long downloadId, BaseAdEntity baseAdEntity) {
        this.owner.downloadId = downloadId;
        this.owner.reportEvent("AD_APP_DOWNLOAD_START");
        // Reads the owner's field, which was just set to downloadId.
        this.owner.sdkCore.recordDownloadStart(this.owner, this.owner.downloadId);
        AdEventTracker.trackDownloadStart(downloadId, this.owner);
        this.owner.adState = AdState.AD_STATE_DOWNLOADING;
    }

    @Override
    public void onDownloadFinished(long downloadId, BaseAdEntity baseAdEntity, String path) {
        this.owner.sdkCore.recordDownloadFinished(this.owner, path, downloadId);
        AdEventTracker.trackDownloadFinished(downloadId, this.owner, path);
        this.owner.reportEvent("AD_APP_DOWNLOAD_SUCCEED");
        // Reaching DOWNLOADED makes registerAdInteraction pass the state on to any container
        // created later.
        this.owner.adState = AdState.AD_STATE_DOWNLOADED;
    }
}

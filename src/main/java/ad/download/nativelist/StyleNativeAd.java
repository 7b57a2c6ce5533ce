/*
 * Wraps one StyleAdEntity as a list-style native ad. The getters read the entity's fields. User
 * actions such as display, click, install and activate are forwarded to an AppAdDownloader that
 * registerAdInteraction creates. Each action is reported through AdLogger, with entries tagged 5,
 * and recorded in the shared NativeAdSdkManager. adState starts at NORMAL and is moved forward by
 * NativeAdDownloadListener and by activeAd. Calls that need the container only reach it after
 * registerAdInteraction. unregisterAdInteraction removes the callback entry stored under the
 * unique code and releases the container.
 */
package ad.download.nativelist;

import android.app.Activity;

import common.Messages;
import app.ad.download.AdActionHandler;
import app.ad.download.AppAdDownloader;
import sdk.internal.core.ad.AdState;
import sdk.internal.core.ad.callback.AdCallbackHandler;
import sdk.internal.core.util.LogUtil;
import sdk.internal.core.report.AdLogEntry;
import sdk.internal.core.report.AdLogger;

import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ad.native_list.ToNativeAd;

public class StyleNativeAd implements ToNativeAd {
    public AdManager adManager;
    public StyleAdEntity adEntity;
    /**
     * Appended to the entity key in getAdUniqueCode, so wrappers of the same entity created in
     * different milliseconds get different codes.
     */
    public long createTime;
    /**
     * Bound to this instance. registerAdInteraction hands it to each new container.
     */
    public AdActionHandler.AdContainerListener downloadListener = new NativeAdDownloadListener(this);
    public double position;
    /**
     * The process-wide manager that records clicks, displays, downloads and installs.
     */
    public NativeAdSdkManager sdkCore = NativeAdSdkManager.Holder.INSTANCE;

    public final void reportEvent(String event) {
        AdLogger.report(event, new AdLogEntry(String.valueOf(5), this.adEntity), null);
    }

    public AdActionHandler<StyleAdEntity> adContainer;
    public AdState adState = AdState.AD_STATE_NORMAL;
    /**
     * Set by the listener when a download starts or reports progress, and reset to 0 on cancel.
     */
    public long downloadId;

    public StyleNativeAd(AdManager adManager, StyleAdEntity styleAdEntity) {
        this.adManager = adManager;
        this.adEntity = styleAdEntity;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public void activeAd() {
        LogUtil.log("ToSdk", "发起激活广告");
        // Before registerAdInteraction there is no container. Only the report, the record and the
        // state change happen then.
        if (this.adContainer != null) {
            ((AppAdDownloader) this.adContainer).openApp(this.adEntity);
            ((AppAdDownloader) this.adContainer).startBackgroundTask(this.adEntity);
        }
        reportEvent("AD_APP_ACTIVE");
        this.sdkCore.recordActive(this);
        // From now on onAdClick shows a message instead of starting a download.
        this.adState = AdState.AD_STATE_ACTIVATED;
    }

    @Override
    public String getAdUniqueCode() {
        // Plain string concatenation: key "k1" with createTime 1700 gives "k11700".
        return this.adEntity.mUniqueKey + this.createTime;
    }

    @Override
    public String getBtnText() {
        return this.adEntity.mBtnText;
    }

    @Override
    public String getIconUrl() {
        return this.adEntity.mIconUrl;
    }

    @Override
    public String getPkgName() {
        return this.adEntity.mPkgName;
    }

    @Override
    public double getPosition() {
        return this.position;
    }

    @Override
    public String getSubTitle() {
        return this.adEntity.mSubTitle;
    }

    @Override
    public String getTitle() {
        return this.adEntity.mMainTitle;
    }

    @Override
    public void installAd() {
        LogUtil.log("ToSdk", "发起安装广告");
        if (this.adContainer != null) {
            ((AppAdDownloader) this.adContainer).installAd(this.adEntity);
        }
        reportEvent("AD_APP_INSTALL_START");
    }

    @Override
    public void onAdClick() {
        // Every state except ACTIVATED, including DOWNLOADED and INSTALLED, is handed to the
        // downloader's downloadAd.
        if (this.adState != AdState.AD_STATE_ACTIVATED) {
            // A click is recorded and reported only when downloadAd returns true. A false result
            // returns without doing either.
            if (((AppAdDownloader) this.adContainer).downloadAd(this.adEntity)) {
                if (this.adContainer != null) {
                    ((AppAdDownloader) this.adContainer).onAdClicked(this.adEntity);
                }
                this.sdkCore.recordClick(this);
                reportEvent("AD_CLICK");
                return;
            }
            return;
        }
        Messages.show("该广告已经完成");
    }

    @Override
    public void onAdDisplay() {
        if (this.adContainer != null) {
            ((AppAdDownloader) this.adContainer).onAdDisplayed(this.adEntity);
        }
        reportEvent("AD_DISPLAY");
        this.sdkCore.recordDisplay(this);
    }

    @Override
    public void registerAdInteraction(Activity activity, ToNativeAd.NativeAdListener nativeAdListener) {
        NativeAdSdkManager.Holder.INSTANCE.registerCallback(new AdCallbackHandler(this, nativeAdListener));
        this.adContainer = new AppAdDownloader(activity, this.adManager, this.adEntity, 5, true);
        ((AppAdDownloader) this.adContainer).listener = this.downloadListener;
        // compareTo follows the enum's declaration order. When the state is DOWNLOADED or later,
        // the new container is told the current state through the downloader's AdState constant of
        // the same name. This lets a re-registered ad show its progress.
        if (this.adState.compareTo(AdState.AD_STATE_DOWNLOADED) >= 0) {
            ((AppAdDownloader) this.adContainer).onDownloadStateChanged(this.downloadId, app.sdk.core.state.AdState.valueOf(this.adState.name()));
        }
    }

    @Override
    public void setPosition(double position) {
        this.position = position;
    }

    @Override
    public void unregisterAdInteraction() {
        // Afterwards, progress callbacks find no listener for this ad.
        NativeAdSdkManager.Holder.INSTANCE.callbackMap.remove(getAdUniqueCode());
        if (this.adContainer != null) {
            ((AppAdDownloader) this.adContainer).release();
        }
    }
}

/*
 * Wraps one StyleAdEntity as a download ad tied to views the host supplies. registerAdInteraction
 * registers the host listener in the shared AdSdkManager. It then creates an AppAdDownloader that
 * sends download events to a StyleDownloadListener bound to this ad. It attaches a zero-sized
 * AdClickOverlay to the host container and gives every clickable view the same AdClickListener.
 * Events are reported through AdLogger, with entries tagged 2, the same value passed to the
 * downloader. unregisterAdInteraction removes the callback entry stored under the unique code and
 * releases the container.
 */
package ad.download.style;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import app.ad.download.AdActionHandler;
import app.ad.download.AppAdDownloader;
import sdk.internal.core.ad.callback.AdCallbackHandler;
import sdk.internal.core.report.AdLogEntry;
import sdk.internal.core.report.AdLogger;
import sdk.internal.core.view.AdClickOverlay;

import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.ad.download.ToDownloadAd;

import java.util.List;

public class StyleDownloadAd implements ToDownloadAd {
    public AdManager adManager;
    public StyleAdEntity adEntity;
    /**
     * Combined with the entity key in getAdUniqueCode, which is the code used to remove the
     * callback later.
     */
    public long createTime;
    /**
     * Created once per ad and attached to the container in registerAdInteraction.
     */
    public AdActionHandler.AdContainerListener<StyleAdEntity> downloadListener = new StyleDownloadListener(this);
    public AdSdkManager sdkCore = AdSdkManager.Holder.INSTANCE;

    public final void reportEvent(String event) {
        AdLogger.report(event, new AdLogEntry(String.valueOf(2), this.adEntity), null);
    }

    /**
     * Null until registerAdInteraction gets past its argument check.
     */
    public AdActionHandler adContainer;

    public StyleDownloadAd(AdManager adManager, StyleAdEntity adEntity) {
        this.adManager = adManager;
        this.adEntity = adEntity;
        this.createTime = System.currentTimeMillis();
    }

    @Override
    public AdManager getAdManager() {
        return this.adManager;
    }

    @Override
    public String getAdUniqueCode() {
        // Concatenation: key "ab" with createTime 42 gives "ab42".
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
    public String getSubTitle() {
        return this.adEntity.mSubTitle;
    }

    @Override
    public String getTitle() {
        return this.adEntity.mMainTitle;
    }

    @Override
    public void registerAdInteraction(Activity activity, ViewGroup viewGroup, List<View> list, DownloadAdInteractionListener downloadAdInteractionListener) {
        // With no container or no clickable views, nothing is registered and adContainer stays
        // null. unregisterAdInteraction then only removes a map entry.
        if (viewGroup == null || list == null || list.size() < 1) {
            return;
        }

        AdSdkManager.Holder.INSTANCE.registerCallback(new AdCallbackHandler(this, downloadAdInteractionListener));
        // A new container is created on each call. The prior one is replaced without release.
        this.adContainer = new AppAdDownloader(activity, this.adManager, this.adEntity, 2, false);
        ((AppAdDownloader) this.adContainer).listener = this.downloadListener;
        // zero-sized view attached to the container
        AdClickOverlay adClickOverlay = new AdClickOverlay(viewGroup.getContext(), this.adContainer, this);
        // A 0×0 size keeps the overlay from taking space in the host layout.
        adClickOverlay.setLayoutParams(new ViewGroup.LayoutParams(0, 0));
        viewGroup.addView(adClickOverlay);
        // One listener instance serves every view in the list.
        AdClickListener adClickListener = new AdClickListener(this);
        for (View view : list) {
            view.setOnClickListener(adClickListener);
        }

    }

    @Override
    public void unregisterAdInteraction() {
        // Removes the entry under the current unique code, which depends on this instance's
        // createTime.
        AdSdkManager.Holder.INSTANCE.callbackMap.remove(getAdUniqueCode());
        if (this.adContainer != null) {
            ((AppAdDownloader) this.adContainer).release();
        }
    }

    @Override
    public StyleAdEntity getAdEntity() {
        return this.adEntity;
    }
}

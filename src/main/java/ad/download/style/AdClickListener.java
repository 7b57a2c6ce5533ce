package ad.download.style;

import android.view.View;

import com.to.tosdk.ad.download.ToDownloadAd;

import app.ad.download.AppAdDownloader;

/** A click on one of a download ad's views: starts the download and reports the click. */
public class AdClickListener implements View.OnClickListener {
    private final StyleDownloadAd ad;

    public AdClickListener(StyleDownloadAd ad) {
        this.ad = ad;
    }

    @Override
    public void onClick(View v) {
        if (ad.adContainer == null) {
            return;
        }
        AppAdDownloader container = (AppAdDownloader) ad.adContainer;
        // The click counts only when it queued a download, as for native ads.
        if (container.downloadAd(ad.adEntity)) {
            container.onAdClicked(ad.adEntity);
            ad.reportEvent("AD_CLICK");
            ToDownloadAd.DownloadAdInteractionListener l = ad.sdkCore.listenerOf(ad);
            if (l != null) {
                l.onAdClicked(ad);
            }
        }
    }
}

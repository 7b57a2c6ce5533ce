// Stand-in for the ad SDK's com.to.tosdk.ad.download.ToDownloadAd (not served): an app download ad.
package com.to.tosdk.ad.download;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import com.tmsdk.module.ad.AdManager;
import com.tmsdk.module.ad.StyleAdEntity;

import java.util.List;

public interface ToDownloadAd {
    AdManager getAdManager();

    String getAdUniqueCode();

    String getBtnText();

    String getIconUrl();

    String getPkgName();

    String getSubTitle();

    String getTitle();

    StyleAdEntity getAdEntity();

    default StyleAdEntity getStyleAdEntity() {
        return getAdEntity();
    }

    void registerAdInteraction(Activity activity, ViewGroup container, List<View> clickViews,
                               DownloadAdInteractionListener listener);

    void unregisterAdInteraction();

    /** What the app hears about a download ad. */
    interface DownloadAdInteractionListener {
        default void onAdShow(ToDownloadAd ad) {
        }

        default void onAdClicked(ToDownloadAd ad) {
        }

        default void onDownloadStart(ToDownloadAd ad) {
        }

        default void onDownloadProgress(float fraction, ToDownloadAd ad) {
        }

        default void onDownloadFinished(ToDownloadAd ad, String path) {
        }

        default void onDownloadFailed(ToDownloadAd ad) {
        }

        default void onInstalled(ToDownloadAd ad) {
        }

        default void onActivated(ToDownloadAd ad) {
        }
    }
}

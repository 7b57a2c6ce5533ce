// Stand-in for the ad SDK's com.to.tosdk.ad.native_list.ToNativeAd (not served): a native list ad.
package com.to.tosdk.ad.native_list;

import android.app.Activity;

public interface ToNativeAd {
    void activeAd();

    String getAdUniqueCode();

    String getBtnText();

    String getIconUrl();

    String getPkgName();

    double getPosition();

    String getSubTitle();

    String getTitle();

    void installAd();

    void onAdClick();

    void onAdDisplay();

    void registerAdInteraction(Activity activity, NativeAdListener listener);

    void setPosition(double position);

    void unregisterAdInteraction();

    /** What the app hears about a native ad. */
    interface NativeAdListener {
        default void onAdShow(ToNativeAd ad) {
        }

        default void onAdClicked(ToNativeAd ad) {
        }

        default void onDownloadStart(ToNativeAd ad) {
        }

        default void onDownloadProgress(float fraction, ToNativeAd ad, long downloadId) {
        }

        default void onDownloadFinished(ToNativeAd ad, String path) {
        }

        default void onInstalled(ToNativeAd ad) {
        }

        default void onActivated(ToNativeAd ad) {
        }
    }
}

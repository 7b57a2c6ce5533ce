// Stand-in for the ad SDK's com.to.tosdk.ad.download_list.ToDownListAd (not served): the coin
// download list ad and what the app hears about it.
package com.to.tosdk.ad.download_list;

import com.to.tosdk.ad.download.ToDownloadAd;

public interface ToDownListAd {
    interface DownloadListAdInteractionListener extends ToDownloadAd.DownloadAdInteractionListener {
        default void onAdTryPlay(ToDownloadAd ad) {
        }

        default void onCoinRewarded(ToDownloadAd ad, int step, int coin) {
        }
    }
}

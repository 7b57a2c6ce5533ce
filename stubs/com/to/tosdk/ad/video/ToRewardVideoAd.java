// Stand-in for the ad SDK's com.to.tosdk.ad.video.ToRewardVideoAd (not served): a reward video
// ad and the app or page under it.
package com.to.tosdk.ad.video;

import com.tmsdk.module.ad.StyleAdEntity;

public interface ToRewardVideoAd {
    StyleAdEntity getAdEntity();

    String getTitle();

    String getIconUrl();

    /** True when the ad advertises an app to download. */
    boolean isDownloadAd();
}

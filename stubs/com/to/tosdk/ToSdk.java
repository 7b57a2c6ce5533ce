// Stand-in for the ad SDK's entry com.to.tosdk.ToSdk (not served): who the user is and the
// context the SDK works in. It reaches no ad server: the download ads it hands out per ad slot are
// those a test or a run puts into offeredAds.
package com.to.tosdk;

import android.content.Context;

import com.tmsdk.TMSDKContext;
import com.to.tosdk.ad.download.ToDownloadAd;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ToSdk {
    public static String userId = "";

    /** The download ads of each ad slot. */
    public static final Map<String, List<ToDownloadAd>> offeredAds = new ConcurrentHashMap<>();

    private ToSdk() {
    }

    public static void init(Context context, String userId) {
        TMSDKContext.init(context);
        ToSdk.userId = userId == null ? "" : userId;
    }

    /** The download ads on offer for the slot (none when nothing was handed in). */
    public static List<ToDownloadAd> getDownloadAds(String slotId) {
        List<ToDownloadAd> ads = slotId == null ? null : offeredAds.get(slotId);
        return ads == null ? new ArrayList<>() : new ArrayList<>(ads);
    }
}

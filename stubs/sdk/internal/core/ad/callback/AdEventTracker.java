// Stand-in for the ToSdk's sdk.internal.core.ad.callback.AdEventTracker (ad SDK, not served): the
// download/install tracking of native ads, kept as log lines.
package sdk.internal.core.ad.callback;

import android.util.Log;

import com.to.tosdk.ad.native_list.ToNativeAd;

public final class AdEventTracker {
    private AdEventTracker() {
    }

    private static void track(String what, long id, ToNativeAd ad, String extra) {
        Log.i("ToSdk", what + " id=" + id + " pkg=" + (ad == null ? null : ad.getPkgName()) + (extra == null ? "" : " " + extra));
    }

    public static void trackDownloadStart(long id, ToNativeAd ad) {
        track("download_start", id, ad, null);
    }

    public static void trackDownloadProgress(long id, float fraction, ToNativeAd ad) {
        track("download_progress", id, ad, String.valueOf(fraction));
    }

    public static void trackDownloadCancel(long id, ToNativeAd ad) {
        track("download_cancel", id, ad, null);
    }

    public static void trackDownloadFinished(long id, ToNativeAd ad, String path) {
        track("download_finished", id, ad, path);
    }

    public static void trackInstalled(ToNativeAd ad) {
        track("installed", 0, ad, null);
    }
}

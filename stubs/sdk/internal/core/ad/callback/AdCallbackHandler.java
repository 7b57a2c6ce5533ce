// Stand-in for the ToSdk's sdk.internal.core.ad.callback.AdCallbackHandler (ad SDK, not served):
// the app's listener registered for one ad, keyed by the ad's unique code.
package sdk.internal.core.ad.callback;

import com.to.tosdk.ad.download.ToDownloadAd;
import com.to.tosdk.ad.native_list.ToNativeAd;

public class AdCallbackHandler {
    public final String key;
    public final Object ad;
    public final Object listener;

    public AdCallbackHandler(ToNativeAd ad, ToNativeAd.NativeAdListener listener) {
        this.key = ad.getAdUniqueCode();
        this.ad = ad;
        this.listener = listener;
    }

    public AdCallbackHandler(ToDownloadAd ad, ToDownloadAd.DownloadAdInteractionListener listener) {
        this.key = ad.getAdUniqueCode();
        this.ad = ad;
        this.listener = listener;
    }
}

// Stand-in for the ToSdk's sdk.internal.core.view.AdClickOverlay (ad SDK, not served): a
// zero-sized view in the ad's container that reports the ad displayed once it is on screen.
package sdk.internal.core.view;

import android.content.Context;
import android.view.View;

import app.ad.download.AdActionHandler;

import com.to.tosdk.ad.download.ToDownloadAd;

public class AdClickOverlay extends View {
    private final AdActionHandler handler;
    private final ToDownloadAd ad;
    private boolean reported;

    public AdClickOverlay(Context context, AdActionHandler handler, ToDownloadAd ad) {
        super(context);
        this.handler = handler;
        this.ad = ad;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!reported && handler != null && ad != null) {
            reported = true;
            handler.onAdDisplayed(ad.getAdEntity());
        }
    }
}

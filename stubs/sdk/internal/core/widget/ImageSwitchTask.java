// Stand-in for the ad SDK's sdk.internal.core.widget.ImageSwitchTask (not served): shows the next
// picture of a ToCenterAdView's switcher every 2.5 s.
package sdk.internal.core.widget;

import android.widget.ImageSwitcher;

import com.to.tosdk.widget.ToCenterAdView;

public class ImageSwitchTask implements Runnable {
    private final ToCenterAdView view;

    public ImageSwitchTask(ToCenterAdView view) {
        this.view = view;
    }

    @Override
    public void run() {
        ImageSwitcher switcher = ToCenterAdView.getPeopleSwitcher(view);
        if (switcher == null) return;
        switcher.setImageResource(ToCenterAdView.nextImageSwitchSource(view));
        switcher.postDelayed(this, 2500);
    }
}

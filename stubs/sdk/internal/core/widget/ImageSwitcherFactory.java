// Stand-in for the ad SDK's sdk.internal.core.widget.ImageSwitcherFactory (not served): the image
// views of a ToCenterAdView's switcher.
package sdk.internal.core.widget;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ViewSwitcher;

import com.to.tosdk.widget.ToCenterAdView;

public class ImageSwitcherFactory implements ViewSwitcher.ViewFactory {
    private final ToCenterAdView owner;

    public ImageSwitcherFactory(ToCenterAdView owner) {
        this.owner = owner;
    }

    @Override
    public View makeView() {
        ImageView image = new ImageView(owner.getContext());
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        image.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
        return image;
    }
}

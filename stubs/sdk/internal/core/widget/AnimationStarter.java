// Stand-in for the ad SDK's sdk.internal.core.widget.AnimationStarter (not served): shows a view
// and plays its entry animation.
package sdk.internal.core.widget;

import android.view.View;
import android.view.animation.Animation;

public class AnimationStarter implements Runnable {
    private final View view;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void run() {
        view.setVisibility(View.VISIBLE);
        view.startAnimation(animation);
    }
}

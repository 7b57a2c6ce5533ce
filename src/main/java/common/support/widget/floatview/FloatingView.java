package common.support.widget.floatview;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import common.support.base.BaseApp;

/**
 * The app's one floating button: {@link #add()} makes it, {@link #attach(Activity)} puts it over a page's content,
 * {@link #detach(Activity)} takes it off and drops it.
 */
public class FloatingView {

    private static final FloatingView INSTANCE = new FloatingView();

    private FloatingMagnetView view;

    public static FloatingView get() {
        return INSTANCE;
    }

    /** The button, null before {@link #add()} or after {@link #detach(Activity)}. */
    public FloatingMagnetView getView() {
        return view;
    }

    /** Makes the button if there is none. */
    public FloatingView add() {
        if (view == null) {
            view = new FloatingMagnetView(BaseApp.getContext());
            view.setLayoutParams(FloatingMagnetView.defaultParams(BaseApp.getContext()));
        }
        return this;
    }

    /** Shows the button over {@code activity}'s content. */
    public FloatingView attach(Activity activity) {
        if (activity == null || view == null) {
            return this;
        }
        FrameLayout container = activity.findViewById(android.R.id.content);
        if (container == null || view.getParent() == container) {
            return this;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return this;
    }

    /** Takes the button off {@code activity} and drops it. */
    public FloatingView detach(Activity activity) {
        if (view != null) {
            if (activity != null && view.getParent() != null
                    && view.getParent() != activity.findViewById(android.R.id.content)) {
                return this;
            }
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            if (view.mMagnetViewListener != null) {
                view.mMagnetViewListener.onRemove(view);
            }
            view = null;
        }
        return this;
    }

    public FloatingView listener(MagnetViewListener listener) {
        if (view != null) {
            view.setMagnetViewListener(listener);
        }
        return this;
    }
}

package common.support.base;

import android.app.Activity;

import java.lang.ref.WeakReference;

/**
 * Presenter of an MVP page: holds its page weakly, so a request that answers after the page was
 * closed finds {@link #getView()} null.
 */
public class BasePresenter<V> {

    private WeakReference<V> viewRef;
    private WeakReference<Activity> activityRef;

    public void attachView(V view, Activity activity) {
        viewRef = new WeakReference<>(view);
        activityRef = new WeakReference<>(activity);
    }

    public void detachView() {
        if (viewRef != null) {
            viewRef.clear();
        }
        if (activityRef != null) {
            activityRef.clear();
        }
    }

    public V getView() {
        return viewRef == null ? null : viewRef.get();
    }

    public Activity getActivity() {
        return activityRef == null ? null : activityRef.get();
    }
}

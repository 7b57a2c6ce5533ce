package common.support.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base of the app's fragments. The layout of {@link #getLayoutId()} is inflated once into
 * {@link #mRootView}; {@link #afterCreate(Bundle)} sets it up, then {@link #loadData()} runs (for a
 * lazy fragment only while it is visible to the user). {@link #viewCreated} and {@link #userVisible}
 * let a fragment load once when both hold, whichever comes last. {@link #onFirstVisibleAfterResume()}
 * runs each time the fragment is resumed while the user sees it, and when it becomes visible while
 * resumed.
 */
public abstract class BaseFragment extends Fragment {

    protected View mRootView;
    /** The view has been made and set up (a fragment may clear it once it has loaded). */
    protected boolean viewCreated;
    /** The fragment is the page the user sees. */
    protected boolean userVisible = true;

    private boolean viewLoaded;

    protected abstract int getLayoutId();

    protected abstract void afterCreate(Bundle savedInstanceState);

    /** A lazy fragment loads its data only once the user sees it. */
    public boolean isLazy() {
        return false;
    }

    protected void loadData() {
    }

    public void onFirstVisibleAfterResume() {
    }

    /** Reports that the user sees the fragment (each time it is resumed while visible). */
    protected void trackDataShow() {
    }

    /** Whether the view has been made and {@link #afterCreate(Bundle)} ran. */
    public boolean isViewLoaded() {
        return viewLoaded && mRootView != null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), container, false);
        } else if (mRootView.getParent() instanceof ViewGroup) {
            ((ViewGroup) mRootView.getParent()).removeView(mRootView);
        }
        return mRootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!viewLoaded) {
            viewLoaded = true;
            viewCreated = true;
            afterCreate(savedInstanceState);
            if (!isLazy() || userVisible) {
                loadData();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        userVisible = isVisibleToUser;
        if (isVisibleToUser && isViewLoaded()) {
            if (isLazy()) {
                loadData();
            }
            if (isResumed()) {
                onFirstVisibleAfterResume();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (userVisible && !isHidden()) {
            trackDataShow();
            onFirstVisibleAfterResume();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mRootView = null;
        viewLoaded = false;
        viewCreated = false;
    }
}

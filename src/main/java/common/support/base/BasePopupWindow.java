package common.support.base;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

/**
 * Base of the app's and the keyboard's popups. Showing against a view that is no longer attached
 * to a window (its page or the keyboard went away) is skipped, and dismissing a popup whose
 * window is gone does nothing.
 */
public class BasePopupWindow extends PopupWindow {

    /** The listener last given to setTouchInterceptor, so subclasses can read it back. */
    private View.OnTouchListener touchInterceptor;

    public BasePopupWindow() {
        super();
    }

    public BasePopupWindow(Context context) {
        super(context);
    }

    public BasePopupWindow(int width, int height) {
        super(width, height);
    }

    public BasePopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
    }

    @Override
    public void setTouchInterceptor(View.OnTouchListener l) {
        touchInterceptor = l;
        super.setTouchInterceptor(l);
    }

    public View.OnTouchListener getTouchInterceptor() {
        return touchInterceptor;
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff, int gravity) {
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        super.showAsDropDown(anchor, xoff, yoff, gravity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        if (parent == null || parent.getWindowToken() == null) {
            return;
        }
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (IllegalArgumentException e) {
            // the window was already removed
        }
    }
}

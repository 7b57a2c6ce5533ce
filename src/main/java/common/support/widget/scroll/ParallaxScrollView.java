package common.support.widget.scroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * The scroll view of the home and cash pages: its first child's first child (the header picture) scrolls at half
 * speed, behind the content.
 */
public class ParallaxScrollView extends ScrollView {

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        View header = header();
        if (header != null) {
            header.setTranslationY(Math.max(0, t) / 2f);
        }
    }

    private View header() {
        if (getChildCount() == 0 || !(getChildAt(0) instanceof android.view.ViewGroup)) {
            return null;
        }
        android.view.ViewGroup content = (android.view.ViewGroup) getChildAt(0);
        return content.getChildCount() > 0 ? content.getChildAt(0) : null;
    }
}

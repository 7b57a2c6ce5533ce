/*
 * Custom view that inflates add_tag_guide_view into itself and lets callers slide its indicator
 * child sideways.
 */
package com.brinotia.jb.makeexpression.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import com.brinotia.jb.makeexpression.R;

public class AddTagGuideView extends FrameLayout {

    private View indicatorView;

    public AddTagGuideView(@NonNull Context context) {
        super(context);
        init();
    }

    public AddTagGuideView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AddTagGuideView(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Every constructor calls this, so indicatorView is set before setIndicatorLeft can be used.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.add_tag_guide_view, this, true);
        indicatorView = findViewById(R.id.indicator);
    }

    public void setIndicatorLeft(int left) {
        // setX places the indicator in pixels from this view's left edge, overriding its laid-out
        // position.
        indicatorView.setX(left);
    }
}

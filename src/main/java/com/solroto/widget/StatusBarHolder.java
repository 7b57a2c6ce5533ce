package com.solroto.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** An empty view as tall as the system status bar, keeping content under a transparent status bar clear of it. */
public class StatusBarHolder extends View {

    public StatusBarHolder(Context context) {
        super(context);
    }

    public StatusBarHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StatusBarHolder(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, statusBarHeight(getContext()));
    }

    /** The status bar height of this device in pixels, 0 when it has none. */
    public static int statusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

package com.qualavel.client.pinyin.guide;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One choosable user mode: a title, a description, and a frame that is blue while selected.
 */
public class UserModeGuideView extends LinearLayout {

    private final TextView mTitle;
    private final TextView mContent;
    private final GradientDrawable mFrame = new GradientDrawable();
    private boolean mSelected;

    public UserModeGuideView(Context context) {
        this(context, null);
    }

    public UserModeGuideView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int pad = (int) (14 * getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        mFrame.setCornerRadius(pad / 2f);
        setBackground(mFrame);
        mTitle = new TextView(context);
        mTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        mTitle.setTextColor(Color.parseColor("#222222"));
        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        mContent.setTextColor(Color.parseColor("#666666"));
        addView(mTitle);
        addView(mContent);
        setModeSelected(false);
    }

    public void setTitle(CharSequence title) {
        mTitle.setText(title);
    }

    public void setContent(CharSequence content) {
        mContent.setText(content);
    }

    public void setModeSelected(boolean selected) {
        mSelected = selected;
        int density = (int) getResources().getDisplayMetrics().density;
        mFrame.setStroke(Math.max(1, 2 * density), Color.parseColor(selected ? "#2F80ED" : "#DDDDDD"));
        mFrame.setColor(Color.parseColor(selected ? "#EAF2FD" : "#FFFFFF"));
    }

    public boolean isModeSelected() {
        return mSelected;
    }
}

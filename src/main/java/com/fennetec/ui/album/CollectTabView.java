/*
 * Tab view made of a text label and an indicator image, both inflated from a layout into this
 * RelativeLayout. The one-argument constructor calls the two-argument one, which reads an optional
 * icon and text from XML attributes. The later setters change the text, its size in sp, and
 * whether the indicator is shown.
 */
package com.fennetec.ui.album;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fennetec.R;

/**
 * 收藏夹tab
 */
public class CollectTabView extends RelativeLayout {

    private TextView tabText;
    private ImageView tabIndicator;

    public CollectTabView(Context context) {
        this(context, null);
    }

    public CollectTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.layout_collect_tab, this, true);
        tabText = findViewById(R.id.tv_tab_text);
        tabIndicator = findViewById(R.id.iv_tab_icon);
        if (attrs != null) {
            TypedArray typedArray = getResources().obtainAttributes(attrs, R.styleable.CollectTabView);
            // -1 means no icon attribute was given, so the layout's own image stays; the
            // TypedArray is recycled after both reads.
            int icon = typedArray.getResourceId(R.styleable.CollectTabView_collectTabIcon, -1);
            if (icon != -1) {
                tabIndicator.setImageResource(icon);
            }
            String text = typedArray.getString(R.styleable.CollectTabView_collectTabText);
            if (!TextUtils.isEmpty(text)) {
                tabText.setText(text);
            }
            typedArray.recycle();
        }
    }

    public void setTabText(CharSequence textString) {
        tabText.setText(textString);
    }

    public void isShowIndicator(boolean isShow) {
        // Hiding uses INVISIBLE rather than GONE, so the indicator keeps its space and the text
        // does not shift between selected and unselected tabs.
        tabIndicator.setVisibility(isShow ? VISIBLE : INVISIBLE);
    }

    public void setTabTextSize(float sp) {
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
    }
}

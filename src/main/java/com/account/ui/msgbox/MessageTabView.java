/*
 * Tab view that inflates a label and an indicator image into itself and lets callers set the text,
 * text size and indicator visibility.
 */
package com.account.ui.msgbox;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.account.R;

public class MessageTabView extends RelativeLayout {
    private TextView tabText;
    private ImageView tabIndicator;

    public MessageTabView(Context context) {
        this(context, null);
    }

    public MessageTabView(Context context, AttributeSet attributeset) {
        super(context, attributeset);
        LayoutInflater.from(context).inflate(R.layout.account_msg_tab, this, true);
        tabText = (TextView) findViewById(R.id.tv_tab_text);
        tabIndicator = (ImageView) findViewById(R.id.iv_tab_icon);
        // With no attribute set, as from the one-argument constructor, the layout's own icon and
        // text stay; msgTabIcon defaults to -1, meaning no icon given, and empty msgTabText is
        // skipped.
        if (attributeset != null) {
            TypedArray typedarray = getResources().obtainAttributes(attributeset, R.styleable.MsgTabView);
            int tabResId = typedarray.getResourceId(R.styleable.MsgTabView_msgTabIcon, -1);
            if (tabResId != -1) {
                tabIndicator.setImageResource(tabResId);
            }
            String str = typedarray.getString(R.styleable.MsgTabView_msgTabText);
            if (!TextUtils.isEmpty(str)) {
                tabText.setText(str);
            }
            // TypedArray is a pooled resource, so it is recycled once both attributes are read.
            typedarray.recycle();
        }
    }

    public void setTabText(CharSequence text) {
        tabText.setText(text);
    }

    public void isShowIndicator(boolean isShow) {
        // INVISIBLE rather than GONE keeps the indicator's space, so the tab does not shift
        // between selected and unselected.
        tabIndicator.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTabTextSize(float textSize) {
        // textSize is taken in scaled pixels (sp).
        tabText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
    }
}

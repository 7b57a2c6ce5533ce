/*
 * Top bar for the photo album screen, inflated from a layout with a back button, a title, an arrow
 * icon and an optional right button. XML attributes decide at construction whether the title and
 * right button show and what the right button says. Setters then attach click listeners to the
 * parts.
 */
package com.brinotia.jb.makeexpression.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.brinotia.jb.makeexpression.R;

import common.support.utils.StringUtils;

public class PhotoAlbumActioinBar extends FrameLayout {
    boolean showTitle;
    boolean showRightBtn;
    String rightText;
    private TextView rightBtn;
    private View leftBtn;
    private View title;
    private View icon;

    public PhotoAlbumActioinBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before initView because it uses them for visibility. showTitle and
        // showRightBtn default to true, and rightText is null when the attribute is absent.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PhotoAlbumActioinBar);
        showTitle = typedArray.getBoolean(R.styleable.PhotoAlbumActioinBar_showTitle, true);
        showRightBtn = typedArray.getBoolean(R.styleable.PhotoAlbumActioinBar_showRightBtn, true);
        rightText = typedArray.getString(R.styleable.PhotoAlbumActioinBar_rightText);
        typedArray.recycle();
        initView();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.photo_album_topbar, this);
        rightBtn = view.findViewById(R.id.rightbtn);
        leftBtn = view.findViewById(R.id.leftBtn);
        title = view.findViewById(R.id.title);
        title.setVisibility(showTitle ? VISIBLE : GONE);
        icon = view.findViewById(R.id.icon);
        // The right button shows only when rightText is non-empty and showRightBtn is true. For
        // example, rightText "Next" with showRightBtn false stays gone, as does any empty
        // rightText.
        rightBtn.setVisibility(StringUtils.isEmpty(rightText) || !showRightBtn ? View.GONE : View.VISIBLE);
        if (!StringUtils.isEmpty(rightText)) {
            rightBtn.setText(rightText);
        }
    }

    public void setOnBackClickListener(View.OnClickListener listener) {
        // Null checks cover a layout without that view.
        if (leftBtn != null) {
            leftBtn.setOnClickListener(listener);
        }
    }

    public void setOnTitleClickListener(View.OnClickListener listener) {
        if (title != null) {
            title.setOnClickListener(listener);
        }
    }

    /**
     * Changes only the text, not visibility, so a button hidden at construction stays hidden.
     */
    public void setRightText(CharSequence text) {
        rightBtn.setText(text);
    }

    public void setOnNextClickListener(View.OnClickListener listener) {
        if (rightBtn != null) {
            rightBtn.setOnClickListener(listener);
        }
    }

    /**
     * Exposes the arrow icon view itself, for callers to change directly.
     */
    public View getArrowIcon() {
        return icon;
    }
}

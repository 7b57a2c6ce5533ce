/*
 * Button showing a fold or unfold arrow image from an inflated layout; setState only swaps the
 * drawable.
 */
package com.brinotia.jb.makeexpression.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.brinotia.jb.makeexpression.R;

public class FoldButton extends FrameLayout {
    public static final int STATE_FOLD = 1;
    public static final int STATE_UNFOLD = 2;
    private int state;
    private ImageView foldImageView;

    public FoldButton(Context context) {
        super(context);
        init();
    }

    public FoldButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FoldButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.fold_button_view, this, true);
        foldImageView = findViewById(R.id.image_view);
    }

    /**
     * STATE_FOLD shows the fold image; every other value, STATE_UNFOLD included, shows the unfold
     * image.
     */
    public void setState(int state) {
        if (state == STATE_FOLD) {
            foldImageView.setImageResource(R.drawable.expression_tag_fold);
        } else {
            foldImageView.setImageResource(R.drawable.expression_tag_unfold);
        }
    }
}

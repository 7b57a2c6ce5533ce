package com.qualavel.client.pinyin.widiget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * The "done" row of the enable-the-keyboard guide: its children are declared in the layout; it is
 * shown once the step is done.
 */
public class EnsureTitleLayout extends LinearLayout {

    public EnsureTitleLayout(Context context) {
        super(context);
    }

    public EnsureTitleLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

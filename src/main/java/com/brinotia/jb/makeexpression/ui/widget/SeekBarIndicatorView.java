/*
 * Indicator for a seek bar value: a text showing the progress number plus an ArrowView tinted
 * white, inflated into a vertical layout.
 */
package com.brinotia.jb.makeexpression.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinotia.jb.makeexpression.R;

public class SeekBarIndicatorView extends LinearLayout {
    private TextView progressTextView;
    private ArrowView arrowView;

    public SeekBarIndicatorView(Context context) {
        super(context);
        init();
    }

    public SeekBarIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SeekBarIndicatorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Shows the raw integer with no formatting or range check. It relies on init, which every
     * constructor runs.
     */
    public void setProgress(int progress){
        progressTextView.setText(String.valueOf(progress));
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_beauty_seek_indicator, this, true);
        setOrientation(VERTICAL);
        progressTextView = findViewById(R.id.progress_text);
        arrowView = findViewById(R.id.indicator_arrow);
        arrowView.setColor(Color.WHITE);
    }
}

/*
 * Vertical seek bar with an indicator above it that shows the current value and follows the thumb.
 * The widget listens to its own inner seek bar, forwards each event to an optional outer listener,
 * and then updates the indicator. The indicator is visible only between the start and the stop of
 * a touch drag.
 */
package com.brinotia.jb.makeexpression.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatSeekBar;

import com.brinotia.jb.makeexpression.R;
import com.brinotia.jb.makeexpression.util.DensityUtil;

public class BeautySeekBar extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private AppCompatSeekBar seekBar;
    private SeekBarIndicatorView indicatorView;
    /**
     * Optional outer listener; while null, events only move and show the indicator.
     */
    private SeekBar.OnSeekBarChangeListener onSeekBarChangeListener;

    public BeautySeekBar(@NonNull Context context) {
        super(context);
        init();
    }

    public BeautySeekBar(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BeautySeekBar(@NonNull Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_beauty_seekbar, this, true);
        setOrientation(VERTICAL);
        seekBar = findViewById(R.id.seekbar);
        indicatorView = findViewById(R.id.indicator);
        indicatorView.setVisibility(View.INVISIBLE);
        seekBar.setOnSeekBarChangeListener(this);

        // Sets the indicator's value now; its position waits for a size, since the seek bar has no
        // width yet.
        indicatorView.setProgress(seekBar.getProgress());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(w > 0 && h > 0) {
            // The 200 ms delay gives the child seek bar time to be laid out, so getLeft and
            // getWidth hold real values.
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    updateIndicatorPosition();
                }
            }, 200);
        }
    }

    private void updateIndicatorPosition() {
        indicatorView.setProgress(seekBar.getProgress());

        float left = seekBar.getLeft();
        float max = Math.abs(seekBar.getMax());
        float padding = DensityUtil.dip2px(getContext(), 15);
        // The track is the seek bar width minus 15 dp on each side. Example: width 330 px, padding
        // 30 px and max 100 give 2.7 px per step; progress 50 with left 0 and a 40 px indicator
        // yields 0 - 20 + 30 + 135 = 145 px, which centres the indicator over the thumb.
        float everyWidth = (seekBar.getWidth() - padding * 2) / max;
        float currProgress = seekBar.getProgress();
        float indicatorRelativeX = left - indicatorView.getWidth() / 2 + padding + everyWidth * currProgress;
        indicatorView.setX(indicatorRelativeX);
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener onSeekBarChangeListener) {
        this.onSeekBarChangeListener = onSeekBarChangeListener;
    }

    public void setProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public int getProgress() {
        return seekBar.getProgress();
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if(onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onProgressChanged(seekBar, progress, fromUser);
        }
        // Also runs when setProgress changes the value, so the indicator follows programmatic
        // changes too.
        updateIndicatorPosition();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if(onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStartTrackingTouch(seekBar);
        }
        indicatorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if(onSeekBarChangeListener != null) {
            onSeekBarChangeListener.onStopTrackingTouch(seekBar);
        }
        indicatorView.setVisibility(View.INVISIBLE);
    }
}

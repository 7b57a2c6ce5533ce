package com.qualavel.client.pinyin.widiget.wave;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Animates a WaveProgress (the wave shifts sideways without end) and gives a view a short shake.
 */
public class WaveHelper {

    private final WaveProgress mWaveView;
    private ValueAnimator mShift;

    public WaveHelper(WaveProgress waveView) {
        mWaveView = waveView;
    }

    public void start() {
        cancel();
        mShift = ValueAnimator.ofFloat(0f, 1f);
        mShift.setDuration(1500);
        mShift.setRepeatCount(ValueAnimator.INFINITE);
        mShift.setInterpolator(new LinearInterpolator());
        mShift.addUpdateListener(a -> mWaveView.setWaveShiftRatio((Float) a.getAnimatedValue()));
        mShift.start();
    }

    public void cancel() {
        if (mShift != null) {
            mShift.cancel();
            mShift = null;
        }
    }

    /** A short shake of the view, e.g. the red packet icon when its wave stops. */
    public void doAnim(View view) {
        if (view == null) {
            return;
        }
        ObjectAnimator shake = ObjectAnimator.ofFloat(view, "rotation", 0f, -12f, 12f, -8f, 8f, 0f);
        shake.setDuration(600);
        shake.start();
    }
}

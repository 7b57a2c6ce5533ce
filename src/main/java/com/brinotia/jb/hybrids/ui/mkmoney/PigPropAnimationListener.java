package com.brinotia.jb.hybrids.ui.mkmoney;

import android.animation.Animator;

/**
 * Animator listener whose callbacks do nothing, so the make-money page overrides only the ones it
 * needs (mostly onAnimationEnd).
 */
public class PigPropAnimationListener implements Animator.AnimatorListener {

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}

package com.brinotia.jb.makeexpression.make.widget.home;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/** Animates the picture from one Home to another (HomeEvaluator gives the states between). */
public class HomeAnimator extends ValueAnimator {

    private final HomeEvaluator evaluator = new HomeEvaluator();

    public HomeAnimator() {
        setInterpolator(new DecelerateInterpolator());
        setDuration(200);
    }

    public void setHomeValues(Home start, Home end) {
        setObjectValues(start, end);
        // ValueAnimator keeps an evaluator only once it holds values, so it is set after them.
        setEvaluator(evaluator);
    }
}

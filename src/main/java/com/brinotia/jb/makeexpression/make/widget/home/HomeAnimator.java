package com.brinotia.jb.makeexpression.make.widget.home;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

/** Animates the picture from one Home to another (HomeEvaluator gives the states between). */
public class HomeAnimator extends ValueAnimator {

    public HomeAnimator() {
        setEvaluator(new HomeEvaluator());
        setInterpolator(new DecelerateInterpolator());
        setDuration(200);
    }

    public void setHomeValues(Home start, Home end) {
        setObjectValues(start, end);
    }
}

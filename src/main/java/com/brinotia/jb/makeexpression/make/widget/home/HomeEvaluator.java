/*
 * Linearly interpolates a Home's x offset, y offset and scale between two values for a property
 * animator. Each frame's result is written into one reused instance rather than a new object.
 */
package com.brinotia.jb.makeexpression.make.widget.home;

import android.animation.TypeEvaluator;

public class HomeEvaluator implements TypeEvaluator<Home> {
    private final Home home = new Home();

    @Override
    public Home evaluate(float fraction, Home startValue, Home endValue) {
        // Each field is start + (end - start) * fraction; for example, start 10, end 30 and
        // fraction 0.25 give 10 + 20 * 0.25 = 15.
        float offsetX = startValue.getOffsetX() + (endValue.getOffsetX() - startValue.getOffsetX()) * fraction;
        float offsetY = startValue.getOffsetY() + (endValue.getOffsetY() - startValue.getOffsetY()) * fraction;
        float scale = startValue.getScale() + (endValue.getScale() - startValue.getScale()) * fraction;
        home.setOffsetX(offsetX);
        home.setOffsetY(offsetY);
        home.setScale(scale);
        return home;
    }
}

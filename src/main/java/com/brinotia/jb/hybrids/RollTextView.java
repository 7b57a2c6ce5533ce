/*
 * A text view showing one integer that animates between values. ObjectAnimator drives the "number"
 * property, so setNumber is called on every frame, and each call updates both the text and
 * originNumber.
 */
package com.brinotia.jb.hybrids;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.appcompat.widget.AppCompatTextView;

import com.brinotia.jb.hybrids.ui.mkmoney.PigPropAnimationListener;

public class RollTextView extends AppCompatTextView {
    /**
     * This is the starting point of the next animation. Because setNumber runs per frame, it ends
     * equal to the last animated value.
     */
    private int originNumber;
    private int duration = 800;

    public RollTextView(Context context) {
        super(context);
    }

    public RollTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNumber(int number) {
        this.originNumber = number;
        // The format produces the plain decimal text of the number, such as 42 becoming "42".
        this.setText("" + String.format("%s", number));
    }

    /**
     * With hasIncrease, number is a delta: origin 10 and number 5 animate 10 to 15. Without it,
     * the same call animates 10 to 5.
     */
    public void runWithAnimation(int number, boolean hasIncrease) {
        ObjectAnimator objectAnimator;
        if (hasIncrease) {
            objectAnimator = ObjectAnimator.ofInt(this, "number", originNumber, originNumber + number);
        } else {
            objectAnimator = ObjectAnimator.ofInt(this, "number", originNumber, number);
        }
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        objectAnimator.start();
    }

    public void runWithAnimation(int number, boolean hasIncrease, PigPropAnimationListener listener) {
        ObjectAnimator objectAnimator;
        if (hasIncrease) {
            objectAnimator = ObjectAnimator.ofInt(this, "number", originNumber, originNumber + number);
        } else {
            objectAnimator = ObjectAnimator.ofInt(this, "number", originNumber, number);
        }
        objectAnimator.setDuration(duration);
        objectAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        // The listener must be an Animator listener because addListener accepts it. It gets the
        // start and end callbacks of this run.
        objectAnimator.addListener(listener);
        objectAnimator.start();
    }
}

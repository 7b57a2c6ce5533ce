/*
 * Round shutter button drawn as a gradient disc with a white inner ring and, in video mode, a
 * progress arc along its edge. A long press sets a flag and starts three 300 ms animators that
 * grow the view, thicken the white ring and fade in a gray outer ring; the release or cancel that
 * follows reverses them. The animators act through setters: the size animator writes layout params
 * via ViewWrapper, which leads to onSizeChanged, and onDraw uses the new size to centre and size
 * every circle.
 */
package com.brinotia.jb.makeexpression.ui.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.brinotia.jb.makeexpression.util.DensityUtil;

import java.util.logging.Logger;

public class CaptureButton extends View {

    private static final Logger logger = Logger.getLogger("CaptureButton");


    /**
     * Set by performLongClick and cleared on the next up or cancel, so an ordinary tap never
     * reverses animations that did not run.
     */
    private boolean isLongClick = false;

    private int startColor = Color.parseColor("#FF8A20");
    private int endColor = Color.parseColor("#FFC85A");

    private Paint circlePaint;

    private Paint whiteRingPaint;
    private float whiteRingStrokeStartSize = DensityUtil.dip2px(5);
    private float whiteRingStrokeEndSize = DensityUtil.dip2px(20);
    private float curWhiteRingStrokeSize = whiteRingStrokeStartSize;
    private float whiteRingPadding = DensityUtil.dip2px(5);

    private Paint grayRingPaint;
    private Paint progressRingPaint;


    private float minProgress = 0;
    private float maxProgress = 100;
    private float curProgress = 0;
    /**
     * The gray and progress rings use the white ring's padding as their stroke width, so they
     * exactly fill the gap between the disc edge and the white ring.
     */
    private float progressStrokeSize = whiteRingPadding;

    /**
     * Smallest side at the first size change, kept fixed so the grow animation always starts from
     * the original size even though later size changes come from the animation itself.
     */
    private float initSize;
    private static final float EXPAND_SIZE = DensityUtil.dip2px(15);
    private int curSize;


    private boolean hasInit = false;

    private int mode = MODE_PICTURE;
    public static final int MODE_PICTURE = 0;
    public static final int MODE_VIDEO = 1;


    private ViewWrapper viewWrapper;
    private ObjectAnimator viewSizeChangeAnimator;
    private ObjectAnimator whiteRingAnimator;
    private ObjectAnimator grayRingAnimator;
    private AnimatorSet animatorSet;


    public CaptureButton(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void initAnimator() {
        if(viewSizeChangeAnimator == null) {
            viewWrapper = new ViewWrapper(CaptureButton.this);
            viewSizeChangeAnimator = ObjectAnimator.ofInt(viewWrapper, "trueSize", Math.round(initSize), Math.round(initSize + EXPAND_SIZE));
            viewSizeChangeAnimator.setDuration(300);
        }

        if(whiteRingAnimator == null) {
            whiteRingAnimator = ObjectAnimator.ofFloat(this, "whiteRingStrokeSize", whiteRingStrokeStartSize, whiteRingStrokeEndSize);
            whiteRingAnimator.setDuration(300);
        }

        if(grayRingAnimator == null) {
            // The progressAlpha property sets the gray ring's alpha from 0 to 255; the progress
            // arc paint is not changed.
            grayRingAnimator = ObjectAnimator.ofInt(this, "progressAlpha", 0, 255);
            grayRingAnimator.setDuration(300);
        }

        animatorSet = new AnimatorSet();
    }


    private void init() {
        circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        circlePaint.setStyle(Paint.Style.FILL);


        whiteRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        whiteRingPaint.setColor(Color.WHITE);
        whiteRingPaint.setStyle(Paint.Style.STROKE);
        whiteRingPaint.setStrokeWidth(curWhiteRingStrokeSize);

        grayRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        grayRingPaint.setColor(Color.parseColor("#DDDDDD"));
        grayRingPaint.setStrokeWidth(progressStrokeSize);
        grayRingPaint.setStyle(Paint.Style.STROKE);
        grayRingPaint.setAlpha(0);

        progressRingPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        progressRingPaint.setColor(startColor);
        progressRingPaint.setStyle(Paint.Style.STROKE);
        progressRingPaint.setStrokeWidth(progressStrokeSize);
    }

    private void initBySizeChanged(int width, int height) {
        // Diagonal gradient from bottom-left to top-right across the current bounds, rebuilt on
        // each size change so it stretches with the growing view.
        LinearGradient linearGradient = new LinearGradient(0, height, width, 0, startColor, endColor, Shader.TileMode.MIRROR);
        circlePaint.setShader(linearGradient);
    }


    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if(!hasInit) {
            initSize = Math.min(w, h);
            hasInit = true;
        }
        curSize = Math.min(w, h);
        initAnimator();
        initBySizeChanged(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        float radius = curSize * 0.5f;
        // Example: a 200 by 240 px view gives curSize 200, startY 20 and a centre at (100, 120).
        float startX = (getWidth() - curSize) * 0.5f;
        float startY = (getHeight() - curSize) * 0.5f;
        float centerX = startX + radius;
        float centerY = startY + radius;

        canvas.drawCircle(centerX, centerY, radius, circlePaint);

        // Strokes are centred on their path, so the radius is pulled in by the padding plus half
        // the stroke; radius 100, padding 15 and stroke 15 give 77.5, with the outer edge at 85.
        float whiteRadius = radius - whiteRingPadding - curWhiteRingStrokeSize * 0.5f;
        canvas.drawCircle(centerX, centerY, whiteRadius, whiteRingPaint);

        if(grayRingPaint.getAlpha() != 0) {
            canvas.drawCircle(centerX, centerY, radius - progressStrokeSize * 0.5f, grayRingPaint);
        }
        if(progressRingPaint.getAlpha() != 0 && mode == MODE_VIDEO) {
            RectF grayRectF = new RectF(startX + progressStrokeSize * 0.5f, startY + progressStrokeSize * 0.5f,
                    startX + progressStrokeSize * 0.5f + (radius - progressStrokeSize * 0.5f) * 2,
                    startY + progressStrokeSize * 0.5f + (radius - progressStrokeSize * 0.5f) * 2);
            // The arc starts at 270 degrees, the top of the circle, and sweeps clockwise by
            // curProgress over maxProgress, so progress 25 of 100 sweeps 90 degrees; its square is
            // inset by half the stroke so the arc stays inside the view.
            canvas.drawArc(grayRectF, 270, (curProgress / maxProgress) * 360, false, progressRingPaint);
        }
    }

    @Override
    public void setOnLongClickListener(@Nullable OnLongClickListener l) {
        super.setOnLongClickListener(l);
    }

    @Override
    public boolean performLongClick() {
        // The flag makes the next ACTION_UP or ACTION_CANCEL reverse the expand animations.
        isLongClick = true;
        startLongClickAnimator();
        return super.performLongClick();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if((event.getActionMasked() == MotionEvent.ACTION_UP
                || event.getActionMasked() == MotionEvent.ACTION_CANCEL) && isLongClick == true) {
            stopLongClickAnimator();
            isLongClick = false;
        }
        return super.onTouchEvent(event);
    }

    public void startLongClickAnimator() {
        viewSizeChangeAnimator.start();
        whiteRingAnimator.start();
        grayRingAnimator.start();
        requestLayout();
    }

    public void stopLongClickAnimator() {
        viewSizeChangeAnimator.reverse();
        whiteRingAnimator.reverse();
        grayRingAnimator.reverse();
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    /**
     * Returns to picture mode and empties the progress; postInvalidate allows a call from off the
     * UI thread, and the size and ring animations are not touched.
     */
    public void reset() {
        mode = MODE_PICTURE;
        curProgress = 0;
        postInvalidate();
    }


    /**
     * Exposes the view's layout size as an animatable trueSize property; the view must already
     * have layout params.
     */
    private static class ViewWrapper {
        private View mTarget;

        public ViewWrapper(View target) {
            mTarget = target;
        }

        /**
         * Called on every animation frame; it logs the size and sets width and height to the same
         * value, so the view stays square while growing.
         */
        public void setTrueSize(int size) {
            logger.info(String.format("size = %s", size));
            mTarget.getLayoutParams().width = size;
            mTarget.getLayoutParams().height = size;
            mTarget.requestLayout();
        }

        public int getTrueWidth() {
            return mTarget.getLayoutParams().width;
        }
    }



    public void setWhiteRingStrokeSize(float whiteRingStrokeSize) {
        this.curWhiteRingStrokeSize = whiteRingStrokeSize;
        whiteRingPaint.setStrokeWidth(whiteRingStrokeSize);
        invalidate();
    }

    public float getWhiteRingStrokeSize() {
        return curWhiteRingStrokeSize;
    }

    public void setProgressAlpha(int progressAlpha) {
        grayRingPaint.setAlpha(progressAlpha);
        invalidate();
    }

    public int getProgressAlpha() {
        return grayRingPaint.getAlpha();
    }

    public void setProgress(float progress) {
        this.curProgress = progress;
        invalidate();
    }

    public float getProgress() {
        return curProgress;
    }
}

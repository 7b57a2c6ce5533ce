/*
 * Shows a single row of round color buttons, built in init from a fixed list of TextColor fill and
 * border pairs, with button i standing for list entry i. Every button gets the same width and
 * height, worked out from the view width minus padding and fixed 16dp gaps, and is placed by hand
 * in onLayout, left to right and centered vertically. A click enlarges the chosen button, returns
 * the previously enlarged one to normal size, and passes its TextColor to the listener.
 */
package com.brinotia.jb.makeexpression.make.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.brinotia.jb.makeexpression.make.TextColor;

import common.support.utils.DisplayUtil;

import java.util.ArrayList;
import java.util.List;

public class ColorSelectView extends FrameLayout implements View.OnClickListener {
    private List<TextColor> list = new ArrayList<>();
    private int gravity = Gravity.CENTER_VERTICAL;
    private Rect rect = new Rect();
    private Rect outRect = new Rect();
    private OnColorChangeListener listener;

    /**
     * Gap between neighbouring buttons in pixels, set in init from 16dp.
     */
    private int span;

    public ColorSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Turned off so a button enlarged by a click can draw past its own and the view's bounds.
        setClipChildren(false);
        setClipToPadding(false);
        init();
    }

    private void init() {
        list.clear();
        list.add(new TextColor(Color.WHITE, Color.parseColor("#010101")));
        list.add(new TextColor(Color.parseColor("#010101"), Color.WHITE));
        list.add(new TextColor(Color.parseColor("#EE4949"), Color.parseColor("#FECC51")));
        list.add(new TextColor(Color.parseColor("#FF5E51"), Color.parseColor("#FFDAD7")));
        list.add(new TextColor(Color.parseColor("#FFC34C"), Color.parseColor("#C93C00")));
        list.add(new TextColor(Color.parseColor("#DCF6DC"), Color.parseColor("#2FC399")));
        list.add(new TextColor(Color.parseColor("#30B0FF"), Color.parseColor("#C2F2FF")));

        span = DisplayUtil.dip2px(getContext(), 16);

        for(TextColor colors : list) {
            Button button = new Button(getContext());
            button.setElevation(0);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setShape(GradientDrawable.OVAL);
            gradientDrawable.setColor(colors.solidColor);
            gradientDrawable.setStroke(DisplayUtil.dip2px(getContext(), 3), colors.borderColor);
            button.setBackground(gradientDrawable);
            button.setOnClickListener(this);
            addView(button);
        }
    }

    public void setColorsBorder(int color) {
        for(int i = 0; i < getChildCount(); i++) {
            // Relies on children matching list entries one to one and in the same order, as init
            // adds them; the stored color changes as well as the drawn stroke.
            list.get(i).borderColor = color;
            Drawable drawable = getChildAt(i).getBackground();
            if(drawable instanceof GradientDrawable) {
                ((GradientDrawable)drawable).setStroke(DisplayUtil.dip2px(getContext(), 3), color);
            }
        }
        invalidate();
    }

    /**
     * The button currently scaled up, so that only one is enlarged at a time.
     */
    private View lastSelectChild;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Saved for Gravity.apply in onLayout, which centers each button vertically within the
        // full height.
        rect.set(0, 0, w, h);
        float itemSize = getItemSize(w);

        for(int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setLayoutParams(new LayoutParams(
                    Math.round(itemSize), Math.round(itemSize)));
        }
        requestLayout();
    }

    /**
     * Example: width 1080, no padding, span 48 and 7 colors give (1080 - 6*48)/7 = 792/7 ≈ 113.1,
     * rounded to 113 by callers.
     */
    private float getItemSize(int w) {
        float result;
        result = (w - (list.size() - 1) * span - getPaddingLeft() - getPaddingRight())
                / (float)list.size();
        return result;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec,
                                           int widthUsed, int parentHeightMeasureSpec, int heightUsed) {
        int w = MeasureSpec.getSize(parentWidthMeasureSpec);
        // Sets each child's size from the parent width before FrameLayout measures it, so sizes
        // are right before onSizeChanged runs; a zero width keeps the current params.
        if(w != 0) {
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            lp.width = Math.round(getItemSize(w));
            lp.height = Math.round(getItemSize(w));
        }
        super.measureChildWithMargins(child, parentWidthMeasureSpec,
                widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        for(int i = 0; i < getChildCount(); i++) {
            View view = getChildAt(i);
            LayoutParams lp = (LayoutParams) view.getLayoutParams();
            int w = view.getMeasuredWidth();
            int h = view.getMeasuredHeight();
            Gravity.apply(gravity, w, h, rect, outRect);

            // x = paddingLeft + i*(span + w), so button i starts after i buttons and i gaps; the
            // vertical bounds come from the centered outRect.
            view.layout(
                    (span + w) * i + getPaddingLeft(),
                    outRect.top,
                    getPaddingLeft() + (span + w) * i + w,
                    outRect.bottom
            );
        }
    }

    @Override
    public void onClick(View view) {
        // The child index doubles as the list index because buttons were added in list order.
        int index = indexOfChild(view);
        TextColor color = list.get(index);
        // Clicking the already enlarged button leaves it enlarged and still notifies the listener.
        if(lastSelectChild != null && lastSelectChild != view) {
            lastSelectChild.setScaleX(1f);
            lastSelectChild.setScaleY(1f);
        }
        view.setScaleX(1.3f);
        view.setScaleY(1.3f);

        if(listener != null) {
            listener.onColorChange(color);
        }
        lastSelectChild = view;
    }

    public void setOnColorChangeListener(OnColorChangeListener listener) {
        this.listener = listener;
    }

    public interface OnColorChangeListener {
        void onColorChange(TextColor color);
    }
}

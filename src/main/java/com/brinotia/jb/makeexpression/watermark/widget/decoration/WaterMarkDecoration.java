/*
 * Draws one line of watermark text into a view or a bitmap, placed by gravity inside margins and
 * padding, with a dashed frame around it in edit mode. A WatermarkStyle holds the size, spacing,
 * gravity and font values, and the Builder fills one from dp defaults. The constructor copies the
 * style into paints and rects, and onDraw rescales text size and margins whenever the target size
 * differs from the stored size. getBitmap renders at the stored size without the frame, and
 * getStyle serializes the style with Gson.
 */
package com.brinotia.jb.makeexpression.watermark.widget.decoration;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.view.Gravity;
import android.view.View;

import com.google.gson.Gson;
import com.brinotia.jb.makeexpression.util.AssetsUtils;

import common.support.base.BaseApp;

public class WaterMarkDecoration extends ItemDecoration {

    private static final String DEFAULT_TEXT = "水印文字";

    /**
     * Its size can differ from style.fontSize after recalculate scales it.
     */
    private TextPaint textPaint;

    private Paint textAreaPaint;

    /**
     * Starts true, so the frame shows until setIsEditMode(false).
     */
    private boolean editMode;

    private int gravity;

    /*文字区域*/
    private Rect textRect;

    /*文字在view中的位置*/
    private Rect outTextRect;

    /*边框区域在view中的位置*/
    private Rect outAreaRect;

    private RectF marginRect;
    private RectF paddingRect;

    /**
     * Scratch rect reused for both layout boxes on every draw.
     */
    private Rect tempRect;

    private CharSequence text;

    private WatermarkStyle style;

    /**
     * The style must not be null, because its fields are read right away. The object is kept by
     * reference and later mutated.
     */
    public WaterMarkDecoration(WatermarkStyle style) {
        this.textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.textAreaPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.editMode = true;
        this.textRect = new Rect();
        this.outTextRect = new Rect();
        this.outAreaRect = new Rect();
        this.marginRect = new RectF();
        this.paddingRect = new RectF();
        this.tempRect = new Rect();
        this.text = "";
        this.style = style;
        // Margins are scaled in place later by recalculate, while padding keeps these values.
        this.paddingRect.set(style.paddingLeft, style.paddingTop, style.paddingRight, style.paddingBottom);
        this.marginRect.set(style.marginLeft, style.marginTop, style.marginRight, style.marginBottom);
        this.gravity = style.gravity;
        textPaint.setTextSize(style.fontSize);
        textPaint.setColor(style.fontColor);
        textPaint.setAlpha(style.fontAlpha);
        // Shadow of 1dp blur, offset 1dp straight down.
        textPaint.setShadowLayer(dip2px(1), 0, dip2px(1), Color.parseColor("#4c000000"));
        textPaint.setTypeface(AssetsUtils.getTypeface(BaseApp.getContext()));

        //边框画笔设置虚线
        textAreaPaint.setPathEffect(new DashPathEffect(new float[]{10, 6}, 0));
        textAreaPaint.setColor(Color.WHITE);
        textAreaPaint.setStyle(Paint.Style.STROKE);
        textAreaPaint.setStrokeWidth(dip2px(1.5f));
    }

    @Override
    public String getStyle() {
        // Serializes the live style, including width and height as updated by the last draw.
        return new Gson().toJson(style, WatermarkStyle.class);
    }

    @Override
    public void onDraw(Canvas c, View parent) {
        // Null or empty text draws the default, so something is always visible.
        CharSequence text = this.text == null || this.text.length() == 0 ? DEFAULT_TEXT : this.text;

        int width = style.width;
        int height = style.height;
        // With no parent, as in getBitmap, the stored style size is used.
        if (parent != null) {
            width = parent.getMeasuredWidth();
            height = parent.getMeasuredHeight();
        }

        // Must run before getTextBounds, since it can change the text size that the bounds are
        // measured with.
        recalculate(width, height);

        // Bounds are relative to the baseline, so textRect.top is negative for glyphs above it.
        textPaint.getTextBounds(text.toString(), 0, text.length(), textRect);

        // The text box is the area inside margin plus padding. With END|BOTTOM, width 300, right
        // margin 12 and right padding 15, the text's right edge is at 273.
        tempRect.set(Math.round(marginRect.left + paddingRect.left), Math.round(marginRect.top + paddingRect.top),
                Math.round(width - marginRect.right - paddingRect.right), Math.round(height - marginRect.bottom - paddingRect.bottom));
        Gravity.apply(gravity, textRect.width(), textRect.height(), tempRect, outTextRect);

        // The frame box uses margins only, and the frame is the text size plus padding. In the
        // same example its right edge is at 288, leaving a 15 px gap around the text.
        tempRect.set(Math.round(marginRect.left), Math.round(marginRect.top),
                Math.round(width - marginRect.right), Math.round(height - marginRect.bottom));
        Gravity.apply(gravity, Math.round(textRect.width() + paddingRect.left + paddingRect.right),
                Math.round(textRect.height() + paddingRect.top + paddingRect.bottom), tempRect, outAreaRect);

        // Subtracting textRect.top places the glyph top at outTextRect.top; with a top of -30 and
        // a box top of 100, the baseline is 130.
        c.drawText(text.toString(), outTextRect.left, outTextRect.top - textRect.top, textPaint);

        if (editMode) {
            c.drawRect(outAreaRect, textAreaPaint);
        }
    }

    /**
     * Scales by the height ratio only. With a stored height of 400 and a view height of 800, the
     * scale is 2: text size 39 becomes 78 and the margins double. Storing the new size makes later
     * calls at that size return early.
     */
    private void recalculate(int width, int height) {
        if (width == style.width && height == style.height) {
            return;
        }
        float scale = (float) height / (float) style.height;
        style.width = width;
        style.height = height;
        float textSize = textPaint.getTextSize() * scale;
        textPaint.setTextSize(textSize);
        marginRect.set(marginRect.left * scale, marginRect.top * scale, marginRect.right * scale, marginRect.bottom * scale);
    }

    @Override
    public Bitmap getBitmap() {
        // The stored width and height must be positive, since Bitmap.createBitmap rejects zero.
        Bitmap waterMarkImgBitmap = Bitmap.createBitmap(style.width, style.height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(waterMarkImgBitmap);
        // draw without the dashed frame, then restore the previous mode
        boolean preEditModel = this.editMode;
        this.editMode = false;
        onDraw(canvas, null);
        this.editMode = preEditModel;
        return waterMarkImgBitmap;
    }

    public void setIsEditMode(boolean isEditMode) {
        this.editMode = isEditMode;
    }

    /**
     * Sets an absolute size, which a later recalculate will scale again if the draw size changes.
     */
    public void setTextSize(float textSize) {
        style.fontSize = textSize;
        textPaint.setTextSize(textSize);
    }

    /**
     * Paint.setColor also takes alpha from the color, so the style's fontAlpha no longer applies
     * after this.
     */
    public void setTextColor(int color) {
        style.fontColor = color;
        textPaint.setColor(color);
    }

    public int getTextColor(){
        return textPaint.getColor();
    }

    /**
     * Null is stored as empty, which onDraw shows as the default text, while getText returns the
     * empty value.
     */
    public void setText(CharSequence text) {
        if (text == null) {
            this.text = "";
        } else {
            this.text = text;
        }
    }

    public CharSequence getText() {
        return text;
    }

    public static class Builder {

        /**
         * Rect order is left, top, right, bottom, so this is 5dp horizontal and 3dp vertical
         * padding.
         */
        private Rect paddingOutRect = new Rect(dip2px(5), dip2px(3), dip2px(5), dip2px(3));

        private Rect marginOutRect = new Rect(dip2px(4), dip2px(4), dip2px(4), dip2px(4));

        /**
         * Bottom-right corner by default.
         */
        private int gravity = Gravity.END | Gravity.BOTTOM;

        /*字体大小  默认13dp*/
        private float fontSize = dip2px(13);

        /*字体颜色   默认白色*/
        private int fontColor = Color.WHITE;

        /*字体透明度 范围[0,255] 默认204*/
        private int fontAlpha = 204;

        private int width;
        private int height;

        private WatermarkStyle style;

        public Builder(int width, int height) {
            this.width = width;
            this.height = height;
        }

        /**
         * This style is used as given and shared, so drawing writes its width and height back into
         * the caller's object.
         */
        public Builder(WatermarkStyle style) {
            this.style = style;
        }

        public WaterMarkDecoration build() {

            // A given style is used as it is; otherwise a new style takes every builder value,
            // width and height included.
            if (style != null) {
                return new WaterMarkDecoration(style);
            }
            style = new WatermarkStyle();
            style.width = width;
            style.height = height;
            style.paddingLeft = paddingOutRect.left;
            style.paddingTop = paddingOutRect.top;
            style.paddingRight = paddingOutRect.right;
            style.paddingBottom = paddingOutRect.bottom;
            style.marginLeft = marginOutRect.left;
            style.marginTop = marginOutRect.top;
            style.marginRight = marginOutRect.right;
            style.marginBottom = marginOutRect.bottom;
            style.gravity = gravity;
            style.fontSize = fontSize;
            style.fontColor = fontColor;
            style.fontAlpha = fontAlpha;

            return new WaterMarkDecoration(style);
        }
    }

    /**
     * Plain holder read and written directly by the enclosing class. Gson serializes its fields by
     * name in getStyle.
     */
    public static class WatermarkStyle {
        /*宽度*/
        private int width;
        /*高度*/
        private int height;
        private int paddingLeft;
        private int paddingTop;
        private int paddingRight;
        private int paddingBottom;

        private int marginLeft;
        private int marginTop;
        private int marginRight;
        private int marginBottom;

        /*位置*/
        private int gravity;

        /*字体大小*/
        private float fontSize;
        /*颜色*/
        private int fontColor;
        /*透明度*/
        private int fontAlpha;
        /*字体类型*/
        private int fontTypeface;
    }
}

/*
 * Shows the caption alone, with the editor's font, as a live preview over a transparent background
 * or an animated GIF. Layout places the text inside the top-left quarter of the view, and
 * setKeyWord swaps the text and redraws.
 */
package com.brinotia.jb.makeexpression.make.widget;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.brinotia.jb.makeexpression.make.widget.decorate.Text;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 主要是做相关的动态预览工作
 */
public class ExpressionTextView extends View {

    private Text text;
    private RectF clipWindowRect = new RectF();

    public ExpressionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        AssetManager assetManager = getContext().getAssets();
        Typeface typeface = Typeface.createFromAsset(assetManager, "fonts/expression_text.ttf");
        text = new Text(typeface);
        setDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Only a GifDrawable is used, set as the background and started; any other drawable is
     * ignored, so the background stays as it was.
     */
    public void setDrawable(Drawable drawable) {
        if (drawable instanceof GifDrawable) {
            setBackground(drawable);
            ((GifDrawable) drawable).start();
        }
    }

    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Forces the styled text look on every frame before drawing.
        text.setStyle(true);
        text.onDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        getClipWindowBound(clipWindowRect);

        // init text
        text.initPositionAndScale(new Rect(0, 0, w / 2, h / 2), clipWindowRect);
    }

    /**
     * 取显示区宽高的较小值正方形 剪切区域
     */

    private void getClipWindowBound(RectF outRect) {

        float minWidth = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());

        // Unlike the editor, the square is anchored at the origin, so padding shrinks its size but
        // does not offset it.
        outRect.set(0, 0, minWidth, minWidth);
    }

    public void setKeyWord(String word) {
        // 文字内容改变时,要改变显示位置。
        text.setText(word, false);
        invalidate();
    }

}

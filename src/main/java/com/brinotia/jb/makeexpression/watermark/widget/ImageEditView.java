/*
 * An image view that draws its image first and then each decoration in its list on top. Each size
 * change builds a new watermark sized to the view and swaps it in for the previous current
 * decoration. The watermark getters and setters act on that current decoration only when it is a
 * watermark, and fall back to fixed values otherwise.
 */
package com.brinotia.jb.makeexpression.watermark.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.brinotia.jb.makeexpression.watermark.widget.decoration.ItemDecoration;
import com.brinotia.jb.makeexpression.watermark.widget.decoration.WaterMarkDecoration;

import java.util.ArrayList;
import java.util.List;

public class ImageEditView extends androidx.appcompat.widget.AppCompatImageView {

    /**
     * Drawn in list order, so decorations added later paint over earlier ones.
     */
    private List<ItemDecoration> itemDecorations = new ArrayList<>();

    /**
     * Null until the first onSizeChanged, so the watermark accessors return their fallbacks before
     * layout.
     */
    private ItemDecoration curDecoration;

    public ImageEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        WaterMarkDecoration decoration = new WaterMarkDecoration.Builder(w, h).build();
        decoration.setText("水印文字");
        // Removing the old current keeps only one view-sized watermark in the list. Text or color
        // set earlier is lost, because the new decoration starts from builder defaults. On the
        // first call curDecoration is null and nothing is removed.
        itemDecorations.remove(curDecoration);
        itemDecorations.add(decoration);
        curDecoration = decoration;
    }

    private void init() {
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The image is drawn first so decorations land above it.
        super.onDraw(canvas);
        for (ItemDecoration decoration : itemDecorations) {
            decoration.onDraw(canvas, this);
        }
    }

    public void setWatermarkText(CharSequence charSequence) {
        if (curDecoration instanceof WaterMarkDecoration) {
            ((WaterMarkDecoration) curDecoration).setText(charSequence);
        }
        // Redraws even when no watermark is current.
        invalidate();
    }

    public CharSequence getWatermarkText() {
        if (curDecoration instanceof WaterMarkDecoration) {
            return ((WaterMarkDecoration) curDecoration).getText();
        }
        return "";
    }

    public void setTextColor(int color) {
        if (curDecoration instanceof WaterMarkDecoration) {
            ((WaterMarkDecoration) curDecoration).setTextColor(color);
        }
        invalidate();
    }

    public int getTextColor() {
        if (curDecoration instanceof WaterMarkDecoration) {
            return ((WaterMarkDecoration) curDecoration).getTextColor();
        }
        return Color.WHITE;
    }

    public ItemDecoration getCurDecoration() {
        return curDecoration;
    }

    /**
     * Neither redraws nor changes curDecoration, so the watermark accessors ignore decorations
     * added here.
     */
    public void addDecoration(ItemDecoration itemDecoration){
        this.itemDecorations.add(itemDecoration);
    }

    /**
     * Rendered at the size stored in the watermark's style, which tracks the last drawn view size.
     */
    public Bitmap getWatermarkBitmap() {
        if (curDecoration instanceof WaterMarkDecoration) {
            return curDecoration.getBitmap();
        }
        return null;
    }
}

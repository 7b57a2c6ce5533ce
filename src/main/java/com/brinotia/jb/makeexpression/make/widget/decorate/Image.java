/*
 * Keeps the on-screen rectangle of a drawable placed behind a crop window, and a rounded Region of
 * it for hit tests. setDrawable resets the rectangle to the intrinsic size, and
 * initPositionAndScale scales it to cover the window and centres it there. scale and translate
 * then move that rectangle in place. getStartHome reports the current state, while getEndHome
 * works out a state that removes any gap inside the window. applyHome rebuilds the rectangle from
 * a Home. Every method except setDrawable, getDrawable and onDraw reads the drawable's intrinsic
 * size, so it needs a drawable to be set.
 */
package com.brinotia.jb.makeexpression.make.widget.decorate;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.drawable.Drawable;

import com.brinotia.jb.makeexpression.make.widget.home.Home;

import java.util.logging.Logger;

import pl.droidsonroids.gif.GifDrawable;

/**
 * 这个类存储了所有图片变换的信息，同时提供了放大的数据
 */
public class Image {

    private static final Logger logger = Logger.getLogger("Image");
    private static final boolean DEBUG = false;

    private Drawable drawable;
    /**
     * 用来跟进layout而变化的box
     */
    private RectF clipWindow = new RectF();

    /**
     * The drawable's current bounds on screen, changed in place by each transform; tmp holds its
     * rounded integer copy, which is used both for drawing bounds and for the hit region.
     */
    private RectF imageRect = new RectF();
    private Rect tmp = new Rect();

    private Matrix matrix = new Matrix();
    private Matrix tmpMatrix = new Matrix();

    private Region region = new Region();

    private Paint testPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        if (drawable == null) {
            return;
        }
        imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());

        // imageRect was just reset to the intrinsic size at the origin, which is the starting
        // state that initPositionAndScale expects, so a new drawable gets fitted to an
        // already-known window.
        if (!clipWindow.isEmpty()) {
            initPositionAndScale(clipWindow);
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * setScale replaces the matrix rather than adding to it, so each call scales the current
     * rectangle about the canvas origin; a factor of 2 turns (10,10,20,20) into (20,20,40,40).
     */
    public void scale(float sx, float sy) {
        matrix.setScale(sx, sy);
        matrix.mapRect(imageRect);
        updateRegion();
    }

    private void updateRegion() {
        imageRect.round(tmp);
        region.set(tmp);
    }

    public boolean contains(int x, int y) {
        return region.contains(x, y);
    }

    public boolean contains(float x, float y) {
        return contains(Math.round(x), Math.round(y));
    }


    /**
     * This scales about the pivot instead of the origin; a factor of 2 about (15,15) turns
     * (10,10,20,20) into (5,5,25,25).
     */
    public void scale(float sx, float sy, float px, float py) {
        matrix.setScale(sx, sy, px, py);
        matrix.mapRect(imageRect);
        updateRegion();
    }

    public void translate(float tx, float ty) {
        matrix.setTranslate(tx, ty);
        matrix.mapRect(imageRect);
        updateRegion();
    }


    /**
     * 在初始的时候使用
     */
    public void initPositionAndScale(RectF clipWindowRect) {
        // The cover scale is applied and the result is centred; with a 300x300 window at (0,0) and
        // a 600x400 drawable, the scale is 0.75 and the scaled size is 450x300, so dx=-75, dy=0
        // and the rectangle becomes (-75,0,375,300).
        this.clipWindow.set(clipWindowRect);

        float scale = getOriginScale();

        //取得偏移量，用来让图片处于选择框中间
        float dx = (clipWindowRect.centerX() - drawable.getIntrinsicWidth() * scale * 0.5f);
        float dy = (clipWindowRect.centerY() - drawable.getIntrinsicHeight() * scale * 0.5f);

        // Scaling comes before the translation so that dx and dy stay in screen pixels and are not
        // scaled themselves.
        tmpMatrix.setScale(scale, scale);
        tmpMatrix.postTranslate(dx, dy);

        tmpMatrix.mapRect(imageRect);
        updateRegion();
    }

    public void onDraw(Canvas canvas) {
        canvas.save();
        if (this.drawable == null) {
            return;
        }
        // Bounds are taken from the rounded rectangle on every frame; a GifDrawable has its bounds
        // updated but is not drawn by this method.
        imageRect.round(tmp);
        this.drawable.setBounds(tmp);
        if (!(drawable instanceof GifDrawable)) {
            this.drawable.draw(canvas);
        }
        canvas.restore();
    }


    /**
     * The rectangle is rebuilt from the intrinsic size, so the result depends only on the Home and
     * not on any earlier transforms.
     */
    public void applyHome(Home home) {
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();
        imageRect.set(0, 0, w, h);
        tmpMatrix.setScale(home.getScale(), home.getScale());
        tmpMatrix.postTranslate(home.getOffsetX(), home.getOffsetY());
        tmpMatrix.mapRect(imageRect);
        logger.info(String.format("%s", imageRect));
        updateRegion();
    }


    /**
     * This returns the shared tmp Rect itself, so a caller that keeps it will see it change with
     * every later update.
     */
    public Rect getRect() {
        return tmp;
    }

    /**
     * 取得默认状态
     */
    public Home getStartHome() {
        // Captures the present top-left corner and the scale derived from the current width.
        return new Home(imageRect.left, imageRect.top, getScale());
    }


    public Home getEndHome() {
        Home end = new Home();
        // The scale is never allowed below the cover scale, and each axis is then snapped so the
        // image reaches both edges of the window.
        float scale = Math.max(getOriginScale(), getScale());
        //取得剪裁窗口的左右边距
        float offsetX = getOffsetX(imageRect, clipWindow);
        float offsetY = getOffsetY(imageRect, clipWindow);

        end.setScale(scale);
        end.setOffsetX(offsetX);
        end.setOffsetY(offsetY);
        return end;
    }

    /**
     * left>0 means a gap at the window's left edge and right<0 means a gap at its right edge; with
     * both, the larger gap wins, e.g. window 0..300 and rect 50..280 give 50+(-20)>0, which snaps
     * to the left edge. Right alignment uses the width at the possibly enlarged scale, and with no
     * gap the current left is kept.
     */
    private float getOffsetX(RectF
                                     rect, RectF clipWindow) {
        //取得缩放因子
        float scale = Math.max(getScale(), getOriginScale());
        //确定图片的大小
        float w = drawable.getIntrinsicWidth() * scale;

        float left = rect.left - clipWindow.left;
        float right = rect.right - clipWindow.right;

        //在两边中间
        if (left > 0 && right < 0) {
            if ((left + right) > 0) {
                return clipWindow.left;
            }
            return clipWindow.right - w;
        }

        if (left > 0) {
            return clipWindow.left;
        }
        if (right < 0) {
            return clipWindow.right - w;
        }

        return rect.left;
    }

    /**
     * The vertical counterpart of getOffsetX: a gap at the top snaps the image to the top edge, a
     * gap at the bottom snaps its scaled height to the bottom edge, and with gaps at both edges
     * the larger one decides.
     */
    private float getOffsetY(RectF
                                     rect, RectF clipWindow) {
        float scale = Math.max(getScale(), getOriginScale());
        float h = drawable.getIntrinsicHeight() * scale;
        float top = rect.top - clipWindow.top;
        float bottom = rect.bottom - clipWindow.bottom;

        if (top > 0 && bottom < 0) {
            if ((top + bottom) > 0) {
                return clipWindow.top;
            } else {
                return clipWindow.bottom - h;
            }
        }

        if (top > 0) {
            return clipWindow.top;
        }
        if (bottom < 0) {
            return clipWindow.bottom - h;
        }
        return rect.top;
    }


    private void getOffset(RectF rect, RectF clipWindow, float[] result) {
        // result must have room for at least two entries: x goes in index 0 and y in index 1.
        result[0] = getOffsetX(rect, clipWindow);
        result[1] = getOffsetY(rect, clipWindow);
    }


    /**
     * 原始的缩放因子
     */
    private float getOriginScale() {
        // The larger of the two ratios makes the image cover the window on both axes; a 300x300
        // window and a 600x400 image give max(0.5, 0.75) = 0.75.
        return Math.max(clipWindow.width() / drawable.getIntrinsicWidth(),
                clipWindow.height() / drawable.getIntrinsicHeight());
    }

    /**
     * 通过缩放rect
     */
    private float getScale() {
        // The scale is read from the width alone, which holds because every transform here scales
        // both axes equally.
        return imageRect.width() * 1.0f / drawable.getIntrinsicWidth();
    }
}

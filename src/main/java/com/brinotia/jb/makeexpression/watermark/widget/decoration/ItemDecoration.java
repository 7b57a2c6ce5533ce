/*
 * Base for overlays painted onto a view's canvas, with empty style and null bitmap defaults for
 * subclasses to override.
 */
package com.brinotia.jb.makeexpression.watermark.widget.decoration;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public abstract class ItemDecoration {

    /*绘制*/
    public abstract void onDraw(Canvas c, View parent);

    public String getStyle(){
        return "";
    }

    public Bitmap getBitmap(){
        return null;
    }

    protected static int dip2px(float dpValue) {
        // Density is rounded before scaling, so 2.75 becomes 3 and dip2px(13) gives 39.
        final float scale = Math.round(Resources.getSystem().getDisplayMetrics().density);
        return (int) (dpValue * scale + 0.5f);
    }
}

/*
 * Paints the dimmed surround of a crop window: a white layer over the whole canvas with a
 * rounded-corner hole cut at the clip window, then an orange rounded outline around the hole.
 * initPositionAndScale must run before onDraw, because it supplies the layer size and the window
 * rectangle that onDraw uses.
 */
package com.brinotia.jb.makeexpression.make.widget.decorate;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;

import com.brinotia.jb.makeexpression.util.DensityUtil;

public class ClipWindow {
    /**
     * DST_OUT erases destination pixels wherever the source is drawn, which is how the window is
     * punched out of the white fill.
     */
    PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
    private RectF clipWindow = new RectF();
    private Paint paint;
    private Paint paintLine;
    private Path path = new Path();
    private int width;
    private int height;
    private final int opaque;
    private final float radius;

    public ClipWindow() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        paintLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        paintLine.setColor(Color.parseColor("#FF652D"));
        paintLine.setStyle(Paint.Style.STROKE);
        paintLine.setStrokeWidth(DensityUtil.dip2px(2f));

        opaque = 256;
        radius = DensityUtil.dip2px(10f);

    }

    public void initPositionAndScale(int width, int height, RectF clipWindow) {

        this.clipWindow.set(clipWindow);
        this.height = height;
        this.width = width;

        path.addRoundRect(clipWindow, radius, radius, Path.Direction.CCW);

    }

    /**
     * The fill and the punch go into a separate layer, so DST_OUT clears only that white layer and
     * not the content already drawn beneath it; restoring the layer composites the holed overlay
     * on top.
     */
    public void onDraw(Canvas canvas) {
        //先夹满白色颜色
        int canvasID = canvas.saveLayerAlpha(0, 0, width, height, opaque, Canvas.ALL_SAVE_FLAG);
        //用 DST_OUT 挖空剪裁窗口

        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(xfermode);
        canvas.drawRoundRect(clipWindow, radius, radius, paint);
        // The mode is reset so that the next frame's full-size white fill draws normally instead
        // of erasing.
        paint.setXfermode(null);

        canvas.restoreToCount(canvasID);

        // The outline is inset by half the stroke width so the whole stroke sits inside the
        // window; with a 6px stroke and a window spanning 100 to 400, the stroke path runs from
        // 103 to 397.
        float half = paintLine.getStrokeWidth() * 0.5f;

        float left = clipWindow.left + half;
        float top = clipWindow.top + half;
        float right = clipWindow.right - half;
        float bottom = clipWindow.bottom - half;

        canvas.drawRoundRect(left, top, right, bottom, radius, radius, paintLine);

    }


}

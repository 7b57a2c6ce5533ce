package com.android.innoshortvideo.core.InnoAVUtils;

import android.graphics.Bitmap;

/**
 * A watermark image placed on each frame: left and top as fractions of the frame size, and its
 * width as a fraction of the frame width (the height follows the image's aspect).
 */
public class InnoWaterMarkInfo {
    private final Bitmap bitmap;
    private final float x;
    private final float y;
    private final float scale;

    public InnoWaterMarkInfo(Bitmap bitmap, float x, float y, float scale) {
        this.bitmap = bitmap;
        this.x = x;
        this.y = y;
        this.scale = scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getScale() {
        return scale;
    }
}

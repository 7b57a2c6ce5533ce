/*
 * Holds one image input, given either as a path string or as a Bitmap, together with two int
 * bounds and a float factor. Each constructor fills only one of path and bitmap and leaves the
 * other null.
 */
package sdk.android.innshortvideo.innimageprocess.a;

import android.graphics.Bitmap;

/**
 * 对图片进行clip信息
 */

public class ImageClip {
    private String path;

    private Bitmap bitmap;

    private int startTime;

    private int endTime;

    private float volume;

    /**
     * Path form: bitmap stays null, so getBitmap() returns null for clips built this way.
     */
    public ImageClip(final String source, final int minSize, final int maxSize, final float scale) {
        this.path = source;
        this.startTime = minSize;
        this.endTime = maxSize;
        this.volume = scale;
    }

    public ImageClip(final Bitmap bitmap, final int minSize, final int maxSize, final float scale) {
        this.bitmap = bitmap;
        this.startTime = minSize;
        this.endTime = maxSize;
        this.volume = scale;
    }


    public String getSource() {
        return path;
    }

    /**
     * 获取最小size，如果在0或者负数的情况下，默认使用0
     */
    public int getMinSize() {
        // Example: a stored startTime of -5 reads back as 0.
        if (startTime <= 0) {
            return 0;
        }
        return startTime;
    }

    /**
     * 获取最大size，如果在0或负数的情况下，默认使用int的最大值
     */
    public int getMaxSize() {
        // Example: a stored endTime of 0 reads back as Integer.MAX_VALUE, which leaves no upper
        // bound.
        if (endTime <= 0) {
            return Integer.MAX_VALUE;
        }
        return endTime;
    }

    /**
     * 图片缩放大小
     */
    public float getScale() {
        return volume;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    /**
     * These aliases return the clamped values, not the raw fields, so getEndTime() on a stored 0
     * also yields Integer.MAX_VALUE.
     */
    public String getPath() { return getSource(); }
    public int getStartTime() { return getMinSize(); }
    public int getEndTime() { return getMaxSize(); }
    public float getVolume() { return getScale(); }
}

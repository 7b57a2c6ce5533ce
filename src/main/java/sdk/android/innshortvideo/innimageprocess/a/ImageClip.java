package sdk.android.innshortvideo.innimageprocess.a;

import android.graphics.Bitmap;

/**
 * 对图片进行clip信息
 */

public class ImageClip {
    /**
     * Set only by the String constructor; the Bitmap one leaves it null.
     */
    private String source;

    /**
     * Set only by the Bitmap constructor; the String one leaves it null.
     */
    private Bitmap bitmap;

    private int minSize;

    private int maxSize;

    private float scale;

    public ImageClip(final String source, final int minSize, final int maxSize, final float scale) {
        this.source = source;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.scale = scale;
    }

    public ImageClip(final Bitmap bitmap, final int minSize, final int maxSize, final float scale) {
        this.bitmap = bitmap;
        this.minSize = minSize;
        this.maxSize = maxSize;
        this.scale = scale;
    }


    public String getSource() {
        return source;
    }

    /**
     * 获取最小size，如果在0或者负数的情况下，默认使用0
     */
    public int getMinSize() {
        if (minSize <= 0) {
            return 0;
        }
        return minSize;
    }

    /**
     * 获取最大size，如果在0或负数的情况下，默认使用int的最大值
     */
    public int getMaxSize() {
        if (maxSize <= 0) {
            return Integer.MAX_VALUE;
        }
        return maxSize;
    }

    /**
     * 图片缩放大小
     */
    public float getScale() {
        // Returned as passed in, with no range check, unlike the size getters.
        return scale;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    // the names the callers use: source is the path, min/max size the start/end time, scale the volume
    public String getPath() { return getSource(); }
    public int getStartTime() { return getMinSize(); }
    public int getEndTime() { return getMaxSize(); }
    public float getVolume() { return getScale(); }
}

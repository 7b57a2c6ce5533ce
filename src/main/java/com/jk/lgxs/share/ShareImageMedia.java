/*
 * Holds the content of an image share: a Bitmap, a local file path and a thumbnail resource id.
 * QQHandler sends the path as imageLocalUrl.
 */
package com.jk.lgxs.share;

import android.graphics.Bitmap;

public class ShareImageMedia implements IShareMedia {

    private Bitmap mImage;

    public Bitmap getImage() {
        return mImage;
    }

    public void setImage(Bitmap image) {
        this.mImage = image;
    }

    /**
     * Public as well as having accessors; a null or empty path makes QQHandler skip its image size
     * check.
     */
    public String imagePath;
    public void setImagePath(String imagePath){
        this.imagePath = imagePath;
    }

    public String getImagePath() {
        return imagePath;
    }

    /**
     * 缩略图
     */
    public int defaultThumbRedId;

    public void setDefaultThumbRedId(int defaultThumbRedId){
        this.defaultThumbRedId = defaultThumbRedId;
    }
    public int getDefaultThumbRedId() {
        return defaultThumbRedId;
    }



}

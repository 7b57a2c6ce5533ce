/*
 * Carries one expression's two image paths and its server upload id, and lets Android pass it
 * between components as a Parcel. writeToParcel writes the original path, then the ultimate path,
 * then the id. The Parcel constructor, reached through CREATOR, reads them back in that same
 * order.
 */
package com.brinotia.jb.makeexpression.model.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ExpressionTemplate implements Parcelable {

    /**
     * 表情原始URL
     */
    private String originalImagePath;
    /**
     * 表情大图URL
     */
    private String ultimateImagePath;
    /**
     * 表情上传、收藏标示，服务器的返回的唯一记录 id
     */
    private long uploadId;

    /**
     * The third argument is stored as uploadId, so getUploadId returns the expressionId passed
     * here.
     */
    public ExpressionTemplate(String originalImagePath, String ultimateImagePath, long expressionId) {
        this.originalImagePath = originalImagePath;
        this.ultimateImagePath = ultimateImagePath;
        this.uploadId = expressionId;
    }

    protected ExpressionTemplate(Parcel in) {
        // Reads must stay in the order writeToParcel writes them; swapping the two readString
        // calls would swap the two paths.
        originalImagePath = in.readString();
        ultimateImagePath = in.readString();
        uploadId = in.readLong();
    }

    public static final Creator<ExpressionTemplate> CREATOR = new Creator<ExpressionTemplate>() {
        @Override
        public ExpressionTemplate createFromParcel(Parcel in) {
            return new ExpressionTemplate(in);
        }

        @Override
        public ExpressionTemplate[] newArray(int size) {
            return new ExpressionTemplate[size];
        }
    };

    public String getOriginalImagePath() {
        return originalImagePath;
    }

    public String getUltimateImagePath() {
        return ultimateImagePath;
    }

    public long getUploadId() {
        return uploadId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalImagePath);
        dest.writeString(ultimateImagePath);
        dest.writeLong(uploadId);
    }
}

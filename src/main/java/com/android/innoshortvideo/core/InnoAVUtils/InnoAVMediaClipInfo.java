/*
 * Describes one media clip: either a file path with start and end times and a volume, or a cover
 * bitmap with optional times, whose getters normalise the times.
 */
package com.android.innoshortvideo.core.InnoAVUtils;

import android.graphics.Bitmap;

public class InnoAVMediaClipInfo {
    private String mFilePath;
    private int mStartTime;
    private int mEndTime;
    private float mVolume;
    private Bitmap bitmap;

    /**
     * Bitmap constructors leave the path null and the volume 0, and an unset end time of 0 reads
     * back as Integer.MAX_VALUE.
     */
    public InnoAVMediaClipInfo(Bitmap cover){
        this.bitmap=cover;
    }

    public InnoAVMediaClipInfo(Bitmap cover,int startTime){
        this.bitmap=cover;
        this.mStartTime=startTime;
    }

    public InnoAVMediaClipInfo(Bitmap cover,int startTime,int endTime){
        this.bitmap=cover;
        this.mStartTime=startTime;
        this.mEndTime=endTime;
    }
    /**
     * Path constructors chain down to the four-argument one, which defaults start to 0, end to
     * Integer.MAX_VALUE and volume to 1.0.
     */
    public InnoAVMediaClipInfo(String filePath) {
        this(filePath, 0);
    }

    public InnoAVMediaClipInfo(String filePath, int startTime) {
        this(filePath, startTime, Integer.MAX_VALUE);
    }

    public InnoAVMediaClipInfo(String filePath, int startTime, int endTime) {
        this(filePath, startTime, endTime, 1.0f);
    }

    public InnoAVMediaClipInfo(String filePath, int startTime, int endTime, float volume) {
        this.mFilePath = filePath;
        this.mStartTime = startTime;
        this.mEndTime = endTime;
        this.mVolume = volume;
    }

    public String getPath() {
        return mFilePath;
    }

    public int getStartTime() {
        // A negative start time reads back as 0.
        return mStartTime <= 0 ? 0 : mStartTime;
    }

    // a non-positive end time means "until the end of the clip"
    public int getEndTime() {
        return mEndTime <= 0 ? Integer.MAX_VALUE : mEndTime;
    }

    public float getVolume() {
        return mVolume;
    }

    public Bitmap getBitmap(){
        return  bitmap;
    }

}

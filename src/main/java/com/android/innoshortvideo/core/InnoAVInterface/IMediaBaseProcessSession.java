package com.android.innoshortvideo.core.InnoAVInterface;

import android.graphics.Bitmap;

/** A session over one media file: size, duration in ms and frames at a time. */
public interface IMediaBaseProcessSession {
    boolean setDataSource(String path);

    int getVideoWidth();

    int getVideoHeight();

    long getDuration();

    Bitmap getFrameAtTime(long timeUs, int option, int dst_width, int dst_height);

    Bitmap getSyncFrameAtTime(long timeUs, int dst_width, int dst_height);

    void release();
}

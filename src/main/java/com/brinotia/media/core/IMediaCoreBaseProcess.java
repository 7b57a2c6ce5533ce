package com.brinotia.media.core;

import android.graphics.Bitmap;

import com.brinotia.media.core.base.MediaInfo;

/** Reads one media file: its info and frames at a time. */
public interface IMediaCoreBaseProcess {
    boolean setDataSource(String filePath);

    MediaInfo getMediaInfo();

    Bitmap getFrameAtTime(long timeUs, int option, int width, int height);

    Bitmap getSyncFrameAtTime(long timeUs, int width, int height);

    void release();
}

package com.brinotia.media.core.base;

/** What a media file holds: picture size, duration in microseconds and the picture's rotation in degrees. */
public class MediaInfo {
    public int width;
    public int height;
    public long duration;
    public float rotate;
}

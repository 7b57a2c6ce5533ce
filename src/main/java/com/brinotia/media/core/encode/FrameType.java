package com.brinotia.media.core.encode;

/** Kind of an encoded video frame. */
public enum FrameType {
    CONFIG,
    IDR,
    NORMAL
}

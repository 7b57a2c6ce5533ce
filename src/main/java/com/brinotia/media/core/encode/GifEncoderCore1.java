/*
 * Wraps a native GIF encoder behind an opaque handle: startEncoding creates and initializes it,
 * encode forwards frames, and stopEncoding releases it.
 */
package com.brinotia.media.core.encode;

public class GifEncoderCore1 {

    private long mHandle;

    public int startEncoding(String outPath, int width, int height, int fps) {
        // A nonzero handle means a session is open, so a second start returns -1.
        if (mHandle != 0) return -1;

        mHandle = create();
        int result = init(mHandle, width, height, fps);
        if (result != 0) return result;

        return startEncoding(mHandle, outPath);
    }

    public int encode(byte[] bitmap, long ptsMs) {
        if (mHandle == 0) return -1;

        return encode(mHandle, bitmap, ptsMs);
    }

    public void stopEncoding() {
        if (mHandle == 0) return;

        stopEncoding(mHandle);
        // Resetting the handle to 0 lets startEncoding run again.
        mHandle = 0;
    }

    private native long create();

    private native int init(long handle, int width, int height, int fps);

    private native int startEncoding(long handle, String outPath);

    private native int encode(long handle, byte[] bitmap, long ptsMs);

    private native void stopEncoding(long handle);

}

package com.android.innoshortvideo.core.InnoAVInterface;

import android.graphics.Bitmap;

/** What a session hands out besides files: processed frame buffers, photos, saved pictures. */
public interface IInnoBufferOut {

    /** A processed frame: its texture ids, texture unit, size and timestamp (us). */
    interface IFrameBufferCallListener {
        void FrameBufferCome(int[] textureId, int textureUnit, int width, int height, long timestampUs);
    }

    /** A photo taken from the camera preview. */
    interface ITakePhotoListener {
        void takePhoto(Bitmap bitmap);
    }

    /** The processed picture of a photo session. */
    interface IImageProcessListener {
        void saveImage(Bitmap bitmap);
    }
}

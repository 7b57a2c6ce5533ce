package com.android.innoshortvideo.core.InnoAVInterface;

/** Hears the camera's status on the main thread. */
public interface InnoAVCameraListener {
    void onAVCameraStatus(int status);
}

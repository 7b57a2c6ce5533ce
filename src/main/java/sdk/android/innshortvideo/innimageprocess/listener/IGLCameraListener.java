package sdk.android.innshortvideo.innimageprocess.listener;

/** Hears the camera input's status (CameraImageInput.CAMERA_STATUS_*). */
public interface IGLCameraListener {
    void onGLCameraStatus(int status);
}

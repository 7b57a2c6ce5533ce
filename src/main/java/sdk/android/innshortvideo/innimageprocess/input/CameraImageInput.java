package sdk.android.innshortvideo.innimageprocess.input;

/**
 * The camera as a source. The preview size is the view's; frames come from the camera device
 * (see the camera session).
 */
public class CameraImageInput extends GLBaseRender {

    protected final int cameraId;
    protected int orientation;
    protected int viewWidth;
    protected int viewHeight;

    public CameraImageInput(int cameraId, int orientation) {
        this.cameraId = cameraId;
        this.orientation = orientation;
    }

    public void setSrcRenderSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        setRenderSize(width, height);
    }

    public void updateRenderMode(int mode) {
        scaleMode = mode;
    }
}

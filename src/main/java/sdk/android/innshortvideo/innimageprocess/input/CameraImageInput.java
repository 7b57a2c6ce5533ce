package sdk.android.innshortvideo.innimageprocess.input;

import android.graphics.Bitmap;

import com.brinotia.media.core.glutils.OpenGLHelper;

import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.listener.IGLCameraListener;

/**
 * The camera as a source. The preview size is the view's; frames come from the camera device
 * (see the camera session): each preview frame handed to onPreviewFrame is drawn to the targets
 * while the preview runs. Camera settings are kept here and applied by the device.
 */
public class CameraImageInput extends GLBaseRender {

    /** Status sent to the camera listener: preview started, stopped, camera switched (frames start over). */
    public static final int CAMERA_STATUS_OPEN = 0;
    public static final int CAMERA_STATUS_CLOSED = 1;
    public static final int CAMERA_STATUS_SWITCHED = 2;

    protected int cameraId;
    protected int orientation;
    protected int viewWidth;
    protected int viewHeight;
    protected int outputWidth;
    protected int outputHeight;
    protected int frameRate = 30;
    protected boolean autoFocus;
    protected boolean faceDetect;
    protected int flashMode;
    protected int exposureLevel;
    protected volatile boolean previewing;
    protected boolean record;
    private IGLCameraListener cameraListener;

    private String musicPath;
    private int musicStartMs;
    private int musicDurationMs;
    private float musicVolume = 1f;
    private long previewStartMs;

    public CameraImageInput(int cameraId, int orientation) {
        this.cameraId = cameraId;
        this.orientation = orientation;
    }

    public void setSrcRenderSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        setRenderSize(width, height);
    }

    public void setSrcRenderModeAndSize(int mode, int width, int height) {
        scaleMode = mode;
        setSrcRenderSize(width, height);
    }

    public void updateRenderMode(int mode) {
        scaleMode = mode;
    }

    public void setOutputSize(int width, int height) {
        outputWidth = width;
        outputHeight = height;
        if (viewWidth == 0 || viewHeight == 0) {
            setRenderSize(width, height);
        }
    }

    public void setFrameRate(int fps) {
        frameRate = fps;
    }

    public void enableAutoFocus(boolean enable) {
        autoFocus = enable;
    }

    public void setCameraListener(IGLCameraListener listener) {
        cameraListener = listener;
    }

    public void setFaceDetect(boolean enable) {
        faceDetect = enable;
    }

    public void setRecord(boolean record) {
        this.record = record;
    }

    public void startPreview() {
        previewing = true;
        previewStartMs = System.currentTimeMillis();
        notifyStatus(CAMERA_STATUS_OPEN);
    }

    public void stopPreview() {
        previewing = false;
        notifyStatus(CAMERA_STATUS_CLOSED);
    }

    public void onResume() {
        previewStartMs = System.currentTimeMillis();
    }

    /** Front (0) and back (1) swap. */
    public void changeCameraPos() {
        cameraId = cameraId == 0 ? 1 : 0;
        notifyStatus(CAMERA_STATUS_SWITCHED);
    }

    public void focusAtPoint(int width, int height, int focusX, int focusY) {
        // The device focuses; nothing to draw.
    }

    public void setFlashModel(int mode) {
        flashMode = mode;
    }

    public void setExposureLevel(int level) {
        exposureLevel = level;
    }

    public void addMusic(String path, int startMs, int durationMs) {
        musicPath = path;
        musicStartMs = startMs;
        musicDurationMs = durationMs;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicVolume(float volume) {
        musicVolume = volume;
    }

    /** Where the background music is now, in ms from its start (it plays along with the preview). */
    public int getMusicCurPos() {
        if (musicPath == null || !previewing) {
            return 0;
        }
        long pos = musicStartMs + System.currentTimeMillis() - previewStartMs;
        if (musicDurationMs > 0) {
            pos = Math.min(pos, (long) musicStartMs + musicDurationMs);
        }
        return (int) Math.min(pos, Integer.MAX_VALUE);
    }

    /**
     * One preview frame from the camera device: drawn on the processing thread to the targets,
     * at the output size. Ignored while the preview is stopped.
     */
    public void onPreviewFrame(final Bitmap frame, final long timestampUs) {
        if (!previewing || frame == null) {
            return;
        }
        runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                if (texture_in == 0) {
                    texture_in = OpenGLHelper.genTexture();
                }
                OpenGLHelper.texImage(texture_in, frame);
                if (width == 0 || height == 0) {
                    setRenderSize(frame.getWidth(), frame.getHeight());
                }
                mCurTimestampus = timestampUs;
                markAsDirty();
                onDrawFrame();
            }
        });
    }

    private void notifyStatus(int status) {
        IGLCameraListener l = cameraListener;
        if (l != null) {
            l.onGLCameraStatus(status);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (texture_in != 0) {
            OpenGLHelper.deleteTexture(texture_in);
            texture_in = 0;
        }
    }
}

/*
 * Builds and drives a camera input for the image pipeline from a camera config, using a default
 * config when none is given. The constructor picks a plain camera input or a vendor beauty camera
 * by camera type, then sets output size, frame rate and autofocus, and registers itself as the
 * status listener. The other methods forward to that input when it exists. Status callbacks from
 * the input are re-posted to the registered InnoAVCameraListener, and getCamera exposes the input
 * so it can be wired into the render chain.
 */
package com.android.innoshortvideo.core.InnoAVSource;

import android.content.Context;

import com.android.innoshortvideo.core.InnoAVInterface.InnoAVCameraListener;
import com.android.innoshortvideo.core.InnoAVUtils.HandlerListener;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVCameraConfig;
import com.android.innoshortvideo.core.InnoAVVender.VenderInterface.IVenderController;
import com.android.innoshortvideo.core.InnoAVVender.FaceUCamera;
import com.android.innoshortvideo.core.InnoAVVender.faceUnity.entity.FaceUBeautyParams;
import com.android.innoshortvideo.core.InnoMediaTypeDef;

import sdk.android.innshortvideo.innimageprocess.input.CameraImageInput;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.listener.IGLCameraListener;

public class InnoAVCamera implements IGLCameraListener {

    public static final String TAG = "InnoAVCamera";
    private CameraImageInput mCamera;
    private InnoAVCameraConfig mCameraConfig;
    /**
     * Orientation index passed to the input and used to choose the output size; nothing here
     * changes it from 1.
     */
    private int mOritation = 1;
    /**
     * Lets the first startPreview skip onResume, which later restarts need.
     */
    private boolean mIsCameraFirstStart = true;

    public InnoAVCamera(Context context, InnoAVCameraConfig config) {
        this(context,config,null);
    }

    public InnoAVCamera(Context context, InnoAVCameraConfig config, FaceUBeautyParams params) {
        initCamera(context,config,params);
    }


    private void initCamera(Context context,InnoAVCameraConfig config,FaceUBeautyParams params) {
        if (config != null) {
            mCameraConfig = config;
        } else {
            mCameraConfig = new InnoAVCameraConfig();
        }
        if(mCameraConfig.getCameraType()==InnoMediaTypeDef.CameraType.COMMON){
            // Camera index is 0 for the front camera and 1 otherwise.
            mCamera = new CameraImageInput(mCameraConfig.getFrontCamera() ? 0 : 1, mOritation);
        }else{
            // Vendor type is 0 for FU and 1 for any other non-common type; the beauty params only
            // reach this camera.
            int type=mCameraConfig.getCameraType()== InnoMediaTypeDef.CameraType.FU?0:1;
            mCamera = new FaceUCamera(context,mCameraConfig.getFrontCamera()?0:1, mOritation,type,params);
        }

        // Odd orientations are portrait, so width and height are swapped
        if (mOritation % 2 == 0) {
            mCamera.setOutputSize(mCameraConfig.getCameraWidth(), mCameraConfig.getCameraHeight());
        } else {
            // With orientation 1 and a 1280x720 config, the output size becomes 720x1280.
            mCamera.setOutputSize(mCameraConfig.getCameraHeight(), mCameraConfig.getCameraWidth());
        }
        mCamera.setFrameRate(mCameraConfig.getFps());
        mCamera.enableAutoFocus(mCameraConfig.getAutoFocus());
        // Registers this object so status changes reach onGLCameraStatus.
        mCamera.setCameraListener(this);
    }

    public void startPreview() {
        if (mCamera != null) {
            // The first call only starts the preview; each later call resumes the input before
            // starting it again.
            if (mIsCameraFirstStart) {
                mIsCameraFirstStart = false;
            } else {
                mCamera.onResume();
            }
            mCamera.startPreview();
        }
    }

    public void stopPreview() {
        if (mCamera != null) {
            mCamera.stopPreview();
        }
    }

    public void setFaceDetect(boolean enable){
        if(mCamera!=null){
            mCamera.setFaceDetect(enable);
        }
    }

    public void addBGM(String path, int timeStamp, int playDurationMs) {
        if (mCamera != null) {
            mCamera.addMusic(path, timeStamp, playDurationMs);
        }
    }

    public void setBGMVolume(float volume) {
        if (mCamera != null) {
            mCamera.setMusicVolume(volume);
        }
    }

    public void enableAutoFocus(boolean enable) {
        if (mCamera != null) {
            mCamera.enableAutoFocus(enable);
        }
    }

    public void setFrameRate(int fps) {
        // The config keeps the new rate even if no input exists.
        mCameraConfig.setFps(fps);
        if (mCamera != null) {
            mCamera.setFrameRate(fps);
        }
    }

    public void switchCamera() {
        // Flips the stored front-camera flag before asking the input to change position, so the
        // config tracks the active side.
        mCameraConfig.setFrontCamera(!mCameraConfig.getFrontCamera());
        if (mCamera != null) {
            mCamera.changeCameraPos();
        }
    }

    public void focus(int width, int height, int focusX, int focusY) {
        if (mCamera != null) {
            mCamera.focusAtPoint(width, height, focusX, focusY);
        }
    }

    public void flash(InnoMediaTypeDef.Flash flash) {
        if (mCamera != null) {
            // The enum's ordinal is passed, so reordering InnoMediaTypeDef.Flash changes the mode
            // that is sent.
            mCamera.setFlashModel(flash.ordinal());
        }
    }

    public void setIso(int iso) {
        if (mCamera != null) {
            // The value is forwarded as an exposure level.
            mCamera.setExposureLevel(iso);
        }
    }

    public void setCameraListener(InnoAVCameraListener l){
        mAVCameraListener=l;
    }

    public GLBaseRender getCamera() {
        return mCamera;
    }

    public IVenderController getFUController(){
        // Only the vendor camera has a controller; a plain camera input gives null.
        if(mCamera instanceof FaceUCamera){
            return ((FaceUCamera) mCamera).getVenderController();
        }
        return null;
    }

    /**
     * Read once per status callback; when it is null, statuses are dropped.
     */
    private InnoAVCameraListener mAVCameraListener;

    @Override
    public void onGLCameraStatus(final int status) {
        final InnoAVCameraListener listener = mAVCameraListener;
        if(listener!=null){
            // Status is posted through HandlerListener, not delivered on the calling thread. The
            // listener is captured before posting.
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    listener.onAVCameraStatus(status);
                }
            });
        }
    }
}

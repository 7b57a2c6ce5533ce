/*
 * Declares the extended media session contract: media type, export, clip editing and playback
 * control. It nests CameraSession, a camera-backed session. The constructor builds the camera, its
 * render source, an empty filter manager and a frame-buffer output. changePipeline hangs the
 * preview view and the buffer output on the last filter, or on the camera source when no filter is
 * set. startRecord attaches a record output at that same node and starts an audio source feeding
 * it; stopRecord undoes those steps in reverse. Writer callbacks reach the session listener as
 * onSessionStatus codes posted through HandlerListener, and progress past maxRecordTimeUs posts
 * stopRecord.
 */
package com.android.innoshortvideo.core.InnoAVInterfaceExt;

import android.content.Context;
import android.graphics.Bitmap;

import com.android.innoshortvideo.core.InnoAVInterface.IInnoAVSessionListener;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoBufferOut;
import com.android.innoshortvideo.core.InnoAVSession.CameraFilterChain;
import com.android.innoshortvideo.core.InnoAVSession.InnoFilterManager;
import com.android.innoshortvideo.core.InnoAVSource.InnoAVCamera;
import com.android.innoshortvideo.core.InnoAVUtils.HandlerListener;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVCameraConfig;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVExportConfig;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVRecordConfig;
import com.android.innoshortvideo.core.InnoAVVender.VenderInterface.IVenderController;
import com.android.innoshortvideo.core.InnoAVVender.faceUnity.entity.FaceUBeautyParams;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.android.innoshortvideo.core.InnoMediaView.InnoMediaVideoView;

import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.filter.BasicFilter;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.input.ImageProcessAudioSource;
import sdk.android.innshortvideo.innimageprocess.listener.WriteListener;
import sdk.android.innshortvideo.innimageprocess.b.ProcessManager;
import sdk.android.innshortvideo.innimageprocess.output.ImageProcessBufferOut;
import sdk.android.innshortvideo.innimageprocess.output.ImageProcessRecordOutput;

public interface IInnoMediaSessionExt extends IInnoBufferOut, WriteListener {
    void setMediaType(int mediaType);

    //--------------export-----------
    void startExport(InnoAVExportConfig optioons, IInnoAVSessionListener listener);
    void stopExport();

    //--------------project-----------
    void addClip(String path, int offsetBeginMs, int offsetEndMs);
    void removeClip(int index);
    void seekTo(int milisecond);
    void pause();
    void resume();

    /**
     * The session is its own buffer-out and photo listener, and forwards each event to the
     * callback the caller registered.
     */
    class CameraSession extends BaseCameraSession implements IInnoCameraSessionExt, ImageProcessBufferOut.GLFrameBufferOutListener, ImageProcessBufferOut.OnTakePhotoListener {
        public CameraSession(Context context, InnoMediaTypeDef.CameraType type, InnoAVCameraConfig opions, FaceUBeautyParams beautyParams){
            super(context);
            // Only the FU camera type passes the beauty parameters; every other type gets a plain
            // camera.
            if (type == InnoMediaTypeDef.CameraType.FU){
                camera = new InnoAVCamera(context, opions,beautyParams);
            }else{
                camera = new InnoAVCamera(context, opions);
            }
            source = camera.getCamera();
            // The filter chain starts empty over the camera render, so until filters are added
            // every output attaches directly to the source.
            filterManager = new InnoFilterManager(new CameraFilterChain(new ArrayList<BasicFilter>(), camera.getCamera(), null));
            // Created once here and reused; changePipeline attaches it and destroy recycles it.
            bufferOut = new ImageProcessBufferOut(ImageProcessBufferOut.defaultFrameId);
        }
        private InnoAVCamera camera;
        /**
         * Zero or negative disables the automatic stop in onWriteProgress.
         */
        private long maxRecordTimeUs;
        private ImageProcessAudioSource audioSource;
        private ImageProcessBufferOut bufferOut;
        @Override
        public void setLutFilter(String lutPath) {
            //camera 不支持lut处理
        }

        @Override
        public void setDataSource(GLBaseRender source) {
            //camera的sessions 其输入由camera的接口决定
        }

        //---------------record数据处理，对接编码器相关功能-------------
        private boolean recording = false;
        /**
         * Receives status codes for the current recording; replaced on each startRecord.
         */
        private IInnoAVSessionListener sessionListener;
        /**
         * Built on the first recording only, so later calls keep the encode setting from that
         * first options object.
         */
        private ImageProcessRecordOutput recordOutput;
        @Override
        public boolean isRecording() {
            return recording;
        }
        @Override
        public void startRecord(String recordPath, long maxRecordTime, InnoAVRecordConfig options, IInnoAVSessionListener listener) {
            // A second start while recording, or a start with no source, returns without touching
            // the listener or time limit.
            if (recording || source == null){
                return;
            }
            // Converts milliseconds to microseconds, for example 15000 ms becomes 15000000 µs,
            // matching the check in onWriteProgress.
            maxRecordTimeUs = maxRecordTime * 1000L;
            sessionListener = listener;
            if (audioSource == null){
                // Built once from the first options' channel count and sample rate and reused by
                // later recordings.
                audioSource = new ImageProcessAudioSource(null, options.getAudioChannelCnt(), options.getAudioSampleRate(), 16, true);
            }
            //录制输出需要注册到source和audioSource中
            if (recordOutput == null){
                recordOutput = new ImageProcessRecordOutput(options.getMediaEncodeSetting(), this, true);
            }
            // Audio goes to the record output directly, while video reaches it through the render
            // graph below.
            audioSource.setEncodeTarget(recordOutput);
            ArrayList<BasicFilter> filters = filterManager.listFilters();
            // Video is taken from the end of the chain, so the recording includes every filter;
            // with no filters the raw camera source is used.
            if (filters.size() > 0){
                BasicFilter filter = filters.get(filters.size() - 1);
                filter.addTarget(recordOutput);
            }else {
                source.addTarget(recordOutput);
            }
            // The record output starts writing before audio starts, so the first audio samples
            // already have a running target.
            recordOutput.start(recordPath);
            // stopRecord stops the reused source, so every recording starts it again.
            audioSource.start();
            recording = true;
        }
        @Override
        public void stopRecord() {
            if (!recording){
                return;
            }
            // Stops the writer first, then detaches audio and stops it, then unhooks video from
            // the node chosen by the same rule as startRecord.
            recordOutput.stop();
            audioSource.setEncodeTarget(null);
            audioSource.stop();
            ArrayList<BasicFilter> filters = filterManager.listFilters();
            if (filters.size() > 0){
                BasicFilter filter = filters.get(filters.size() - 1);
                filter.removeTarget(recordOutput);
            }else {
                source.removeTarget(recordOutput);
            }
            recording = false;
        }

        @Override
        public void setFrameRate(int frameRate) {
            if (camera != null){
                // Forwarded only when a camera exists; the constructor always assigns one.
                camera.setFrameRate(frameRate);
            }
        }

        @Override
        public void switchCamera() {
            if (camera != null){
                camera.switchCamera();
            }
        }

        @Override
        public IVenderController getFUController() {
            // Relies on the camera the constructor always creates.
            return camera.getFUController();
        }

        //-----------preview公共功能的属性处理----------
        @Override
        public void setDataPreview(InnoMediaVideoView preview) {
            //切换预览view，source与其关联
            if (previewView != null){
                // Unbinds the old view from the render graph and drops its callback before the new
                // view is stored.
                previewView.bindToImageProcessSource(null);
                previewView.setInnoViewCallback(null);
            }
            previewView = preview;
            // The new view is kept even when the pipeline cannot be built yet; changePipeline
            // binds it later.
            if (source == null || filterManager == null){
                return;
            }
            changePipeline();
        }
        @Override
        public void changePipeline() {
            // Preview and buffer output both attach to the last filter, or to the source when the
            // list is empty, so they show the same processed frame.
            ArrayList<BasicFilter> filters = filterManager.listFilters();
            if (filters.size() > 0){
                BasicFilter filter = filters.get(filters.size() - 1);
                if (previewView != null){
                    previewView.bindToImageProcessSource(filter);
                }
                filter.addTarget(bufferOut);
            }else {
                if (previewView != null){
                    previewView.bindToImageProcessSource(source);
                }
                source.addTarget(bufferOut);
            }
        }
        @Override
        public void setFrameBufferCallback(IFrameBufferCallListener callback) {
            frameBufferCallback = callback;
            // Registers this session with the buffer output; frames then arrive in FrameBufferCome
            // and go on to the callback.
            bufferOut.setFrameBufferListener(this);
        }
        @Override
        public void takePhoto(ITakePhotoListener callback) {
            //截图只截取预览的帧
            takePhotoCallback = callback;
            // The photo comes from the preview frame through bufferOut, which calls onTakePhoto on
            // this session.
            bufferOut.setOnTakePhotoListener(this);
        }

        //------------------control-------------
        @Override
        public void startPreview() {
            if (camera != null){
                camera.startPreview();
            }
        }

        @Override
        public void stopPreview() {
            if (camera != null){
                camera.stopPreview();
            }
        }

        @Override
        public void destroy() {
            // Recording stops before teardown so the record output is detached from the graph
            // before it is recycled.
            if (recording){
                stopRecord();
            }
            super.destroy();
            // Targets are cleared before the output goes back to ProcessManager.
            if (bufferOut != null){
                bufferOut.removeAllTarget();
                ProcessManager.getInstance().recycle(bufferOut);
            }
            if (recordOutput != null){
                ProcessManager.getInstance().recycle(recordOutput);
            }
        }
        //WriteListener
        @Override
        public void onWriteProgress(final long currentTimeMs, final long durationMs) {
            // A recording that reaches its maximum time is stopped on the main thread.
            if (recording && maxRecordTimeUs > 0 && currentTimeMs * 1000L >= maxRecordTimeUs) {
                // Example: with maxRecordTime 15000, progress of 15000 ms gives 15000000 µs,
                // meeting the limit, so stopRecord is posted.
                HandlerListener.getInstance().handle(this::stopRecord);
            }
            // Code 4000 carries the current time and duration, both in milliseconds as the writer
            // reports them.
            if (recording && sessionListener != null) {
                HandlerListener.getInstance().handle(new Runnable() {
                    @Override
                    public void run() {
                        sessionListener.onSessionStatus(4000, currentTimeMs, durationMs);
                    }
                });
            }
        }
        @Override
        public void onWriteCompleted() {
            if (sessionListener != null) {
                HandlerListener.getInstance().handle(new Runnable() {
                    @Override
                    public void run() {
                        // Code 4001 signals completion and carries no time values.
                        sessionListener.onSessionStatus(4001, 0, 0);
                    }
                });
            }
        }
        @Override
        public void onWriteCanceled() {
            if (sessionListener != null) {
                // The posted runnable is empty, so a cancel reaches the listener as no status at
                // all.
                HandlerListener.getInstance().handle(new Runnable() {
                    @Override
                    public void run() {
                        //ignore
                    }
                });
            }
        }
        @Override
        public void onWriteFailed(final Exception e) {
            if (sessionListener != null) {
                HandlerListener.getInstance().handle(new Runnable() {
                    @Override
                    public void run() {
                        // Code -4001 reports failure; the exception itself is not passed on.
                        sessionListener.onSessionStatus(-4001, 0, 0);
                    }
                });
            }
        }

        @Override
        public void FrameBufferCome(int[] textureId, int textureUnit, int width, int height, long timestampUs) {
            if (frameBufferCallback != null){
                // Frames are dropped silently when no callback is set.
                frameBufferCallback.FrameBufferCome(textureId, textureUnit, width, height, timestampUs);
            }
        }
        private IFrameBufferCallListener frameBufferCallback = null;
        private ITakePhotoListener takePhotoCallback = null;
        @Override
        public void onTakePhoto(Bitmap bitmap) {
            // The bitmap is handed on unchanged, or dropped when no callback is registered.
            if (takePhotoCallback != null) {
                takePhotoCallback.takePhoto(bitmap);
            }
        }
    }
}

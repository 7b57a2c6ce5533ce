/*
 * Feeds rendered frames and audio into a MediaCoreExport, either to save a file or to push a
 * stream. beginExport switches the CameraImageInput source into export mode and picks the audio
 * path: a background-music decoder when the source has an existing music file, otherwise a capture
 * source that calls back encodeAudioFrame. It then hangs a texture output on the last filter or on
 * the source. Each texture callback sends a video frame whose pts is measured from the first
 * frame, and in music mode first decodes music far enough to keep up. endExport reverses these
 * steps, resets all timing state and restores the preview render mode. Exporter and writer events
 * reach the session listener as onSessionStatus codes posted through HandlerListener.
 */
package com.android.innoshortvideo.core.InnoAVSession;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.EGLContext;
import android.util.Log;

import com.android.innoshortvideo.core.InnoAVInterface.IInnoAVSessionListener;
import com.android.innoshortvideo.core.InnoAVInterface.IInnoBufferOut;
import com.android.innoshortvideo.core.InnoAVUtils.HandlerListener;
import com.android.innoshortvideo.core.InnoAVUtils.InnoAVExportConfig;
import com.android.innoshortvideo.core.InnoAVUtils.InnoMediaUtils;
import com.android.innoshortvideo.core.InnoMediaTypeDef;
import com.brinotia.media.core.IMediaCoreExport;
import com.brinotia.media.core.IMediaCoreExportListener;
import com.brinotia.media.core.MediaCoreExport;
import com.brinotia.media.core.demuxer.MusicDecoder;
import com.brinotia.media.core.demuxer.ReadResult;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import sdk.android.innshortvideo.innimageprocess.filter.BasicFilter;
import sdk.android.innshortvideo.innimageprocess.input.CameraImageInput;
import sdk.android.innshortvideo.innimageprocess.input.ImageProcessAudioSource;
import sdk.android.innshortvideo.innimageprocess.listener.IGLCameraListener;
import sdk.android.innshortvideo.innimageprocess.b.ProcessManager;
import sdk.android.innshortvideo.innimageprocess.output.IImageProcessAudioEncodeTarget;
import sdk.android.innshortvideo.innimageprocess.output.ImageProcessBufferOut;
import sdk.android.innshortvideo.innimageprocess.output.ImageProcessTextureOut;

/**
 * 导出/推流会话：将渲染出的纹理和音频数据送入MediaCoreExport。
 */
public class ExportSession extends BaseInnoSession implements IMediaCoreExportListener,
        IGLCameraListener, IImageProcessAudioEncodeTarget,
        ImageProcessBufferOut.GLFrameBufferOutListener, ImageProcessBufferOut.OnTakePhotoListener, ImageProcessTextureOut.TextureOutListener {
    //导出状态管理
    private IInnoAVSessionListener sessionListener;
    /**
     * The decoder returns this value when the music track runs out; decodeMusicFrame compares
     * against it to start the next loop.
     */
    private static final int END_OF_STREAM = -541478725;
    private MusicDecoder musicDecoder;
    /**
     * Filled from the decoder after addMusic; endExport resets it to zero.
     */
    private int musicDuration;
    /**
     * Together with musicLoopStart, marks the decoder's current time range; the first loop starts
     * at the source's music position.
     */
    private int musicLoopEnd;
    private int musicLoopStart;
    /**
     * Keeps the capture source from being started again on every frame; endExport clears it.
     */
    private boolean audioStarted = false;
    /**
     * Added to every music pts so looped audio keeps rising after the track restarts.
     */
    private long loopOffsetUs;
    /**
     * Pts of the last music frame sent, including the loop offset; textureOut keeps decoding while
     * this lags the video time.
     */
    private long lastAudioPts;
    private ImageProcessAudioSource audioEncoder = null;
    private boolean bluetoothHeadSetSupported = false;
    //encode
    private IMediaCoreExport mediaExport = null;
    /**
     * Stored so the next beginExport applies it; a running export also gets it at once in
     * setAudioPostProcess.
     */
    private boolean audioPostProcess = false;
    private ImageProcessBufferOut bufferOut = null;
    /**
     * Built on the first export and reused; it is attached only while saving.
     */
    private ImageProcessTextureOut textureOut = null;

    public ExportSession(Context context) {
        super(context);
        // The frame-buffer output exists for the session's whole life; updatePreviewSource
        // attaches it and destroy recycles it.
        bufferOut = new ImageProcessBufferOut(ImageProcessBufferOut.defaultFrameId);
    }

    @Override
    public void setFrameBufferCallback(IInnoBufferOut.IFrameBufferCallListener callback) {
        frameBufferCallback = callback;
        bufferOut.setFrameBufferListener(this);
    }

    @Override
    public void takePhoto(IInnoBufferOut.ITakePhotoListener callback) {
        takePhotoCallback = callback;
        bufferOut.setOnTakePhotoListener(this);
    }

    @Override
    protected void updatePreviewSource() {
        // The preview, buffer output and texture output attach to the last filter, or to the
        // source with no filters; textureOut is attached here only after an export has created it.
        ArrayList<BasicFilter> filters = filterManager.listFilters();
        if (filters.size() > 0) {
            BasicFilter filter = filters.get(filters.size() - 1);
            if (previewView != null) {
                previewView.bindToImageProcessSource(filter);
            }
            if (bufferOut != null) {
                filter.addTarget(bufferOut);
            }
            if (textureOut != null) {
                filter.addTarget(textureOut);
            }
        } else {
            if (previewView != null) {
                previewView.bindToImageProcessSource(source);
            }
            if (bufferOut != null) {
                source.addTarget(bufferOut);
            }
            if (textureOut != null) {
                source.addTarget(textureOut);
            }
        }
    }

    //-----------------session-----------------
    private boolean saving = false;

    private void beginExport(InnoAVExportConfig options, IInnoAVSessionListener listener) {
        // Silently ignored while already saving or without a source; a negative render mode from
        // the encode mode also aborts before any state changes.
        if (saving || source == null) {
            return;
        }
        int mode = InnoMediaUtils.getSrcRenderMode(options.getEncodeMode());
        if (mode < 0) {
            return;
        }
        // The export path requires the source to be a CameraImageInput; the cast fails for any
        // other source.
        CameraImageInput input = (CameraImageInput) source;
        input.updateRenderMode(mode);
        input.setSrcRenderSize((int) options.getVideoWidth(), (int) options.getVideoHeight());
        input.setCameraListener(this);
        input.setRecord(true);
        sessionListener = listener;
        //bgm 播放起始状态
        String bgmPath = input.getMusicPath();
        // A new decoder is made only when the source's music path names an existing file; any
        // previous decoder is released first.
        if (bgmPath != null && bgmPath.length() > 0 && new File(bgmPath).exists()){
            if (musicDecoder != null){
                musicDecoder.release();
            }
            musicDecoder = new MusicDecoder();
        }
        if (musicDecoder != null){
            musicDecoder.addMusic(bgmPath, 0, musicDuration, options.getAudioSampleRate(), options.getAudioChannelCnt());
            musicDuration = musicDecoder.getDuration();
        }else {
            // Without music, GIF output gets no audio source; other outputs create one once and
            // reuse it in later exports.
            if (options.getOutType() != InnoMediaTypeDef.OutType.GIF) {
                if (audioEncoder == null) {
                    audioEncoder = new ImageProcessAudioSource(context, options.getAudioChannelCnt(), options.getAudioSampleRate(), 16, options.isAudioMute(), bluetoothHeadSetSupported);
                }
            }
            if (audioEncoder != null) {
                // Routes captured audio to this session's encodeAudioFrame; it is started later,
                // at the first texture frame.
                audioEncoder.setEncodeTarget(this);
            }
        }

        if (textureOut == null) {
            textureOut = new ImageProcessTextureOut();
        }
        textureOut.setTextureOutListener(this);
        ArrayList<BasicFilter> savingFilters = filterManager.listFilters();
        // The texture output takes frames from the end of the filter chain, like the preview, so
        // the export matches what is shown.
        if (savingFilters.size() > 0) {
            BasicFilter filter = savingFilters.get(savingFilters.size() - 1);
            filter.addTarget(textureOut);
        } else {
            source.addTarget(textureOut);
        }
        if (mediaExport == null) {
            mediaExport = new MediaCoreExport();
        }
        EGLContext eglContext = ProcessManager.getInstance().getEglContext();
        // The exporter gets the render pipeline's EGL context, the one that the texture ids sent
        // from textureOut belong to.
        mediaExport.initEGLContext(eglContext);
        mediaExport.initExportInfo(options.getMediaCoreExportSetting(), true);
        mediaExport.setListener(this);
        mediaExport.setAudioPostProcess(audioPostProcess);
        mediaExport.startExport(options.getOutPath());
        // Set last, so textureOut and encodeAudioFrame ignore frames until the exporter has
        // started.
        saving = true;
    }
    //恢复预览的渲染模式
    private void applyRenderMode(){
        if (source == null) {
            return;
        }
        // Maps the preview render mode to the source's numeric mode; an unlisted mode leaves the
        // source unchanged.
        int mode = 2;
        switch (renderMode){
            case STRETCH:
                mode = 0;
                break;
            case PRESERVE_AR_FIT:
                mode = 1;
                break;
            case PRESERVE_AR_FILL:
                mode = 2;
                break;
            default:return;
        }
        // Restores only when the view size is known, since the mode is applied together with that
        // size.
        if (source instanceof CameraImageInput && viewWidth != 0 && viewHeight != 0){
            CameraImageInput input = (CameraImageInput) source;
            input.setSrcRenderModeAndSize(mode, viewWidth, viewHeight);
        }
    }
    private void endExport() {
        if (!saving) {
            return;
        }
        CameraImageInput input = (CameraImageInput) source;
        // Detaches the camera listener and texture output first so no more frames reach the
        // exporter while it stops.
        input.setCameraListener(null);
        input.setRecord(false);
        ArrayList<BasicFilter> savingFilters = filterManager.listFilters();
        if (savingFilters.size() > 0) {
            BasicFilter filter = savingFilters.get(savingFilters.size() - 1);
            filter.removeTarget(textureOut);
        } else {
            source.removeTarget(textureOut);
        }
        textureOut.setTextureOutListener(null);
        if (musicDecoder != null) {
            musicDecoder.release();
            musicDecoder = null;
        }
        // Cleared before the exporter stops, so any late texture or audio callback is dropped by
        // its saving check.
        saving = false;
        if (audioEncoder != null) {
            audioEncoder.setEncodeTarget(null);
            audioEncoder.stop();
            audioStarted = false;
        }
        mediaExport.stopExport();
        mediaExport.setListener(null);

        // Resets every timing and loop field so the next export starts again from pts 0 and from
        // the music's current position.
        videoStartTs = -1;
        musicLoopStart = 0;
        musicLoopEnd = 0;
        loopCount = 0;
        lastAudioPts = 0;
        loopOffsetUs = 0;
        musicDuration = 0;
        lastAudioTs = -1;
        lastVideoTs = -1;
        // beginExport replaced the render mode and size with export values; this puts back the
        // preview's mode.
        applyRenderMode();
    }

    private final ReadResult readResult = new ReadResult();
    private int loopCount = 0;

    /**
     * Decodes one BGM frame and sends it with its pts shifted by loopOffsetUs; at end of track the
     * window restarts from 0. Example: start 3000 in a 10000 track, so the first loop adds 7000
     * and each later one 10000. Returns 0, or the decoder's error code when it fails.
     */
    private int decodeMusicFrame() {
        if (musicDecoder == null) {
            return 0;
        }
        int res;
        if ((res = musicDecoder.decode(readResult)) == END_OF_STREAM) {
            loopCount++;
            // The finished window's length is added to the offset, for example 10000 - 3000 after
            // the first loop.
            loopOffsetUs += musicLoopEnd - musicLoopStart;
            // Loops after the first play the whole track from its start.
            musicLoopStart = 0;
            musicLoopEnd = musicDuration;

            musicDecoder.setTimeRange(musicLoopStart, musicLoopEnd);
            musicDecoder.seek(musicLoopStart);
            Log.e("InnoCommonSession", "bgm gets end, loop cnt:" + loopCount);
        } else if (res == 0) {
            if (readResult.getBuffer() != null && readResult.getSize() > 0) {
                lastAudioPts = readResult.getPts() + loopOffsetUs;
                mediaExport.sendAudioFrame(readResult.getBuffer(), 0, readResult.getSize(), lastAudioPts);
            }
        } else if (res < 0) {
            return res;
        }
        return 0;
    }

    @Override
    public void audioMute(boolean mute) {
        super.audioMute(mute);
        if (audioEncoder != null) {
            // The mute is also applied to the capture source, if one exists, so a running export
            // follows it.
            audioEncoder.setMute(mute);
        }
    }

    @Override
    public void supportBlueToothHeadSet(Boolean enable) {
        super.supportBlueToothHeadSet(enable);
        // Read only when beginExport first builds the capture source.
        bluetoothHeadSetSupported = enable;
    }

    @Override
    public void startToSave(InnoAVExportConfig exportConfig,IInnoAVSessionListener listener) {
        beginExport(exportConfig, listener);
    }

    @Override
    public void stopSave() {
        endExport();
    }

    @Override
    public boolean isSaving() {
        return saving;
    }

    @Override
    public void startPush(InnoAVExportConfig configOptions, IInnoAVSessionListener listener) {
        beginExport(configOptions, listener);
    }

    @Override
    public void stopPush() {
        endExport();
    }

    @Override
    public void destroy() {
        // Stops an export first so the texture output is detached before it is recycled.
        if (saving){
            stopSave();
        }
        super.destroy();
        if (bufferOut != null){
            bufferOut.removeAllTarget();
            ProcessManager.getInstance().recycle(bufferOut);
        }
        if (textureOut != null){
            textureOut.removeAllTarget();
            ProcessManager.getInstance().recycle(textureOut);
        }
        if (musicDecoder != null) {
            musicDecoder.release();
            musicDecoder = null;
        }
        if (audioEncoder != null) {
            audioEncoder.release();
            audioEncoder = null;
        }
    }

    //-----------------listener----------------
    @Override
    public void onWriteProgress(final long progressUs, final long durationUs) {
        if (sessionListener != null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    // The exporter's progress is forwarded with -1 in the third slot instead of
                    // the duration.
                    sessionListener.onSessionStatus(4000, progressUs, -1);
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
                    sessionListener.onSessionStatus(4001, 0, 0);
                }
            });
        }
    }

    @Override
    public void onWriteCanceled() {
        if (sessionListener != null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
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
                    sessionListener.onSessionStatus(-4001, 0, 0);
                }
            });
        }
    }

    @Override
    public void onPusherStatus(final int state, final int arg1, final int arg2) {
        if (sessionListener != null) {
            HandlerListener.getInstance().handle(new Runnable() {
                @Override
                public void run() {
                    // Pusher states pass to the listener unchanged, with their two arguments.
                    sessionListener.onSessionStatus(state, arg1, arg2);
                }
            });
        }
    }

    private IInnoBufferOut.IFrameBufferCallListener frameBufferCallback = null;
    private IInnoBufferOut.ITakePhotoListener takePhotoCallback = null;

    @Override
    public void onGLCameraStatus(int status) {
        //状态2时重置导出的视频帧
        if (status == CameraImageInput.CAMERA_STATUS_SWITCHED) {
            // Needed because the camera switch changes the frames being exported.
            mediaExport.resetVideoFrame();
        }
    }

    @Override
    public void FrameBufferCome(int[] textureId, int textureUnit, int width, int height, long timestampUs) {
        if (frameBufferCallback != null) {
            frameBufferCallback.FrameBufferCome(textureId, textureUnit, width, height, timestampUs);
        }
    }

    @Override
    public void onTakePhoto(Bitmap bitmap) {
        if (takePhotoCallback != null) {
            takePhotoCallback.takePhoto(bitmap);
        }
    }

    @Override
    public void audioCaptureError(int error) {
        //not require audio source data
    }

    @Override
    public void setHasAudioTrack(boolean hasAudio) {
        //not require audio source data
    }

    private long videoStartTs = -1;
    private long lastAudioTs = -1;
    private long lastVideoTs = -1;
    @Override
    public void textureOut(int textureId, int width, int height, long timeStamp) {
        if (saving && mediaExport != null){
            if (musicDecoder != null){
                // On the first frame in music mode, the video start is fixed and the decoder is
                // set to play from the source's current music position to the end of the track.
                if (videoStartTs < 0){
                    videoStartTs = timeStamp;
                    CameraImageInput input = (CameraImageInput)source;
                    musicLoopStart = input.getMusicCurPos();
                    musicLoopEnd = musicDuration;
                    musicDecoder.setTimeRange(musicLoopStart, musicLoopEnd);
                    musicDecoder.seek(musicLoopStart);
                }
                // Decodes BGM until its pts passes the video time, so audio stays at or ahead of
                // the frame being sent, or until the decoder fails. Example: a frame 40000 after the
                // start gives timeMsec 40.
                long timeMsec = (timeStamp - videoStartTs) / 1000;
                while (lastAudioPts <= timeMsec) {
                    if (decodeMusicFrame() != 0) {
                        break;
                    }
                }
            }else {
                if (audioEncoder != null && !audioStarted){
                    audioEncoder.start();
                    audioStarted = true;
                }
            }
           long diffTs = 0;
           // In music mode the start was already set above, so the first frame gets diffTs 0. With
           // capture audio it is set here instead.
           if (videoStartTs < 0){
               videoStartTs = timeStamp;
           }else{
               diffTs = timeStamp - videoStartTs;
               // Frames that are not strictly later than the last sent one are dropped.
               // lastVideoTs starts at -1, so the first frame with diffTs 0 passes.
               if (diffTs <= lastVideoTs){
                   return;
               }
           }
           if (audioEncoder != null && audioStarted){
               // Gives the capture source the video's elapsed time for the audio pts.
               audioEncoder.setPtsOffset(diffTs);
           }
           // Example: a frame 33000 after the first gives diffTs 33000 and videoPts 33.
           long videoPts = diffTs / 1000;
           Log.d("InnoCommonSession", "textureOut,send video data, timestamp:"+videoPts);
           lastVideoTs = diffTs;
           mediaExport.sendVideoFrame(textureId, videoPts, width, height);
        }
    }

    @Override
    public void encodeAudioFrame(byte[] bytes, int offset, int length, long timeStamp) {
        if (saving && mediaExport != null){
            long diffTimeStamp = timeStamp / 1000;
            Log.d("InnoCommonSession", "textureOut,send audio data, timestamp:"+diffTimeStamp);
            // Audio older than the last sent timestamp is logged and dropped; equal timestamps are
            // still sent. A sent frame at 2048000 goes out with pts 2048.
            if (timeStamp < lastAudioTs) {
                Log.w("InnoCommonSession", "textureOut, prev timestamp:" + lastAudioTs / 1000 + "ms,is larger than cur:" + timeStamp + "ms,diff:" + (lastAudioTs/1000 - diffTimeStamp));
            } else {
                lastAudioTs = timeStamp;
                mediaExport.sendAudioFrame(bytes, offset, length, diffTimeStamp);
            }
        }
    }

    @Override
    public void encodeAudioFrame(ByteBuffer byteBuffer, int sampleCnt, long timeStamp) {
        if (saving && mediaExport == null) {
        }
    }
    @Override
    public void setAudioPostProcess(boolean audioPostProcess) {
        this.audioPostProcess = audioPostProcess;
        // A running export takes the new value at once; otherwise it is kept for the next
        // beginExport.
        if (saving && mediaExport != null) {
            mediaExport.setAudioPostProcess(audioPostProcess);
        }
    }
}

/*
 * Encodes OpenGL textures and PCM audio into an MP4 file. Each incoming texture is redrawn into
 * the input surface of a MediaCodec AVC encoder through a private EGL context that shares the
 * caller's context, while audio bytes go to an AAC encoder, and the output of both encoders goes
 * into a MediaMuxer. After setup, all encoder and EGL work runs on one ProcessQueue, so frame
 * drawing, audio queuing, presentation-time updates and the stop sequence happen in order there.
 * The caller must set the output path first, which marks writing as started; the first accepted
 * texture then creates the encoders, the muxer and the EGL surface. The muxer starts only once
 * every expected track has reported its output format, and stopWrite sends end-of-stream, drains
 * both encoders and releases everything.
 */
package sdk.android.innshortvideo.innimageprocess.output;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
import android.media.MediaMuxer;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLExt;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.os.Build;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;

import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.listener.WriteListener;
import sdk.android.innshortvideo.innimageprocess.b.GLRenderer;

/**
 * OpenGl Texture Writer
 */
public class ImageProcessMediaWriter extends GLRenderer
        implements GLTextureInputRenderer, IImageProcessAudioEncodeTarget {
    /**
     * Log tag used for the sample-writing and frame-dropping messages; most other messages use a
     * fixed "test" tag.
     */
    public static String TAG = "ImageProcessMediaWriter";

    /**
     * Attribute key that chooseEglConfig appends with value 1 when a recordable config is
     * requested on API 18 and above.
     */
    private static final int RECORDABLE_ATTRIB = 0x3142;

    // 配置项
    private OutputConfig config;
    /**
     * Destination of the MediaMuxer; null until setOutputPath is called, and read when the first
     * frame prepares the encoders.
     */
    private String outputPath = null;
    private boolean hasAudioTrack = true; //是否包含音频轨道,如果为true,外部需调用encodeAudioFrame向底层送音频数据
    /**
     * Chooses how newTextureReady hands a frame to the queue: false renders it through runSync,
     * true through runAsync, where a refused submission drops the frame.
     */
    private boolean syncEncode = false;

    private MediaMuxer muxer; //媒体合成
    private MediaCodec videoEncoder; //视频编码
    private MediaCodec audioEncoder; //音频编码
    private int videoTrackIndex = -1; //视频轨道索引
    private int audioTrackIndex = -1; //音频轨道索引
    private ByteBuffer[] audioOutputBuffers; //音频编码后的buffer
    private ByteBuffer[] audioInputBuffers; //音频编码前的buffer
    private ByteBuffer[] videoOutputBuffers; //视频编码后的buffer
    private MediaCodec.BufferInfo videoBufferInfo; //视频编码信息
    private MediaCodec.BufferInfo audioBufferInfo; //音频编码信息

    // Egl相关
    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE; //绑定编码器输入surface的EGL surface
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY; //Egl渲染设备
    private EGLConfig eglConfig = null; //Egl配置参数
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT; //Egl上下文
    private EGLContext parentContext; //父线程作用的上下文
    private Surface inputSurface; //编码器surface输入

    // 状态监测
    private volatile boolean started = false; //编码流程开始为true
    private volatile boolean rendererReady = false; //surface和EGL与外部的surface的绑定工作完成
    private volatile boolean stopping = false; //正在停止写入
    private volatile boolean muxerStarted = false; //混合器已启动,启动后才写入数据
    /**
     * Timestamp of the last audio buffer queued to the encoder; the empty end-of-stream buffer in
     * stopWrite reuses it.
     */
    private volatile long lastAudioPtsUs = 0;

    // 其他信息
    private long videoPtsUs = 0;
    private long audioPtsUs = 0;
    /**
     * -1 means no frame has been accepted yet; otherwise it holds the caller timestamp in
     * microseconds of the first accepted frame, which is subtracted from later frames so the video
     * starts at 0.
     */
    private long firstFrameTimestamp = -1;
    /**
     * 0 means unset; the first audio timestamp seen after the renderer is ready becomes the base
     * subtracted from later audio timestamps.
     */
    private long firstAudioPts = 0;
    /**
     * Ceiling on the average rate of encoded frames; newTextureReady drops any frame that arrives
     * while the measured rate is above it.
     */
    private float frameRate = 25f;
    private long droppedFrameCount = 0;
    private long encodedFrameCount = 0;
    /**
     * Timestamp of the last audio sample handed to the muxer, or -1 before any; used to keep audio
     * timestamps from going backwards.
     */
    private long lastWrittenAudioPtsUs = -1;

    // 编码工作队列
    private ProcessQueue processQueue;

    // 写到文件监听
    private WriteListener writeListener;
    /**
     * Lower bound applied by getTimestampUs.
     */
    private long lastTimestampUs = 0;


    /**
     * Stores the config, copies its size and frame rate into the renderer fields, and starts the
     * queue thread that all encoding runs on; the listener receives progress, completion and
     * failure callbacks.
     */
    public ImageProcessMediaWriter(OutputConfig config, WriteListener listener, boolean syncEncode) {
        this.writeListener=listener;
        this.config=config;
        this.width = this.config.width;
        this.height = this.config.height;
        this.frameRate = this.config.frameRate;
        this.syncEncode = syncEncode;
        processQueue = new ProcessQueue("image process media writer", 2);
        processQueue.start();
    }

    /**
     * Same as the other constructor but with no listener, so progress, completion and failure go
     * unreported.
     */
    public ImageProcessMediaWriter(OutputConfig config, boolean syncEncode) {
        this.config=config;
        this.width = this.config.width;
        this.height = this.config.height;
        this.frameRate = this.config.frameRate;
        this.syncEncode = syncEncode;
        processQueue = new ProcessQueue("image process media writer", 2);
        processQueue.start();
    }

    /**
     * Creates and configures the AVC encoder with surface input and, when an audio track is
     * expected, the AAC encoder, then opens the muxer and starts the codecs. If the muxer cannot
     * be created the method returns before starting any codec and leaves muxer null;
     * newTextureReady checks for that and abandons the session. Runs on the thread that delivers
     * the first texture, not on the queue.
     */
    private void prepareEncoders() {
        //initialize the video encoder
        try {
            videoEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_VIDEO_AVC);
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaFormat videoFormat = MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, this.config.width, this.config.height);
        // Config bitrates are multiplied by 1000, so a videoBitrate of 2000 gives 2,000,000 bits
        // per second.
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, this.config.videoBitrate * 1000);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, (int) this.config.frameRate);
        //用MediaCodec.BUFFER_FLAG_CODEC_CONFIG标志编码出来的数据，才是配置信息
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        // Key-frame interval in seconds, truncated to an int.
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, (int) this.config.iFrameInterval);
        videoEncoder.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        //Surface的使用顺序，一定是在configure之后，start之前
        inputSurface = videoEncoder.createInputSurface();

        if (hasAudioTrack) {
            // initialize the audio encoder
            try {
                audioEncoder = MediaCodec.createEncoderByType(MediaFormat.MIMETYPE_AUDIO_AAC);
            } catch (IOException e) {
                e.printStackTrace();
            }

            MediaFormat inputFormatAudio = MediaFormat.createAudioFormat(MediaFormat.MIMETYPE_AUDIO_AAC, this.config.audioSampleRate, this.config.audioChannelCount);
            inputFormatAudio.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            // The channel mask is always stereo input, while the channel count comes from the
            // config.
            inputFormatAudio.setInteger(MediaFormat.KEY_CHANNEL_MASK, AudioFormat.CHANNEL_IN_STEREO);
            inputFormatAudio.setInteger(MediaFormat.KEY_CHANNEL_COUNT, this.config.audioChannelCount);
            inputFormatAudio.setInteger(MediaFormat.KEY_BIT_RATE, this.config.audioBitrate * 1000);

            audioEncoder.configure(inputFormatAudio, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }

        try {
            muxer = new MediaMuxer(outputPath, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4);
        } catch (IOException e) {
            e.printStackTrace();
            muxer = null;
        }
        if (muxer == null) {
            Log.e("test", "media Muxer is null!");
            return;
        }

        // The codec buffer arrays are captured once after start; the drain methods fetch the
        // output arrays again on each pass.
        if (hasAudioTrack) {
            audioEncoder.start();
            audioInputBuffers = audioEncoder.getInputBuffers();
            audioOutputBuffers = audioEncoder.getOutputBuffers();
            audioBufferInfo = new MediaCodec.BufferInfo();
        }

        videoEncoder.start();
        videoOutputBuffers = videoEncoder.getOutputBuffers();
        videoBufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * Queued rather than set directly so the value changes in order with frames already waiting on
     * the queue; newTextureReady also overwrites videoPtsUs for each rendered frame.
     */
    public void setPresentationTime(final long presentationTimeUs) {
        this.processQueue.runAsync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                videoPtsUs = presentationTimeUs;
            }
        });
    }

    /**
     * Setting the path is what marks the writer as started; newTextureReady ignores textures until
     * this is called, and setHasAudioTrack has no effect afterward.
     */
    public void setOutputPath(String path) {
        outputPath = path;
        started = true;
    }


    /**
     * The flags are flipped on the caller's thread first, so drawFrame and encodeAudioFrame stop
     * accepting work at once; the finishing steps then run on the queue after any frames already
     * queued. If no frame ever prepared the encoders, there is nothing to flush and only the
     * stopping flag is cleared.
     */
    public void stopWrite() {
        if (!started) {
            Log.e("test", "is not start write");
            return;
        }
        Log.e("test", "stop media write");

        stopping = true;
        started = false;

        this.processQueue.runAsync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                if (!rendererReady) {
                    stopping = false;
                    return;
                }
                drainVideoEncoder();
                if (hasAudioTrack) {
                    drainAudioEncoder();
                    // The audio encoder may have no free input buffer; draining its output lets it
                    // consume input, so this loops until an index is returned. The empty buffer
                    // carries the last queued audio timestamp and the end-of-stream flag.
                    int audioBufferIndex = audioEncoder.dequeueInputBuffer(0);
                    while (audioBufferIndex < 0) {
                        drainAudioEncoder();
                        audioBufferIndex = audioEncoder.dequeueInputBuffer(0);
                    }
                    if (audioBufferIndex >= 0) {
                        audioInputBuffers[audioBufferIndex].clear();
                        audioEncoder.queueInputBuffer(audioBufferIndex, 0, 0, lastAudioPtsUs, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    }
                }
                // drainEncoder sleeps 50 ms between empty polls and returns only on an
                // end-of-stream buffer, so both end-of-stream signals must be sent before these
                // calls.
                videoEncoder.signalEndOfInputStream();
                drainEncoder(videoTrackIndex, videoEncoder);
                if (hasAudioTrack) {
                    drainEncoder(audioTrackIndex, audioEncoder);
                }
                // A nonzero result means releaseEncoders has already reported the failure to the
                // listener, so completion is reported only on 0.
                int result = releaseEncoders();
                if (writeListener != null && result == 0) {
                    writeListener.onWriteCompleted();
                }
            }
        });
    }


    /**
     * Resets all session state so the writer can start again with a new output path, stops and
     * releases the codecs, the input surface and the muxer, then tears down EGL, returning 0. Any
     * exception along the way is passed to onWriteFailed, the objects are released without being
     * stopped, and -1 is returned.
     */
    private int releaseEncoders() {
        try {
            rendererReady = false;
            started = false;
            stopping = false;
            muxerStarted = false;
            firstFrameTimestamp = -1;
            firstAudioPts = 0;
            encodedFrameCount = 0;
            droppedFrameCount = 0;
            lastWrittenAudioPtsUs = -1;
            lastAudioPtsUs = 0;
            if (hasAudioTrack) {
                audioEncoder.stop();
                audioEncoder.release();
            }
            videoEncoder.stop();
            videoEncoder.release();
            inputSurface.release();
            muxer.stop();
            muxer.release();
            videoTrackIndex = -1;
            audioTrackIndex = -1;
            audioBufferInfo = null;
            videoBufferInfo = null;
            releaseEgl();
            return 0;
        } catch (Exception e) {
            e.printStackTrace();
            if (writeListener != null) {
                this.writeListener.onWriteFailed(e);
            }
            if (hasAudioTrack) {
                audioEncoder.release();
            }
            videoEncoder.release();
            inputSurface.release();
            releaseEgl();
            muxer.release();
        }
        return -1;
    }

    /**
     * Moves ready AAC output into the muxer without blocking. A buffers-changed, format-changed or
     * config entry ends the pass after it is handled, so the remaining output is picked up by the
     * next call from drawFrame or stopWrite. Samples that arrive before the muxer has started are
     * released without being written.
     */
    private void drainAudioEncoder() {
        audioOutputBuffers = audioEncoder.getOutputBuffers();

        while (true) {
            int outIndex = audioEncoder.dequeueOutputBuffer(audioBufferInfo, 0);
            if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.e("test", "output buffer changed");
                audioOutputBuffers = audioEncoder.getOutputBuffers();
                break;
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.e("test", "audio output format changed");
                //format changed once
                audioTrackIndex = muxer.addTrack(audioEncoder.getOutputFormat());
                if (videoTrackIndex >= 0) {
                    muxer.start();
                    muxerStarted = true;
                }
                break;
            } else if (outIndex < 0) {
                Log.e("test", "other status.");
                break;
            } else {
                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.e("test", "config data comes");
                    audioEncoder.releaseOutputBuffer(outIndex, false);
                    break;
                }
                ByteBuffer outputBuffer = audioOutputBuffers[outIndex];
                if (outputBuffer == null) {
                    Log.e("test", "outputbuffer is null");
                    break;
                }
                // Position and limit narrow the buffer to the sample's bytes, from offset to
                // offset plus size.
                outputBuffer.position(audioBufferInfo.offset);
                outputBuffer.limit(audioBufferInfo.offset + audioBufferInfo.size);

                if (muxerStarted) {
                    Log.e(TAG, "write one audio sample, size:" + audioBufferInfo.size + " pts:" + audioBufferInfo.presentationTimeUs);
                    // Timestamps are held non-decreasing: if 46,000 us was last written and this
                    // sample says 40,000, it is written at 46,000.
                    if(lastWrittenAudioPtsUs >=0 && audioBufferInfo.presentationTimeUs < lastWrittenAudioPtsUs){
                        audioBufferInfo.presentationTimeUs = lastWrittenAudioPtsUs ;
                    }
                    muxer.writeSampleData(audioTrackIndex, outputBuffer, audioBufferInfo);
                    lastWrittenAudioPtsUs = audioBufferInfo.presentationTimeUs;
                }
                audioEncoder.releaseOutputBuffer(outIndex, false);

                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d(TAG, "end of audio stream comes.");
                    break;      // out of while
                }
            }
        }
    }

    /**
     * Pulls every available AVC output buffer into the muxer. It carries on past buffer-changed,
     * format-changed and config entries, and stops only when the codec has nothing ready, returns
     * another status, hands back a null buffer or reaches end-of-stream. Because it is called
     * after each swap, output trails input by whatever the codec still holds.
     */
    private void drainVideoEncoder() {
        videoOutputBuffers = videoEncoder.getOutputBuffers();
        //encode as much data as possible

        while (true) {
            int outIndex = videoEncoder.dequeueOutputBuffer(videoBufferInfo, 0);
            if (outIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                //wait for api level return
                break;
            } else if (outIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.e("test", "output buffer changed");
                //output buffer changed once
                videoOutputBuffers = videoEncoder.getOutputBuffers();
            } else if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.e("test", "video output format changed: " + videoEncoder.getOutputFormat());
                //format changed once
                videoTrackIndex = muxer.addTrack(videoEncoder.getOutputFormat());
                //两个轨道均设置完毕，才开始写数据
                if(this.audioTrackIndex >= 0 || !hasAudioTrack) {
                    // With no audio track expected, the video format alone is enough to start the
                    // muxer.
                    muxer.start();
                    muxerStarted= true;
                }
            } else if (outIndex < 0) {
                //other Status
                Log.e("test", "other status.");
                break;
            } else {
                //data comes
                if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    //ignore
                    Log.e("test", "config data comes");
                    videoEncoder.releaseOutputBuffer(outIndex, false);
                    // Config output is skipped because the muxer receives the codec-specific data
                    // inside the format passed to addTrack.
                    continue;
                }
                ByteBuffer outputBuffer = videoOutputBuffers[outIndex];
                if (outputBuffer == null) {
                    Log.e("test", "outputbuffer is null");
                    break;
                }

                // Frames encoded before the muxer starts, for example while waiting for the audio
                // format, are released unwritten and so never reach the file.
                if(muxerStarted) {
                    muxer.writeSampleData(videoTrackIndex, outputBuffer, videoBufferInfo);
                    Log.e("test", "write one video sample, size:" + videoBufferInfo.size + " pts:" + videoBufferInfo.presentationTimeUs);
                }

                videoEncoder.releaseOutputBuffer(outIndex, false);

                if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.e("test", "end of stream comes.");
                    break;      // out of while
                }
            }
        }
        //update writing progress
        if (this.writeListener!=null) {
            // Progress is the last dequeued video timestamp in milliseconds, so 2,040,000 us
            // reports 2040; the second argument is 0.
            this.writeListener.onWriteProgress(videoBufferInfo.presentationTimeUs / 1000, 0);
        }
    }


    //指定轨道数据写到文件中
    private void drainEncoder(int trackIndex, MediaCodec encoder) {
        // Final blocking drain used by stopWrite. It loops until an end-of-stream buffer arrives,
        // sleeping 50 ms whenever the codec returns no output or any status other than
        // format-changed, and it starts the muxer if a late format change completes the set of
        // tracks. A fresh BufferInfo leaves the per-codec BufferInfo fields untouched.
        ByteBuffer[] outputBuffers = encoder.getOutputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();

        //encode as much data as possible
        int waitCount = 0;
        while (true) {
            int outIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                trackIndex = muxer.addTrack(encoder.getOutputFormat());
                if (encoder == videoEncoder) {
                    videoTrackIndex = trackIndex;
                } else {
                    audioTrackIndex = trackIndex;
                }
                if (videoTrackIndex >= 0 && (audioTrackIndex >= 0 || !hasAudioTrack)) {
                    muxer.start();
                    muxerStarted = true;
                }
            } else if (outIndex >= 0) {
                ByteBuffer outputBuffer = outputBuffers[outIndex];
                if (trackIndex == this.videoTrackIndex) {
                    // Video samples written here take the last rendered frame's timestamp instead
                    // of the codec's, so every trailing video sample gets the same value.
                    bufferInfo.presentationTimeUs = videoPtsUs;
                }
                if (muxerStarted) {
                    muxer.writeSampleData(trackIndex, outputBuffer, bufferInfo);
                }
                // The buffer goes back to whichever codec owns the track, found by matching
                // trackIndex against both stored indices.
                if (trackIndex == videoTrackIndex) {
                    videoEncoder.releaseOutputBuffer(outIndex, false);
                } else if (trackIndex == audioTrackIndex) {
                    audioEncoder.releaseOutputBuffer(outIndex, false);
                }
                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.e(TAG, "EOS comes");
                    break;
                }
            } else {
                try {
                    Thread.sleep(50, 0);
                    waitCount++;
                    Log.i(TAG, "waiting for media codec end_of_stream flag comes! waiting counts:" + waitCount);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Initiate the Egl context that belong to External thread.
     */
    private boolean initEgl() {
        // Runs on the queue thread, queued by newTextureReady, so the context created here is
        // current on the same thread where drawFrame later uses it. The context shares
        // parentContext, the context current on the texture-producing thread, which lets that
        // thread's textures be drawn here. A window surface is wrapped around the encoder's input
        // surface and made current. Failures of the display, initialize or config steps throw,
        // while a failed make-current returns false.
        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed.");
        }
        // Receives the major and minor version in slots 0 and 1.
        int[] major = new int[2];
        if (!EGL14.eglInitialize(eglDisplay, major, 0, major, 1)) {
            eglDisplay = null;
            throw new RuntimeException("eglInitialize failed.");
        }
        eglConfig = chooseEglConfig(false, true);
        if (eglConfig == null) {
            throw new RuntimeException("choose config failed");
        }
        eglContext = createEglContext(parentContext);

        if (!EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
            Log.e("test", "make default" + EGL14.eglGetError());
        }

        // create a window surface, and attach it to the Surface we received.
        int[] surfaceAttribs = {
                EGL14.EGL_NONE
        };

        try {
            // Frames drawn to this surface and swapped become input to the video encoder.
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig,
                    inputSurface, surfaceAttribs, 0);
        } catch (IllegalArgumentException e) {
            Log.e("test", "eglCreateWindowSurface");
        }
        // The queried width and height are only logged.
        int[] values = new int[2];
        //Direct query the width and height
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_WIDTH, values, 0);
        Log.e("test", "width:" + values[0]);
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_HEIGHT, values, 0);
        Log.e("test", "height:" + values[0]);

        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface,
                eglContext)) {
            Log.w("test", "eglMakeCurrent:" + EGL14.eglGetError());
            return false;
        }

        return true;
    }

    /**
     * Destroys the context, unbinds the thread, destroys the surface and terminates the display,
     * then resets the fields to their empty values so a later session starts from scratch.
     */
    private void releaseEgl() {
        if (!EGL14.eglDestroyContext(eglDisplay, eglContext)) {
            Log.e("test", "eglDestroyContext:" + EGL14.eglGetError());
        }

        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE,
                EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);

        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        EGL14.eglTerminate(eglDisplay);
        EGL14.eglReleaseThread();
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglConfig = null;
    }

    /**
     * Each successful swap submits the drawn frame to the video encoder, stamped with the time set
     * by eglPresentationTimeANDROID.
     */
    private boolean swapEglBuffers() {
        boolean ret = EGL14.eglSwapBuffers(eglDisplay, eglSurface);
        if (!ret) {
            EGL14.eglGetError();
            Log.e("test", "swap egl buffer failed.");
        }
        return ret;
    }

    /**
     * Binds the encoder surface and context before each frame so drawing targets the encoder; logs
     * and returns false on failure.
     */
    private boolean makeEglCurrent() {
        boolean ret;
        if (!(ret = EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface,
                eglContext))) {
            Log.e("test", "eglMakeCurrent:" + EGL14.eglGetError());
            return false;
        }
        return ret;
    }


    /**
     * Builds the attribute list with six spare slots after the RGBA and ES2 entries, starting at
     * index 10. Depth takes one pair and the recordable flag another; for example, requesting both
     * leaves idx at 14, and slots 14 to 16 stay EGL_NONE. Returns the first matching config, or
     * null when the query fails.
     */
    private EGLConfig chooseEglConfig(boolean depth, boolean wantRecordable) {
        int[] attributes = {
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                // slots for the optional depth and recordable attributes
                EGL14.EGL_NONE, EGL14.EGL_NONE,
                EGL14.EGL_NONE, EGL14.EGL_NONE,
                EGL14.EGL_NONE, EGL14.EGL_NONE,
                EGL14.EGL_NONE
        };

        // if we're also wanting depth, we have to modify the list
        int idx = 10;
        if (depth) {
            attributes[idx++] = EGL14.EGL_DEPTH_SIZE;
            attributes[idx++] = 16;
        }
        if (wantRecordable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            attributes[idx++] = RECORDABLE_ATTRIB;
            attributes[idx++] = 1;
        }
        for (int i = attributes.length - 1; i >= idx; i--) {
            attributes[i] = EGL14.EGL_NONE;
        }

        EGLConfig[] configs = new EGLConfig[1];
        int[] numConfigs = new int[1];
        if (!EGL14.eglChooseConfig(eglDisplay, attributes, 0,
                configs, 0, configs.length,
                numConfigs, 0)) {
            Log.w("test", "unable to find RGBA8888 /  EGLConfig");
            return null;
        }
        return configs[0];
    }

    /**
     * Requests an OpenGL ES 2 context that shares parentContext.
     */
    private EGLContext createEglContext(EGLContext sharedContext) {
        int[] attributes = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };
        return EGL14.eglCreateContext(eglDisplay, eglConfig, parentContext, attributes, 0);
    }

    /**
     * Converts the monotonic clock to microseconds and raises the result to lastTimestampUs when
     * it is lower.
     */
    private long getTimestampUs() {
        long ts = System.nanoTime() / 1000;
        if (ts < lastTimestampUs) {
            ts += (lastTimestampUs - ts);
        }
        return ts;
    }

    /**
     * Delegates to the parent; the encoders and EGL are released only through stopWrite.
     */
    @Override
    public void destroy() {
        super.destroy();
    }

    @Override
    public void newTextureReady(final int textureId,GLBaseRender prevFilter,boolean needsYFlip,final long timeStampUs) {
        // Called for each texture from the preceding filter, on the producer's GL thread. Textures
        // are ignored until setOutputPath has been called, and the first accepted frame's
        // timestamp becomes the zero point.
        if (started) {
            if (firstFrameTimestamp==-1){
                firstFrameTimestamp = timeStampUs;
            }

            //before writing frame to surface, first check its count
            double timeSpan = (timeStampUs - firstFrameTimestamp) / 1000000.0;
            // The rate so far is the number of encoded frames divided by the seconds since the
            // first frame. For the first frame, 0/0.0 is NaN, which never compares greater, so the
            // frame passes; a second frame with the same timestamp gives 1/0.0, which is infinity,
            // so it is dropped. With frameRate 25, a frame arriving at 1.0 s after 30 encoded
            // frames sees a rate of 30 and is dropped.
            double curFps = encodedFrameCount / timeSpan;
            if (curFps > frameRate) {
                //drop the frame
                droppedFrameCount++;
                Log.d(TAG, "the frame need be dropped, timeStamp(ms):" + (double) timeStampUs / 1000.0);
                return;
            }

            // The render size follows the upstream filter on every frame.
            setWidth(prevFilter.getWidth());
            setHeight(prevFilter.getHeight());

            // One-time setup on the first accepted frame: the producer's current EGL context is
            // captured for sharing, the encoders and muxer are created on this thread, and EGL
            // setup is queued ahead of any frame submitted afterward.
            if (!rendererReady) {
                this.setRenderSize(getWidth(), getHeight());
                parentContext = EGL14.eglGetCurrentContext();
                prepareEncoders();
                // Without a muxer the session is abandoned: started is cleared, so later frames
                // are ignored until setOutputPath is called again.
                if (muxer == null) {
                    started = false;
                    firstFrameTimestamp = -1;
                    return;
                }
                this.processQueue.runAsync(new ProcessQueue.ExecuteBlock() {
                    @Override
                    public void execute() {
                        initEgl();
                    }
                });
                rendererReady = true;
            }

            // With syncEncode false, this thread waits until the frame has been drawn and drained,
            // and the frame is always counted.
            if(!syncEncode) {
                encodedFrameCount++;
                Log.d(TAG, "sync encode mode, encode frame count:" + encodedFrameCount);
                this.processQueue.runSync(new ProcessQueue.ExecuteBlock() {
                    @Override
                    public void execute() {
                        // The video timestamp is relative to the first accepted frame; for
                        // example, 1,040,000 minus 1,000,000 gives 40,000 us.
                        videoPtsUs = timeStampUs - firstFrameTimestamp;
                        texture_in = textureId;
                        onDrawFrame();
                    }
                });
                return;
            }

            // runAsync returns false when the queue refuses the block; that frame is dropped and
            // not counted, so it does not raise the rate used by the drop check.
            boolean ret = this.processQueue.runAsync( new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    videoPtsUs = timeStampUs - firstFrameTimestamp;
                    texture_in = textureId;
                    onDrawFrame();
                }
            });
            if (!ret) {
                Log.i(TAG, "GPU overload, the frame must be dropped! timeStamp(ms):" + ((float)timeStampUs)/1000.0f);
            }else{
                encodedFrameCount++;
                Log.d(TAG, "async encode mode, encode frame count:" + encodedFrameCount);
            }
        }
    }

    //覆盖父类函数
    @Override
    protected void drawFrame() {
        // Reached through onDrawFrame on the queue thread. Once stopWrite has set stopping, frames
        // are skipped so nothing more is drawn into the encoder surface.
        if (stopping) {
            return;
        }

        if (started && rendererReady) {
            // Per frame: bind the encoder surface, stamp the time, let the parent draw, wait for
            // the GPU, swap to hand the frame to the encoder, then drain audio and video. The time
            // is passed in nanoseconds, so a videoPtsUs of 40,000 becomes 40,000,000.
            makeEglCurrent();

            //set presentation time
            EGLExt.eglPresentationTimeANDROID(eglDisplay,eglSurface,videoPtsUs * 1000L);

            //drawframe
            super.drawFrame();

            // glFinish makes the drawing complete before the swap submits the buffer.
            GLES20.glFinish();

            //swap buffer to trigger MediaCodec to work
            swapEglBuffers();

            //audio encoder
            if(hasAudioTrack) drainAudioEncoder();

            //drain encoder
            drainVideoEncoder();
        }
    }

    @Override
    public void encodeAudioFrame(final byte[] data, final int offset, final int length, long presentationTimeUs) {
        // Wraps the array slice without copying it; a null array becomes a null buffer.
        encodeAudioFrame(data == null ? null : ByteBuffer.wrap(data, offset, length), length, presentationTimeUs);
    }

    @Override
    public void encodeAudioFrame(final ByteBuffer audioBuffer, final int audioBufferLen, long presentationTimeUs) {
        Log.i(TAG, "audio sample comes! pts = " + presentationTimeUs);
        // Audio is accepted only after the first video frame has prepared the encoders, and only
        // when an audio track is expected.
        if (!started || !rendererReady || !hasAudioTrack) {
            return;
        }
        // While the base is 0, the current timestamp becomes the base, and audio times are
        // measured from it; for example, 5,023,000 minus 5,000,000 gives 23,000 us.
        if (firstAudioPts == 0) {
            firstAudioPts = presentationTimeUs;
        }
        if (firstFrameTimestamp == -1) {
            return;
        }
        audioPtsUs = presentationTimeUs - firstAudioPts;
        if(stopping) return;

        // Runs on the queue so input-buffer use does not overlap with drawing or draining, and the
        // caller waits. The state is checked again because stopWrite may have been called in
        // between. When no input buffer is free, the sample is discarded without a retry.
        this.processQueue.runSync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {

                if (!started || !rendererReady || stopping) {
                    return;
                }
                int audioBufferIndex = audioEncoder.dequeueInputBuffer(0);

                if (audioBufferIndex < 0) {
                    return;
                }

                ByteBuffer encoderBuffer = audioInputBuffers[audioBufferIndex];
                encoderBuffer.clear();
                if (audioBuffer != null) {
                    // put copies the source's remaining bytes, which for a wrapped array are
                    // offset to offset plus length.
                    encoderBuffer.put(audioBuffer);
                }
                Log.i(TAG, "input audio sample timestamp = " + (audioPtsUs / 1000));
                audioEncoder.queueInputBuffer(audioBufferIndex, 0, audioBufferLen, audioPtsUs, 0);
                lastAudioPtsUs = audioPtsUs;
            }
        });
    }

    @Override
    public void setHasAudioTrack(boolean hasAudioTrack) {
        // The track layout is fixed once writing has started.
        if (started) return;
        this.hasAudioTrack=hasAudioTrack;
    }

    /**
     * Capture errors are ignored.
     */
    @Override
    public void audioCaptureError(int error) {
    }

    /**
     * Always reports index 0; registrations are ignored.
     */
    @Override
    public int nextAvalibleTextureIndices() {
        return 0;
    }

    @Override
    public void registerTextureIndices(int index, GLBaseRender filter) {
        //do nothing
    }

    @Override
    public void unregisterTextureIndices(int index) {
        //do nothing
    }

}

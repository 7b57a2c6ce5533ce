/*
 * Records a GL pipeline's rendered textures and incoming PCM audio as an H.264/AAC stream, written
 * either to an MP4 muxer or to an RTMP pusher. startWrite only stores the path; the first frame
 * that arrives afterwards creates the muxer and both encoders, and queues on processQueue the
 * creation of an EGL window surface over the video encoder's input surface. That surface shares
 * the EGL context that was current on the calling thread. Each accepted frame is drawn into the
 * surface on processQueue, stamped with its time relative to the first frame, and the encoder
 * output is drained into the muxer, which starts once the video codec config buffer appears. Audio
 * goes into the AAC encoder with times relative to the first audio sample, and stopWrite ends both
 * streams, drains them, releases everything and reports through WriteListener.
 */
package sdk.android.innshortvideo.innimageprocess.output;

import android.media.AudioFormat;
import android.media.MediaCodec;
import android.media.MediaCodecInfo;
import android.media.MediaFormat;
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

import com.brinotia.media.core.muxer.IMuxer;
import com.brinotia.media.core.muxer.Mp4Muxer;
import com.brinotia.media.core.muxer.RTMPPusher;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.listener.WriteListener;
import sdk.android.innshortvideo.innimageprocess.b.GLRenderer;

public class ImageProcessMuxerWriter extends GLRenderer implements GLTextureInputRenderer, IImageProcessAudioEncodeTarget {

    public static String LOG_TAG = "ImageProcessMediaWriter2";

    private volatile String outputPath = null;
    /**
     * Read by setupCodecs when the first frame arrives; setHasAudioTrack can change it only while
     * no write is requested.
     */
    private boolean hasAudioTrack = true;


    private EGLSurface eglSurface = EGL14.EGL_NO_SURFACE;
    private EGLDisplay eglDisplay = EGL14.EGL_NO_DISPLAY;

    private EGLConfig eglConfig = null;
    private EGLContext eglContext = EGL14.EGL_NO_CONTEXT;


    /**
     * Lifecycle flags: writeRequested is set by startWrite, initialized by the first accepted
     * frame, stopping during stopWriteInternal, and muxerStarted when the video codec config
     * buffer reaches the muxer; releaseResources clears all four.
     */
    private volatile  boolean writeRequested = false;
    private volatile  boolean initialized = false;
    private volatile  boolean stopping = false;
    private volatile  boolean muxerStarted = false;

    /**
     * Stay -1 until the encoders report their config or format; drainEncoder compares against them
     * to pick the codec that owns an output buffer.
     */
    private int videoTrackIndex = -1;
    private int audioTrackIndex = -1;


    private MediaCodec videoCodec;
    private MediaCodec audioCodec;
    private IMuxer muxer;
    private Surface surface;

    private ByteBuffer[] videoOutputBuffers;
    private MediaCodec.BufferInfo videoBufferInfo;

    private ByteBuffer[] audioOutputBuffers;
    private ByteBuffer[] audioInputBuffers;
    private MediaCodec.BufferInfo audioBufferInfo;

    /**
     * Microseconds since the first frame, set per frame on processQueue and handed to
     * eglPresentationTimeANDROID in nanoseconds.
     */
    private long currentPts;
    /**
     * Pts of the last audio buffer queued to the encoder, reused as the time of the audio
     * end-of-stream buffer.
     */
    private volatile long lastAudioPts = 0;
    private long audioPts = 0;

    /**
     * Zero means no frame, or no audio sample, has been seen yet in this write.
     */
    private long firstFrameTime = 0;
    private long firstAudioTime = 0;

    private EGLContext sharedContext;
    private WriteListener writeListener;

    /**
     * Counts frames accepted for encoding; newTextureReady divides it by the elapsed seconds to
     * enforce frameRate.
     */
    private long encodedFrameCount;

    /**
     * Every draw, drain, EGL call and audio queue into the codec runs as a block on this queue,
     * created and started in each constructor.
     */
    private ProcessQueue processQueue;

    /**
     * Last audio pts written to the muxer, or -1 if none yet; audio writes are clamped so they
     * never go below it.
     */
    private long lastWrittenAudioPts = -1;
    private int scaleMode = 1;

    private ProcessConfig config;
    // false: every frame is encoded synchronously; true: frames are queued asynchronously and dropped when the queue is busy
    private boolean syncMode ;

    private float frameRate;
    private long droppedFrameCount;

    private int inputWidth = 0;
    private int inputHeight = 0;

    private long baseTimeUs = 0;

    /**
     * The listener constructor keeps frameRate at 25 and scaleMode at 1; only the other
     * constructor reads both from config, though the encoder format always takes config.frameRate.
     */
    public ImageProcessMuxerWriter(ProcessConfig config, WriteListener recordListener, boolean syncMode) {
        this.frameRate = 25;
        this.droppedFrameCount = 0;
        encodedFrameCount = 0;
        this.currentPts = 0;
        this.audioPts = 0;
        writeListener = recordListener;
        this.config = config;
        this.width = this.config.videoWidth;
        this.height = this.config.videoHeight;
        this.syncMode = syncMode;

        processQueue = new ProcessQueue("image process media writer", 2);
        processQueue.start();
    }

    public ImageProcessMuxerWriter(ProcessConfig config, boolean syncMode) {
        this.frameRate = 25;
        this.droppedFrameCount = 0;
        encodedFrameCount = 0;
        this.currentPts = 0;
        this.audioPts = 0;
        writeListener = null;
        this.config = config;
        this.width = this.config.videoWidth;
        this.height = this.config.videoHeight;
        this.frameRate = this.config.frameRate;
        this.syncMode = syncMode;

        scaleMode = this.config.scaleMode;
        processQueue = new ProcessQueue("image process media writer", 2);
        processQueue.start();
    }

    private void setupCodecs() {

        //setup video codec
        try {
            this.videoCodec = MediaCodec.createEncoderByType("video/avc");
        } catch (IOException e) {
            e.printStackTrace();
        }

        MediaFormat videoFormat = MediaFormat.createVideoFormat("video/avc", config.videoWidth, config.videoHeight);
        // Bitrates in the config are scaled by 1000, so a videoBitrate of 2000 becomes 2,000,000
        // bits per second.
        videoFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.videoBitrate * 1000);
        videoFormat.setInteger(MediaFormat.KEY_FRAME_RATE, (int) config.frameRate);
        videoFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        videoFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, (int) config.keyFrameInterval);
        this.videoCodec.configure(videoFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        // The input surface must be made after configure and before start; initEgl later wraps it
        // in an EGL window surface, so this has to run first.
        this.surface = this.videoCodec.createInputSurface();

        //setup audio codec
        if (hasAudioTrack) {
            try {
                audioCodec = MediaCodec.createEncoderByType("audio/mp4a-latm");
            } catch (IOException e) {
                e.printStackTrace();
            }
            MediaFormat audioFormat = MediaFormat.createAudioFormat("audio/mp4a-latm", config.audioSampleRate, config.audioChannels);
            audioFormat.setInteger(MediaFormat.KEY_AAC_PROFILE, MediaCodecInfo.CodecProfileLevel.AACObjectLC);
            // A channel count of 1 selects the mono mask; any other count selects stereo.
            audioFormat.setInteger(MediaFormat.KEY_CHANNEL_MASK, config.audioChannels == 1 ? AudioFormat.CHANNEL_IN_MONO : AudioFormat.CHANNEL_IN_STEREO);
            audioFormat.setInteger(MediaFormat.KEY_CHANNEL_COUNT, config.audioChannels);
            audioFormat.setInteger(MediaFormat.KEY_BIT_RATE, config.audioBitrate * 1000);
            audioCodec.configure(audioFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
        }

        // The audio encoder starts before the video one, and its buffer arrays are cached for
        // queueAudioSample and encodeAudioBuffer.
        if (hasAudioTrack) {
            this.audioCodec.start();
            this.audioInputBuffers = this.audioCodec.getInputBuffers();
            this.audioOutputBuffers = this.audioCodec.getOutputBuffers();
            this.audioBufferInfo = new MediaCodec.BufferInfo();
        }

        this.videoCodec.start();
        this.videoOutputBuffers = this.videoCodec.getOutputBuffers();
        this.videoBufferInfo = new MediaCodec.BufferInfo();
    }

    /**
     * set current frame presentation timestamp
     * @param presentationTimeUs microseconds
     */
    public void setPresentationTime(final long presentationTimeUs) {
        // Runs later on processQueue; each frame's draw block in newTextureReady overwrites
        // currentPts again.
        processQueue.runAsync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                currentPts = presentationTimeUs;
            }
        });
    }

    /**
     * Only records the target path; the muxer and encoders are created by the first frame that
     * newTextureReady accepts afterwards.
     */
    public void startWrite(final String path) {
        Log.i(LOG_TAG, "startMediaWrite");
        runAsyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                // A second call while a write is pending or stopping is ignored, so the first path
                // stays.
                if (!stopping && !writeRequested) {
                    outputPath = path;
                    writeRequested = true;
                }
            }
        });
    }

    private void stopWriteInternal() {
        // If a write was requested but no frame ever arrived, initialized is still false, so this
        // only logs and writeRequested stays set.
        if (writeRequested && !stopping && initialized) {
            Log.e(LOG_TAG, "stop media write");
            // Both flags change before the queued block runs, so drawFrame and the audio paths
            // stop feeding the encoders while they are shut down.
            stopping = true;
            writeRequested = false;
            processQueue.runSync(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    // Flushes what the encoders already produced through the normal drain paths
                    // before end of stream is signalled.
                    drainVideoEncoder();

                    if (hasAudioTrack) {
                        drainAudioEncoder();

                        // End of audio input is an empty buffer stamped with the last queued audio
                        // pts, so EOS does not go back in time. If no input buffer is free, the
                        // encoder output is drained until one becomes free.
                        int inputBufferIndex = audioCodec.dequeueInputBuffer(0);
                        // Keeps draining until the encoder frees an input slot for the
                        // end-of-stream buffer.
                        while (inputBufferIndex < 0) {
                            drainAudioEncoder();
                            inputBufferIndex = audioCodec.dequeueInputBuffer(0);
                        }
                        if (inputBufferIndex >= 0) {
                            ((Buffer) audioInputBuffers[inputBufferIndex]).clear();
                            audioCodec.queueInputBuffer(inputBufferIndex,
                                    0, 0, lastAudioPts,
                                    MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                        }
                    }

                    // Video end of stream goes through the input surface, since video frames never
                    // pass through input buffers.
                    videoCodec.signalEndOfInputStream();
                    // track 0: video, track 1: audio
                    drainEncoder(0, videoCodec);
                    if (hasAudioTrack) {
                        drainEncoder(1, audioCodec);
                    }
                    // Completion is reported only when every release step succeeded; a failure is
                    // reported from releaseResources instead.
                    int res = releaseResources();
                    if (writeListener != null && res == 0) {
                        writeListener.onWriteCompleted();
                    }
                }
            });

        } else {
            Log.e(LOG_TAG, "is not start write");
        }
    }

    /**
     * Hops onto the video process context and then, inside stopWriteInternal, waits on
     * processQueue until the encoders are drained and released.
     */
    public void stopWrite() {
        Log.i(LOG_TAG, "stopMediaWrite");
        runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                stopWriteInternal();
            }
        });
    }

    /**
     * Returns 0 when all encoders, the muxer, EGL and the surface are released and the per-write
     * counters are reset, or -1 after reporting the exception through onWriteFailed.
     */
    private int releaseResources() {
        try {
            // Codecs are stopped and released before the muxer is stopped, so no sample can reach
            // the muxer after its stop.
            if (hasAudioTrack) {
                audioCodec.stop();
                audioCodec.release();
                audioCodec = null;
            }

            videoCodec.stop();
            videoCodec.release();
            videoCodec = null;

            muxer.stop();
            muxer.release();
            muxer = null;

            videoTrackIndex = -1;
            audioTrackIndex = -1;
            audioBufferInfo = null;
            videoBufferInfo = null;
            firstFrameTime = 0;
            firstAudioTime = 0;
            droppedFrameCount = 0;
            encodedFrameCount = 0;
            currentPts = 0;
            audioPts = 0;
            lastWrittenAudioPts = -1;

            // EGL is torn down before the codec input surface it renders into is released.
            releaseEgl();
            surface.release();
            surface = null;

        } catch (Exception e) {
            // On failure the lifecycle flags below are skipped and keep their current values.
            e.printStackTrace();
            if (writeListener != null)
                writeListener.onWriteFailed(e);
            return -1;
        }

        initialized = false;
        writeRequested = false;
        stopping = false;
        muxerStarted = false;
        return 0;
    }

    /**
     * Copies each ready AAC buffer into the muxer as track 1 with its pts in milliseconds,
     * returning when the encoder has nothing more or reports end of stream.
     */
    private void drainAudioEncoder() {
        audioOutputBuffers = audioCodec.getOutputBuffers();
        while (true) {
            int outputBufferIndex = audioCodec.dequeueOutputBuffer(audioBufferInfo, 0);
            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.e(LOG_TAG, "output buffer changed");
                audioOutputBuffers = audioCodec.getOutputBuffers();
                break;
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.e(LOG_TAG, "audio output format changed");
                audioTrackIndex = 1;

                break;
            } else if (outputBufferIndex < 0) {
                Log.e(LOG_TAG, "other status.");
                break;
            } else {
                // AAC config buffers are released without being written to the muxer.
                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    Log.e(LOG_TAG, "audio config data comes");
                    audioCodec.releaseOutputBuffer(outputBufferIndex, false);
                    continue;
                }

                // This ByteBuffer is the media data
                ByteBuffer encodedData = audioOutputBuffers[outputBufferIndex];

                if (encodedData == null) {
                    Log.e(LOG_TAG, "outputbuffer is null");
                    break;
                }

                ((Buffer) encodedData).position(audioBufferInfo.offset);
                ((Buffer) encodedData).limit(audioBufferInfo.offset + audioBufferInfo.size);

                // Before the muxer starts, encoded audio is released unwritten.
                if (muxerStarted) {
                    //do write sample
                    if (lastWrittenAudioPts >= 0 && audioBufferInfo.presentationTimeUs < lastWrittenAudioPts) {
                        // Clamps to the last written pts, so a 45000 us buffer after one written
                        // at 46000 us is written at 46000 us.
                        audioBufferInfo.presentationTimeUs = lastWrittenAudioPts;
                    }

                    byte[] inputBytes = new byte[audioBufferInfo.size];
                    encodedData.get(inputBytes, 0, audioBufferInfo.size);
                    // Every audio sample is passed with the key flag set.
                    boolean res = muxer.writeSimpleData(1, inputBytes, audioBufferInfo.presentationTimeUs / 1000, true);
                    lastWrittenAudioPts = audioBufferInfo.presentationTimeUs;

                    Log.e(LOG_TAG, "write one audio sample, size:" + audioBufferInfo.size +
                            " pts:" + audioBufferInfo.presentationTimeUs + "res:" + res);
                }

                audioCodec.releaseOutputBuffer(outputBufferIndex, false);

                if ((audioBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.d(LOG_TAG, "end of audio stream comes.");
                    break;      // out of while
                }
            }
        }
    }

    private void drainVideoEncoder() {

        // Writes H.264 samples to track 0, and on the codec config buffer gives its bytes to the
        // muxer as extra data and starts the muxer.
        videoOutputBuffers = videoCodec.getOutputBuffers();
        while (true) {
            int outputBufferIndex = videoCodec.dequeueOutputBuffer(videoBufferInfo, 0);
            if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                break;
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                Log.e(LOG_TAG, "output buffer changed");
                videoOutputBuffers = videoCodec.getOutputBuffers();

                // Both buffer and format changes continue the loop, so output waiting behind them
                // is drained in the same call.
                continue;
            } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                Log.e(LOG_TAG, "video output format changed: " + videoCodec.getOutputFormat());

                continue;
            } else if (outputBufferIndex < 0) {
                Log.e(LOG_TAG, "other status.");
                break;
            }

            // This ByteBuffer is the media data
            ByteBuffer encodedData = videoOutputBuffers[outputBufferIndex];

            if (encodedData == null) {
                Log.e(LOG_TAG, "outputbuffer is null");
                break;
            }

            if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                Log.e(LOG_TAG, "video config data comes");

                ((Buffer) encodedData).position(videoBufferInfo.offset);
                ((Buffer) encodedData).limit(videoBufferInfo.offset + videoBufferInfo.size);
                byte[] extraData = new byte[videoBufferInfo.size];
                encodedData.get(extraData, 0, videoBufferInfo.size);
                // The config bytes are set before muxer.start, so the muxer has them when the
                // first sample is written.
                muxer.setVideoExtraData(extraData);

                videoTrackIndex = 0;
                // The muxer starts only here, so no video or audio sample is written until the
                // encoder has emitted its config buffer.
                if (!muxerStarted) {
                    muxer.start();
                    muxerStarted = true;
                }
                videoCodec.releaseOutputBuffer(outputBufferIndex, false);
            } else {

                if (muxerStarted) {
                    //do write sample
                    boolean isKeyFrame = (videoBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) ||
                            (videoBufferInfo.flags == (MediaCodec.BUFFER_FLAG_KEY_FRAME | MediaCodec.BUFFER_FLAG_PARTIAL_FRAME));
                    // The whole buffer up to its limit is copied, without applying offset and size
                    // as the audio path does.
                    int bsize = encodedData.limit();
                    byte[] sampleBytes = new byte[bsize];
                    encodedData.get(sampleBytes, 0, bsize);

                    // Presentation time is converted from microseconds to milliseconds for the
                    // muxer.
                    boolean res = muxer.writeSimpleData(0, sampleBytes, videoBufferInfo.presentationTimeUs/1000, isKeyFrame);
                    Log.e(LOG_TAG, "write one video sample, size:" + videoBufferInfo.size +
                            " pts:" + videoBufferInfo.presentationTimeUs + "res:" + res);
                }
                videoCodec.releaseOutputBuffer(outputBufferIndex, false);

                if ((videoBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.e(LOG_TAG, "end of stream comes.");
                    break; // out of while
                }
            }
        }

        // Progress is reported in milliseconds from the last buffer info, even when this call
        // dequeued nothing.
        if (writeListener != null) {
            writeListener.onWriteProgress(videoBufferInfo.presentationTimeUs / 1000, 0);
        }
    }

    /**
     * Blocks until the encoder emits end of stream, polling every 50 ms when no output is ready,
     * and writes every non-empty buffer to the muxer under trackIdx.
     */
    private void drainEncoder(int trackIdx, MediaCodec encoder) {
        // The buffer array is fetched once; status codes such as buffer or format changes fall
        // into the sleep branch.
        ByteBuffer[] buffers = encoder.getOutputBuffers();
        MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
        int i = 0;
        while (true) {
            int outBufferIndex = encoder.dequeueOutputBuffer(bufferInfo, 0);
            if (outBufferIndex >= 0) {
                ByteBuffer buffer = buffers[outBufferIndex];
                byte[] inputBytes;

                boolean is_key = true;
                if (trackIdx == 0) {
                    // Video buffers flushed here all get currentPts, the time of the last drawn
                    // frame, instead of the encoder's own pts.
                    bufferInfo.presentationTimeUs = currentPts;
                    is_key = bufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME ||
                            bufferInfo.flags == (MediaCodec.BUFFER_FLAG_KEY_FRAME | MediaCodec.BUFFER_FLAG_PARTIAL_FRAME);
                    inputBytes = new byte[buffer.limit()];
                    buffer.get(inputBytes, 0, inputBytes.length);
                    if (writeListener != null) {
                        writeListener.onWriteProgress(bufferInfo.presentationTimeUs / 1000, 0);
                    }
                } else {
                    ((Buffer) buffer).position(bufferInfo.offset);
                    ((Buffer) buffer).limit(bufferInfo.offset + bufferInfo.size);
                    // Audio uses the buffer's offset and size window, while video copies up to the
                    // buffer limit.
                    inputBytes = new byte[bufferInfo.size];
                    buffer.get(inputBytes, 0, inputBytes.length);
                }

                //inputBytes may be empty
                if (inputBytes.length != 0) {
                    // Empty buffers, such as a bare end-of-stream marker, are not written.
                    boolean res = muxer.writeSimpleData(trackIdx, inputBytes, bufferInfo.presentationTimeUs / 1000, is_key);
                    Log.e(LOG_TAG, "write one sample, size:" + bufferInfo.size + " pts:" +
                            bufferInfo.presentationTimeUs + "ret:" + res);
                }

                // Buffers go back to the codec whose track index matches; with an index still at
                // -1, neither branch releases them.
                if (trackIdx == videoTrackIndex) {
                    videoCodec.releaseOutputBuffer(outBufferIndex, false);
                } else if (trackIdx == audioTrackIndex) {
                    audioCodec.releaseOutputBuffer(outBufferIndex, false);
                }

                if ((bufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    Log.e(LOG_TAG, "EOS comes");
                    break;
                }

            } else {
                try {
                    Thread.sleep(50, 0);
                    i++;
                    Log.i(LOG_TAG, "waiting for media codec end_of_stream flag comes! waiting counts:" + i);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Must run on processQueue after setupCodecs, because it binds the codec input surface to a
     * context that shares sharedContext's objects; it throws when display, initialization or
     * config setup fails and returns false when the final make-current fails.
     */
    private boolean initEgl() {

        eglDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (eglDisplay == EGL14.EGL_NO_DISPLAY) {
            throw new RuntimeException("eglGetDisplay failed.");
        }
        int[] version = new int[2];
        // The major and minor EGL versions are written into slots 0 and 1 of the same array.
        if (!EGL14.eglInitialize(eglDisplay, version, 0, version, 1)) {
            eglDisplay = null;
            throw new RuntimeException("eglInitialize failed.");
        }
        // Asks for an RGBA8888, GLES 2 config with no depth buffer and the recordable attribute.
        eglConfig = chooseEglConfig(false, true);
        if(eglConfig == null) {
            throw new RuntimeException("choose config failed");
        }

        eglContext = createEglContext(sharedContext);
        // Unbinds any current context and surface on this thread before the window surface is
        // created.
        if(!EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)){
            Log.e(LOG_TAG,"make default" + EGL14.eglGetError());
        }

        int[] surfaceAttribs = {
                EGL14.EGL_NONE
        };
        try {
            eglSurface = EGL14.eglCreateWindowSurface(eglDisplay, eglConfig, surface, surfaceAttribs, 0);
        }catch (IllegalArgumentException e) {
            Log.e(LOG_TAG, "eglCreateWindowSurface");
        }

        // The surface size is only queried and logged.
        int[] value = new int[2];
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_WIDTH,value,0);
        Log.e(LOG_TAG,"width:" + value[0]);
        EGL14.eglQuerySurface(eglDisplay, eglSurface, EGL14.EGL_HEIGHT,value,0);
        Log.e(LOG_TAG,"height:" + value[0]);

        // Binds the encoder surface and new context to processQueue's thread, which every later
        // draw uses.
        if(!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            Log.w(LOG_TAG, "eglMakeCurrent:" + EGL14.eglGetError());
            return false;
        }
        return true;
    }

    /**
     * Frees the context, surface and display created by initEgl and resets the fields to their
     * EGL14 "no object" values.
     */
    private void releaseEgl() {
        if (!EGL14.eglDestroyContext(eglDisplay, eglContext)) {
            Log.e("test", "eglDestroyContext:" + EGL14.eglGetError());
        }
        EGL14.eglMakeCurrent(eglDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(eglDisplay, eglSurface);
        eglSurface = EGL14.EGL_NO_SURFACE;
        eglContext = EGL14.EGL_NO_CONTEXT;
        EGL14.eglTerminate(eglDisplay);
        EGL14.eglReleaseThread();
        eglDisplay = EGL14.EGL_NO_DISPLAY;
        eglConfig = null;
    }

    /**
     * Swapping submits the drawn frame, with the time set by eglPresentationTimeANDROID, to the
     * video encoder's input surface.
     */
    private boolean swapEglBuffers() {
        if(!EGL14.eglSwapBuffers(eglDisplay, eglSurface)) {
            EGL14.eglGetError();
            Log.e(LOG_TAG, "swap egl buffer failed.");
            return false;
        }
        return true;
    }

    private boolean makeEglCurrent() {
        if (!EGL14.eglMakeCurrent(eglDisplay, eglSurface, eglSurface, eglContext)) {
            Log.e(LOG_TAG, "eglMakeCurrent:" + EGL14.eglGetError());
            return false;
        } else {
            return true;
        }
    }


    private static final int RECORDABLE_ATTRIB = 0x3142;
    /**
     * Returns the first matching config, or null on failure; if the call succeeds with no match,
     * configs[0] also stays null, which initEgl turns into an exception.
     */
    private EGLConfig chooseEglConfig(boolean hasDepthBuffer, boolean recordable) {
        // The first ten entries are fixed; the rest are spare slots, all EGL_NONE, for the
        // optional pairs appended below.
        int[] attribList = {
                EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                EGL14.EGL_RED_SIZE, 8,
                EGL14.EGL_GREEN_SIZE, 8,
                EGL14.EGL_BLUE_SIZE, 8,
                EGL14.EGL_ALPHA_SIZE, 8,
                EGL14.EGL_NONE,
                EGL14.EGL_NONE,
                EGL14.EGL_NONE,
                EGL14.EGL_NONE,
                EGL14.EGL_NONE,
                EGL14.EGL_NONE,
                EGL14.EGL_NONE
        };
        // Index 10 is the slot just after the alpha size pair.
        int offset = 10;
        if(hasDepthBuffer)  {
            attribList[offset++] = EGL14.EGL_DEPTH_SIZE;
            attribList[offset++] = 16;
        }
        // The recordable pair is added only on API 18 or later.
        if(recordable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            attribList[offset++] = RECORDABLE_ATTRIB;
            attribList[offset++] = 1;
        }

        // Everything after the last written pair is reset to EGL_NONE, which ends the list.
        for(int i = attribList.length - 1; i >= offset; i--) {
            attribList[i] = EGL14.EGL_NONE;
        }

        EGLConfig[] configs = new EGLConfig[1];
        int[] num_config = new int[1];

        if(!EGL14.eglChooseConfig(eglDisplay, attribList, 0, configs, 0, configs.length, num_config, 0)){
            Log.w("test","unable to find RGBA8888 /  EGLConfig");
            return null;
        }

        return configs[0];
    }

    private EGLContext createEglContext(EGLContext shareContext) {
        int[] contextAttributes = {
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };

        // Uses a GLES 2 client version and shares objects with the sharedContext field.
        return EGL14.eglCreateContext(eglDisplay, eglConfig, sharedContext, contextAttributes, 0);
    }

    /**
     * Returns microseconds from System.nanoTime, raised to baseTimeUs when below it, so 900 with a
     * base of 1000 returns 1000.
     */
    private long getTimestampUs() {
        long curTime = System.nanoTime()/1000;
        if (curTime < baseTimeUs) {
            curTime += (baseTimeUs - curTime);
        }
        return curTime;
    }

    // scale mode 0: stretch, 1: fit inside the output, 2: crop to fill the output
    private void updateRenderVertices() {
        // Builds the output quad as four clip-space corners, bottom-left, bottom-right, top-left,
        // top-right, sized by scaleMode.
        float inW, inH, uw, uh;
        // An odd curRotation swaps the input sides, so the aspect ratio is compared in output
        // orientation.
        if (curRotation % 2 == 0) {
            inW = inputWidth;
            inH = inputHeight;
        } else {
            inW = inputHeight;
            inH = inputWidth;
        }

        float inputAspect = inW / inH;
        float outputAspect = (float) getWidth() / getHeight();
        // Fit (1) shrinks one axis below 1 so the whole input shows. Crop (2) grows one axis past 1
        // so the overflow falls outside clip space. Example: a 1920x1080 input (inputAspect 1.78)
        // into 720x1280 (outputAspect 0.5625) gives uh 0.316 in mode 1 and uw 3.16 in mode 2. Any
        // mode other than 0, 1 or 2 stretches like mode 0.
        if (scaleMode != 0) {
            if (scaleMode != 1) {
                if (scaleMode != 2) {
                    setRenderVertices(new float[]{-1, -1, 1, -1, -1, 1, 1, 1});
                } else {
                    // True when the input is wider than the output; crop then widens the quad past
                    // the left and right edges.
                    if (inputAspect > outputAspect) {
                        uw = inputAspect / outputAspect;
                        uh = 1;
                    } else {
                        uw = 1;
                        uh = outputAspect / inputAspect;
                    }
                    setRenderVertices(new float[]{-uw, -uh, uw, -uh, -uw, uh, uw, uh});
                }
            } else {
                // Fit on a narrower input keeps full height and shrinks width, so a 720x1280 input
                // in a 1920x1080 output gives uw 0.316 and uh 1.
                if (inputAspect > outputAspect) {
                    uw = 1;
                    uh = outputAspect / inputAspect;
                } else {
                    uw = inputAspect / outputAspect;
                    uh = 1;
                }
                setRenderVertices(new float[]{-uw, -uh, uw, -uh, -uw, uh, uw, uh});
            }
        } else {
            setRenderVertices(new float[]{ -1,-1,1,-1,-1,1,1,1 });
        }
    }

    @Override
    public void destroy() {
        // The parent renderer is torn down first; then any running write is stopped on
        // processQueue before the queue is stopped and released.
        super.destroy();
        processQueue.runSync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                stopWriteInternal();
            }
        });
        processQueue.stop();
        processQueue.release();
        processQueue = null;
    }

    /**
     * Entry point for every rendered texture: drops frames when no write is requested or when over
     * frameRate, lazily sets up the muxer, codecs and EGL, then has processQueue draw the texture
     * into the encoder surface.
     */
    @Override
    public void newTextureReady(final int textureId, GLBaseRender inputRender, boolean flipMatrix, final long timeStamp) {

        if (!writeRequested || outputPath == null) {
            return;
        }

        // Timestamps are in microseconds; the first accepted frame becomes time zero for video.
        if (firstFrameTime == 0) {
            this.firstFrameTime = timeStamp;
        }

        final double timeSecond = (timeStamp - firstFrameTime) / 1000000.0;
        // On the first frame 0 divided by 0.0 is NaN and passes; a later frame at the same
        // timestamp gives infinity and is dropped. At frameRate 25, a frame arriving 2.0 s in with
        // 51 frames already counted gives 25.5 and is dropped.
        if(encodedFrameCount / timeSecond > frameRate) {
            droppedFrameCount++;
            Log.d(LOG_TAG,"the frame need be dropped, timeStamp(ms):"+(timeStamp/1000.0));
            return;
        }
        
        // Runs on the calling thread, whose current EGL context becomes the shared context for the
        // encoder surface.
        if (!initialized) {
            setRenderSize(this.getWidth(), this.getHeight());
            // muxerType 0 selects the MP4 muxer; any other value selects the RTMP pusher.
            if (config.muxerType == 0) {
                muxer = new Mp4Muxer();
            } else {
                muxer = new RTMPPusher();
            }
            muxer.init(outputPath, width, height, (int) config.frameRate, config.videoBitrate, 0, config.audioBitrate,
                    config.audioChannels, config.audioSampleRate);

            this.sharedContext = EGL14.eglGetCurrentContext();

            setupCodecs();

            // The EGL setup block is queued on processQueue ahead of this frame's draw block.
            processQueue.runAsync(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    initEgl();
                }
            });
            initialized = true;
        }

        // Quad vertices are recomputed only when the input size changes, and once for the first
        // frame.
        if(inputWidth != inputRender.getWidth() || inputHeight != inputRender.getHeight()) {
            inputWidth = inputRender.getWidth();
            inputHeight = inputRender.getHeight();
            updateRenderVertices();
        }

        // Synchronous mode always counts the frame and waits for the draw.
        if (!syncMode) {
            encodedFrameCount++;
            Log.d(LOG_TAG, "sync encode mode, encode frame count:" + encodedFrameCount);
            processQueue.runSync(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    // Relative time, so the first frame is stamped at 0.
                    currentPts = timeStamp - firstFrameTime;

                    texture_in = textureId;
                    onDrawFrame();
                }
            });
        } else {
            boolean res = processQueue.runAsync(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    currentPts = timeStamp - firstFrameTime;

                    texture_in = textureId;
                    onDrawFrame();
                }
            });
            // When the queue rejects the block, the frame is lost without being counted in
            // encodedFrameCount or droppedFrameCount.
            if (!res) {
                Log.i(LOG_TAG, "GPU overload, the frame must be dropped! timeStamp(ms):"+(timeStamp/1000.0f));
            } else {
                encodedFrameCount++;
                Log.d(LOG_TAG, "async encode mode, encode frame count:" + encodedFrameCount);
            }
        }
    }

    /**
     * Called through onDrawFrame on processQueue; renders only while a write is active and
     * initialized.
     */
    @Override
    protected void drawFrame() {

        if (!stopping && writeRequested && initialized) {
            makeEglCurrent();
            //just set current time
            EGLExt.eglPresentationTimeANDROID(eglDisplay, eglSurface, currentPts * 1000);
            // The inherited draw renders texture_in through the vertices set by
            // updateRenderVertices.
            super.drawFrame();
            // Waits for GL to finish before the swap hands the frame to the encoder.
            GLES20.glFinish();
            swapEglBuffers();
            // Draining after every frame moves encoded video to the muxer and starts the muxer
            // once the config buffer is out.
            drainVideoEncoder();

            // Audio draining waits for the muxer start, so earlier encoded audio stays in the
            // codec until then.
            if (hasAudioTrack && muxerStarted)
                drainAudioEncoder();
        }
    }

    /**
     * Runs on the video process context, then waits on processQueue to copy one PCM chunk into a
     * free AAC input buffer.
     */
    private void queueAudioSample(final byte[] buffer, final int offset, final int count, final long timeStamp) {
        Log.i(LOG_TAG,"audio sample comes! pts = " + timeStamp);
        // Samples are ignored before the first frame has initialized the write, or when the audio
        // track is off.
        if (!writeRequested || !initialized || !hasAudioTrack) return;

        if (firstAudioTime == 0) {
            firstAudioTime = timeStamp;
        }

        // Audio that arrives while firstFrameTime is still zero is not encoded.
        if (firstFrameTime == 0) {
            return;
        }

        // Audio time is measured from its own first sample, so the first queued chunk gets pts 0.
        audioPts = timeStamp - firstAudioTime;

        processQueue.runSync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                // Checked again because stopping may have been set while this block waited for the
                // queue.
                if (!writeRequested || !initialized || stopping) return;

                // With no free input buffer the chunk is dropped instead of waiting.
                int inputBufferIndex = audioCodec.dequeueInputBuffer(0);
                if (inputBufferIndex < 0) return;

                ByteBuffer inputBuffer = audioInputBuffers[inputBufferIndex];
                ((Buffer) inputBuffer).clear();
                // With a null buffer the cleared input is queued with count bytes and nothing
                // copied.
                if (buffer != null) {
                    inputBuffer.put(buffer, offset, count);
                }

                Log.i(LOG_TAG, "input audio sample timestamp = " + (audioPts / 1000));
                audioCodec.queueInputBuffer(inputBufferIndex, 0, count, audioPts, 0);
                // Remembered so that stopWriteInternal can stamp the end-of-stream buffer with
                // this time.
                lastAudioPts = audioPts;
            }
        });
    }

    /**
     * Calls from the video process context's own thread run directly; any other thread waits for
     * that context to run the block.
     */
    @Override
    public void encodeAudioFrame(final byte[] buffer, final int offset, final int count, final long timeStamp) {
        if (this.getContextQueueThreadID() == Thread.currentThread().getId()) {
            queueAudioSample(buffer, offset, count, timeStamp);
        } else {
            runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    queueAudioSample(buffer, offset, count, timeStamp);
                }
            });
        }
    }

    /**
     * ByteBuffer variant of queueAudioSample; the put consumes the source buffer's remaining
     * bytes, while size sets the length handed to the encoder.
     */
    private void encodeAudioBuffer(final ByteBuffer buffer, final int size, final long timeStamp) {
        Log.i(LOG_TAG, "encodeAudioFrame2, audio sample comes! pts = " + timeStamp);
        // Unlike queueAudioSample, this check passes with the audio track off; hasAudioTrack is
        // tested just before queuing.
        if (!writeRequested || !initialized) return;

        if (firstAudioTime == 0) {
            firstAudioTime = timeStamp;
        }

        if (firstFrameTime == 0) {
            return;
        }

        // Computed even when the sample is then skipped for stopping or no audio track.
        audioPts = timeStamp - firstAudioTime;

        // Unlike queueAudioSample, this queues on the current thread without going through
        // processQueue.
        if (!stopping && hasAudioTrack) {
            int inputBufferIndex = audioCodec.dequeueInputBuffer(0);
            if (inputBufferIndex < 0) return;
            ByteBuffer inputBuffer = audioInputBuffers[inputBufferIndex];
            ((Buffer) inputBuffer).clear();
            if(buffer != null) {
                inputBuffer.put(buffer);
            }

            audioCodec.queueInputBuffer(inputBufferIndex, 0, size, audioPts, 0);
            lastAudioPts = audioPts;
        }
    }

    /**
     * Same thread dispatch as the byte-array encodeAudioFrame.
     */
    @Override
    public void encodeAudioFrame(final ByteBuffer buffer, final int size, final long timeStamp) {
        if (this.getContextQueueThreadID() == Thread.currentThread().getId()) {
            encodeAudioBuffer(buffer, size, timeStamp);
        } else {
            runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    encodeAudioBuffer(buffer, size, timeStamp);
                }
            });
        }
    }

    /**
     * Capture errors are ignored.
     */
    @Override
    public void audioCaptureError(int error) {

    }

    /**
     * Always reports index 0; register and unregister below keep no state.
     */
    @Override
    public int nextAvalibleTextureIndices() {
        return 0;
    }

    @Override
    public void registerTextureIndices(int texture, GLBaseRender render) {

    }

    @Override
    public void unregisterTextureIndices(int texture) {

    }

    /**
     * Ignored once a write has been requested, so the flag cannot change under the encoders set up
     * for that write.
     */
    @Override
    public void setHasAudioTrack(boolean hasAudioTrack) {
        if (!writeRequested) {
            this.hasAudioTrack = hasAudioTrack;
        }
    }
}

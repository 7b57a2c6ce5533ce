/*
 * Encodes OpenGL textures to H.264 with the platform hardware encoder. Each texture is drawn as a
 * full-viewport quad onto the encoder's input surface through an EGL context that shares the
 * caller's context, so the caller's texture ids are valid here. start, the drawing in encode, and
 * the teardown in stop run on the EncodeProcessQueue worker, which owns the EGL context. Encoded
 * output is drained into VideoEncodeCallback as CONFIG, IDR or NORMAL frames with millisecond
 * timestamps. The intended order is start, then encode any number of times, then stop; each public
 * method locks on this instance.
 */
package com.brinotia.media.core.encode;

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
import android.util.Log;
import android.view.Surface;

import com.brinotia.media.core.glutils.OpenGLHelper;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Implements VideoEncode on top of MediaCodec and an EGL window surface; the constructor chooses
 * whether encode waits for each frame to be drawn.
 */
public class VideoHWEncode implements VideoEncode {
    public  static  String TAG = "VideoHWEncode";

    private final static String MIME = "video/avc";  // H.264 Advanced Video

    /**
     * Volatile because these flags are written on the queue thread and read by callers, and the
     * reverse; mStopping rejects new frames while teardown is under way.
     */
    private volatile boolean mStarted = false;
    private MediaCodec mVideoCodec;
    private int mVideoWidth;
    private int mVideoHeight;
    private Surface mSurface;
    private volatile boolean mStopping = false;
    /**
     * Cached from getOutputBuffers and refreshed when the codec reports
     * INFO_OUTPUT_BUFFERS_CHANGED; indexes returned by dequeueOutputBuffer point into this array.
     */
    private ByteBuffer[] mOutputBuffers;
    private VideoEncodeCallback mCallback;
    /**
     * Reused for every dequeueOutputBuffer call, so offset, size, flags and timestamp are valid
     * only until the next dequeue.
     */
    private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();
    private EGLContext mEGLContext;
    private EGLDisplay mEGLDisplay;
    private EGLConfig mEGLConfig;
    private EGLSurface mEGLSurface;
    /**
     * -1 means no shader program exists, and draw skips the frame.
     */
    private int mProgramId = -1;
    private int mPosition = -1;
    private int mTextureCoordinate = -1;
    private EncodeProcessQueue mEncodeQueue;

    /**
     * Passes each vertex position through unchanged and forwards only the xy part of its texture
     * coordinate to the fragment stage.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    gl_Position = position;\n" +
            "}\n";

    /**
     * Samples sTexture, which is never set explicitly and so keeps the default unit 0 that draw
     * binds with GL_TEXTURE0.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "   gl_FragColor = texture2D(sTexture, textureCoordinate); \n" +
            "}\n";
    protected FloatBuffer renderVertices;
    protected FloatBuffer textureVertices;

    private  int mEncodeMode  = 1;
    private int mSrcWidth = 0;
    private int mSrcHeight = 0;

    private long mFirstTimeStamp = 0;

    private float VERTEX[] = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };

    private float TEXTURE[] = {
            0.0f, 1.0f,
            1.0f, 1.0f,
            0.0f, 0.0f,
            1.0f, 0.0f
    };

    private EGLContext mShareContext;
    private boolean mIsAsync;

    /**
     * Packs floats into a direct, native-order buffer, as glVertexAttribPointer requires for
     * client-side arrays: 8 floats take 32 bytes. The position is reset to 0 so GL reads from the
     * first vertex.
     */
    private  void setRenderVertices(float[] vertices) {
        renderVertices = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) renderVertices.put(vertices)).position(0);
    }

    private void setTextureVertices(float[] vertices) {
        textureVertices = ByteBuffer.allocateDirect(vertices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        ((Buffer) textureVertices.put(vertices)).position(0);
    }

    /**
     * Builds the vertex buffers and starts the worker queue right away. No EGL or codec object
     * exists until start runs.
     */
    public VideoHWEncode(EGLContext sharedContext, boolean isAsync){

        mShareContext = sharedContext;

        float VertexCoord[] = {
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f,
        };
        setRenderVertices(VertexCoord);

        // Pairs with the vertex order above: clip corner (-1,-1) samples texel (0,0), and (1,1)
        // samples (1,1), so texture space maps directly onto the viewport.
        float TextureCoord[] = {
                0.0f, 0.0f,
                1.0f, 0.0f,
                0.0f, 1.0f,
                1.0f, 1.0f
        };
        setTextureVertices(TextureCoord);

        mEncodeQueue = new EncodeProcessQueue("VideoHWEncode", 1);
        mEncodeQueue.Start();

        mIsAsync = isAsync;
    }

    /**
     * Must run on the queue thread after mSurface holds the codec's input surface. Each early
     * return leaves mEGLContext or mProgramId unset, and draw then skips frames.
     */
    private void initEGLContext(EGLContext sharedContext) {
        mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
        if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
            return;
        }

        int versions[] = new int[2];
        // eglInitialize writes the EGL major version into versions[0] and the minor version into
        // versions[1].
        if (!EGL14.eglInitialize(mEGLDisplay, versions, 0, versions, 1)) {
            mEGLDisplay = null;
            return;
        }

        mEGLConfig = OpenGLHelper.getConfig(false, true, mEGLDisplay);
        if (mEGLConfig == null) {
            return;
        }

        // Requests an OpenGL ES 2.0 context to match the GLES20 calls and the shaders.
        int[] CONTEXT_ATTRS = new int[]{
                EGL14.EGL_CONTEXT_CLIENT_VERSION, 2,
                EGL14.EGL_NONE
        };

        mEGLContext = EGL14.eglCreateContext(mEGLDisplay, mEGLConfig, sharedContext, CONTEXT_ATTRS, 0);

        // Unbinds whatever context is current on this thread before the new surface and context
        // are bound.
        if (!EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
            Log.e(TAG, "make default" + EGL14.eglGetError());
        }

        int[] surfaceAttrs = {EGL14.EGL_NONE};

        try {
            // Wraps the MediaCodec input surface, so every eglSwapBuffers on it hands one frame to
            // the encoder.
            mEGLSurface = EGL14.eglCreateWindowSurface(mEGLDisplay, mEGLConfig, mSurface, surfaceAttrs, 0);
        }catch (IllegalArgumentException e){
            Log.e(TAG, "eglCreateWindowSurface");
        }

        if (!EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
            Log.w(TAG, "eglMakeCurrent:" + EGL14.eglGetError());
        }

        // Compiled only after eglMakeCurrent, since GL calls need a current context on this
        // thread.
        mProgramId = OpenGLHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
        mPosition = GLES20.glGetAttribLocation(mProgramId, "position");
        mTextureCoordinate = GLES20.glGetAttribLocation(mProgramId, "inputTextureCoordinate");
    }

    /**
     * Guarded by the same lock as encode and stop, which deliver callbacks while holding it.
     */
    public void setVideoEncodeCallback(VideoEncodeCallback callback) {
        synchronized (this) {
            mCallback = callback;
        }
    }

    /**
     * 创建视频编码器
     *
     * @param width
     * @param height
     * @param bitRate
     * @param frameRate
     * @param gop
     */
    private void createMediaCodec(int width, int height, int bitRate, int frameRate, int gop) {
        // If creation fails, mVideoCodec stays null, and start's task returns without setting
        // mStarted.
        try {
            mVideoCodec = MediaCodec.createEncoderByType(MIME);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }

        Log.i(TAG, "create mediaCodec!");
        Log.i(TAG, "width:" + width + ",height:" + height + ",mime:" + MIME + ",bitRate:" + bitRate + ",frameRate:" + frameRate + ", gop:" + gop);

        // parameters for the encoder
        mVideoWidth = width;
        mVideoHeight = height;

        MediaFormat format = MediaFormat.createVideoFormat(MIME, width, height);
        // KEY_BIT_RATE is in bits per second, so bitRate is taken in kilobits: 2000 becomes
        // 2,000,000.
        format.setInteger(MediaFormat.KEY_BIT_RATE, bitRate * 1000);
        format.setInteger(MediaFormat.KEY_FRAME_RATE, frameRate);
        // Surface color format means input arrives through createInputSurface rather than through
        // byte buffers.
        format.setInteger(MediaFormat.KEY_COLOR_FORMAT, MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
        format.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, gop);

        mVideoCodec.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
    }

    // 开启视频编码器,开始接收视频Frame
    public int start(final int width, final int height, final int bitRate, final int frameRate, final int gop) {
        // The lock serialises start with encode and stop; runSync blocks until the setup has run
        // on the queue thread.
        synchronized (this) {

            // Does nothing if the encoder is already running or stopping.
            EncodeProcessQueue.ExecuteBlock task = new EncodeProcessQueue.ExecuteBlock() {
                public void execute() {
                    Log.i(TAG, "start mediaCodec,mStarted:" + mStarted + ",mStopping:" + mStopping);
                    if (mStarted || mStopping)
                        return;

                    createMediaCodec(width, height, bitRate, frameRate, gop);
                    if (mVideoCodec == null)
                        return;

                    // The input surface has to be created after configure and before start, and
                    // EGL needs it before it can build its window surface.
                    mSurface =  mVideoCodec.createInputSurface();

                    mVideoCodec.start();

                    initEGLContext(mShareContext);

                    mStarted = true;
                }
            };

            // Returns -1 when codec creation failed, or when the task was skipped during a stop. A
            // second start on a running encoder still returns 0.
            mEncodeQueue.runSync(task);
            if (!mStarted)
                return -1;
        }

        return 0;
    }

    /**
     * Runs on the queue thread with the encoder's EGL context; rebinding it makes the draw target
     * the codec surface.
     */
    private void draw(int textureId) {
        if (mProgramId == -1)
            return;

        if (mEGLContext == null)
            return;

        EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);

        // The viewport uses the encoder size, not the source size, so a source of any size is
        // stretched to fill the encoded frame.
        GLES20.glViewport(0, 0, mVideoWidth, mVideoHeight);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        GLES20.glUseProgram(mProgramId);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glEnableVertexAttribArray(mPosition);
        // Stride 8 is two floats of 4 bytes each per vertex.
        GLES20.glVertexAttribPointer(mPosition, 2, GLES20.GL_FLOAT, false, 8, renderVertices);

        GLES20.glEnableVertexAttribArray(mTextureCoordinate);
        GLES20.glVertexAttribPointer(mTextureCoordinate, 2, GLES20.GL_FLOAT, false, 8, textureVertices);

        // Four vertices as a triangle strip form two triangles that cover the whole viewport.
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        // 解绑
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);

        // 禁用顶点属性数组
        GLES20.glDisableVertexAttribArray(mPosition);
        GLES20.glDisableVertexAttribArray(mTextureCoordinate);
    }

    // endOfStream为true时一直等待，直到收到流结束标志
    private void dequeueFrames(boolean endOfStream) {
        // Fetched again on each call because the array can change between drains.
        mOutputBuffers = mVideoCodec.getOutputBuffers();

        while (true) {
            // A timeout of 0 polls without blocking.
            int outputsIndex = mVideoCodec.dequeueOutputBuffer(mBufferInfo, 0);
            switch (outputsIndex) {
                case MediaCodec.INFO_TRY_AGAIN_LATER:
                    if (!endOfStream) {
                        return;
                    }
                    // In end-of-stream mode, keeps polling until the codec delivers the buffer
                    // flagged END_OF_STREAM.
                    continue;

                // Ignored statuses fall through to the loop's next poll.
                case MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED:
                    mOutputBuffers = mVideoCodec.getOutputBuffers();
                    continue;

                case MediaCodec.INFO_OUTPUT_FORMAT_CHANGED:
                    continue;
            }

            // Any other negative status ends the drain.
            if (outputsIndex >= 0) {
                ByteBuffer buffer = mOutputBuffers[outputsIndex];
                if (buffer == null) {
                    return;
                }

                // The codec-config buffer is copied using its own offset and size, reported as
                // CONFIG, and released.
                if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                    ((Buffer) buffer).position(mBufferInfo.offset);
                    ((Buffer) buffer).limit(mBufferInfo.offset + mBufferInfo.size);

                    byte[] codecConfig = new byte[mBufferInfo.size];
                    buffer.get(codecConfig, 0, codecConfig.length);

                    if (mCallback != null) {
                        mCallback.onVideoEncode(FrameType.CONFIG, codecConfig, mBufferInfo.presentationTimeUs / 1000);
                    }
                    mVideoCodec.releaseOutputBuffer(outputsIndex, false);

                } else {
                    // Flags are compared by equality, not as a bit mask, so only these two exact
                    // values mark a frame as IDR.
                    boolean keyframe = ((mBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) || (mBufferInfo.flags == 9));

                    if ((mCallback != null) && (mBufferInfo.size > 0)) {
                        byte[] frameData = new byte[mBufferInfo.size];
                        buffer.get(frameData, 0, frameData.length);

                        FrameType type = keyframe ? FrameType.IDR : FrameType.NORMAL;
                        mCallback.onVideoEncode(type, frameData, mBufferInfo.presentationTimeUs / 1000);
                    }

                    // The buffer is released even when nothing was delivered (no callback, or size
                    // 0), so the codec can reuse it.
                    mVideoCodec.releaseOutputBuffer(outputsIndex, false);

                    // 对于H.264，根据Flags
                    if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                        // This break is outside the switch, so it exits the while loop and ends
                        // the blocking drain in stop.
                        break;
                    }
                }
            } else {
                break;
            }
        }
    }

    /**
     * Called when the source size changes. It rebuilds the same full-screen quad, so the output
     * mapping does not depend on the source size.
     */
    private void setRenderVertices(){
            mEncodeMode  = 0;

            float VertexCoord[] = {
                    -1.0f, -1.0f,
                    1.0f, -1.0f,
                    -1.0f, 1.0f,
                    1.0f, 1.0f,
            };

            VERTEX = VertexCoord;
            setRenderVertices(VERTEX);
    }

    // 把新增的视频Frame放入编码器中，并且立即返回底层编码器中编码完毕的H.264 数据
    public int encode(final int textureId, final int width, final int height, final long ptsMs) {
        // Holds the lock for the whole call, so the drain below cannot interleave with stop or
        // with another encode.
        synchronized (this) {
            if (!mStarted || mStopping)
                return -1;

            if(textureId == 0 && width == 0 && height == 0) {
                mFirstTimeStamp = -1;
            }

            EncodeProcessQueue.ExecuteBlock task = new EncodeProcessQueue.ExecuteBlock() {
                public void execute() {
                    // Checked again on the queue thread because in async mode the task may run
                    // after stop has set mStopping or cleared mStarted.
                    if (!mStarted || mStopping){
                        return;
                    }

                    // Width and height are only compared with the previous frame's values to
                    // detect a size change; the draw always uses the encoder size.
                    if((mSrcWidth != width) || (mSrcHeight != height)){
                        mSrcWidth = width;
                        mSrcHeight = height;
                        setRenderVertices();
                    }

                    // Milliseconds to nanoseconds: 40 ms becomes 40,000,000 ns. The time is set
                    // before the swap so the submitted frame carries it, and the codec reports it
                    // back in microseconds, which the drain divides by 1000.
                    long presentationTimeNs = ptsMs*1000*1000;
                    EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, presentationTimeNs);

                    draw(textureId);

                    // Swapping submits the drawn frame to the encoder; a failed swap is ignored.
                    if (!EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface))
                        ;
                }
            };

            // In async mode encode returns without waiting for the draw, so the drain that follows
            // may not yet see this frame's output.
            if(mIsAsync){
                mEncodeQueue.runAsync(task);
            }
            else{
                mEncodeQueue.runSync(task);
            }

            // Non-blocking drain on the caller's thread, delivering whatever output the codec
            // already has.
            dequeueFrames(false);
        }

        return 0;
    }

    /**
     * Runs on the queue thread: the program is deleted first, while the context is still current.
     */
    private void destoryEGLContext() {
        if (mProgramId != -1) {
            GLES20.glDeleteProgram(mProgramId);
            mProgramId = -1;
        }

        // A failed context destroy is logged, and teardown continues.
        if (!EGL14.eglDestroyContext(mEGLDisplay, mEGLContext)) {
            Log.e(TAG, "eglDestroyContext:" + EGL14.eglGetError());
        }

        // Unbinds the context from this thread before the surface is destroyed and the display
        // terminated.
        EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);

        mEGLSurface = EGL14.EGL_NO_SURFACE;
        mEGLContext = EGL14.EGL_NO_CONTEXT;

        // Resets the fields to the EGL "no" values so the handles are not reused.
        EGL14.eglTerminate(mEGLDisplay);
        EGL14.eglReleaseThread();
        mEGLDisplay =EGL14.EGL_NO_DISPLAY;
        mEGLConfig = null;
    }

    /**
     * Null-checked, so a codec that was never created is skipped; stop comes before release as
     * MediaCodec expects.
     */
    private void releaseMediaCodec() {
        if (mVideoCodec != null) {
            Log.i(TAG, "release MediaCodec!");

            mVideoCodec.stop();
            mVideoCodec.release();
            mVideoCodec = null;
        }
    }

    // 停止视频编码器，停止接收视频Frame
    public void stop() {
        // Returns at once unless the encoder is running and no stop is already in progress.
        synchronized (this) {
            Log.i(TAG, "stop mediaCodec,mStarted:" + mStarted + ",mStopping:" + mStopping);
            if (!mStarted || mStopping)
                return;

            mStopping = true;

            // Setting mStopping above makes new encode calls return -1; this drains output already
            // produced before end of stream is signalled.
            dequeueFrames(false);

            if (mVideoCodec != null) {
                // Marks the end of input on the surface, so the codec eventually emits a buffer
                // flagged END_OF_STREAM.
                mVideoCodec.signalEndOfInputStream();
            }

            mEncodeQueue.runSync(new EncodeProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    // Cleared first so any queued encode task still to run skips drawing.
                    mStarted = false;
                    destoryEGLContext();
                    // Blocks until the END_OF_STREAM buffer arrives, delivering the final frames
                    // before the codec is released.
                    dequeueFrames(true);
                    releaseMediaCodec();
                    if (mSurface != null) {
                        mSurface.release();
                        mSurface = null;
                    }
                }
            });

            // The queue is emptied, stopped and dropped after teardown, and the callback is
            // cleared so no frames are delivered later.
            mEncodeQueue.emptyTask();
            mEncodeQueue.Stop();
            mEncodeQueue = null;
            mCallback = null;
        }
    }
}

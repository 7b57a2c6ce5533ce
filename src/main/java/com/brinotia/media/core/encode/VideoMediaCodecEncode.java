/*
 * Encodes OpenGL textures to H.264 ("video/avc") with MediaCodec, with all codec, EGL and GL work
 * done on one HandlerThread. The public start, encode and stop methods only post messages.
 * EncodeHandler runs them in order: START_ENCODE sets up the codec and an EGL window surface on
 * the codec's input surface. Each ENCODE_FRAME draws the caller's texture onto that surface,
 * stamps and swaps it, then drains the encoded output to the callback. STOP_ENCODE drains,
 * releases the codec and tears down EGL, and then the thread ends.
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
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.Surface;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

public class VideoMediaCodecEncode implements VideoEncode {
    /**
     * Every encoder operation goes through this handler, so codec and EGL state is touched only on
     * mThread.
     */
    private EncodeHandler mHandler;
    private HandlerThread mThread;
    /**
     * Only start sets this flag, so any later start call returns -4005 without posting anything.
     */
    private boolean mStarted = false;

    /**
     * Carries the start arguments to the handler thread inside a single Message, together with the
     * EGL context that was current on the calling thread.
     */
    private static class EncodeParam {
        int width;
        int height;
        int bitRate;
        int frameRate;
        int gop;
        EGLContext sharedContext;
    }

    /**
     * Owns the codec, EGL objects and GL program. Its private methods are called only from
     * handleMessage, so they run on the looper thread in the order the messages were posted.
     */
    private static class EncodeHandler extends Handler {
        private static final String TAG = "VideoEncoder";

        /**
         * Message codes put in Message.what by the outer class and dispatched in handleMessage.
         */
        private static final int START_ENCODE = 1003;
        private static final int ENCODE_FRAME = 1004;
        private static final int STOP_ENCODE = 1005;

        private static final String MIME = "video/avc";

        /**
         * Added as an attribute pair in getConfig when a recordable config is requested.
         */
        private static final int EGL_RECORDABLE_ANDROID = 0x3142;

        /**
         * Passes each position through unchanged and hands its texture coordinate to the fragment
         * stage.
         */
        private static final String VERTEX_SHADER =
                "attribute vec4 position;\n"
                        + "attribute vec4 inputTextureCoordinate;\n"
                        + "varying vec2 textureCoordinate;\n" + "void main() {\n"
                        + "    textureCoordinate = inputTextureCoordinate.xy;\n"
                        + "    gl_Position = position;\n" + "}\n";

        /**
         * sTexture is never set, so it keeps the GL default of unit 0, which is the unit draw
         * binds the frame texture to.
         */
        private static final String FRAGMENT_SHADER =
                "precision mediump float;\n" + "varying highp vec2 textureCoordinate;\n" +
                        "uniform sampler2D sTexture;\n" + "void main() {\n" +
                        "   gl_FragColor = texture2D(sTexture, textureCoordinate); \n" + "}\n";

        /**
         * Four corners of a full-viewport quad in triangle-strip order: bottom-left, bottom-right,
         * top-left, top-right.
         */
        private static final float[] VERTEX = new float[]{
                -1.0f, -1.0f,
                1.0f, -1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f};

        /**
         * Pairs with VERTEX by index and flips vertically, so the bottom-left vertex (-1,-1)
         * samples texture coordinate (0,1).
         */
        private static final float[] TEXTURE = new float[]{
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f};

        private int mVideoWidth;
        private int mVideoHeight;
        private MediaCodec mVideoCodec;
        private ByteBuffer[] mOutputBuffers;
        /**
         * Reused for every dequeue; dequeueOutputBuffer overwrites its offset, size, flags and
         * timestamp each time.
         */
        private final MediaCodec.BufferInfo mBufferInfo = new MediaCodec.BufferInfo();

        private EGLDisplay mEGLDisplay;
        private EGLContext mEGLContext;
        private EGLSurface mEGLSurface;
        private EGLConfig mEGLConfig;

        private Surface mSurface;

        private VideoEncodeCallback mCallback;

        /**
         * -1 means no program exists; draw and stop both check for it.
         */
        private int mProgramId = -1;
        private int mPosition = -1;
        private int mTextureCoordinate = -1;
        /**
         * glVertexAttribPointer reads client memory, so the floats go into a direct, native-order
         * buffer: 8 floats times 4 bytes is 32 bytes.
         */
        private FloatBuffer mVertexBuffer =
                ByteBuffer.allocateDirect(VERTEX.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();
        private FloatBuffer mTextureBuffer =
                ByteBuffer.allocateDirect(TEXTURE.length * 4).order(ByteOrder.nativeOrder())
                        .asFloatBuffer();

        EncodeHandler(Looper looper) {
            super(looper);
            // put leaves the position at 8, so it is reset to 0 to make GL read from the first
            // vertex.
            mVertexBuffer.put(VERTEX).position(0);
            mTextureBuffer.put(TEXTURE).position(0);
        }

        private void setVideoEncodeCallback(VideoEncodeCallback callback) {
            this.mCallback = callback;
        }

        /**
         * Returns the compiled shader id, or -1 when the compile status is GL_FALSE.
         */
        private int createShader(String shader, int type) {
            int id = GLES20.glCreateShader(type);
            GLES20.glShaderSource(id, shader);
            GLES20.glCompileShader(id);
            int[] status = new int[1];
            GLES20.glGetShaderiv(id, GLES20.GL_COMPILE_STATUS, status, 0);
            if (status[0] == GLES20.GL_FALSE) {
                return -1;
            }
            return id;
        }

        /**
         * Returns -1 if either shader fails to compile. The shaders are deleted right after
         * attaching; GL keeps attached shaders alive until the program goes away.
         */
        private int createProgram() {
            int vshader = createShader(VERTEX_SHADER, GLES20.GL_VERTEX_SHADER);
            if (vshader == -1) return -1;

            int fshader = createShader(FRAGMENT_SHADER, GLES20.GL_FRAGMENT_SHADER);
            if (fshader == -1) {
                GLES20.glDeleteShader(vshader);
                return -1;
            }

            int program = GLES20.glCreateProgram();
            GLES20.glAttachShader(program, vshader);
            GLES20.glAttachShader(program, fshader);

            GLES20.glLinkProgram(program);

            GLES20.glDeleteShader(vshader);
            GLES20.glDeleteShader(fshader);

            return program;
        }

        private EGLConfig getConfig(boolean depth, boolean recordable) {
            // slots after the RGBA attributes are reserved for the optional depth/recordable attributes
            int[] attribs = new int[]{
                    EGL14.EGL_RENDERABLE_TYPE, EGL14.EGL_OPENGL_ES2_BIT,
                    EGL14.EGL_RED_SIZE, 8,
                    EGL14.EGL_GREEN_SIZE, 8,
                    EGL14.EGL_BLUE_SIZE, 8,
                    EGL14.EGL_ALPHA_SIZE, 8,
                    EGL14.EGL_NONE, EGL14.EGL_NONE, EGL14.EGL_NONE, EGL14.EGL_NONE,
                    EGL14.EGL_NONE, EGL14.EGL_NONE, EGL14.EGL_NONE};

            // Index 10 is the first slot after the five attribute pairs. With both depth and
            // recordable set, slots 10 to 13 are filled and offset ends at 14.
            int offset = 10;
            if (depth) {
                attribs[offset++] = EGL14.EGL_DEPTH_SIZE;

                attribs[offset++] = 16;
            }
            // The recordable attribute is added only on API 18 and later.
            if (recordable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                attribs[offset++] = EGL_RECORDABLE_ANDROID;

                attribs[offset++] = 1;
            }
            // Rewrites every slot from offset to the end with EGL_NONE, so the list ends right
            // after the last pair written.
            for (int i = attribs.length - 1; i >= offset; i--) {
                attribs[i] = EGL14.EGL_NONE;
            }

            // Asks EGL for at most one matching config.
            EGLConfig[] configs = new EGLConfig[1];
            int[] num = new int[1];
            if (!EGL14.eglChooseConfig(mEGLDisplay, attribs, 0, configs, 0, configs.length,
                    num, 0)) {
                Log.w("test", "unable to find RGBA8888 /  EGLConfig");
                return null;
            }
            // This is null both when eglChooseConfig fails and when no config matches, because
            // configs[0] then keeps its default.
            return configs[0];
        }

        /**
         * Needs mSurface to be set already, because the window surface is created on it; start
         * creates the codec input surface before calling this.
         */
        private void initEGLContext(EGLContext eglCtx) {
            mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
                return;
            }
            int[] version = new int[2];
            // The major version goes into version[0] and the minor version into version[1].
            if (!EGL14.eglInitialize(mEGLDisplay, version, 0, version, 1)) {
                mEGLDisplay = null;
                return;
            }
            // Recordable without depth, since the quad is drawn flat with no depth test.
            mEGLConfig = getConfig(false, true);
            if (mEGLConfig == null) {
                return;
            }

            //create eglcontext
            int[] attr_list = {
                    EGL14.EGL_CONTEXT_CLIENT_VERSION, 2, EGL14.EGL_NONE
            };
            // Passing the caller's context as the share context lets this context sample texture
            // ids created in the caller's GL context.
            mEGLContext = EGL14.eglCreateContext(mEGLDisplay, mEGLConfig, eglCtx, attr_list, 0);
            // Detaches whatever context is current on this thread before binding the new surface.
            if (!EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT)) {
                Log.e(TAG, "make default" + EGL14.eglGetError());
            }
            int[] attrList = {
                    EGL14.EGL_NONE
            };
            // If creation throws IllegalArgumentException, mEGLSurface stays as it was and only a
            // log line records the failure.
            try {
                mEGLSurface =
                        EGL14.eglCreateWindowSurface(mEGLDisplay, mEGLConfig, mSurface, attrList,
                                0);
            } catch (IllegalArgumentException e) {
                Log.e(TAG, "eglCreateWindowSurface");
            }
            // Binds the codec-backed window surface, so every later draw on this thread renders
            // into the encoder input.
            if (!EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
                Log.w(TAG, "eglMakeCurrent:" + EGL14.eglGetError());
            }
        }

        /**
         * The order is required: configure, then createInputSurface, then start, as MediaCodec
         * demands. EGL comes after, because it needs mSurface, and the program comes last, because
         * GL calls need a current context.
         */
        private void start(EncodeParam param) {
            try {
                mVideoCodec = MediaCodec.createEncoderByType(MIME);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            mVideoWidth = param.width;
            mVideoHeight = param.height;
            MediaFormat mediaFormat = MediaFormat.createVideoFormat(MIME, param.width,
                    param.height);
            // bitRate is given in kilobits; for example, 2000 becomes 2,000,000 bits per second.
            mediaFormat.setInteger(MediaFormat.KEY_BIT_RATE, param.bitRate * 1000);
            mediaFormat.setInteger(MediaFormat.KEY_FRAME_RATE, param.frameRate);
            // COLOR_FormatSurface makes the codec take its input from the Surface instead of from
            // input byte buffers.
            mediaFormat.setInteger(MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface);
            // KEY_I_FRAME_INTERVAL is in seconds, so gop is the number of seconds between key
            // frames.
            mediaFormat.setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, param.gop);
            mVideoCodec.configure(mediaFormat, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE);
            mSurface = mVideoCodec.createInputSurface();
            mVideoCodec.start();
            // dequeueFrames indexes this array with the values that dequeueOutputBuffer returns.
            mOutputBuffers = mVideoCodec.getOutputBuffers();

            initEGLContext(param.sharedContext);

            mProgramId = createProgram();
            mPosition = GLES20.glGetAttribLocation(mProgramId, "position");
            mTextureCoordinate = GLES20.glGetAttribLocation(mProgramId, "inputTextureCoordinate");
        }

        /**
         * Does nothing until start has built both the program and the EGL context.
         */
        private void draw(int texture) {
            if (mProgramId == -1) return;
            if (null == mEGLContext) return;
            EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
            // The viewport matches the encoder size, so the quad fills the whole frame.
            GLES20.glViewport(0, 0, mVideoWidth, mVideoHeight);
            GLES20.glUseProgram(mProgramId);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture);
            GLES20.glEnableVertexAttribArray(mPosition);
            // A stride of 8 bytes is two floats per vertex.
            GLES20.glVertexAttribPointer(mPosition, 2, GLES20.GL_FLOAT, false, 8, mVertexBuffer);
            GLES20.glEnableVertexAttribArray(mTextureCoordinate);
            GLES20.glVertexAttribPointer(mTextureCoordinate, 2, GLES20.GL_FLOAT, false, 8,
                    mTextureBuffer);
            // Four vertices as a strip make two triangles that cover the viewport.
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            // Unbinds the texture and disables both attributes, so GL work on this context starts
            // from that state after each frame.
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
            GLES20.glDisableVertexAttribArray(mPosition);
            GLES20.glDisableVertexAttribArray(mTextureCoordinate);
        }

        /**
         * Drains without waiting (timeout 0). The loop ends on TRY_AGAIN_LATER, on any other
         * negative index, on a null buffer or on end of stream.
         */
        private void dequeueFrames() {
            while (true) {
                int outputBufferIndex = mVideoCodec.dequeueOutputBuffer(mBufferInfo, 0);
                if (outputBufferIndex == MediaCodec.INFO_TRY_AGAIN_LATER) {
                    // no output available yet
                    break;
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_BUFFERS_CHANGED) {
                    // The old array is replaced because its buffers are no longer the codec's
                    // output buffers.
                    mOutputBuffers = mVideoCodec.getOutputBuffers();
                } else if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                } else if (outputBufferIndex < 0) {
                    break;
                } else {
                    ByteBuffer outputBuffer = mOutputBuffers[outputBufferIndex];
                    if (outputBuffer == null) {
                        break;
                    } else {
                        // Codec-specific data is reported as CONFIG; only the bytes from offset to
                        // offset+size are copied.
                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_CODEC_CONFIG) != 0) {
                            outputBuffer.position(mBufferInfo.offset);
                            outputBuffer.limit(mBufferInfo.offset + mBufferInfo.size);
                            byte[] data = new byte[mBufferInfo.size];
                            outputBuffer.get(data, 0, data.length);
                            mCallback.onVideoEncode(FrameType.CONFIG, data,
                                    mBufferInfo.presentationTimeUs);
                            mVideoCodec.releaseOutputBuffer(outputBufferIndex, false);
                            continue;
                        }
                        // A frame counts as IDR only when flags equals KEY_FRAME exactly, or
                        // KEY_FRAME plus PARTIAL_FRAME; any other flag value gives NORMAL.
                        boolean isCodecKeyFrame =
                                (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_KEY_FRAME) ||
                                        (mBufferInfo.flags == MediaCodec.BUFFER_FLAG_PARTIAL_FRAME + MediaCodec.BUFFER_FLAG_KEY_FRAME);
                        // Copies size bytes starting at the buffer's current position.
                        byte[] data = new byte[mBufferInfo.size];
                        outputBuffer.get(data, 0, data.length);

                        mCallback.onVideoEncode(isCodecKeyFrame ? FrameType.IDR : FrameType.NORMAL, data, mBufferInfo.presentationTimeUs);

                        mVideoCodec.releaseOutputBuffer(outputBufferIndex, false);
                        // End of stream stops the drain after that buffer has been delivered and
                        // released.
                        if ((mBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                            break;
                        }
                    }
                }
            }
        }

        /**
         * Draws into the input surface and sets its presentation time. The swap queues the frame
         * to the encoder, and then any ready output is drained.
         */
        private void encode(int textureId, int timeStamp) {
            if (null == mVideoCodec) return;
            draw(textureId);
            // eglPresentationTimeANDROID takes nanoseconds, so timeStamp is taken as microseconds;
            // for example, 40000 becomes 40,000,000.
            EGLExt.eglPresentationTimeANDROID(mEGLDisplay, mEGLSurface, (long) timeStamp * 1000);
            // When the swap fails, no frame was submitted and draining is skipped.
            if (!EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface)) return;
            dequeueFrames();
        }

        /**
         * Tears down in order: signal end of input, drain, then stop and release the codec. After
         * that come the input surface, the program and the EGL objects. EGL teardown is skipped
         * when mEGLDisplay is null.
         */
        private void stop() {
            if (null != mVideoCodec) {
                mVideoCodec.signalEndOfInputStream();
                dequeueFrames();
                mVideoCodec.stop();
                mVideoCodec.release();
                mVideoCodec = null;
            }
            if (null != mSurface) {
                mSurface.release();
                mSurface = null;
            }
            if (mProgramId != -1) {
                GLES20.glDeleteProgram(mProgramId);
                mProgramId = -1;
            }
            if (null == mEGLDisplay) return;
            if (!EGL14.eglDestroyContext(mEGLDisplay, mEGLContext)) {
                Log.e(TAG, "eglDestroyContext:" + EGL14.eglGetError());
            }
            EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE,
                    EGL14.EGL_NO_CONTEXT);
            EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
            mEGLSurface = EGL14.EGL_NO_SURFACE;
            mEGLContext = EGL14.EGL_NO_CONTEXT;
            // Terminates the display and releases this thread's EGL state, so the handler thread
            // holds no EGL resources when it exits.
            EGL14.eglTerminate(mEGLDisplay);
            EGL14.eglReleaseThread();
            mEGLDisplay = EGL14.EGL_NO_DISPLAY;
            mEGLConfig = null;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Dispatches on the codes the outer class posts; any other code is ignored.
            switch (msg.what) {
                case START_ENCODE:
                    start((EncodeParam) msg.obj);
                    break;
                case ENCODE_FRAME:
                    encode(msg.arg1, msg.arg2);
                    break;
                case STOP_ENCODE:
                    stop();
                    break;
            }
        }
    }

    @Override
    public void setVideoEncodeCallback(VideoEncodeCallback callback) {
        mHandler.setVideoEncodeCallback(callback);
    }

    /**
     * HandlerThread.getLooper waits for the looper to be ready, so starting the thread first lets
     * the handler be bound right away.
     */
    public VideoMediaCodecEncode(){
        mThread = new HandlerThread("Video Encode Thread");
        mThread.start();
        mHandler = new EncodeHandler(mThread.getLooper());
    }

    @Override
    public int start(int width, int height, int bitRate, int frameRate, int gop) {
        // Each invalid parameter returns its own negative code, from -4006 to -4010. These checks
        // run before mStarted is touched, so a rejected call does not count as a start.
        if(width<=0){
            return -4006;
        }
        if(height<=0){
            return -4007;
        }
        if(bitRate<=0){
            return -4008;
        }
        if(frameRate<=0){
            return -4009;
        }
        if(gop<=0){
            return -4010;
        }
        if(mStarted){
            return -4005;
        }else {
            mStarted = true;
        }
        EncodeParam param = new EncodeParam();
        param.width = width;
        param.height = height;
        param.bitRate = bitRate;
        param.frameRate = frameRate;
        param.gop = gop;
        // Captures the context current on the calling thread. start must be called on the GL
        // thread that owns the textures to be encoded; otherwise EGL_NO_CONTEXT is shared.
        param.sharedContext = EGL14.eglGetCurrentContext();
        Message message = Message.obtain();
        message.what = EncodeHandler.START_ENCODE;
        message.obj = param;
        // Returns 0 as soon as the message is posted; codec or EGL failures on the handler thread
        // are not reported back.
        mHandler.sendMessage(message);
        return 0;
    }

    @Override
    public int encode(int texture, int width, int height, long timeStamp) {
        Message message = Message.obtain();
        message.what = EncodeHandler.ENCODE_FRAME;
        message.arg1 = texture;
        message.arg2 = (int)timeStamp;
        mHandler.sendMessage(message);
        return 0;
    }

    @Override
    public void stop() {
        // Queued behind any pending frames, so they are encoded before teardown.
        mHandler.sendEmptyMessage(EncodeHandler.STOP_ENCODE);
        // let the pending stop message run, then end the looper so the thread can finish
        mThread.quitSafely();
        try {
            // Blocks the caller until the handler thread has run STOP_ENCODE and exited.
            mThread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}

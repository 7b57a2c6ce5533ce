/*
 * Renders an OpenGL texture into an offscreen pbuffer on a private EGL context created in share
 * with the caller's context, reads the pixels back into a Bitmap, and hands each frame to a
 * GifEncoderCore2 that writes the file. All GL and encoder work runs as tasks on one
 * EncodeProcessQueue thread, so the EGL context stays current there. start queues the setup,
 * encode queues one render-read-encode task per frame, and stop runs teardown synchronously and
 * then shuts the queue down. Calls must go start, encode, stop, and a stopped instance rejects any
 * new start.
 */
package com.brinotia.media.core.encode;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLConfig;
import android.opengl.EGLContext;
import android.opengl.EGLDisplay;
import android.opengl.EGLSurface;
import android.opengl.GLES20;
import android.util.Log;

import com.brinotia.media.core.glutils.OpenGLHelper;

import java.io.FileNotFoundException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;

public class GifEncode implements VideoEncode{
    public static String TAG = GifEncode.class.getSimpleName();
    private String mFilePath = null;
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "varying vec2 textureCoordinate;\n" +
            "void main() {\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    gl_Position = position;\n" +
            "}\n";
    /**
     * The .bgra swizzle swaps red and blue, so the RGBA bytes from glReadPixels land in each int
     * as 0xAARRGGBB on a little-endian device, which is the layout Bitmap.createBitmap(int[])
     * expects.
     */
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            "uniform sampler2D sTexture;\n" +
            "void main() {\n" +
            "   gl_FragColor = texture2D(sTexture, textureCoordinate).bgra; \n" +
            "}\n";

    private EGLSurface mEGLSurface;
    private EGLDisplay mEGLDisplay;
    private EGLContext mEGLContext;
    private EGLConfig mEGLConfig;
    private EncodeProcessQueue mEncodeQueue;
    private GifEncoderCore2 mGifEncode = null;
    /**
     * Both flags are set and read under the instance lock and inside queued tasks, so a task
     * posted before stop still sees the change when it runs.
     */
    private volatile boolean mStarted = false;
    private volatile boolean mStopping = false;
    private int mProgramId = -1;
    private int mPosition = -1;
    private int mTextureCoordinate = -1;
    private int mEncodeMode = 2;
    private int mEncodeWidth = 0;
    private int mEncodeHeigth = 0;
    /**
     * Last source frame size seen by encode; any change rebuilds the render vertices.
     */
    private int mSrcWidth = 0;
    private int mSrcHeight = 0;
    protected FloatBuffer renderVertices;
    protected FloatBuffer textureVertices;
    private EGLContext mShareContext;
    /**
     * Default frame rate, replaced by start; encode derives the per-frame GIF delay from it.
     */
    private int mGifFps = 8;
    private long mFirstTimeStamp = 0;

    private IntBuffer mImageBuffer = null;
    /**
     * Allocated once at the encode size on the first frame and wrapped by mImageBuffer, so
     * glReadPixels writes straight into the array that createBitmap reads.
     */
    private int[] mImagePixels = null;
    private boolean mIsAsync = false;

    private GifEncoderCore2.EncodingType mEncodeType;

    public GifEncode(EGLContext context, String path , int encodeMode,boolean isAsync,GifEncoderCore2.EncodingType gifEncodeType  ){
        mEncodeType = gifEncodeType ;
        mShareContext = context;
        mFilePath = path;
        mEncodeMode = encodeMode;
        mIsAsync = isAsync;
        // The v coordinates are reversed against the render quad, so the framebuffer's bottom row
        // samples v = 1. glReadPixels returns that row first, and Bitmap treats it as the top row.
        setTextureVertices( new float[]{
                0.0f, 1.0f,
                1.0f, 1.0f,
                0.0f, 0.0f,
                1.0f, 0.0f
        });
        // The queue is started here, so start can post its setup task at once.
        mEncodeQueue = new EncodeProcessQueue("GifEncode",1);
        mEncodeQueue.Start();
    }

    private void setRenderVertices(float[] vetices){
        renderVertices = ByteBuffer.allocateDirect(vetices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        renderVertices.put(vetices).position(0);
    }

    private void setTextureVertices(float[] vetices){
        textureVertices = ByteBuffer.allocateDirect(vetices.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        textureVertices.put(vetices).position(0);
    }
    /**
     * Builds a full-screen quad in triangle-strip order (bottom-left, bottom-right, top-left,
     * top-right), which matches the texture coordinates set in the constructor; it also resets
     * mEncodeMode to 0.
     */
    private void setRenderVertices(){
        mEncodeMode = 0;
        float[] vetices = null;

        vetices =  new float[]{
                -1.0f,-1.0f,
                1.0f,-1.0f,
                -1.0f, 1.0f,
                1.0f, 1.0f
        };

        setRenderVertices(vetices);
    }

    /**
     * Must run on the queue thread, and only after mEncodeWidth and mEncodeHeigth are set, because
     * the pbuffer is sized from them. An early return leaves the later fields unset, and draw then
     * returns without rendering.
     */
    private void initEGLContext(EGLContext shareContext){

            mEGLDisplay = EGL14.eglGetDisplay(EGL14.EGL_DEFAULT_DISPLAY);
            if (mEGLDisplay == EGL14.EGL_NO_DISPLAY) {
                return;
            }

            int[] versions = new int[2];
            if (!EGL14.eglInitialize(mEGLDisplay, versions, 0, versions, 1)) {
                mEGLDisplay = null;
                return;
            }

            mEGLConfig = OpenGLHelper.getConfig(false,true,mEGLDisplay);
            if(mEGLConfig == null){
                return;
            }
            mEGLContext = EGL14.eglCreateContext(mEGLDisplay,mEGLConfig,shareContext,new int[] {EGL14.EGL_CONTEXT_CLIENT_VERSION,2,EGL14.EGL_NONE},0);
            // Releases whatever context is current on this thread before the new one is bound to
            // its pbuffer.
            boolean made = EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_SURFACE, EGL14.EGL_NO_CONTEXT);
            if (!made)
                Log.e(TAG,"make default" + EGL14.eglGetError());
            int[] attrib = new int[] {EGL14.EGL_WIDTH, mEncodeWidth,
                    EGL14.EGL_HEIGHT, mEncodeHeigth,
                    EGL14.EGL_NONE};

            try {
                mEGLSurface = EGL14.eglCreatePbufferSurface(mEGLDisplay, mEGLConfig, attrib, 0);
            }catch(IllegalArgumentException e){
                Log.e(TAG,"eglCreatePbufferSurface");
            }

            if (!EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext)) {
                Log.w(TAG, "eglMakeCurrent:" + EGL14.eglGetError());
            }

            // Created only after the context is made current, since GL calls act on the current
            // context.
            mProgramId = OpenGLHelper.createProgram(VERTEX_SHADER, FRAGMENT_SHADER);
            mPosition = GLES20.glGetAttribLocation(mProgramId, "position");
            mTextureCoordinate = GLES20.glGetAttribLocation(mProgramId, "inputTextureCoordinate");

    }

    @Override
    public int start(final int width ,final int height,final int videoBitrate,final int fps,final int gop) {
        synchronized (this){
            // Only zero or a stopped instance is rejected, and fps must be nonzero because encode
            // divides 1000 by it. Returns 0 once the task is queued, before the context exists.
            if(width == 0 || height == 0 || fps == 0 || mStopping){
                return -1;
            }
            mEncodeQueue.runAsync(new EncodeProcessQueue.ExecuteBlock()
            {

                @Override
                public void execute() {
                    // Ignores a repeated start once the first setup task has run, or a start that
                    // was still queued when stop began.
                    if(mStarted || mStopping){
                        return;
                    }
                    mEncodeWidth = width;
                    mEncodeHeigth = height;
                    mGifFps = fps;
                    initEGLContext(mShareContext);

                    if(mGifEncode == null) {
                        mGifEncode = new GifEncoderCore2();
                    }

                    // If the file cannot be opened, mGifEncode ends up null but mStarted is still
                    // set, so encode keeps rendering and simply skips encodeFrame.
                    try {
                        mGifEncode.setThreadCount(4);
                        mGifEncode.init(width, height, mFilePath,mEncodeType);
                    }
                    catch (FileNotFoundException e) {
                        mGifEncode.close();
                        mGifEncode = null;
                    }

                    mStarted = true;
                }
            });

        }
        return 0;
    }

    /**
     * Binds the context to the pbuffer on every call, because the queue thread is the only place
     * that context is used.
     */
    private void draw(int textureId){
        if(mProgramId == -1){
            return;
        }
        if(mEGLContext == null){
            return;
        }
        EGL14.eglMakeCurrent(mEGLDisplay, mEGLSurface, mEGLSurface, mEGLContext);
        GLES20.glViewport(0,0,mEncodeWidth,mEncodeHeigth);

        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
        GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);

        GLES20.glUseProgram(mProgramId);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);

        GLES20.glEnableVertexAttribArray(mPosition);
        // A stride of 8 bytes means two 4-byte floats per vertex, matching the 2-component
        // attributes.
        GLES20.glVertexAttribPointer(mPosition, 2, GLES20.GL_FLOAT, false, 8, renderVertices);
        GLES20.glEnableVertexAttribArray(mTextureCoordinate);
        GLES20.glVertexAttribPointer(mTextureCoordinate, 2, GLES20.GL_FLOAT, false, 8, textureVertices);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        GLES20.glDisableVertexAttribArray(mPosition);
        GLES20.glDisableVertexAttribArray(mTextureCoordinate);
    }

    @Override
    public int encode(final int textureId, final int width, final int height, final long ptsMs) {
        synchronized(this){
            // Returns -1 until the queued start task has actually run, so frames sent right after
            // start may be rejected.
            if(!mStarted || mStopping){
                return -1;
            }

            EncodeProcessQueue.ExecuteBlock gifTask = new EncodeProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    if(mStarted == false || mStopping){
                        return;
                    }
                    if(mFirstTimeStamp == 0) {
                        mFirstTimeStamp = ptsMs;
                    }
                    long timeStamp = mFirstTimeStamp;
                    if(mSrcWidth != width || mSrcHeight != height){
                        mSrcWidth = width;
                        mSrcHeight = height;
                        setRenderVertices();
                    }

                    draw(textureId);
                    EGL14.eglSwapBuffers(mEGLDisplay, mEGLSurface);

                    if( mImagePixels == null ) {
                        mImagePixels = new int[mEncodeWidth * mEncodeHeigth];
                        mImageBuffer = IntBuffer.wrap(mImagePixels);
                    }

                    // Reads the whole pbuffer at the encode size, not the source size, into the
                    // shared pixel array.
                    GLES20.glReadPixels(0, 0, mEncodeWidth, mEncodeHeigth, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mImageBuffer);
                    // plain path: a CPU texture is read directly
                    Bitmap cpuFrame = OpenGLHelper.readTexture(textureId, mEncodeWidth, mEncodeHeigth);
                    // A Bitmap from OpenGLHelper.readTexture takes priority; the pbuffer pixels
                    // are used only when it returns null.
                    Bitmap bmp = cpuFrame != null ? cpuFrame : Bitmap.createBitmap(mImagePixels, mEncodeWidth, mEncodeHeigth, Bitmap.Config.ARGB_8888);
                    if (bmp == null)
                        return;
                    if(mGifEncode != null) {
                        // The delay uses integer division: 8 fps gives 125 ms, and 30 fps gives 33
                        // ms.
                        mGifEncode.encodeFrame(bmp, 1000/mGifFps);
                    }
                    try {
                        // The bitmap is recycled right after encodeFrame, so the encoder must not
                        // hold on to it past that call.
                        bmp.recycle();
                    }
                    catch (Exception ign) {
                    }
                }
            };

            // Either way the task runs on the single queue thread; mIsAsync only chooses runAsync
            // or runSync.
            if(mIsAsync) {
                mEncodeQueue.runAsync(gifTask);
            }else{
                mEncodeQueue.runSync(gifTask);
            }
        }
        return 0;
    }

    private void destoryEGLContext(){

        // The program is deleted while the context can still be current, before the context and
        // display are torn down.
        if(mProgramId != -1){
            GLES20.glDeleteProgram(mProgramId);
            mProgramId = -1;
        }

        boolean destroyed = EGL14.eglDestroyContext(mEGLDisplay, mEGLContext);
        if (!destroyed)
            Log.e(TAG,"eglDestroyContext:"+EGL14.eglGetError());
        EGL14.eglMakeCurrent(mEGLDisplay, EGL14.EGL_NO_SURFACE,EGL14.EGL_NO_SURFACE,EGL14.EGL_NO_CONTEXT);
        EGL14.eglDestroySurface(mEGLDisplay, mEGLSurface);
        mEGLSurface = EGL14.EGL_NO_SURFACE;
        mEGLContext = EGL14.EGL_NO_CONTEXT;
        // Terminating the display and releasing the thread's EGL state leaves nothing bound on the
        // queue thread before it stops.
        EGL14.eglTerminate(mEGLDisplay);
        EGL14.eglReleaseThread();
        mEGLDisplay = EGL14.EGL_NO_DISPLAY;
        mEGLConfig = null;
    }

    @Override
    public void stop() {
        synchronized(this){
            if(mStopping){
                return;
            }

            // Setting this under the lock makes later start and encode calls return -1 before they
            // touch mEncodeQueue, which is nulled below.
            mStopping = true;

            // Teardown runs as a queued task because the EGL context and the encoder belong to the
            // queue thread.
            mEncodeQueue.runSync(new EncodeProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    if(mStarted){
                        mStarted = false;
                        destoryEGLContext();
                    }
                    if(mGifEncode != null){
                        mGifEncode.close();
                        mGifEncode = null;
                    }
                    if(mImageBuffer != null){
                        mImageBuffer.clear();
                        mImagePixels = null;
                    }

                }
            });
            // Drops any frame tasks still pending after teardown, then stops the queue thread.
            mEncodeQueue.emptyTask();
            mEncodeQueue.Stop();
            mEncodeQueue = null;


        }

    }

    @Override
    public void setVideoEncodeCallback(VideoEncodeCallback videoEncodeCallback) {

    }
}

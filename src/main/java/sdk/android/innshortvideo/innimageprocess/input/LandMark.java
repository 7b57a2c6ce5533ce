/*
 * Detects face landmarks on GL textures. Each texture is drawn downscaled into an offscreen
 * framebuffer, the pixels are read back as RGBA and passed to FaceDetect, and the returned points
 * are scaled back to full-image coordinates. One shared instance owns the program, framebuffer and
 * read buffer, so initOpenGL and processTexture must run on the thread holding the GL context,
 * after setContext and a successful initLicense. Results are stored per frame timestamp as
 * LandMarkInfo objects; consumers read them with getFaceInfo and hand them back through recycle so
 * they can be reused.
 */
package sdk.android.innshortvideo.innimageprocess.input;

import android.content.Context;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;

import com.bytedance.labcv.effectsdk.BefFaceInfo;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;
import com.bytedance.labcv.effectsdk.FaceDetect;
import com.bytedance.labcv.effectsdk.OrientationSensor;

import java.lang.ref.WeakReference;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LandMark {
    /**
     * Lazily created singleton; volatile lets the double-checked locking in getInstance publish a
     * fully built instance.
     */
    private static volatile LandMark mLandMark;


    /**
     * Passes position and texture coordinate straight through; with the fragment shader that
     * copies the sampled texel, the program only resamples the input texture at a new size.
     */
    private static final String VERTEX_SHADER = "" +
            "attribute vec4 position;                                             \n" +
            "attribute vec4 inputTextureCoordinate;                               \n" +
            "\n" +
            "varying vec2 textureCoordinate;\n" +
            "\n" +
            "void main()\n" +
            "{\n" +
            "\ttextureCoordinate = inputTextureCoordinate.xy;\n" +
            "\tgl_Position = position;\n" +
            "}";
    private static final String FRAGMENT_SHADER = "" +
            "precision mediump float;\n" +
            "varying highp vec2 textureCoordinate;\n" +
            " \n" +
            "uniform sampler2D inputImageTexture;\n" +
            " \n" +
            "void main()\n" +
            "{\n" +
            "     gl_FragColor = texture2D(inputImageTexture, textureCoordinate);\n" +
            "}";


    /**
     * Only one framebuffer and texture pair is used, as the target of every downscaled draw.
     */
    private static final int FRAME_BUFFER_NUM = 1;

    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;
    
    /**
     * CPU copy of the downscaled RGBA pixels, sized in initOpenGL from the viewport and
     * getMaxPossibleRatio and refilled on each processed frame.
     */
    private ByteBuffer mImageBuffer;
    /**
     * Held weakly so the singleton does not keep a Context alive; initLicense returns -1 and
     * enableSensor returns without action once it has been collected.
     */
    private WeakReference<Context> mContext;
    private int mReadProgramId;
    private FloatBuffer mResizeVertexBuffer;
    private FloatBuffer mTextureNormalBuffer;
    private int mImageWidth;
    private int mImageHeight;
    private int mTargetWidth;
    private int mTargetHeight;
    /**
     * Size from the last initOpenGL call; zero means GL resources are not set up, and
     * getResizeOutputTextureBuffer then refuses to draw.
     */
    private int mViewPortWidth;
    private int mViewPortHeight;
    /**
     * Counts processed frames and wraps back to 0 at 1,000,000.
     */
    private int framecounts;

    //成功后才会进行跟踪检测
    private int mLicenseResult = -1;

    /**
     * Same vertex order as CUBE but with t reversed, so the resize draw flips the image
     * vertically; it is the only texture coordinate set used for that draw.
     */
    private static final float[] TEXTURE_FLIPPED =
            {
                    0.0f, 1.0f,
                    1.0f, 1.0f,
                    0.0f, 0.0f,
                    1.0f, 0.0f,
            };

    private static final float[] TEXTURE_ROTATED_0 =
            {
                    0.f, 0.f,
                    1.f, 0.f,
                    0.f, 1.f,
                    1.f, 1.f,
            };
    private static final float[] TEXTURE_ROTATED_90 =
            {
                    0.f, 1.f,
                    0.f, 0.f,
                    1.f, 1.f,
                    1.f, 0.f,
            };
    private static final float[] TEXTURE_ROTATED_180 =
            {
                    1.f, 1.f,
                    0.f, 1.f,
                    1.f, 0.f,
                    0.f, 0.f,
            };
    private static final float[] TEXTURE_ROTATED_270 =
            {
                    1.f, 0.f,
                    1.f, 1.f,
                    0.f, 0.f,
                    0.f, 1.f,
            };
    /**
     * Full-viewport quad in triangle-strip order: bottom-left, bottom-right, top-left, top-right.
     */
    private static final float[] CUBE = {
            -1.0f, -1.0f,
            1.0f, -1.0f,
            -1.0f, 1.0f,
            1.0f, 1.0f,
    };
    /**
     * Detection results keyed by frame timestamp in insertion order; a later frame with the same
     * timestamp replaces the earlier entry.
     */
    private final Map<Long, LandMarkInfo> mLandMarks = new LinkedHashMap<>();
    /**
     * Pool of emptied LandMarkInfo objects, filled by recycle and drained by processTexture.
     */
    private final ConcurrentLinkedQueue<LandMarkInfo> mLandMarkInfoCaches =
            new ConcurrentLinkedQueue<>();

    /**
     * 106最佳人脸大小 width为128 ,height为224
     */
    private static final Point Face106Input = new Point(128, 224);


    private FaceDetect mFaceDetect;

    /**
     * Builds the flipped texture-coordinate buffer once, in native byte order as GL needs for
     * client-side arrays; the detector is created here but is only usable after initLicense.
     */
    private LandMark() {
        mTextureNormalBuffer = ByteBuffer.allocateDirect(TEXTURE_FLIPPED.length * 4)
                .order(ByteOrder.nativeOrder())
                .asFloatBuffer();
        mTextureNormalBuffer.put(TEXTURE_FLIPPED).position(0);
        mFaceDetect = new FaceDetect();
    }

    /**
     * 以弱引用保存Context
     */
    public void setContext(Context context) {
        this.mContext = new WeakReference<>(context);
    }

    public static LandMark getInstance() {
        if (mLandMark == null) {
            synchronized (LandMark.class) {
                if (mLandMark == null)
                    mLandMark = new LandMark();
            }
        }
        return mLandMark;
    }

    /**
     * 初始化license
     *
     * @param file
     * @param key
     */
    public int initLicense(String file, String key) {
        // setContext must be called first; without a live Context this returns -1 without touching
        // the detector.
        Context ctx = mContext.get();
        if (ctx == null)
            return -1;
        // Any non-zero result from init is returned as is and leaves mLicenseResult unchanged, so
        // detection stays off.
        int result = mFaceDetect.init(ctx, file, 2097279, key);
        if (result != 0) {
            return result;
        }
        setFaceDetectOn(true);
        mLicenseResult = result;
        return result;
    }

    public void enableSensor() {
        Context ctx = mContext.get();
        if (ctx == null)
            return;
        // The orientation this sensor tracks is passed to detectFace on every frame.
        OrientationSensor.start(ctx);
    }


    /**
     * 设置图像尺寸
     *
     * @param width
     * @param height
     */
    public void setImageSize(int width, int height) {
        mImageWidth = width;
        mImageHeight = height;
    }

    public void setTargetSize(int width, int height) {
        mTargetWidth = width;
        mTargetHeight = height;
    }

    /**
     * 打开人脸检测
     */
    private void setFaceDetectOn(boolean open) {
        // Does nothing before the detector is initialised, and passing false leaves the config
        // unchanged.
        if (mFaceDetect.isInited()) {
            if (open) {
                mFaceDetect.setFaceDetectConfig(131199);
            }
        }
    }

    /**
     * 获取最佳输入比例
     *
     * @param width
     * @param height
     * @return
     */
    private float getMaxPossibleRatio(int width, int height) {
        // Scales the short side toward 128 and the long side toward 224, keeping the larger factor
        // so neither side falls below its target, and caps it at 1 so images are never enlarged.
        // Example: 1080×1920 gives max(128/1080≈0.1185, 224/1920≈0.1167) = 0.1185.
        float ratio = Math.max(Face106Input.x * 1f / Math.min(width, height), Face106Input.y * 1f / Math.max(width, height));
        return ratio > 1.0f ? 1.0f : ratio;
    }


    /***********************opengl init********************************/
    private void destroyFrameBuffers() {
        // The null checks let this run when nothing was created or after an earlier destroy.
        if (mFrameBufferTextures != null) {
            GLES20.glDeleteTextures(FRAME_BUFFER_NUM, mFrameBufferTextures, 0);
            mFrameBufferTextures = null;
        }
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(FRAME_BUFFER_NUM, mFrameBuffers, 0);
            mFrameBuffers = null;
        }
    }

    private void bindFrameBuffer(int textureId, int frameBuffer, int width, int height) {
        int GL_TEXTURE_2D = GLES20.GL_TEXTURE_2D;
        int GL_FRAMEBUFFER = GLES20.GL_FRAMEBUFFER;
        // Attaches a newly allocated texture of the given size as the colour target; the null data
        // pointer reserves storage without uploading pixels.
        GLES20.glBindFramebuffer(GL_FRAMEBUFFER, frameBuffer);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GL_TEXTURE_2D, textureId);
        GLES20.glTexImage2D(GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height,
                0, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
                GLES20.GL_LINEAR);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameterf(GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T,
                GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glFramebufferTexture2D(GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GL_TEXTURE_2D, textureId, 0);

        // Both bindings go back to 0 so later GL code does not draw into this framebuffer by
        // accident.
        GLES20.glBindTexture(GL_TEXTURE_2D, GLES20.GL_NONE);
        GLES20.glBindFramebuffer(GL_FRAMEBUFFER, GLES20.GL_NONE);
    }

    private void initFrameBuffers(int width, int height) {
        // Destroying first leaves mFrameBuffers null, so the block below always runs and old
        // objects are freed before new ones are made.
        destroyFrameBuffers();
        if (mFrameBuffers == null) {
            mFrameBuffers = new int[FRAME_BUFFER_NUM];
            mFrameBufferTextures = new int[FRAME_BUFFER_NUM];
            GLES20.glGenFramebuffers(FRAME_BUFFER_NUM, this.mFrameBuffers, 0);
            GLES20.glGenTextures(FRAME_BUFFER_NUM, this.mFrameBufferTextures, 0);
            bindFrameBuffer(mFrameBufferTextures[0], mFrameBuffers[0], width, height);
        }
    }

    /**
     * 按视图宽高创建程序、读取缓冲和帧缓冲
     *
     * @param width
     * @param height
     */
    public void initOpenGL(int width, int height) {
        // An unchanged size means nothing needs rebuilding; releaseOpenGL zeroes these sizes so
        // the next call always rebuilds.
        if ((mViewPortWidth == width) && (mViewPortHeight == height)) {
            return;
        }
        releaseOpenGL();
        mViewPortWidth = width;
        mViewPortHeight = height;
        mReadProgramId = createProgram(FRAGMENT_SHADER);
        float maxRatio = getMaxPossibleRatio(width, height);
        // Example: a 1080×1920 viewport with ratio ≈0.1185 allocates about 128×228×4 bytes, enough
        // for the RGBA read-back of one downscaled frame.
        mImageBuffer = ByteBuffer.allocateDirect((int) Math.ceil(width * maxRatio) * (int) Math.ceil(height * maxRatio) * 4);
        // The framebuffer is full viewport size; each frame draws into and reads from only its
        // lower-left outWidth×outHeight region.
        initFrameBuffers(width, height);
    }

    /**
     * Must run on the GL thread; it frees the framebuffer and program, while the detector is freed
     * only by release.
     */
    public void releaseOpenGL() {
        destroyFrameBuffers();
        if (mReadProgramId != 0) {
            GLES20.glDeleteProgram(mReadProgramId);
            mReadProgramId = 0;
        }
        mViewPortWidth = 0;
        mViewPortHeight = 0;
    }

    private int createShader(String source, int type) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        // Returns -1 on a failed compile, which createProgram checks.
        if (compiled[0] == GLES20.GL_FALSE) {
            return -1;
        }
        return shader;
    }

    private int createProgram(String fragSource) {
        int vertexShader = createShader(VERTEX_SHADER, GLES20.GL_VERTEX_SHADER);
        if (vertexShader == -1) {
            return -1;
        }
        int pixelShader = createShader(fragSource, GLES20.GL_FRAGMENT_SHADER);
        if (pixelShader == -1) {
            GLES20.glDeleteShader(vertexShader);
            return -1;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, pixelShader);
        GLES20.glLinkProgram(program);
        // Deleting attached shaders only marks them; GL frees them once the program itself is
        // deleted.
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(pixelShader);
        return program;
    }

    /**
     * 获取检测用的缩放比例，不超过1
     *
     * @param width
     * @param height
     * @return
     */
    private float getPreferSampleSize(int width, int height) {
        // Same computation as getMaxPossibleRatio, applied to the size from setImageSize; the
        // result sets both the draw size and the size reported to the detector.
        float widthRatio = Face106Input.x * 1f / Math.min(width, height);
        float heightRatio = Face106Input.y * 1f / Math.max(width, height);
        // Both arguments of the outer max are the same pair, so the value is max(widthRatio,
        // heightRatio).
        float maxRatio = Math.max(Math.max(widthRatio, heightRatio), Math.max(widthRatio, heightRatio));
        return maxRatio > 1.0f ? 1.0f : maxRatio;
    }


    private float[] calcVertex(int inWidth, int inHeight, int outWidth, int outHeight) {
        // Finds the largest crop with the output's aspect that fits in the input, then divides
        // CUBE by the crop-to-input ratios, x by the height ratio and y by the width ratio.
        // Example: input 128×227 and output 720×1280 give ratio 0.1773, crop 128×227, both ratios
        // 1, so the quad equals CUBE.
        float ratio = Math.min(inWidth / (float) outWidth, inHeight / (float) outHeight);
        int outCropWidth = Math.round(outWidth * ratio);
        int outCropHeight = Math.round(outHeight * ratio);
        float ratioWidth = outCropWidth / (float) inWidth;
        float ratioHeight = outCropHeight / (float) inHeight;
        float[] vertex = new float[8];
        vertex[0] = CUBE[0] / ratioHeight;
        vertex[1] = CUBE[1] / ratioWidth;
        vertex[2] = CUBE[2] / ratioHeight;
        vertex[3] = CUBE[3] / ratioWidth;
        vertex[4] = CUBE[4] / ratioHeight;
        vertex[5] = CUBE[5] / ratioWidth;
        vertex[6] = CUBE[6] / ratioHeight;
        vertex[7] = CUBE[7] / ratioWidth;
        return vertex;
    }

    private ByteBuffer getResizeOutputTextureBuffer(int textureId, float ratio) {
        // Returns null until initOpenGL has built the program and set a viewport size;
        // processTexture then skips detection for that frame.
        if (mReadProgramId == 0) {
            return null;
        }
        if (mViewPortWidth == 0 || mViewPortHeight == 0) {
            return null;
        }
        // The draw size comes from the viewport, while processTexture gives the detector a size
        // from setImageSize, so the two sizes must agree for the read-back rows to line up.
        int outWidth = (int) (mViewPortWidth * ratio);
        int outHeight = (int) (mViewPortHeight * ratio);

        GLES20.glUseProgram(mReadProgramId);
        float[] vertex = calcVertex(outWidth, outHeight, mViewPortWidth, mViewPortHeight);
        if (mResizeVertexBuffer == null) {
            mResizeVertexBuffer = ByteBuffer.allocateDirect(vertex.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        }
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[0]);
        mResizeVertexBuffer.clear();
        mResizeVertexBuffer.put(vertex).position(0);
        int position = GLES20.glGetAttribLocation(mReadProgramId, "position");
        GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, mResizeVertexBuffer);
        GLES20.glEnableVertexAttribArray(position);

        mTextureNormalBuffer.position(0);
        int inputTextureCoordinate = GLES20.glGetAttribLocation(mReadProgramId, "inputTextureCoordinate");
        GLES20.glVertexAttribPointer(inputTextureCoordinate, 2, GLES20.GL_FLOAT, false, 0, mTextureNormalBuffer);
        GLES20.glEnableVertexAttribArray(inputTextureCoordinate);

        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureId);
        int inputImageTexture = GLES20.glGetUniformLocation(mReadProgramId, "inputImageTexture");
        GLES20.glUniform1i(inputImageTexture, 0);
        // Shrinking the viewport makes the full quad rasterise at the reduced size, which is what
        // performs the downscale.
        GLES20.glViewport(0, 0, outWidth, outHeight);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);

        GLES20.glDisableVertexAttribArray(position);
        GLES20.glDisableVertexAttribArray(inputTextureCoordinate);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, GLES20.GL_NONE);

        mImageBuffer.position(0);
        // Reads from the framebuffer bound above, so it must come before unbinding; rows are
        // tightly packed RGBA, outWidth×4 bytes each.
        GLES20.glReadPixels(0, 0, outWidth, outHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, mImageBuffer);
        GLES20.glViewport(0, 0, outWidth, outHeight);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, GLES20.GL_NONE);
        return mImageBuffer;
    }


    /**
     * change point ratio center align
     */
    private float transformCenterAlign(float x, float ratio) {
        // Maps a coordinate from the downscaled image back to the full image: scale it, then add
        // half of (scale − 1). Example: sampleSize 0.25 gives ratio 4, so x = 10 becomes 40 + 1.5
        // = 41.5.
        float offset = 0.5f * (ratio - 1.0f);
        return x * ratio + offset;
    }

    /**
     * 对纹理做人脸检测，结果按时间戳保存
     *
     * @param textureId
     * @param timeStamp
     */
    public void processTexture(int textureId, long timeStamp) {
        if (mLicenseResult != 0)
            return;
        framecounts++;
        if (framecounts == 1000_000) {
            framecounts = 0;
        }
        // This one factor shrinks the draw and, inverted, scales the points back, so the draw, the
        // detector size and the point mapping must all use it.
        float sampleSize = getPreferSampleSize(mImageWidth, mImageHeight);
        int targetWidth = (int) (mImageWidth * sampleSize);
        int targetHeight = (int) (mImageHeight * sampleSize);
        ByteBuffer buffer = getResizeOutputTextureBuffer(textureId, sampleSize);
        if (buffer != null) {
            buffer.position(0);
            // Orientation comes from the sensor started by enableSensor.
            BytedEffectConstants.Rotation orientation = OrientationSensor.getOrientation();
            // Stride is targetWidth×4 because the read-back is tightly packed RGBA.
            BefFaceInfo faceInfo = mFaceDetect.detectFace(buffer, BytedEffectConstants.PixlFormat.RGBA8888,
                    targetWidth, targetHeight, targetWidth * 4, orientation);
            // Frames with no face store nothing, so getFaceInfo returns null for their timestamps.
            if (faceInfo != null && faceInfo.getFace106s().length > 0) {
                // One info per frame, holding a point list for each detected face.
                LandMarkInfo info = getLandMarkInfo();
                BefFaceInfo.Face106[] face106s = faceInfo.getFace106s();
                for (BefFaceInfo.Face106 face106 : face106s) {
                    BefFaceInfo.FacePoint[] points_array = face106.getPoints_array();
                    // Takes a list from the info's spare queue when one is there, otherwise a new
                    // one.
                    List<PointF> pointFList = info.takePointList();
                    for (BefFaceInfo.FacePoint point : points_array) {
                        PointF p = point.asPoint();
                        p.x = transformCenterAlign(p.x, 1.0f / sampleSize);
                        p.y = transformCenterAlign(p.y, 1.0f / sampleSize);
                        pointFList.add(p);
                    }
                    info.addFace(pointFList);
                }
                mLandMarks.put(timeStamp, info);
            }
        }
    }

    private LandMarkInfo getLandMarkInfo() {
        // Reuses a pooled info when available; otherwise allocates a new one.
        LandMarkInfo info = mLandMarkInfoCaches.poll();
        if (info == null) {
            info = new LandMarkInfo();
        }
        return info;

    }

    /**
     * Reading does not remove the entry; entries stay until recycle or clear.
     */
    public LandMarkInfo getFaceInfo(long timeStamp) {
        return mLandMarks.get(timeStamp);
    }

    public void recycle(LandMarkInfo landMarkInfo) {
        if (landMarkInfo != null) {
            // Removes the first map entry whose value is this info, whatever its timestamp, before
            // emptying it and returning it to the pool.
            mLandMarks.values().remove(landMarkInfo);
            landMarkInfo.recycleCurrent();
            // A reused info must start a new frame with no faces.
            landMarkInfo.faces.clear();
            mLandMarkInfoCaches.add(landMarkInfo);
        }
    }


    public void clear() {
        // reset empties each info's spare lists and current points before the map is cleared;
        // these infos are not added back to the pool.
        for (Long time : mLandMarks.keySet()) {
            LandMarkInfo info = mLandMarks.get(time);
            if (info != null)
                info.reset();
        }
        mLandMarks.clear();
    }


    public void disableSensor() {
        OrientationSensor.stop();
    }

    public void release() {
        // Frees only the detector; GL objects need releaseOpenGL and the sensor needs
        // disableSensor.
        mFaceDetect.release();
    }


    /**
     * One frame's landmark result: a point list for each detected face, plus spare point lists
     * kept for reuse.
     */
    public static class LandMarkInfo {
        /**
         * Filled by recycleCurrent and drained by takePointList.
         */
        private ConcurrentLinkedQueue<List<PointF>> spareLists = new ConcurrentLinkedQueue<>();
        private List<List<PointF>> faces = new ArrayList<>();
        private List<PointF> currentPoints = new ArrayList<>();

        LandMarkInfo() {

        }

        private List<PointF> takePointList() {
            List<PointF> pointFS = spareLists.poll();
            if (pointFS == null)
                pointFS = new ArrayList<>();
            return pointFS;
        }

        private void recycleCurrent() {
            currentPoints.clear();
            spareLists.add(currentPoints);
        }

        void addFace(List<PointF> face) {
            faces.add(face);
        }

        /**
         * Returns the live list, not a copy; recycle clears it, so callers must finish with it
         * before recycling the info.
         */
        public List<List<PointF>> getFaces() {
            return faces;
        }

        private void reset() {
            spareLists.clear();
            currentPoints.clear();
        }
    }
}

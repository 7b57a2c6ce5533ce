/*
 * Wraps a native rendering engine as a filter stage: the constructor creates a native instance,
 * and its handle is passed to every native call. For each incoming frame, newTextureReady tracks
 * timestamps to get a frame delta or restart the engine, and lazily creates an intermediate
 * texture. It then sends face landmarks when the engine asks for them and has the engine render,
 * keeping the returned texture id in textureResult. The parent's drawing then shows that result,
 * because passShaderValues binds textureResult. Size changes and destroy delete the intermediate
 * texture, and destroy also releases the native instance.
 */
package sdk.android.innshortvideo.innimageprocess.filter.engine;

import android.graphics.PointF;
import android.opengl.GLES20;

import java.util.List;

import sdk.android.innshortvideo.innimageprocess.filter.BasicFilter;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;
import sdk.android.innshortvideo.innimageprocess.input.LandMark;

public class EngineFilter extends BasicFilter {
    /**
     * Texture id returned by nRenderToTexture, and the texture passShaderValues binds, so the
     * drawn output is the engine's result rather than the input texture.
     */
    protected int textureResult;
    /**
     * Holds one texture id, generated on the first frame after creation or after a size change,
     * and passed to the engine as its output texture.
     */
    protected int[] textureMiddle;
    protected long nativeInstance;
    private final String TAG = EngineFilter.class.getSimpleName();
    /**
     * Sentinel meaning no frame has been seen yet; both timestamp fields start with it and are set
     * from the first frame's timestamp.
     */
    protected final long UNVAILD_TIMESTAMP = -1234567;
    protected long mFirstTimeStampUs = UNVAILD_TIMESTAMP;
    protected long mLastTimeStampUs = UNVAILD_TIMESTAMP;
    protected InnoEngineEffectType mType;
    private long mTotalEffectCost = 0;

    static {
        // The shared C++ runtime is loaded before the engine library so its symbols are present
        // when the engine loads.
        System.loadLibrary("c++_shared");
        System.loadLibrary("alita-engine");
    }

    public EngineFilter() {
        nativeInstance = nCreate();
        mType = InnoEngineEffectType.InnoEngineEffect_NONE;
    }

    @Override
    protected void finalize() throws Throwable {
        try {
            // Runs in a try so super.finalize() still runs if the native call throws.
            nFinalize(nativeInstance);
        } finally {
            super.finalize();
        }
    }

    protected void runDetecter() {
        // When detection is not needed, the else branch still calls nUpdateFaceInfo with zero
        // faces and null data.
        boolean needDetecter = nNeedFaceDetection(nativeInstance);
        if (needDetecter) {
            LandMark lm = LandMark.getInstance();
            LandMark.LandMarkInfo info = lm.getFaceInfo(mCurTimestampus);
            float[] faces = null;
            int faceSize = 0;
            if (info != null && info.getFaces() != null) {
                faceSize = info.getFaces().size();
                // The array gets room for faceSize * 212 floats, and points are written as
                // consecutive x,y pairs in face order. Each point advances faceId, so the running
                // index spans all faces, not just the current one.
                faces = new float[faceSize * 212];
                int faceId = 0;
                for (List<PointF> face : info.getFaces()) {
                    for (PointF pf : face) {
                        faces[faceId * 2] = view2EngineX(pf.x, getWidth());
                        faces[faceId * 2 + 1] = view2EngineY(pf.y, getHeight());
                        faceId++;
                    }
                }
            }
            // With no landmark info, faceSize stays 0 and faces stays null. param is always null
            // and orientation always -1 here.
            nUpdateFaceInfo(nativeInstance, faceSize, getWidth(), getHeight(), faces, null, -1);
            // Called whether or not info was null.
            lm.recycle(info);
        } else {
            nUpdateFaceInfo(nativeInstance, 0, getWidth(), getHeight(), null, null, -1);
        }
    }

    private float view2EngineX(float x, int width) {
        return x;
    }

    private float view2EngineY(float y, int height) {
        // Flips the vertical axis, for example y = 100 at height 720 becomes 620.
        return height - y;
    }

    @Override
    public void newTextureReady(int textureIn, GLBaseRender render, boolean markDirty, long timeStampUs) {
        // On the first frame both fields take its timestamp. The check below then triggers a
        // restart, so the first delta is 0.
        if (mFirstTimeStampUs == UNVAILD_TIMESTAMP) {
            mFirstTimeStampUs = timeStampUs;
        }
        if (mLastTimeStampUs == UNVAILD_TIMESTAMP) {
            mLastTimeStampUs = timeStampUs;
        }
        // A timestamp at or before the first one resets the engine and both fields, so the delta
        // is 0. For example, first = 5000 and then 38333 gives a delta of 33333 µs, passed on as
        // 33.333 ms. A later frame at 4000 restarts the engine with a delta of 0.
        if (timeStampUs <= mFirstTimeStampUs) { //从头开始
            nRestartFilter(nativeInstance);
            mLastTimeStampUs = timeStampUs;
            mFirstTimeStampUs = timeStampUs;
        }
        long timeDeltaUs = timeStampUs - mLastTimeStampUs;
        mLastTimeStampUs = timeStampUs;
        mCurTimestampus = timeStampUs;
        texture_in = textureIn;    // 输入纹理
        setWidth(render.getWidth());
        setHeight(render.getHeight());
        if (markDirty)
            markAsDirty();
        if (textureMiddle == null) {
            textureMiddle = new int[1];
            GLES20.glGenTextures(1, textureMiddle, 0);
        }
        // run detecter
        runDetecter();
        nUpdateFrameDelta(nativeInstance, timeDeltaUs / 1000.0f);

        // Accumulates wall-clock milliseconds spent in the native render across all frames.
        long start = System.currentTimeMillis();
        textureResult = nRenderToTexture(nativeInstance, texture_in, textureMiddle[0], getWidth(), getHeight(), 1.f);
        long end = System.currentTimeMillis();
        mTotalEffectCost += (end - start);

        onDrawFrame();
    }


    @Override
    public void onDrawFrame() {
        super.onDrawFrame();
    }

    @Override
    protected void handleSizeChange() {
        initFBO();
        if (textureMiddle != null) {
            // Deleting and nulling the texture makes the next newTextureReady generate a new one.
            GLES20.glDeleteTextures(1, textureMiddle, 0);
            textureMiddle = null;
        }
    }

    @Override
    protected void passShaderValues() {
        renderVertices.position(0);
        GLES20.glVertexAttribPointer(positionHandle, 2, GLES20.GL_FLOAT, false, 8, renderVertices);
        GLES20.glEnableVertexAttribArray(positionHandle);
        if (mirror) {
            textureVertices_mirror[curRotation].position(0);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureVertices_mirror[curRotation]);
        } else {
            textureVertices[curRotation].position(0);
            GLES20.glVertexAttribPointer(texCoordHandle, 2, GLES20.GL_FLOAT, false, 8, textureVertices[curRotation]);
        }
        GLES20.glEnableVertexAttribArray(texCoordHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textureResult);
        GLES20.glUniform1i(textureHandle, 0);
    }

    @Override
    public void destroy() {
        // Nulling the array after deletion stops handleSizeChange or a second destroy from
        // deleting the same id again.
        if (null != textureMiddle) {
            GLES20.glDeleteTextures(1, textureMiddle, 0);
            textureMiddle = null;
        }
        // nRelease runs only for a non-zero handle.
        if (nativeInstance != 0) {
            nRelease(nativeInstance);
        }
        super.destroy();
    }

    public enum InnoEngineEffectType {
        InnoEngineEffect_SMOOTH(0),
        InnoEngineEffect_TWINKLE(1),
        InnoEngineEffect_GHOSTING(2),
        InnoEngineEffect_SHARPEN(3),
        InnoEngineEffect_BOKEN(4),
        InnoEngineEffect_SKYBOX(5),
        InnoEngineEffect_JSON(10001),
        InnoEngineEffect_NONE(20001);

        /**
         * Numeric effect value. The ids run 0 to 5, then jump to 10001 and 20001.
         */
        public final int id;

        InnoEngineEffectType(int id){
            this.id = id;
        }
    }

    // native
    protected native long nCreate();
    protected native void nFinalize(long native_instance);
    protected native void nRelease(long native_instance);
    protected native void nInitialize(long native_instance);
    protected native void nAddEffectType(long native_instance, int type);
    protected native void nClearEffectType(long native_instance);
    protected native void nSetTimeStamps(long native_instance, long[] timestamps);
    protected native int nRenderToTexture(long native_instance, int texInID, int texOutID, int width, int height, float intensity);
    protected native void nAddMaterialPath(long native_instance, String path, int type);
    protected native void nClearMaterialPath(long native_instance);
    protected native void nAddCenterIndex(long native_instance, int index);
    protected native void nAddReferencesIndex(long native_instance, int index);
    protected native void nSetSmoothDegree(long native_instance, float degree);
    protected native void nSetSharpenDegree(long native_instance, float degree);
    protected native void nSetLocateMethod(long nativeInstance, int method);
    protected native void nSetMaterialRect(long native_instance, int rect_x, int rect_y, int rect_W, int rect_H);
    protected native void nSetResourceFolder(long native_instance , String resource_folder  );
    protected native void nRestartFilter(long native_instance );
    protected native void nUpdateFrameDelta(long native_instance , float deltat );
    /**
     * runDetecter passes flipped landmark coordinates as all_mesh, null as param and -1 as
     * orientation.
     */
    protected native void nUpdateFaceInfo(long nativeInstance, int face_num, int image_width, int image_height, float[] all_mesh, float[] param, int orientation);

    /**
     * Decides whether runDetecter fetches landmarks from LandMark for the current frame.
     */
    protected native boolean nNeedFaceDetection(long native_instance  );
}

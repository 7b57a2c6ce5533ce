package sdk.android.innshortvideo.innimageprocess.b;

import android.graphics.SurfaceTexture;
import android.opengl.GLES20;

/** A SurfaceTexture on a texture of its own, for an EGL window surface when no pbuffer can be made. */
public class SurfaceTextureHolder {
    private final int[] texture = new int[1];
    private SurfaceTexture surfaceTexture;

    public SurfaceTextureHolder() {
        GLES20.glGenTextures(1, texture, 0);
        surfaceTexture = new SurfaceTexture(texture[0]);
        surfaceTexture.setDefaultBufferSize(1, 1);
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void release() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
            GLES20.glDeleteTextures(1, texture, 0);
        }
    }
}

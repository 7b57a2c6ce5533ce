/*
 * End-of-chain filter that redraws each incoming texture on its own ProcessManager context and
 * reports the result to a frame-buffer listener, a one-shot photo listener, or both. The first
 * frame lazily creates that context, sharing the EGL context that is current on the producer's
 * thread. Each frame is then finished with glFinish on the producer side and drawn asynchronously
 * on the private queue. afterDraw reads back a bitmap for the photo listener after a draw. destroy
 * marks the filter destroyed through the private queue before releasing the context, so blocks
 * that run afterwards return early.
 */
package sdk.android.innshortvideo.innimageprocess.output;

import android.graphics.Bitmap;
import android.opengl.EGL14;
import android.opengl.EGLContext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.IntBuffer;

import sdk.android.innshortvideo.innimageprocess.filter.BasicFilter;
import sdk.android.innshortvideo.innimageprocess.b.ProcessManager;
import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;

public class ImageProcessBufferOut extends BasicFilter {
    public static String TAG = "ImageProcessBufferOut";
    /**
     * Passed to the frame-buffer listener as the texture unit, and used as the default output
     * texture id.
     */
    public static int defaultFrameId = 0;

    private GLFrameBufferOutListener frameBufferListener = null;
    private OnTakePhotoListener photoListener;
    private int outputTextureId = defaultFrameId;
    private ProcessManager glContext;
    private boolean glInitialized;
    private boolean destroyed;

    public interface GLFrameBufferOutListener {
        void FrameBufferCome(int textureId[], int texureUnit, int textureWidth, int textureHeight, long timestamp);
    }

    public interface OnTakePhotoListener {
        void onTakePhoto(Bitmap bitmap);
    }


    public ImageProcessBufferOut(int textureId) {
        outputTextureId = textureId;
        Log.i(TAG, "take photo test, ImageProcessBufferOut create! this:" + Long.toHexString(System.identityHashCode(this)));
        // Each instance owns a private processing context, separate from the shared ProcessManager
        // instance.
        glContext = new ProcessManager(2);
    }

    public void setFrameBufferListener(GLFrameBufferOutListener glFrameBufferListener) {
        frameBufferListener = glFrameBufferListener;
    }

    public void setOnTakePhotoListener(OnTakePhotoListener onTakePhotoListener) {
        photoListener = onTakePhotoListener;
    }

    @Override
    public void newTextureReady(final int textureId, GLBaseRender textureSource, boolean newData, long timestamp) {


        Log.i(TAG, "take photo test, s_w:" + textureSource.getWidth() + ",s_h:" + textureSource.getHeight()
                + ",r_w:" + getWidth() + ",r_h:" + getHeight() + ",texture_id:" + textureId
                + ",this:" + Long.toHexString(System.identityHashCode(this)));

        // With no listener attached there is nothing to deliver, so no GL work is done.
        if (frameBufferListener == null && photoListener == null) {
            return;
        }

        // Must first run on a thread with a current EGL context, because the new context shares
        // it. If initialization fails, glInitialized stays false and the next frame tries again.
        if (!glInitialized) {
            EGLContext curContext = EGL14.eglGetCurrentContext();
            if (glContext != null) {

                glContext.setSharedContext(curContext);
                if (0 != glContext.initContext()) {
                    return; //初始化失败
                }

                if (!glContext.isContextReady()) {
                    return;
                }
                glInitialized = true;
            }
            setRenderSize(textureSource.getWidth(), textureSource.getHeight());
        }

        if (glContext == null) {
            return;
        }

        // Finishes the producer's GPU commands before the other context samples the texture.
        GLES20.glFinish();

        // The sizes are captured now, because the block runs later on another thread.
        final int width = textureSource.getWidth();
        final int height = textureSource.getHeight();
        // When runAsync returns false, this frame is skipped and only a warning is logged.
        if (!glContext.runAsync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                // Blocks that were queued before destroy see the flag and return without touching
                // GL.
                if (destroyed) {
                    Log.w(TAG, "this target has been destroyed.");
                    return;
                }

                glContext.makeCurrent();
                markAsDirty();
                texture_in = textureId;
                setRenderSize(width, height);
                onDrawFrame();

                glContext.swapBuffers();

                if (frameBufferListener != null) {
                    // Sends the drawn output texture together with the render size and the current
                    // timestamp.
                    frameBufferListener.FrameBufferCome(texture_out, defaultFrameId, getWidth(), getHeight(), mCurTimestampus);
                }
            }
        })) {
            Log.w(TAG, "gpu overload!");

        }
    }


    private void markDestroyed() {
        destroyed = true;
        super.destroy();
    }

    @Override
    public void destroy() {
        glContext.runSync(new ProcessQueue.ExecuteBlock() {
            @Override
            public void execute() {
                markDestroyed();
            }
        });
        glContext.release();
        glContext = null;
    }

    @Override
    protected void afterDraw() {
        super.afterDraw();

        if (photoListener != null) {
            Bitmap bitmap = readBitmap();
            OnTakePhotoListener listener = photoListener;
            // One-shot: cleared before delivery, so each setOnTakePhotoListener call yields a
            // single bitmap.
            photoListener = null;
            listener.onTakePhoto(bitmap);
        }
    }

    /**
     * First asks a helper for a CPU copy of the output texture and returns an immutable ARGB_8888
     * copy. Otherwise it reads the render-size area of the current framebuffer with glReadPixels
     * and converts it.
     */
    private Bitmap readBitmap() {
        // plain path: the frame drawn on the CPU
        Bitmap cpuFrame = texture_out == null ? null : com.brinotia.media.core.glutils.OpenGLHelper.getTexture(texture_out[0]);
        if (cpuFrame != null) return cpuFrame.copy(Bitmap.Config.ARGB_8888, false);
        int bitmapWidth = getWidth();
        int bitmapHeight = getHeight();
        int length = bitmapHeight * bitmapWidth;
        IntBuffer pixels = IntBuffer.allocate(length);
        GLES20.glReadPixels(0, 0, bitmapWidth, bitmapHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);

        int[] pixArray = new int[length];
        int[] rgbaPixels = pixels.array();
        int rgba, argb;
        // swap the red and blue colours and force an opaque alpha
        for (int i = 0; i < bitmapHeight; ++i) {
            for (int j = 0; j < bitmapWidth; ++j) {
                rgba = rgbaPixels[i * bitmapWidth + j];
                // A little-endian int read as 0xAABBGGRR becomes 0xFFRRGGBB, which is the layout
                // Bitmap's ARGB ints expect.
                argb = (rgba & 0xff00ff00) | ((rgba & 0x00ff0000) >> 16) | ((rgba & 0x000000ff) << 16) | 0xff000000;
                // GL rows start at the bottom, so row i is written to row height - 1 - i to turn
                // the image upright.
                pixArray[(bitmapHeight - i - 1) * bitmapWidth + j] = argb;
            }
        }

        return Bitmap.createBitmap(pixArray, bitmapWidth, bitmapHeight, Bitmap.Config.ARGB_8888);

    }
}

/*
 * Abstract on-screen output that draws the processed texture into the view's surface, fitted by
 * render mode and rotation. The pipeline calls newTextureReady, which forwards to an inner
 * GLRenderer subclass; that renderer rebuilds its quad vertices when something has changed, then
 * draws and swaps through ProcessManager. The view lifecycle callbacks update the render size and
 * notify an optional surface texture listener. setRenderMode and setRenderRotation only set dirty
 * flags, which the renderer picks up on its next frame, and destroy tears the renderer down
 * synchronously on the processing queue.
 */
package sdk.android.innshortvideo.innimageprocess.output;

import android.opengl.GLES20;
import android.util.Log;

import sdk.android.innshortvideo.innimageprocess.b.GLRenderer;
import sdk.android.innshortvideo.innimageprocess.b.ProcessManager;
import sdk.android.innshortvideo.innimageprocess.helper.ProcessQueue;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;

public abstract class GLImageViewOutput implements GLTextureInputRenderer, IImageProcessView {
    public static final String TAG = "GLImageViewOutput";

    /**
     * Optional callback that is told about surface creation, resize and destruction; destroy
     * clears it.
     */
    private IImageProcessSurfaceTextureListener surfaceTextureListener;
    private GLViewRenderer renderer;
    /**
     * Set by the outer setters and cleared by the renderer when it rebuilds the vertices.
     */
    private boolean renderModeChanged = false;
    private boolean rotationChanged = false;
    private boolean surfaceCreated = false;
    private int renderMode = 1;  //0: full mode 1:aspect fit 2:aspect fill
    /**
     * Quarter turns 0 to 3; odd values swap the source width and height in the aspect calculation.
     */
    private int renderRotation = 0;
    private volatile boolean released = false;

    /**
     * Single-input renderer that owns the vertex fit and draws onto the view's default
     * framebuffer.
     */
    private class GLViewRenderer extends GLRenderer implements GLTextureInputRenderer {
        private float inputAspect = 1.0f;
        private float outputAspect = 1.0f;
        private float scaleX = 1.0f, scaleY = 1.0f;
        /**
         * Forces a vertex rebuild on every frame until one has been drawn after the surface
         * exists.
         */
        private boolean firstFrame = true;
        private boolean sizeDirty = false;

        @Override
        public void onDrawFrame() {
            super.onDrawFrame();
            // Swapping right after the draw is what makes the frame appear on screen.
            ProcessManager.getInstance().swapBuffers();
        }

        @Override
        protected void initWithGLContext() {
            super.initWithGLContext();
        }

        /**
         * Clears the default framebuffer to the background colour and presents it, waiting on the
         * video process context; then forgets the input texture.
         */
        public void clearFrame() {
            runSyncOnVideoProcessContext(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
                    GLES20.glClearColor(getBackgroundRed(), getBackgroundGreen(), getBackgroundBlue(), getBackgroundAlpha());
                    GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
                    GLES20.glFinish();

                    ProcessManager.getInstance().swapBuffers();
                }
            });
            texture_in = -1;
        }

        @Override
        public void registerTextureIndices(int outTextureIndex, GLBaseRender source) {
        }

        @Override
        public int nextAvalibleTextureIndices() {
            return 0;
        }


        /**
         * Milliseconds during which frames are dropped after the first one. At 0 the gate opens on
         * the first frame: the first check is skipped and 0 - 0 < 0 is false.
         */
        private int startDelay = 0;
        private long startTimeMs = 0;
        private boolean delayPassed = false;
        private int lastWidth = 0;
        private int lastHeight = 0;

        @Override
        public void newTextureReady(int texture, GLBaseRender source, boolean newData, long timestamp) {
            // A negative texture id redraws with the current input instead of a new one.
            if (texture < 0) {
                onDrawFrame();
                return;
            }

            if (!delayPassed) {
                // With a nonzero delay, the first frame only records the start time and is
                // dropped.
                if (startDelay != 0 && startTimeMs == 0) {
                    startTimeMs = System.nanoTime() /1000000;
                    return;
                }
                long nanoTime = System.nanoTime() /1000000;
                if (nanoTime - startTimeMs < startDelay) {
                    return;
                }
                delayPassed = true;
            }


            texture_in = texture;
            // The texture is kept, but drawing is skipped while either side has a zero size, which
            // also avoids dividing by zero in the aspect ratios.
            if (source.getWidth() == 0 || source.getHeight() == 0 || getWidth() == 0 || getHeight() == 0) {
                return;
            }
            boolean inputSizeChanged = false;
            if (lastWidth != source.getWidth() || lastHeight != source.getHeight()) {
                lastWidth = source.getWidth();
                lastHeight = source.getHeight();
                inputSizeChanged = true;
            }
            // The vertices are rebuilt only when the frame is the first, the view size, mode or
            // rotation changed, or the input size differs from the last frame.
            if (firstFrame || sizeDirty || renderModeChanged || rotationChanged || inputSizeChanged) {

                sizeDirty = false;
                renderModeChanged = false;
                rotationChanged = false;
                curRotation = renderRotation;

                // A 1280x720 source at rotation 1 is treated as 720x1280, giving inputAspect
                // 0.5625.
                float source_width = curRotation % 2 == 0 ?  source.getWidth() : source.getHeight();
                float source_height = curRotation % 2 == 0 ? source.getHeight() : source.getWidth();

                inputAspect = source_width / source_height;
                outputAspect = ((float) getWidth()) / getHeight();

                switch (renderMode) {
                    case 0:
                        // Full mode stretches the texture over the whole viewport, ignoring
                        // aspect.
                        setRenderVertices(new float[] { -1.0f, -1.0f, 1.0f, -1.0f, -1.0f, 1.0f, 1.0f, 1.0f });
                        break;
                    case 1:  //aspect fit
                        // Fit example: a 16:9 input (1.778) on a 9:16 view (0.5625) gives scaleY ≈
                        // 0.316, so bars appear above and below.
                        if (inputAspect > outputAspect) {
                            scaleY = outputAspect / inputAspect;
                            scaleX = 1.0f;
                        }
                        else {
                            scaleX = inputAspect / outputAspect;
                            scaleY = 1.0f;
                        }
                        setRenderVertices(new float[] { -scaleX, -scaleY, scaleX, -scaleY, -scaleX, scaleY, scaleX, scaleY });
                        break;
                    case 2: //aspect fill
                        // Fill example: the same input and view give scaleX ≈ 3.16; the quad
                        // extends past clip space, so the sides are cropped.
                        if (inputAspect > outputAspect) {
                            scaleX = inputAspect / outputAspect;
                            scaleY = 1.0f;
                        }
                        else {
                            scaleY = outputAspect / inputAspect;
                            scaleX = 1.0f;
                        }
                        setRenderVertices(new float[] { -scaleX, -scaleY, scaleX, -scaleY, -scaleX, scaleY, scaleX, scaleY });
                        break;
                }
            }
            onDrawFrame();
            // firstFrame is cleared only once the surface exists, so frames drawn earlier keep
            // forcing a rebuild.
            if (firstFrame && surfaceCreated) {
                firstFrame = false;
            }
        }

        @Override
        public void unregisterTextureIndices(int texture) {
            texture_in = -1;
        }

        /**
         * Sets curRotation directly, but the next vertex rebuild overwrites it with
         * renderRotation.
         */
        public void setRotationAndMirror(final int rotation, final boolean isMirror) {
            curRotation = rotation;
            mirror = isMirror;
        }

        @Override
        public void setRenderSize(int width, int height) {
            this.width = width;
            this.height = height;
            sizeDirty = true;
        }
    }

    public GLImageViewOutput() {
        renderer = new GLViewRenderer();
    }

    public boolean onGestureEvent(int gesture_state, float ev_x, float ev_y) {
        // Gestures are never consumed here.
        return false;
    }

    @Override
    public void addSurfaceTextureListener(IImageProcessSurfaceTextureListener surfaceTextureListener) {
        this.surfaceTextureListener = surfaceTextureListener;
    }

    @Override
    public void registerTextureIndices(int outTextureIndex, GLBaseRender source) {
    }

    @Override
    public void newTextureReady(int textureId, GLBaseRender source, boolean newData, long timestamp) {
        renderer.newTextureReady(textureId, source, newData, timestamp);
    }

    @Override
    public void unregisterTextureIndices(int offsetInListGLTexture) {
        if (renderer != null) {
            renderer.unregisterTextureIndices(offsetInListGLTexture);
        }
    }

    /**
     * The listener is notified before surfaceCreated is set, which is what allows the renderer to
     * clear firstFrame.
     */
    public void onViewCreated(int width, int height) {
        android.util.Log.e(TAG, "onGLImageViewCreated comes");
        if (renderer != null) {
            renderer.setRenderSize(width, height);
        }

        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureCreated(width, height);
        }

        surfaceCreated = true;
    }

    public void onViewSizeChanged(int width, int height) {
        if (renderer != null) {
            renderer.setRenderSize(width, height);
        }
        android.util.Log.e(TAG, "onGLImageViewSizeChanged  comes");
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureUpdated(width, height);
        }
    }

    /**
     * Releases the surface tied to the given EGL context through ProcessManager and then tells the
     * listener.
     */
    public void onViewDestroyed(Object EGLContextObject) {
        android.util.Log.e(TAG, "onGLImageViewDestroyed  comes");
        ProcessManager.getInstance().releaseSurface(EGLContextObject);
        if (surfaceTextureListener != null) {
            surfaceTextureListener.onSurfaceTextureDestroyed();
        }
    }
    @Override
    public void setRotation(int rotation, boolean isMirror) {
        if (renderer != null) {
            renderer.setRotationAndMirror(rotation, isMirror);
        }
    }

    @Override
    public boolean setRenderMode(int renderMode) {
        if (renderMode < 0 || renderMode > 2) {
            return false;
        }
        if (this.renderMode != renderMode) {
            renderModeChanged = true;
        }
        this.renderMode = renderMode;
        return true;
    }

    @Override
    public boolean setRenderRotation(int rotation) {
        // Rotations outside 0 to 3 are rejected with false; the dirty flag is raised only on a
        // real change.
        if (rotation > 3 || rotation < 0) {
            return false;
        }
        if (this.renderRotation != rotation) {
            rotationChanged = true;
        }
        this.renderRotation = rotation;
        return true;
    }

    @Override
    public void clearLastFrame() {
        if (renderer != null) {
            renderer.clearFrame();
        }
    }

    @Override
    public void destroy() {
        if (renderer != null) {
            ProcessManager.getInstance().runSync(new ProcessQueue.ExecuteBlock() {
                @Override
                public void execute() {
                    renderer.destroy();
                }
            });
            renderer = null;
        }
        surfaceTextureListener = null;
    }

}

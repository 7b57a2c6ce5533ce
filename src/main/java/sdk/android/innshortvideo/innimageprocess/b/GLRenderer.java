package sdk.android.innshortvideo.innimageprocess.b;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * Base of every renderer in the processing graph: its output size, its input texture, the quad
 * it would draw (vertices for the four rotations, mirrored or not), and the draw cycle:
 * onDrawFrame initialises once, reacts to a size change, then draws when marked dirty.
 * On the plain path drawFrame works on CPU textures (see OpenGLHelper).
 */
public abstract class GLRenderer {

    protected int width;
    protected int height;
    protected int texture_in;
    protected long mCurTimestampus;

    protected int curRotation;
    protected boolean mirror;
    protected boolean vertexDirty = true;
    protected boolean sizeDirty = true;
    protected boolean transformChanged;

    protected FloatBuffer renderVertices;
    protected FloatBuffer[] textureVertices;
    protected FloatBuffer[] textureVertices_mirror;
    protected int programHandle;
    protected int positionHandle;
    protected int texCoordHandle;
    protected int textureHandle;

    private boolean initialized;
    private volatile boolean dirty;

    public GLRenderer() {
        renderVertices = buffer(new float[]{-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f});
        textureVertices = new FloatBuffer[]{
                buffer(new float[]{0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f}),
                buffer(new float[]{1f, 0f, 1f, 1f, 0f, 0f, 0f, 1f}),
                buffer(new float[]{1f, 1f, 0f, 1f, 1f, 0f, 0f, 0f}),
                buffer(new float[]{0f, 1f, 0f, 0f, 1f, 1f, 1f, 0f})};
        textureVertices_mirror = new FloatBuffer[]{
                buffer(new float[]{1f, 0f, 0f, 0f, 1f, 1f, 0f, 1f}),
                buffer(new float[]{1f, 1f, 1f, 0f, 0f, 1f, 0f, 0f}),
                buffer(new float[]{0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f}),
                buffer(new float[]{0f, 0f, 0f, 1f, 1f, 0f, 1f, 1f})};
    }

    protected static FloatBuffer buffer(float[] v) {
        FloatBuffer b = ByteBuffer.allocateDirect(v.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        b.put(v).position(0);
        return b;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public void setWidth(int width) {
        if (this.width != width) {
            this.width = width;
            sizeDirty = true;
        }
    }

    public void setHeight(int height) {
        if (this.height != height) {
            this.height = height;
            sizeDirty = true;
        }
    }

    public void setRenderSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }

    public void markAsDirty() {
        dirty = true;
    }

    protected boolean isDirty() {
        return dirty;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void onDrawFrame() {
        if (!initialized) {
            initWithGLContext();
            initialized = true;
        }
        if (sizeDirty) {
            handleSizeChange();
            sizeDirty = false;
        }
        if (dirty) {
            dirty = false;
            drawFrame();
        }
    }

    protected void initWithGLContext() {
    }

    protected void handleSizeChange() {
    }

    protected void passShaderValues() {
    }

    protected void drawFrame() {
    }

    /** Makes the next onDrawFrame initialise again. */
    public void reInitialize() {
        initialized = false;
    }

    public void destroy() {
        initialized = false;
    }
}

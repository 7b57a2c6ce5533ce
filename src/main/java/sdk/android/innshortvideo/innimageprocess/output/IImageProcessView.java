package sdk.android.innshortvideo.innimageprocess.output;

/** A screen output: render mode (0 stretch, 1 fit, 2 fill), rotation, clearing and release. */
public interface IImageProcessView {
    void addSurfaceTextureListener(IImageProcessSurfaceTextureListener listener);

    void setRotation(int rotation, boolean isMirror);

    boolean setRenderMode(int renderMode);

    boolean setRenderRotation(int rotation);

    void clearLastFrame();

    void destroy();
}

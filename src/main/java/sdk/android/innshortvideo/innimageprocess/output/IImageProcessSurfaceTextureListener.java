package sdk.android.innshortvideo.innimageprocess.output;

/** Hears the screen output's surface: created, resized, destroyed. */
public interface IImageProcessSurfaceTextureListener {
    void onSurfaceTextureCreated(int width, int height);

    void onSurfaceTextureUpdated(int width, int height);

    void onSurfaceTextureDestroyed();
}

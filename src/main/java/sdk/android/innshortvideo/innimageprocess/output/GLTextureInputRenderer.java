package sdk.android.innshortvideo.innimageprocess.output;

import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;

/** A target of a renderer: told each time the source has a new frame in textureId. */
public interface GLTextureInputRenderer {
    void newTextureReady(int textureId, GLBaseRender source, boolean newData, long timestampUs);

    /** The input slot the next source gets; a single-input target always answers 0. */
    default int nextAvalibleTextureIndices() {
        return 0;
    }

    default void registerTextureIndices(int index, GLBaseRender source) {
    }

    default void unregisterTextureIndices(int index) {
    }
}

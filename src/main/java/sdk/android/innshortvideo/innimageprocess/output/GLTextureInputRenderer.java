package sdk.android.innshortvideo.innimageprocess.output;

import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;

/** A target of a renderer: told each time the source has a new frame in textureId. */
public interface GLTextureInputRenderer {
    void newTextureReady(int textureId, GLBaseRender source, boolean newData, long timestampUs);
}

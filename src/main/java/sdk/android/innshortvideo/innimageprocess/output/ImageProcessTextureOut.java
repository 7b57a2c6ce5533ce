package sdk.android.innshortvideo.innimageprocess.output;

import sdk.android.innshortvideo.innimageprocess.filter.BasicFilter;
import sdk.android.innshortvideo.innimageprocess.input.GLBaseRender;

/** The end of a chain that hands each frame's texture, size and timestamp (us) to a listener. */
public class ImageProcessTextureOut extends BasicFilter {

    public interface TextureOutListener {
        void textureOut(int textureId, int width, int height, long timestampUs);
    }

    private volatile TextureOutListener listener;

    public void setTextureOutListener(TextureOutListener listener) {
        this.listener = listener;
    }

    @Override
    public void newTextureReady(int textureId, GLBaseRender source, boolean newData, long timestampUs) {
        TextureOutListener l = listener;
        if (l != null) {
            l.textureOut(textureId, source.getWidth(), source.getHeight(), timestampUs);
        }
    }
}

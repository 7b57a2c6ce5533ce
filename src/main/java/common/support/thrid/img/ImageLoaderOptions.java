package common.support.thrid.img;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

/**
 * What {@link ImageLoaderManager} loads: a URL or file path for {@link ImageLoaderManager#getFile}, or a resource
 * or URL shown in an image view for {@link ImageLoaderManager#display}.
 */
public class ImageLoaderOptions {

    final Context context;
    final View view;
    final String url;
    final int resId;
    final boolean filePath;
    final boolean gif;

    private ImageLoaderOptions(Builder b) {
        this.context = b.context;
        this.view = b.view;
        this.url = b.url;
        this.resId = b.resId;
        this.filePath = b.filePath;
        this.gif = b.gif;
    }

    public static class Builder {
        private final Context context;
        private View view;
        private final String url;
        private int resId;
        private boolean filePath;
        private boolean gif;

        public Builder(Context context, String url) {
            this.context = context;
            this.url = url;
        }

        public Builder(ImageView view, int resId) {
            this.context = view.getContext();
            this.view = view;
            this.url = null;
            this.resId = resId;
        }

        public Builder(ImageView view, String url) {
            this.context = view.getContext();
            this.view = view;
            this.url = url;
        }

        /** The url is a path on this device, not a network address. */
        public Builder isFilePath(boolean filePath) {
            this.filePath = filePath;
            return this;
        }

        /** Loads the image as an animated GIF. */
        public Builder asGif(boolean gif) {
            this.gif = gif;
            return this;
        }

        public ImageLoaderOptions build() {
            return new ImageLoaderOptions(this);
        }
    }
}

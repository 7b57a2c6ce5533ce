package common.support.thrid.img;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import java.io.File;

/** Loads images with Glide: shows them in views, or fetches them into Glide's disk cache as files. */
public class ImageLoaderManager {

    private static final ImageLoaderManager INSTANCE = new ImageLoaderManager();

    public static ImageLoaderManager getInstance() {
        return INSTANCE;
    }

    /** Shows the options' resource or URL in the options' image view. */
    public void display(ImageLoaderOptions options) {
        if (!(options.view instanceof ImageView)) {
            return;
        }
        ImageView imageView = (ImageView) options.view;
        RequestManager manager = Glide.with(imageView);
        Object model = options.url != null ? source(options) : Integer.valueOf(options.resId);
        RequestBuilder<?> request = options.gif ? manager.asGif().load(model) : manager.load(model);
        request.into(imageView);
    }

    /**
     * Fetches the image and returns its file (blocks: call off the main thread); a file path is returned as is
     * when it exists. Null when the image cannot be had.
     */
    public File getFile(ImageLoaderOptions options) {
        if (options.url == null || options.url.isEmpty()) {
            return null;
        }
        if (options.filePath) {
            File file = new File(options.url);
            return file.exists() ? file : null;
        }
        try {
            return Glide.with(options.context.getApplicationContext()).downloadOnly().load(options.url).submit().get();
        } catch (Exception e) {
            return null;
        }
    }

    private static Object source(ImageLoaderOptions options) {
        return options.filePath ? new File(options.url) : options.url;
    }
}

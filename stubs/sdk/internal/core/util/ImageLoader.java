// Stand-in for the ad SDK's sdk.internal.core.util.ImageLoader (not served): loads ad images
// with Glide.
package sdk.internal.core.util;

import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

public class ImageLoader {
    public void loadImage(ImageView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) return;
        Glide.with(view.getContext()).load(url).into(view);
    }

    public void loadIcon(ImageView view, String url) {
        loadImage(view, url);
    }
}

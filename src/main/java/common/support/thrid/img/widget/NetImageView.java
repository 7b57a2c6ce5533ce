package common.support.thrid.img.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.target.Target;

/** An image view that loads its picture from a URL (or a local path) through Glide. */
public class NetImageView extends AppCompatImageView {

    public NetImageView(Context context) {
        super(context);
    }

    public NetImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NetImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Shows the image at {@code url}; an empty url clears the view. */
    public void display(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        Glide.with(this).load(url).into(this);
    }

    /** Shows the image at {@code url} decoded at width x height pixels. */
    public void display(String url, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        Glide.with(this).load(url).override(width, height).into(this);
    }

    /** Shows the image at {@code url} decoded at {@code width} pixels wide, cropped to a circle when asked. */
    public void display(String url, int width, boolean circle) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        RequestBuilder<?> request = Glide.with(this).load(url).override(width, Target.SIZE_ORIGINAL);
        if (circle) {
            request = request.transform(new CircleCrop());
        }
        request.into(this);
    }

    /** Shows the image at {@code url}, with {@code placeholder} while it loads and {@code error} if it fails. */
    public void displayHolderImage(String url, int placeholder, int error) {
        Glide.with(this).load(url).placeholder(placeholder).error(error).into(this);
    }

    /** Shows a drawable resource. */
    public void displayRes(int resId) {
        Glide.with(this).load(resId).into(this);
    }

    /** Shows the animated GIF at {@code url}. */
    public void displayGif(String url) {
        if (TextUtils.isEmpty(url)) {
            setImageDrawable(null);
            return;
        }
        Glide.with(this).asGif().load(url).into(this);
    }
}

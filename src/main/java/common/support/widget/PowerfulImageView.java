package common.support.widget;

import android.content.Context;
import android.util.AttributeSet;

import common.support.thrid.img.widget.NetImageView;

/** The image view of expression lists: shows stills and animated GIFs from the network. */
public class PowerfulImageView extends NetImageView {

    public PowerfulImageView(Context context) {
        super(context);
    }

    public PowerfulImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PowerfulImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}

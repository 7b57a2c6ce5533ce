package common.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The bar at the bottom of the home screen that asks for missing permissions; its content comes from the layout. */
public class PermissionBottomTipView extends LinearLayout {

    public PermissionBottomTipView(Context context) {
        super(context);
    }

    public PermissionBottomTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

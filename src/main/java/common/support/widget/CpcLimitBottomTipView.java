package common.support.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import common.support.R;

/**
 * The bar at the bottom of the home screen telling that today's coin limit is reached, with a cash button
 * ({@code cpc_limit_cash}) and a close button ({@code cpc_limit_close}).
 */
public class CpcLimitBottomTipView extends FrameLayout {

    public CpcLimitBottomTipView(Context context) {
        this(context, null);
    }

    public CpcLimitBottomTipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.widget_cpc_limit_bottom_tip, this, true);
    }
}

/*
 * A RelativeLayout that inflates an ad container and a countdown. Callers fill the public adView.
 * startCountDown starts the timer with TimeUtils.getCurrentDownTime(), and when it ends the whole
 * view is hidden. Nothing hides the view until startCountDown has been called.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.brinotia.jb.hybrids.R;

import common.support.utils.TimeUtils;
import common.support.widget.countdownview.CountdownView;

public class SecondStayAdView extends RelativeLayout {

    private View mRootView;
    /**
     * Public so that callers can place ad content directly into this container.
     */
    public RelativeLayout adView;
    private CountdownView countdownView;

    public SecondStayAdView(Context context) {
        this(context, null);
    }

    public SecondStayAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SecondStayAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        loadLayoutView();
    }

    public void startCountDown() {
        countdownView.start(TimeUtils.getCurrentDownTime());
    }

    private void loadLayoutView() {

        mRootView = View.inflate(getContext(), R.layout.layout_second_stay_ad_view, this);
        countdownView = mRootView.findViewById(R.id.ad_count_down);
        adView = mRootView.findViewById(R.id.ad_view);

        countdownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
            @Override
            public void onEnd(CountdownView cv) {
                // View.inflate with this as the root returns this view, so hiding mRootView hides
                // the whole component.
                mRootView.setVisibility(GONE);
            }
        });

    }

}

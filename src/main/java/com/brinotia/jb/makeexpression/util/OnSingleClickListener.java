/*
 * Click listener that passes a click on to onSingleClick only when more than timeInterval
 * milliseconds have passed since the last accepted click.
 */
package com.brinotia.jb.makeexpression.util;

import android.view.View;

/**
 * 防止多次点击工具类
 */

public abstract class OnSingleClickListener implements View.OnClickListener {

    /**
     * 两次有效点击之间的最小间隔（毫秒），默认2000毫秒
     */
    private final long timeInterval;
    private long mLastClickTime;

    public OnSingleClickListener() {
        timeInterval = 2000;
    }

    public OnSingleClickListener(long timeInterval) {
        this.timeInterval = timeInterval;
    }

    @Override
    public void onClick(View view) {
        long currentTime = System.currentTimeMillis();
        // Dropped clicks don't restart the wait. With the default 2000: a click accepted at t, one
        // at t+1500 dropped, one at t+2100 accepted.
        if (currentTime - mLastClickTime > timeInterval){
            onSingleClick(view);
            mLastClickTime = currentTime;
        }
    }

    public abstract void onSingleClick(View v);
}

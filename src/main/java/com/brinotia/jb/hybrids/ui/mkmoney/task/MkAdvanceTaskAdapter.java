/*
 * Binds UserTask rows for the advanced task list. A single countdown value, in seconds and set by
 * the owning component, decides whether the video row shows a running CountdownView or the normal
 * button. When the countdown ends, the adapter posts a refresh event on the default EventBus
 * instead of changing its own state.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinotia.jb.hybrids.R;
import com.brinotia.jb.hybrids.ui.mkmoney.OnRefreshMkMoneyEvent;

import common.support.model.UserTask;
import common.support.widget.countdownview.CountdownView;

import org.greenrobot.eventbus.EventBus;

public class MkAdvanceTaskAdapter extends BaseTaskAdapter<UserTask> {
    /**
     * Seconds left before the video task is available; 0 means there is no countdown.
     */
    private int videoCountDownTime = 0;

    void setVideoCountDownTime(int videoCountDownTime) {
        this.videoCountDownTime = videoCountDownTime;
    }

    @Override
    protected void convert(BaseViewHolder helper, UserTask item) {
        super.convert(helper, item);
        tvTaskTitle.setText(item.name);
        tvTaskDes.setText(item.description);
        coinAddLagLayout.setVisibility(TextUtils.isEmpty(item.extShow) ? View.GONE : View.VISIBLE);
        tvTaskAddCoinTip.setText(item.extShow);
        // Only the row whose code is "G8_WATCH_VIDEO" counts down, and only while
        // videoCountDownTime is nonzero; every other row takes the else branch.
        if ("G8_WATCH_VIDEO".equals(item.code) && videoCountDownTime != 0) {
            tvTaskBtn.setText("倒计时");
            tvTaskBtn.setBackground(null);
            tvTaskBtn.setTextColor(getContext().getResources().getColor(R.color.txt_333333));
            mkVideoDownView.setVisibility(View.VISIBLE);
            mkVideoDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // videoCountDownTime is not cleared here, so rebinding restarts the countdown
                    // until new data arrives through setVideoCountDownTime.
                    OnRefreshMkMoneyEvent onRefreshMkMoneyEvent = new OnRefreshMkMoneyEvent(true);
                    EventBus.getDefault().post(onRefreshMkMoneyEvent);
                }
            });
            // Converts seconds to milliseconds, for example 45 becomes 45000.
            mkVideoDownView.start(videoCountDownTime * 1000);
        } else {
            tvTaskBtn.setText(item.buttonName);
            tvTaskBtn.setTextColor(0xFFFFFFFF);
            mkVideoDownView.setVisibility(View.GONE);
            // Resets the text color, background and countdown visibility, because a recycled view
            // may come from a row that was counting down.
            tvTaskBtn.setBackground(getContext().getResources().getDrawable(R.drawable.select_mk_task_btn));
            // The video task is disabled once finshNum reaches dailyCountLimit; other tasks
            // are always enabled.
            if ("G8_WATCH_VIDEO".equals(item.code)) {
                boolean disable = item.finshNum >= item.dailyCountLimit;
                tvTaskBtn.setEnabled(!disable);
            } else {
                tvTaskBtn.setEnabled(true);
            }
        }
    }
}

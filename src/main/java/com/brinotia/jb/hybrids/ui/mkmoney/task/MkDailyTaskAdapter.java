/*
 * Binds daily task Info rows: title, subtitle, a used/total counter, a prize badge and a button
 * whose text, background and enabled state follow the item's status. While a countdown is pending,
 * an undone video task shows a CountdownView instead of the button. When that countdown ends, the
 * adapter updates the row and clears the shared countdown.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.task;

import android.view.View;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinotia.jb.hybrids.R;

import common.support.model.Info;
import common.support.widget.countdownview.CountdownView;

public class MkDailyTaskAdapter extends BaseTaskAdapter<Info> {
    /**
     * Package-private so MkDailyTaskComponent can read it to decide clicks; set to 0 once a
     * countdown finishes, which also affects later binds of every row.
     */
    int videoCountDownTime = 0;

    void setVideoCountDownTime(int videoCountDownTime) {
        this.videoCountDownTime = videoCountDownTime;
    }

    @Override
    protected void convert(BaseViewHolder helper, Info item) {
        super.convert(helper, item);
        tvTaskTitle.setText(item.getTitle());
        tvTaskDes.setText(item.getSubTitle());
        taskCountLayout.setVisibility(View.VISIBLE);
        tvTaskDailyUsedCount.setText(item.getFinishNum() + "");
        // For finishNum 2 and maxNum 5 this shows "2" and "/5)".
        tvTaskDailyTotalCount.setText(String.format("/%s)", item.getMaxNum()));

        // A prize of 0 hides the badge; otherwise it reads "+N", for example "+50".
        coinAddLagLayout.setVisibility(item.getPrize() == 0 ? View.GONE : View.VISIBLE);
        tvTaskAddCoinTip.setText(String.format("+%s", item.getPrize()));

        // Counts down only when the coin task is the video task, a countdown is pending and the
        // status is still undone; a null coin task always takes the else branch.
        if (item.getCoinTask() != null && "G8_WATCH_VIDEO".equals(item.getCoinTask().code) && videoCountDownTime != 0 && TaskConstant.TASK_UNDO_STATUS == item.getStatus()) {
            tvTaskBtn.setText("倒计时");
            tvTaskBtn.setBackground(null);
            tvTaskBtn.setTextColor(getContext().getResources().getColor(R.color.txt_333333));
            mkVideoDownView.setVisibility(View.VISIBLE);
            mkVideoDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {
                    // Clearing the field stops the countdown branch for later binds and lets the
                    // component accept clicks on this row.
                    videoCountDownTime = 0;
                    mkVideoDownView.setVisibility(View.GONE);
                    // Reaching the limit, for example 5 of 5, marks the item as collected, so the
                    // label becomes "已完成" and the button is disabled below.
                    if (item.getFinishNum() >= item.getMaxNum()) {
                        item.setStatus(TaskConstant.TASK_DONE_GETCOIN_STATUS);
                    }
                    String tipContent = TaskConstant.TASK_UNDO_STATUS == item.getStatus() ? "去完成" : TaskConstant.TASK_DONE_UNGETCOIN_STATUS == item.getStatus() ? "去领取" : "已完成";
                    tvTaskBtn.setText(tipContent);
                    tvTaskBtn.setTextColor(0xFFFFFFFF);
                    tvTaskBtn.setBackground(
                            item.getStatus() == TaskConstant.TASK_DONE_UNGETCOIN_STATUS
                                    ? getContext().getResources().getDrawable(R.drawable.shape_mk_ns_task_btn_bg)
                                    : getContext().getResources().getDrawable(R.drawable.select_mk_task_btn));
                    final boolean disable = TaskConstant.TASK_DONE_GETCOIN_STATUS == item.getStatus();
                    tvTaskBtn.setEnabled(!disable);
                }
            });
            // Seconds to milliseconds, for example 30 becomes 30000.
            mkVideoDownView.start(videoCountDownTime * 1000);
        } else {
            // Undone maps to "去完成", done but unclaimed maps to "去领取" with its own background, and
            // any other status maps to "已完成"; only the collected status disables the button.
            String tipContent = TaskConstant.TASK_UNDO_STATUS == item.getStatus() ? "去完成" : TaskConstant.TASK_DONE_UNGETCOIN_STATUS == item.getStatus() ? "去领取" : "已完成";
            final boolean disable = TaskConstant.TASK_DONE_GETCOIN_STATUS == item.getStatus();
            tvTaskBtn.setTextColor(0xFFFFFFFF);
            tvTaskBtn.setBackground(
                    item.getStatus() == TaskConstant.TASK_DONE_UNGETCOIN_STATUS
                            ? getContext().getResources().getDrawable(R.drawable.shape_mk_ns_task_btn_bg)
                            : getContext().getResources().getDrawable(R.drawable.select_mk_task_btn));
            tvTaskBtn.setText(tipContent);
            tvTaskBtn.setEnabled(!disable);
            mkVideoDownView.setVisibility(View.GONE);
        }
    }
}

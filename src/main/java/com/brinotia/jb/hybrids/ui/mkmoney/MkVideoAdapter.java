/*
 * Binds each VideoMakeMoney to a grid cell: the coin count, an enabled state on the status icon, a
 * status label and an optional countdown. A non-empty countDownEndTime means a cooldown is
 * running. The countdown then runs from now until that time and the label stays invisible. When
 * the countdown ends, onEnd re-reads the item's finish state and restores the label. With no
 * cooldown, the listener is cleared and the timer is stopped.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinotia.jb.hybrids.R;

import common.support.model.VideoMakeMoney;
import common.support.utils.TimeUtils;
import common.support.widget.countdownview.CountdownView;

public class MkVideoAdapter extends BaseQuickAdapter<VideoMakeMoney, BaseViewHolder> {

    public MkVideoAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoMakeMoney item) {

        final TextView tvVideoCoinStatus = helper.getView(R.id.tvVideoCoinStatus);
        final TextView tvVideoCoins = helper.getView(R.id.tvVideoCoins);
        final TextView tvVideoStatus = helper.getView(R.id.tvVideoStatus);
        final CountdownView mkVdotDownView = helper.getView(R.id.mkVdotDownView);

        final boolean isFinished = item.finishTimes >= item.timesLimit;
        final boolean isCountingDown = !TextUtils.isEmpty(item.countDownEndTime);

        // The icon is enabled only when the item is neither finished nor counting down. Finished
        // always disables it.
        tvVideoCoinStatus.setEnabled(isFinished ? false : !isCountingDown);

        //图标 与 金币数
        tvVideoCoins.setTextColor(!(isFinished || isCountingDown) ? Color.parseColor("#ff925600") : Color.WHITE);
        // Concatenating with "" turns the numeric coin value into text.
        tvVideoCoins.setText(item.coin + "");

        //定时器
        mkVdotDownView.setVisibility(isCountingDown ? View.VISIBLE : View.GONE);
        if (isCountingDown) {
            // The parsed end time is multiplied by 1000 to compare it with currentTimeMillis, so
            // getUnixTimeStamp yields seconds. For example, an end time 90 seconds away starts the
            // view with 90000 ms.
            long unixTimeStamp = TimeUtils.getUnixTimeStamp(item.countDownEndTime) * 1000L;
            long currTime = System.currentTimeMillis();
            mkVdotDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                @Override
                public void onEnd(CountdownView cv) {

                    // Finished state is re-read when the countdown ends rather than reusing
                    // isFinished, so any change to the item during the countdown is picked up.
                    boolean finished = item.finishTimes >= item.timesLimit;

                    tvVideoCoinStatus.setEnabled(!finished);

                    //图标 与 金币数
                    tvVideoCoins.setTextColor(finished ? Color.WHITE : Color.parseColor("#ff925600"));
                    tvVideoCoins.setText(item.coin + "");
                    mkVdotDownView.setVisibility(View.GONE);
                    tvVideoStatus.setVisibility(View.VISIBLE);

                    tvVideoStatus.setText(finished ? "已领取" : "立即领取");
                    tvVideoStatus.setTextColor(Color.parseColor(finished ? "#ff999999" : "#ff000000"));

                }
            });
            mkVdotDownView.start(unixTimeStamp - currTime);
        } else {
            // Holders are recycled. Clearing the listener and stopping the timer keeps a countdown
            // from an earlier binding from firing onEnd into this item's views.
            mkVdotDownView.setOnCountdownEndListener(null);
            mkVdotDownView.stop();
        }

        // INVISIBLE rather than GONE keeps the label's space in the layout while the countdown is
        // shown.
        tvVideoStatus.setVisibility(isCountingDown ? View.INVISIBLE : View.VISIBLE);
        tvVideoStatus.setText(isFinished ? "已领取" : "立即领取");
        tvVideoStatus.setTextColor(Color.parseColor(isFinished ? "#ff999999" : "#ff000000"));

    }

}

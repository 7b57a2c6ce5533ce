/*
 * Binds each SignUpInfo to a day cell of the sign-in grid. Today's cell is drawn in one of three
 * states, chosen from hasSignUp and the doubleStatus field that the widget sets before each
 * refresh. Today's tip bounces while the day is unsigned, or while it is signed but not yet
 * doubled.
 */
package com.brinotia.jb.hybrids.ui.mkmoney.sign;

import android.animation.ObjectAnimator;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.brinotia.jb.hybrids.R;

import common.support.model.response.home.SignUpInfo;

public class MkSignAdapter extends BaseQuickAdapter<SignUpInfo, BaseViewHolder> {
    /**
     * 0 means today's reward has not been doubled by video and 1 means it has. It must be set
     * before setNewData, because convert reads it.
     */
    public int doubleStatus;
    /**
     * A single animator is kept for the whole adapter: the one most recently started for today's
     * cell.
     */
    private ObjectAnimator tipAnimator;
    public MkSignAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignUpInfo item) {
        TextView tvSignCoinStatus = helper.getView(R.id.tvSignCoinStatus);
        ImageView ivSignVideo = helper.getView(R.id.ivSignVideo);
        TextView tvSignDays = helper.getView(R.id.tvSignDys);
        TextView tvExraCoin = helper.getView(R.id.tvExraCoin);
        TextView tvSignCoins = helper.getView(R.id.tvSignCoins);
        TextView tvSignTip = helper.getView(R.id.tvSignTip);
        if(item.today){
            boolean hasSignUp = item.hasSignUp;
            // Unsigned: the tap-to-sign tip and the coins show. Signed with status 0: the video
            // icon and the extra-reward tip replace the coins. Signed with status 1: the tip is
            // hidden and the coin badge is disabled.
            boolean isVideoDouble = hasSignUp && doubleStatus == 0; //true:已签到,待看视频翻倍
            boolean isDoubleDone = hasSignUp && doubleStatus == 1;  //true:已翻倍
            tvSignTip.setVisibility(hasSignUp && !isVideoDouble ? View.GONE : View.VISIBLE);
            tvSignTip.setText(hasSignUp ? isVideoDouble  ? "额外奖励" : "":"点我签到");
            // INVISIBLE rather than GONE keeps the badge's space in the layout while it is hidden.
            tvSignCoinStatus.setVisibility(hasSignUp && isVideoDouble ? View.INVISIBLE : View.VISIBLE);
            tvSignCoins.setVisibility(hasSignUp && isVideoDouble ? View.GONE : View.VISIBLE);
            ivSignVideo.setVisibility(hasSignUp && isVideoDouble ? View.VISIBLE : View.GONE);
            tvSignCoinStatus.setEnabled(!isDoubleDone);
            tvSignDays.setText(hasSignUp ?"已签":item.days+"天");
            tvSignDays.setTextColor(hasSignUp ?Color.parseColor("#ff999999") : Color.parseColor("#ff000000"));
            // Any earlier animator is cancelled so the tip never runs two loops at once. A new
            // loop starts only if the tip ended up visible.
            if (tipAnimator != null) {
                tipAnimator.cancel();
                tipAnimator = null;
            }
            if(tvSignTip.getVisibility() == View.VISIBLE){
                tvSignTip.clearAnimation();
                // Moves the tip from -6 to 6 and back to -6 pixels once per second, repeating
                // until it is cancelled.
                ObjectAnimator animator = ObjectAnimator.ofFloat(tvSignTip, "translationY", -6, 6, -6);
                animator.setDuration(1000);
                animator.setRepeatCount(ObjectAnimator.INFINITE);
                animator.setRepeatMode(ObjectAnimator.RESTART);
                animator.start();
                tipAnimator = animator;
            }
        }else{
            tvSignDays.setText(item.days + "天");
            tvSignDays.setTextColor(item.hasSignUp ?Color.parseColor("#ff999999") : Color.parseColor("#ff000000"));
            ivSignVideo.setVisibility(View.GONE);
            tvSignCoinStatus.setVisibility(View.VISIBLE);
            tvSignCoinStatus.setEnabled(!item.hasSignUp);
            tvSignTip.clearAnimation();
            // The tracked animator is cancelled only when it targets this recycled view's tip, so
            // today's cell bound elsewhere keeps bouncing.
            if (tipAnimator != null && tipAnimator.getTarget() == tvSignTip) {
                tipAnimator.cancel();
                tipAnimator = null;
            }
            tvSignTip.setVisibility(View.GONE);
            tvSignCoins.setVisibility(View.VISIBLE);
        }
        tvSignCoins.setText(""+item.coin);
        // The extra label is hidden when both values are 0. Otherwise cash takes priority and is
        // truncated; for example, cash 1.5 with extCoin 20 shows 1元.
        tvExraCoin.setVisibility(item.extCoin == 0 && item.cash == 0 ? View.GONE : View.VISIBLE);
        tvExraCoin.setText(item.cash != 0 ? ((int) item.cash + "元"):item.extCoin + "");
    }
}

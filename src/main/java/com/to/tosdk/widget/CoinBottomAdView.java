/*
 * Shows a reward-video ad's icon, titles and coin reward above one action button whose look and
 * click behaviour depend on the integer field state. onFinishInflate must run first because it
 * looks up every child view; bindAd then stores the ad and handler and puts the button in state 1.
 * A tap in state 1 either opens the ad's jump URL (going straight to state 5) or starts a
 * download. Handler callbacks then move it to 2 (progress), 3 (downloaded, install) and 4
 * (installed, open), and opening marks it 5 (activated) and notifies the activated listener.
 * updateActionState is the single place that both restyles the button and records the state.
 */
package com.to.tosdk.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import sdk.common.lang.text.StringBuilders;
import app.ad.download.AdActionHandler;
import app.ad.download.AppAdDownloader;
import sdk.internal.core.ad.video.CoinVideoActivatedListener;
import sdk.internal.core.track.click.AdClickTracker;
import sdk.internal.core.util.AdUtils;
import sdk.internal.core.util.DensityUtils;
import sdk.internal.core.util.ImageLoader;
import sdk.internal.core.util.RandomUtils;
import sdk.internal.core.log.AdLogEntry;
import sdk.internal.core.log.AdLogger;
import sdk.internal.core.widget.AnimationStarter;

import com.lib.tosdk.R;
import com.tmsdk.TMSDKContext;
import com.tmsdk.module.ad.StyleAdEntity;
import com.to.tosdk.activity.view.ToCoinVideoAdActivity;
import com.to.tosdk.activity.web.ToWebViewActivity;
import com.to.tosdk.ad.video.ToRewardVideoAd;

import java.util.List;

public class CoinBottomAdView extends FrameLayout implements View.OnClickListener, AdActionHandler.AdContainerListener<StyleAdEntity> {

    /**
     * 广告图标
     */
    public ImageView iconView;

    /**
     * 金币图标
     */
    public ImageView coinIconView;

    /**
     * 标题
     */
    public TextView titleView;

    /**
     * 副标题
     */
    public TextView subtitleView;

    /**
     * 金币数量
     */
    public TextView coinCountView;

    /**
     * 操作布局
     */
    public RelativeLayout actionLayout;

    /**
     * 操作标题文本
     */
    public TextView actionTitleView;

    /**
     * 操作描述文本
     */
    public TextView actionSubTitleView;

    /**
     * 操作背景
     */
    public View actionBgView;

    /**
     * 下载进度
     */
    public View progressBarView;

    /**
     * 光感
     */
    public ImageView flashView;


    /**
     * Measured width of the action layout, refreshed on every measure pass; onAdDownloadProgress
     * multiplies it by the download fraction to size the progress bar.
     */
    public int actionWidth;

    /**
     * 广告点击追踪
     */
    public AdClickTracker adClickTracker = AdClickTracker.Holder.INSTANCE;

    /**
     * Every use casts this to AppAdDownloader (download, install, open, click reporting), so it
     * must be that type whenever those paths run.
     */
    public AdActionHandler adActionHandler;

    /**
     * Cast to CoinVideoActivatedListener and told onActivated when an app is opened or a jump URL
     * is visited; may be null.
     */
    public ToCoinVideoAdActivity.ActivatedListener activatedListener;

    public ToRewardVideoAd rewardVideoAd;

    /**
     * Button state: 0 before bindAd, then 1 ready, 2 downloading, 3 downloaded, 4 installed, 5
     * activated; assigned only at the end of updateActionState.
     */
    public int state;

    /**
     * Set by onAdDownloadFinished; a state-3 tap installs only when this is non-null.
     */
    public String apkPath;

    /**
     * Index 0 is shown for APP ads and index 1 for any other type, so the list needs at least two
     * entries.
     */
    public List<Integer> coinCounts;

    public CoinBottomAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 开始入场动画
     */
    public void startEntryAnimation() {
        // A value above 1 hides the view; cases 2, 3 and 4 each build a slide-in from the left,
        // bottom and right respectively, while 1 leaves the view as it is.
        int type = RandomUtils.randomInt(1, 5);
        if (type > 1) {
            setVisibility(GONE);
            TranslateAnimation animation = null;
            switch (type) {
                case 2:
                    // X starts one own width to the left and ends at 0, so the bar slides in from
                    // the left.
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                    break;
                case 3:
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
                    break;
                case 4:
                    animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
                    break;
            }
            if (animation != null) {
                animation.setDuration(600);
                animation.setInterpolator(new AccelerateDecelerateInterpolator());
                // Posts the starter with this view and the 600 ms animation to run after 3000 ms.
                postDelayed(new AnimationStarter(this, animation), 3 * 1000);
            }
        }
    }

    /**
     * Jumps straight to the activated look without calling the activated listener.
     */
    public void markActivated() {
        updateActionState(5);
    }

    /**
     * 点击事件
     */
    @Override
    public void onClick(View view) {
        // Drops taps that AdUtils judges too quick after the previous one.
        if (AdUtils.isFastClick()) {
            return;
        }
        int viewId = view.getId();
        // Only the action layout is registered with this listener (see onFinishInflate); nothing
        // happens until bindAd has set rewardVideoAd.
        if (viewId == R.id.ll_ad_action) {
            if (rewardVideoAd != null) {
                // State 1: stop the shimmer before handling the click so it cannot run over the
                // progress look.
                if (state == 1) {
                    flashView.clearAnimation();
                    flashView.setVisibility(GONE);
                    handleAdClick();
                } else if (state == 3) {
                    // 未安装
                    if (apkPath != null) {
                        // 安装
                        ((AppAdDownloader) adActionHandler).installAd(rewardVideoAd.getAdEntity());
                        // Install and its event run only when a downloaded path is known;
                        // otherwise the tap is ignored and the state stays 3.
                        reportEvent("AD_APP_INSTALL_START");
                    }
                } else if (state == 4) {
                    // 打开应用
                    ((AppAdDownloader) adActionHandler).openApp(rewardVideoAd.getAdEntity());
                    // Opening the app marks activation and then notifies the listener.
                    updateActionState(5);
                    if (activatedListener != null) {
                        ((CoinVideoActivatedListener) activatedListener).onActivated();
                    }
                } else if (state == 5) {
                    // Once activated, only H5 ads react to further taps, rerunning handleAdClick;
                    // other types ignore them.
                    if (rewardVideoAd.getAdEntity().mAdType == StyleAdEntity.AD_TYPE.H5) {
                        handleAdClick();
                    }
                }
            }
        }
    }

    /**
     * 布局加载完成
     */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The layout is inflated into this frame here, so every findViewById below, bindAd and
        // updateActionState depend on this having run.
        inflate(getContext(), R.layout.to_coin_ad_bottom_layout, this);
        iconView = findViewById(R.id.iv_ad_icon);
        coinIconView = findViewById(R.id.iv_ad_coin);
        titleView = findViewById(R.id.tv_ad_title);
        subtitleView = findViewById(R.id.tv_ad_subtitle);
        actionLayout = findViewById(R.id.ll_ad_action);
        actionTitleView = findViewById(R.id.tv_action_title);
        actionSubTitleView = findViewById(R.id.tv_action_sub_title);
        actionBgView = findViewById(R.id.v_action_bg);
        progressBarView = findViewById(R.id.v_progress_bar);
        coinCountView = findViewById(R.id.tv_coin_count);
        flashView = findViewById(R.id.iv_action_flash);
        actionLayout.setOnClickListener(this);
        // Shimmer sweep from one own width left of its place to five widths right over 2.5 s,
        // repeating until a state-1 tap or state 5 clears it.
        TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1f, Animation.RELATIVE_TO_SELF, 5f, Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(2500);
        animation.setRepeatCount(Animation.INFINITE);
        flashView.startAnimation(animation);
        coinIconView.setEnabled(false);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Reads the width after super.onMeasure so the child's measured size is current.
        actionWidth = actionLayout.getMeasuredWidth();
    }

    public void setActivatedListener(ToCoinVideoAdActivity.ActivatedListener activatedListener) {
        this.activatedListener = activatedListener;
    }

    @Override
    public void onAdLoaded(StyleAdEntity adEntity) {

    }

    @Override
    public void onAdDownloadStart(long adId, StyleAdEntity adEntity) {

    }

    @Override
    public void onAdDownloadProgress(long adId, StyleAdEntity adEntity, float percent) {
        // 显示百分比
        updateActionState(2);
        // percent is a 0–1 fraction: 0.37 shows "37%". updateActionState(2) runs on every
        // callback, re-applying the downloading backgrounds each time.
        int progress = (int) (percent * 100);
        actionTitleView.setText(progress + "%");
        // 更新进度条长度
        int width = (int) (actionWidth * percent);
        // With actionWidth 300 px and percent 0.01 the width is 3 px, raised to 10 dp so some bar
        // stays visible early on.
        progressBarView.getLayoutParams().width = Math.max(DensityUtils.dp2px(10.0F), width);
        progressBarView.requestLayout();
    }

    @Override
    public void onAdFailed(StyleAdEntity adEntity) {

    }

    @Override
    public void onAdInstalled(StyleAdEntity adEntity) {
        // An installed app shows the open label; the next tap opens it.
        updateActionState(4);
    }

    @Override
    public void onAdDownloadFinished(long adId, StyleAdEntity adEntity, String path) {
        // The path is stored before the state changes so a state-3 tap can install it.
        apkPath = path;
        updateActionState(3);
    }

    @Override
    public void onAdProgressReset(long adId, StyleAdEntity adEntity) {

    }

    public void clearActionTitle() {
        actionTitleView.setText("");
    }

    /**
     * 广告点击业务逻辑
     */
    public void handleAdClick() {
        // With a jump URL, click reporting happens at once and the web page opens with the ad
        // title; the state then becomes 5 and the listener is notified. Without one, the click is
        // reported and the state moves to 2 only when downloadAd returns true; on false nothing
        // changes.
        if (rewardVideoAd != null) {
            if (!TextUtils.isEmpty(rewardVideoAd.getAdEntity().mJumpUrl)) {
                // 跳转至网页
                ((AppAdDownloader) adActionHandler).onAdClicked(rewardVideoAd.getAdEntity());
                adClickTracker.trackClick(rewardVideoAd);
                reportEvent("AD_CLICK");
                ToWebViewActivity.start(TMSDKContext.getApplicationContext(), rewardVideoAd.getAdEntity().mJumpUrl, rewardVideoAd.getTitle());
                updateActionState(5);
                if (activatedListener != null) {
                    ((CoinVideoActivatedListener) activatedListener).onActivated();
                }
            } else {
                if (((AppAdDownloader) adActionHandler).downloadAd(rewardVideoAd.getAdEntity())) {
                    // 点击广告追踪
                    ((AppAdDownloader) adActionHandler).onAdClicked(rewardVideoAd.getAdEntity());
                    adClickTracker.trackClick(rewardVideoAd);
                    reportEvent("AD_CLICK");
                    updateActionState(2);
                }
            }
        }
    }

    public boolean isNotActivated() {
        // True for every state except 1, including 0 before bindAd and all of 2 through 5.
        return state != 1;
    }

    /**
     * Requires a non-null rewardVideoAd and prior inflation; rebinding resets the button to state
     * 1 but does not undo the state-5 styling.
     */
    public void bindAd(AdActionHandler adActionHandler, ToRewardVideoAd rewardVideoAd, List<Integer> coinCounts, boolean isDark) {
        this.adActionHandler = adActionHandler;
        this.coinCounts = coinCounts;
        this.rewardVideoAd = rewardVideoAd;
        titleView.setText(rewardVideoAd.getAdEntity().mMainTitle);
        subtitleView.setText(rewardVideoAd.getAdEntity().mSubTitle);
        new ImageLoader().loadIcon(iconView, rewardVideoAd.getIconUrl());
        // Must come after rewardVideoAd is assigned, because state 1 reads isDownloadAd from it.
        updateActionState(1);
        // For coinCounts [50, 20] an APP ad shows "50" and any other type shows "20".
        coinCountView.setText(StringBuilders.create("").append(this.rewardVideoAd.getAdEntity().mAdType == StyleAdEntity.AD_TYPE.APP ? this.coinCounts.get(0) : this.coinCounts.get(1)).toString());
    }

    /**
     * 更新操作按钮状态
     */
    public final void updateActionState(int state) {
        // Each branch changes only some views and none restores what another branch changed, so
        // the result depends on which states came before; a value outside 1–5 changes no view but
        // is still recorded.
        if (state == 1) {
            // 未下载
            if (!rewardVideoAd.isDownloadAd()) {
                actionTitleView.setText("");
                actionSubTitleView.setText("点击查看可获取金币奖励");
            } else {
                // 展示下载按钮
                actionSubTitleView.setVisibility(VISIBLE);
                actionTitleView.setText(R.string.to_ad_download_now);
                actionBgView.setBackgroundResource(R.drawable.to_bg_ad_action_progress_bar);
            }
        } else if (state == 2) {
            // 下载中
            actionSubTitleView.setVisibility(GONE);
            actionBgView.setBackgroundResource(R.drawable.to_bg_ad_action_progress);
            progressBarView.setVisibility(VISIBLE);
            progressBarView.setBackgroundResource(R.drawable.to_bg_ad_action_progress_bar);
        } else if (state == 3) {
            // 安装
            progressBarView.setVisibility(GONE);
            actionSubTitleView.setVisibility(VISIBLE);
            actionTitleView.setText(R.string.to_ad_install_now);
            actionBgView.setBackgroundResource(R.drawable.to_bg_ad_action_normal);
        } else if (state == 4) {
            // 打开
            actionTitleView.setText(R.string.to_open_now);
        } else if (state == 5) {
            // 已激活
            actionSubTitleView.setVisibility(GONE);
            actionBgView.setBackgroundResource(R.drawable.to_bg_ad_action_done);
            actionTitleView.setTextColor(0xff666666);
            flashView.clearAnimation();
            flashView.setVisibility(INVISIBLE);
            coinIconView.setEnabled(false);
            coinCountView.setVisibility(INVISIBLE);
            coinIconView.setVisibility(INVISIBLE);
            // Casting the params assumes the title's parent is a LinearLayout; centring replaces
            // its former gravity.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) actionTitleView.getLayoutParams();
            params.gravity = Gravity.CENTER;
            actionTitleView.setText(R.string.to_ad_activated);
            actionTitleView.setLayoutParams(params);
        }
        this.state = state;
    }

    /**
     * 埋点上报
     */
    public final void reportEvent(String eventName) {
        // Needs rewardVideoAd set; the type field is the string form of getAdType, "3".
        AdLogEntry logEntry = new AdLogEntry(String.valueOf(getAdType()), rewardVideoAd.getAdEntity());
        AdLogger.log(eventName, logEntry, null);
    }

    /**
     * 获取广告类型
     */
    private int getAdType() {
        // Fixed at 3 for this view.
        return 3;
    }

}

/*
 * Drives the earn-coins tab: the fragment gathers its views in afterCreate, hands data loading to
 * MkMoneyPresenter, and shows each result through the IMkMoneyView callbacks. onGetMKMoneyData
 * fills the coin header and then passes slices of HomeData to each task component, while failures
 * only stop the refresh spinner and show a toast. A timed coin reward is shown twice, in the
 * header and in a floating view; a click requests the reward, and onReceiveTimeReward refreshes
 * the page and opens a dialog. Data is reloaded on tab visibility, resume, pull-to-refresh,
 * countdown end and an EventBus event, and the last three go through onRefresh, which only acts
 * while the tab is visible.
 */
package com.brinotia.jb.hybrids.ui.mkmoney;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.Keyframe;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.appbar.AppBarLayout;
import com.brinotia.jb.hybrids.H5UrlEnvironment;
import com.brinotia.jb.hybrids.R;
import com.brinotia.jb.hybrids.RollTextView;
import com.brinotia.jb.hybrids.ui.mkmoney.sign.MkMoneySignComponent;
import com.brinotia.jb.hybrids.ui.mkmoney.task.MkAdvanceTaskComponent;
import com.brinotia.jb.hybrids.ui.mkmoney.task.MkDailyTaskComponent;
import com.brinotia.jb.hybrids.ui.mkmoney.task.MkMoreTaskComponent;
import com.brinotia.jb.hybrids.ui.mkmoney.task.MkNewCouplesLimitedComponent;
import com.brinotia.jb.hybrids.ui.mkmoney.task.MkNoviceTaskComponent;

import common.support.base.BaseFragment;
import common.support.helper.TrialModeHelper;
import common.support.model.HomeData;
import common.support.net.CoinHelper;
import common.support.route.ARouterManager;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.ToastUtils;
import common.support.utils.UIUtils;
import common.support.widget.QJPSwipeRefreshLayout;
import common.support.widget.countdownview.CountdownView;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MkMoneyFragment extends BaseFragment implements IMkMoneyView, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private MkMoneyPresenter mkMoneyPresenter;
    private QJPSwipeRefreshLayout swipeRefresh;
    private AppBarLayout mkAppBarLayout;
    private Toolbar toolbar;
    private View contentLayout;
    private TextView weatherCity, weatherTemper;
    private LinearLayout weatherLayout;
    private ImageView weatherIcon;
    /**
     * Starts as null, so the first offset event at 0 differs from EXPANDED and already runs the
     * toolbar fade-out.
     */
    private CollapsingToolbarLayoutState toolbarLayoutState;

    private TextView tvMkGlue;
    private CountdownView mkTimeDownView;
    private ImageView ivTimeCoin;
    private TextView tvTimeLabel;
    private ConstraintLayout glHeroRelayt;
    private ConstraintLayout myCoinLayout;
    private ConstraintLayout timeRangeRelay;
    private RollTextView tvSelfCoin;
    private TextView tvCoinToRMB;
    private TextView tvTimeRangeCoin;
    private TextView tvxfTimeCoin;
    private CountdownView mkXfTimeDownView;
    private TextView tvxfCoin;
    private RelativeLayout xfloatLay;
    private TextView txXfgs;
    private ImageView ivXfCoinIcon;
    private RelativeLayout pigRedRelayout;

    /**
     * 头部任务 组件化
     */
    public MkMoneySignComponent mkMoneySignComponent;
    private MkMoneyVideoComponent mkMoneyVideoComponent;
    private MkMoreTaskComponent moreTaskComponent;
    private MkNoviceTaskComponent noviceTaskComponent;
    private MkDailyTaskComponent dailyTaskComponent;
    private MkAdvanceTaskComponent advanceTaskComponent;
    private MkNewCouplesLimitedComponent newCouplesLimitComponent;
    private RelativeLayout adView;
    private SecondStayAdView secondStayAdView;
    /**
     * 广告组件
     */
    private AdScrieComponent adScrieComponent;

    /**
     * Last time-reward block received, kept so clicks and the reward dialog can read eventId,
     * countDown and doubleNum after the data call has returned.
     */
    private HomeData.TimeReward4JSResp timeReward4JSResp;
    private View loadingView;
    /**
     * Both bobbing animators repeat forever, so they are kept here to be cancelled in
     * onDestroyView.
     */
    private ObjectAnimator translationAnimator;
    private ObjectAnimator timeRangeTranslationAnimator;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_mk_money;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {

        swipeRefresh = mRootView.findViewById(R.id.swipeRefresh);
        mkAppBarLayout = mRootView.findViewById(R.id.mkAppBarLayout);
        toolbar = mRootView.findViewById(R.id.toolbar);
        contentLayout = mRootView.findViewById(R.id.contentLayout);

        // The toolbar height and content bottom margin depend on the trial-mode flag: 65dp and
        // 50dp when the wall is open, otherwise 75dp and 20dp.
        ViewGroup.LayoutParams layoutParams = toolbar.getLayoutParams();

        // The cast requires contentLayout's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException here.
        RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams) contentLayout.getLayoutParams();
        if (TrialModeHelper.isCpcWallOpen()){
            layoutParams.height = UIUtils.dipToPx(65);
            contentLayoutParams.bottomMargin = UIUtils.dipToPx(50);
        }else{
            layoutParams.height = UIUtils.dipToPx(75);
            contentLayoutParams.bottomMargin = UIUtils.dipToPx(20);
        }

        toolbar.setLayoutParams(layoutParams);
        contentLayout.setLayoutParams(contentLayoutParams);

        weatherCity = mRootView.findViewById(R.id.weatherCity);
        weatherTemper = mRootView.findViewById(R.id.weatherData);
        weatherLayout = mRootView.findViewById(R.id.weatherLayout);
        weatherIcon = mRootView.findViewById(R.id.weatherIcon);

        tvMkGlue = mRootView.findViewById(R.id.tvMkGlue);
        mkTimeDownView = mRootView.findViewById(R.id.mkTimeDownView);
        ivTimeCoin = mRootView.findViewById(R.id.ivTimeCoin);
        tvTimeLabel = mRootView.findViewById(R.id.tvTimeLabel);
        glHeroRelayt = mRootView.findViewById(R.id.glHeroRelayt);
        myCoinLayout = mRootView.findViewById(R.id.myCoinLayout);
        timeRangeRelay = mRootView.findViewById(R.id.timeRangeRelay);

        tvSelfCoin = mRootView.findViewById(R.id.tvSelfCoin);
        tvCoinToRMB = mRootView.findViewById(R.id.tvCoinToRMB);
        tvTimeRangeCoin = mRootView.findViewById(R.id.tvTimeRangeCoin);

        mkMoneySignComponent = mRootView.findViewById(R.id.mkMoneySignComponent);
        mkMoneyVideoComponent = mRootView.findViewById(R.id.mkMoneyVideoComponent);
        newCouplesLimitComponent = mRootView.findViewById(R.id.newCouplesLimitComponent);
        noviceTaskComponent = mRootView.findViewById(R.id.noviceTaskComponent);
        dailyTaskComponent = mRootView.findViewById(R.id.dailyTaskComponent);
        advanceTaskComponent = mRootView.findViewById(R.id.advanceTaskComponent);
        moreTaskComponent = mRootView.findViewById(R.id.moreTaskComponent);
        adView = mRootView.findViewById(R.id.adView);
        secondStayAdView = mRootView.findViewById(R.id.secondStayAdView);

        tvxfCoin = mRootView.findViewById(R.id.tvxfCoin);
        tvxfTimeCoin = mRootView.findViewById(R.id.tvxfTimeCoin);
        txXfgs = mRootView.findViewById(R.id.txXfgs);
        mkXfTimeDownView = mRootView.findViewById(R.id.mkXfTimeDownView);
        xfloatLay = mRootView.findViewById(R.id.xfloatLay);
        ivXfCoinIcon = mRootView.findViewById(R.id.ivXfCoinIcon);
        pigRedRelayout = mRootView.findViewById(R.id.pigRedRelayout);
        adScrieComponent = (AdScrieComponent) mRootView.findViewById(R.id.mkAdScomponent);

        swipeRefresh.setOnRefreshListener(this);
        // The presenter is created only once per fragment instance, so a recreated view reuses the
        // same presenter and its pending work.
        if (mkMoneyPresenter == null) {
            mkMoneyPresenter = new MkMoneyPresenter(this);
        }

        loadingView = mRootView.findViewById(R.id.vLoading);
        mkMoneyPresenter.getWeatherInfo();

        mkAppBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // Pull-to-refresh is allowed only when the app bar is fully expanded (offset 0);
                // any upward scroll gives a negative offset and disables it, so the swipe gesture
                // does not fight the collapsing bar.
                swipeRefresh.setEnabled(verticalOffset >= 0);

                // Only the two ends change state, and intermediate offsets do nothing. With a
                // scroll range of 300, offset 0 fades the toolbar out to GONE, offset -300 shows
                // it and fades it in, and offset -150 leaves it as it is.
                if (verticalOffset == 0) {
                    if (toolbarLayoutState != CollapsingToolbarLayoutState.EXPANDED) {
                        toolbarLayoutState = CollapsingToolbarLayoutState.EXPANDED;//修改状态标记为展开
                        ObjectAnimator weatherAnimator = ObjectAnimator.ofFloat(toolbar, "alpha", 1f, 0.5f, 0f);
                        weatherAnimator.setDuration(300);
                        weatherAnimator.addListener(new PigPropAnimationListener() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                toolbar.setVisibility(View.GONE);
                            }
                        });
                        weatherAnimator.start();
                    }
                } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
                    if (toolbarLayoutState != CollapsingToolbarLayoutState.COLLAPSED) {
                        toolbar.setVisibility(View.VISIBLE);
                        toolbarLayoutState = CollapsingToolbarLayoutState.COLLAPSED;//修改状态标记为折叠
                        ObjectAnimator weatherAnimator = ObjectAnimator.ofFloat(toolbar, "alpha", 0f, 0.5f, 1f);
                        weatherAnimator.setDuration(300);
                        weatherAnimator.start();
                    }
                }
            }
        });
        // Forces the expanded position so the first offset event is 0 and the toolbar starts
        // hidden.
        mkAppBarLayout.setExpanded(true);
        timeRangeRelay.setOnClickListener(this);
        glHeroRelayt.setOnClickListener(this);
        tvMkGlue.setOnClickListener(this);
        myCoinLayout.setOnClickListener(this);
        xfloatLay.setOnClickListener(this);
        pigRedRelayout.setOnClickListener(this);

        // EventBus throws if the same subscriber is registered twice; registration lasts until
        // onDestroy, so a view rebuilt for the same fragment must not register again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // The bobbing starts as soon as the views are bound and runs until onDestroyView cancels
        // it.
        startTranslationAnimation();
    }

    /**
     * Sets the piggy red-packet visibility and then calls handleRedAnimation, which only plays the
     * shake when the result is VISIBLE.
     */
    public void isShowRed(int visable) {
        if (pigRedRelayout != null) {
            pigRedRelayout.setVisibility(visable);
            handleRedAnimation();
        }
    }

    public void handleRedAnimation() {
        if (pigRedRelayout != null && pigRedRelayout.getVisibility() == View.VISIBLE) {
            // Posting waits for layout, so getWidth and getHeight are measured values rather than
            // 0 when the pivot is set.
            pigRedRelayout.post(new Runnable() {
                @Override
                public void run() {
                    // Pivot at the bottom centre, so the view swings from its base; a width of 80
                    // px gives pivotX 40.
                    pigRedRelayout.setPivotX(pigRedRelayout.getWidth() >> 1);
                    pigRedRelayout.setPivotY(pigRedRelayout.getHeight());
                    // Nineteen values make 18 linear segments over the 3000 ms set duration, about
                    // 167 ms each, swinging between -20 and +20 degrees and ending upright at 0.
                    ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(pigRedRelayout, View.ROTATION, 0, -20, 0, 20, 0, -20, 0, 20, 0, -20, 0, 20, 0, -20, 0, 20, 0);
                    rotateAnimator.setInterpolator(new LinearInterpolator());
                    // The scale curves have 5 values, so they pulse to 1.2 twice in 3000 ms (750
                    // ms per segment) and use the default interpolator rather than linear.
                    ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(pigRedRelayout, "scaleX", 1f, 1.2f, 1f, 1.2f, 1f);
                    ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(pigRedRelayout, "scaleY", 1f, 1.2f, 1f, 1.2f, 1f);
                    AnimatorSet set = new AnimatorSet();
                    set.playTogether(rotateAnimator, scaleXAnimator, scaleYAnimator);
                    set.setDuration(3000);
                    set.start();
                }
            });
        }
    }

    private void startTranslationAnimation() {
        // The keyframes move translationY 5 px for every tenth of the cycle, from 0 to -25 px at
        // the midpoint and back to 0. With the 2500 ms duration and a linear interpolator, each
        // step takes 250 ms, a steady 20 px per second.
        Keyframe kf0 = Keyframe.ofFloat(0f, 0);
        Keyframe kf1 = Keyframe.ofFloat(.1f, -5f);
        Keyframe kf2 = Keyframe.ofFloat(.2f, -10f);
        Keyframe kf3 = Keyframe.ofFloat(.3f, -15f);
        Keyframe kf4 = Keyframe.ofFloat(.4f, -20f);
        Keyframe kf5 = Keyframe.ofFloat(.5f, -25f);
        Keyframe kf6 = Keyframe.ofFloat(.6f, -20f);
        Keyframe kf7 = Keyframe.ofFloat(.7f, -15f);
        Keyframe kf8 = Keyframe.ofFloat(.8f, -10f);
        Keyframe kf9 = Keyframe.ofFloat(.9f, -5f);
        Keyframe kf10 = Keyframe.ofFloat(1f, 0);
        PropertyValuesHolder pvhTranslationY = PropertyValuesHolder.ofKeyframe(View.TRANSLATION_Y, kf0,
                kf1, kf2, kf3, kf4, kf5, kf6, kf7, kf8, kf9, kf10);
        ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(glHeroRelayt, pvhTranslationY).setDuration(2500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        // RESTART works without a visible jump because the last keyframe returns to the same 0
        // offset as the first.
        objectAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        objectAnimator.setRepeatMode(ObjectAnimator.RESTART);
        objectAnimator.start();
        translationAnimator = objectAnimator;

        // Reuses the same PropertyValuesHolder, so the time-reward bubble bobs with exactly the
        // same curve and period as the hero area.
        ObjectAnimator timeRangeAnimator = ObjectAnimator.ofPropertyValuesHolder(timeRangeRelay, pvhTranslationY).setDuration(2500);
        timeRangeAnimator.setInterpolator(new LinearInterpolator());
        timeRangeAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        timeRangeAnimator.setRepeatMode(ObjectAnimator.RESTART);
        timeRangeAnimator.start();
        timeRangeTranslationAnimator = timeRangeAnimator;
    }

    /**
     * Infinite animators would keep running against the old views after the view is destroyed, so
     * both are cancelled before the superclass tears the view down.
     */
    @Override
    public void onDestroyView() {
        if (translationAnimator != null) {
            translationAnimator.cancel();
        }
        if (timeRangeTranslationAnimator != null) {
            timeRangeTranslationAnimator.cancel();
        }
        super.onDestroyView();
    }

    public void onGetWeatherInfo() {

    }

    /**
     * Fires when the pager makes the tab visible or hidden; only the visible case loads data and
     * the ad, and only once an activity is attached and the presenter exists.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        //VISIBLE
        if (getActivity() != null && isVisibleToUser && mkMoneyPresenter != null) {
            Logger.i("jackZhuMakeMoney", "isVisibleToUser to refresh");
            mkMoneyPresenter.getMkMoneyData();
            if (adScrieComponent != null) {
                adScrieComponent.loadAd("act_limit_redpacket_21");
            }
        }
    }

    /**
     * Covers returning to the app while this tab is already visible; unlike the other paths, it
     * also creates the presenter if it is missing.
     */
    @Override
    public void onResume() {
        super.onResume();
        //VISIBLE
        if (getUserVisibleHint()) {
            Logger.i("jackZhuMakeMoney", "onResume to refresh");
            if (mkMoneyPresenter == null) {
                mkMoneyPresenter = new MkMoneyPresenter(this);
            }
            mkMoneyPresenter.getMkMoneyData();
            if (adScrieComponent != null) {
                adScrieComponent.loadAd("act_limit_redpacket_21");
            }
        }
    }

    /**
     * Success path: clears both loading indicators, then fills the header and each component in
     * turn. If any step throws, the exception is caught here and the components after that step
     * keep their old data.
     */
    @Override
    public void onGetMKMoneyData(HomeData homeData) {
        try {
            swipeRefresh.setRefreshing(false);
            loadingView.setVisibility(View.GONE);

            // The components receive the HomeData returned by MKMoneyJmpHandle.handleHomeData, not
            // the raw response.
            HomeData handleHomeData = MKMoneyJmpHandle.handleHomeData(homeData);

            initMKHeadData(handleHomeData);

            mkMoneySignComponent.setData(handleHomeData.signUpResp);
            mkMoneyVideoComponent.setVideoCoinData(handleHomeData.video4MakeMoney);
            newCouplesLimitComponent.setData(handleHomeData.inspireStatus, handleHomeData.zhaocaiStatus);
            noviceTaskComponent.setData(handleHomeData.newTasks);
            // The daily component is skipped when the daily block is null, so it keeps whatever it
            // showed before.
            if (handleHomeData.daily != null) {
                dailyTaskComponent.setData(handleHomeData.countDown, handleHomeData.daily.getInfos());
            }
            advanceTaskComponent.setData(handleHomeData.countDown, handleHomeData.advanceTasks);
            moreTaskComponent.setData(handleHomeData.moreTasks);
        } catch (Exception e) {
        }
    }

    /**
     * Stays true for the life of the fragment instance, so only the first successful load animates
     * the balance counter.
     */
    private boolean isCoinAddAnimation;

    private void initMKHeadData(HomeData handleHomeData) {
        // The first load counts up from 0 to the balance, for example 0 to 1200. Later loads set
        // the number directly, so a refresh does not replay the roll.
        if (!isCoinAddAnimation) {
            tvSelfCoin.setNumber(0);
            tvSelfCoin.runWithAnimation(handleHomeData.balance, true);
            isCoinAddAnimation = true;
        } else {
            tvSelfCoin.setNumber(handleHomeData.balance);
        }

        tvxfCoin.setText(handleHomeData.balance + "");
        double coin = CoinHelper.coinConvertToMoney(handleHomeData.balance);
        // The converted amount is cut to an int: 1.7 is shown as "≈1元", while anything below 1
        // shows the fixed "我的金币" label instead of a value.
        if (coin >= 1) {
            tvCoinToRMB.setText(String.format("≈%s元", (int) coin));
        } else {
            tvCoinToRMB.setText("我的金币");
        }

        timeReward4JSResp = handleHomeData.timeReward4JSResp;
        if (timeReward4JSResp != null) {
            // INVISIBLE rather than GONE keeps the bubble's space, so status 0 hides it without
            // shifting the layout.
            timeRangeRelay.setVisibility(timeReward4JSResp.status == 0 ? View.INVISIBLE : View.VISIBLE);
            tvTimeRangeCoin.setText(timeReward4JSResp.coin + "");

            tvxfTimeCoin.setText(timeReward4JSResp.coin + "");

            // countDown 0 means the reward can be claimed now: both icons and labels switch to the
            // ready state and both countdowns are hidden. Any other value shows the countdowns
            // instead.
            ivTimeCoin.setImageResource(timeReward4JSResp.countDown == 0 ? R.mipmap.ic_mkmoney_gld : R.mipmap.ic_mkmoney_grld);

            ivXfCoinIcon.setImageResource(timeReward4JSResp.countDown == 0 ? R.mipmap.ic_mkmoney_gld : R.mipmap.ic_mkmoney_grld);

            tvTimeLabel.setVisibility(timeReward4JSResp.countDown == 0 ? View.VISIBLE : View.GONE);
            txXfgs.setVisibility(timeReward4JSResp.countDown == 0 ? View.VISIBLE : View.GONE);
            mkTimeDownView.setVisibility(timeReward4JSResp.countDown == 0 ? View.GONE : View.VISIBLE);
            mkXfTimeDownView.setVisibility(timeReward4JSResp.countDown == 0 ? View.GONE : View.VISIBLE);
            // Only a positive countdown starts the timers; in that case both views run from the
            // same seconds value, for example 90 becomes 90000 ms.
            if (timeReward4JSResp.countDown > 0) {
                // Only the header countdown has an end listener. When it ends, it hides both
                // countdowns, shows both ready labels and calls onRefresh so the next load brings
                // fresh reward state.
                mkTimeDownView.setOnCountdownEndListener(new CountdownView.OnCountdownEndListener() {
                    @Override
                    public void onEnd(CountdownView cv) {
                        mkXfTimeDownView.setVisibility(View.GONE);
                        mkTimeDownView.setVisibility(View.GONE);
                        txXfgs.setVisibility(View.VISIBLE);
                        tvTimeLabel.setVisibility(View.VISIBLE);
                        onRefresh();
                    }
                });
                mkTimeDownView.start(timeReward4JSResp.countDown * 1000);
                mkXfTimeDownView.start(timeReward4JSResp.countDown * 1000);
            }
        }
    }

    /**
     * Failure path: stops both loading indicators and shows the message text. The code value is
     * not used, and exceptions from these UI calls are caught here.
     */
    @Override
    public void onGetMKMoneyDataFail(int code, String msg) {
        try {
            swipeRefresh.setRefreshing(false);
            loadingView.setVisibility(View.GONE);
            ToastUtils.showSafeToast(getContext(), msg);
        } catch (Exception e) {
        }
    }

    /**
     * Runs after getTimeRangeReward succeeds, with the granted coin count and a ticket for the
     * dialog.
     */
    @Override
    public void onReceiveTimeReward(int coin, String ticket) {
        // A finishing or detached activity cannot host the dialog, so the callback does nothing
        // then.
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        // Reloads first so the header balance and reward countdown catch up while the dialog is
        // open.
        onRefresh();

        // The event id and double amount come from the last stored time-reward block, while the
        // coin count and ticket come from this callback; build() gets timeRangeRelay as its view
        // argument.
        new TimeRewardDialog.Builder(getContext())
                .setEventId(String.valueOf(timeReward4JSResp.eventId))
                .setTicket(ticket)
                .setDoubleNum(String.valueOf(timeReward4JSResp.doubleNum))
                .setTimeRewardCoin(String.valueOf(coin))
                .build(timeRangeRelay)
                .show();

    }

    /**
     * Teardown is at fragment level to match registration in afterCreate: the presenter is told to
     * stop, and the EventBus subscription ends only here, not with the view.
     */
    @Override
    public void onDestroy() {
        if (mkMoneyPresenter != null) {
            mkMoneyPresenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /**
     * Shared reload path for pull-to-refresh, countdown end, reward receipt and the EventBus
     * event. Nothing happens while the tab is not the visible one, and the ad is not reloaded
     * here.
     */
    @Override
    public void onRefresh() {
        if (getUserVisibleHint() && mkMoneyPresenter != null) {
            Logger.i("jackZhuMakeMoney", "onRefresh to refresh");
            mkMoneyPresenter.getMkMoneyData();
        }
    }

    /**
     * Views are matched by identity. The header time bubble and the floating time view share one
     * branch, and each branch either opens an H5 page or the cash screen, or handles the time
     * reward.
     */
    @Override
    public void onClick(View v) {
        if (v == tvMkGlue) {
            H5UrlEnvironment.jumpPigGeneralH5(H5UrlEnvironment.getH5Environment() + "earnGuide/index.html",
                    true, true);
            CountUtil.doClick(13, 1586);
        } else if (v == glHeroRelayt) {
            H5UrlEnvironment.jumpPigGeneralH5(H5UrlEnvironment.getH5Environment() + "coinRank/index.html",
                    true, true);
        } else if (v == myCoinLayout) {
            try {
                ARouterManager.gotoCashActivity(getContext(), 3);
                CountUtil.doClick(13, 488);
            } catch (Exception e) {
            }
        } else if (v == timeRangeRelay || v == xfloatLay) {
            // With no reward data or a running countdown, the click is only logged with type 0. A
            // countDown of exactly 0 requests the reward and logs type 1; both branches log from
            // 1.
            if (timeReward4JSResp == null || timeReward4JSResp.countDown != 0) {
                Map<String, Object> data = new HashMap<>();
                data.put("type", 0);
                data.put("from", 1);
                CountUtil.doClick(13, 154, data);
                return;
            }
            showTimeRedDialog();
            Map<String, Object> data = new HashMap<>();
            data.put("type", 1);
            data.put("from", 1);
            CountUtil.doClick(13, 154, data);
        } else if (v == pigRedRelayout) {
            ARouterManager.gotoCashActivity(getContext(), 9);
        }
    }

    /**
     * 显示红包
     */
    private void showTimeRedDialog() {
        // Sends the stored eventId as a string; callers reach this only after checking that
        // timeReward4JSResp is not null and its countDown is 0.
        if (mkMoneyPresenter != null) {
            mkMoneyPresenter.getTimeRangeReward(String.valueOf(timeReward4JSResp.eventId));
        }
    }

    @Override
    public boolean isLazy() {
        return true;
    }

    /**
     * Delivered on the main thread, so onRefresh can touch views; like other refreshes, it is
     * ignored while the tab is hidden.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshMkMoneyData(OnRefreshMkMoneyEvent dataEvent) {
        onRefresh();
    }
}

/*
 * Drives the account tab screen: it shows login state and avatar, the cash-and-coin card, a paged
 * grid of reward tasks, a banner carousel, a settings menu list and a floating prompt view.
 * Pull-to-refresh, a tab-select event for "me" and the first visible resume all funnel into
 * onRefresh. onRefresh fires several independent network requests, and each request's callback
 * updates its own views, while only the task request clears the refreshing state. Banner autoplay
 * depends on two shared flags, isActivityOnPause and isFragmentVisible, which the lifecycle and
 * visibility callbacks keep updated. EventBus registration happens in onCreate and is undone in
 * onDestroy.
 */
package com.account.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.iwgang.familiarrecyclerview.FamiliarRecyclerView;

import com.account.R;
import com.account.adapter.SettingAdapter;
import com.account.adapter.TaskCoinAdapter;
import com.account.factory.IMeComponent;
import com.account.factory.MeWidgetFactory;
import com.account.guide.MeGuideView;
import com.account.modle.Encourage;
import com.account.modle.EncourageResponse;
import com.account.modle.MessageCountResponse;
import com.account.modle.SettingMenuData;
import com.account.ui.MessageBoxActivity;
import com.account.ui.UserInfoEditActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.brinotia.jb.makeexpression.ui.ExpressionSelectBottomDialog;
import com.lzy.okgo.model.HttpParams;

import common.SizeLabel;
import common.biz.home.HomeEvents;
import common.biz.service.CommonBizService;
import common.biz.service.FastAppComService;
import common.support.base.BaseApp;
import common.support.base.BaseFragment;
import common.support.base.dialog.BaseNiceDialog;
import common.support.base.dialog.NiceDialog;
import common.support.base.dialog.ViewConvertListener;
import common.support.base.dialog.ViewHolder;
import common.support.cpc.SPAdUtils;
import common.support.event.OnShowSettingKeyEvent;
import common.support.event.OpenDialogEvent;
import common.support.helper.TrialModeHelper;
import common.support.model.LoginAccountItem;
import common.support.model.LoginData;
import common.support.model.banner.BannerData;
import common.support.model.banner.BannerListData;
import common.support.model.config.ParameterConfig;
import common.support.model.event.ConfigChangeEvent;
import common.support.model.event.LoginEvent;
import common.support.model.response.LoginResponse;
import common.support.net.CQRequestTool;
import common.support.net.CoinHelper;
import common.support.net.NetUtils;
import common.support.route.ARouterManager;
import common.support.share.ShareBusinessAdapter;
import common.support.share.data.ShareBean;
import common.support.share.data.ShareObject;
import common.support.share.data.ShareResponse;
import common.support.thrid.img.widget.NetImageView;
import common.support.utils.BasePermissionUtils;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DigitalUtils;
import common.support.utils.Logger;
import common.support.utils.NotificationUtils;
import common.support.utils.NumberTypefaceHelper;
import common.support.utils.RegexUtils;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.TimeUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UIUtils;
import common.support.utils.UserUtils;
import common.support.widget.BannerIndicatorView;
import common.support.widget.QJPSwipeRefreshLayout;
import common.support.widget.banner.QJPBannerView;
import common.support.widget.floatview.FloatingMagnetView;
import common.support.widget.floatview.FloatingView;
import common.support.widget.floatview.MagnetViewListener;
import common.support.widget.pager.PagerGridLayoutManager;
import common.support.widget.pager.PagerGridSnapHelper;
import common.support.widget.scroll.ParallaxScrollView;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的Fragment
 */
public class MeFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, TaskCoinAdapter.IEncourageTaskClickItem, OnItemClickListener {
    /**
     * Tab name that onTabChangeEvent compares (as the literal "me") to decide whether a tab-select
     * event is meant for this fragment.
     */
    public static final String NAME = "me";
    private static final String TAG = "MeFragment";
    /**
     * Preference key that shouldShowGuide sets to true just before it attaches the guide overlay,
     * so the overlay appears at most once while that stored value stays true.
     */
    private static final String GUIDE_SHOWED = "me_guide_showed";
    private LinearLayout tvHomeLogin;
    private ImageView mainSetting;
    private NetImageView userHeader;
    private LinearLayout homeLayoutUserInfo;
    private ImageView shangxianIv;
    private TextView tvHomeUserName;
    private TextView tvHomeDesc;
    private LinearLayout todayLayout;
    private LinearLayout coinLayout;
    private ImageView ivInviteCode;
    private TextView mainCardGoldTotal;
    private TextView mainCardTodyGoldNum;
    private TextView mainCardCatchGlod;
    private LinearLayout layInviteCode;
    private TextView tvInCode;
    private View vRedDot;
    private ParallaxScrollView homeExpandableScrollView;
    private QJPSwipeRefreshLayout swipeRefreshLayout;
    private RelativeLayout mainCardViewLayout;
    private LinearLayout taskLayout;
    private FamiliarRecyclerView jiliTaskrecyclerView;
    private ImageView canCashIcon;
    private TextView clearCoinView;
    private RelativeLayout relayMessage;
    /**
     * Set by setCoinInfo each time the coin card is refreshed; when true, a click on todayLayout
     * opens the limit dialog instead of the coin detail screen.
     */
    private boolean hasReachLimit = false;
    /**
     * True between onPause and onResume; startBannerScroll refuses to start autoplay while it is
     * set.
     */
    private boolean isActivityOnPause = false;

    private SettingAdapter settingAdapter;

    private boolean isShowTaskForCoin;//是否展示任务


    private QJPBannerView meBannerView;
    private RecyclerView recycleView;

    private IMeComponent iMeComponent;

    private BannerIndicatorView pagerIndicator;
    private PagerGridLayoutManager pagerGridLayoutManager;
    private TaskCoinAdapter taskCoinAdapter;
    private View vGoldDot;
    /**
     * Set to true in onAttach and then follows setUserVisibleHint; it gates banner autoplay, the
     * one-time guide and the expression dialog opened by OpenDialogEvent.
     */
    private boolean isFragmentVisible = false;

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.account_fragment_me;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registration happens here, before the view exists, so the tab, login, config and dialog
        // events can arrive from creation until onDestroy unregisters.
        Logger.d("MeFragment", "onCreate");
        super.onCreate(savedInstanceState);

        registeredEvent();
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        // Order matters: initViews must bind mRootView's views first, and iMeComponent must be set
        // before initSettingData, because refreshSettingData calls
        // iMeComponent.buildSettingMenu().
        Logger.d("MeFragment", "afterCreate");
        initViews();


        iMeComponent = MeWidgetFactory.getInstance().getMeComponent();

        initSettingData();
    }

    private void registeredEvent() {
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initViews() {
        // Binds every view from mRootView, wires click listeners to onClick, configures the paged
        // task grid and its indicator, sets up the banner, and applies the first avatar and
        // config-dependent visibility.
        final Typeface typeface = NumberTypefaceHelper.getTypeface(BaseApp.getContext());
        userHeader = mRootView.findViewById(R.id.userHeader);
        tvHomeLogin = mRootView.findViewById(R.id.tvHomeLogin);
        mainSetting = mRootView.findViewById(R.id.mainSetting);
        vGoldDot = mRootView.findViewById(R.id.vGoldDot);
        // The gold dot shows only when the stored flag (default true) and the super-coin setting
        // are both on; getSuperCoinSwitch re-evaluates it on each refresh using the server switch.
        boolean showRedGoldPoint = SPUtils.getBoolean(BaseApp.getContext(), "IS_SHOW_RED_GOLD_POINT", true);
        vGoldDot.setVisibility(showRedGoldPoint && SPAdUtils.isOpenSuperCoinSetting() ? View.VISIBLE : View.GONE);
        mainCardViewLayout = mRootView.findViewById(R.id.mainCardViewLayout);
        mainCardGoldTotal = mRootView.findViewById(R.id.mainCardGoldTotal);
        mainCardTodyGoldNum = mRootView.findViewById(R.id.mainCardTodyGoldNum);
        mainCardCatchGlod = mRootView.findViewById(R.id.mainCardCatchGlod);
        // The number typeface may be unavailable; in that case both coin text views keep their
        // default font.
        if (typeface != null) {
            mainCardGoldTotal.setTypeface(typeface);
            mainCardTodyGoldNum.setTypeface(typeface);
        }
        layInviteCode = mRootView.findViewById(R.id.layInviteCode);
        vRedDot = mRootView.findViewById(R.id.vRedDot);
        homeLayoutUserInfo = mRootView.findViewById(R.id.homeLayoutUserInfo);
        tvHomeUserName = mRootView.findViewById(R.id.tvHomeUserName);
        tvInCode = mRootView.findViewById(R.id.tvInCode);
        tvHomeDesc = mRootView.findViewById(R.id.tvHomeDesc);
        shangxianIv = mRootView.findViewById(R.id.shangxianIv);
        ivInviteCode = mRootView.findViewById(R.id.ivInviteCode);
        todayLayout = mRootView.findViewById(R.id.todayLayout);
        todayLayout.setOnClickListener(MeFragment.this);
        coinLayout = mRootView.findViewById(R.id.mainCardCoinLayout);
        coinLayout.setOnClickListener(MeFragment.this);
        canCashIcon = mRootView.findViewById(R.id.mainCardCashIcon);

        swipeRefreshLayout =  mRootView.findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Top padding equal to the status bar height keeps the refresh layout's content below the
        // status bar.
        swipeRefreshLayout.setPadding(0, BarUtils.getStatusBarHeight(), 0, 0);
        relayMessage = mRootView.findViewById(R.id.relayMessage);

        tvHomeLogin.setOnClickListener(this);//登录
        mainSetting.setOnClickListener(this);//设置
        userHeader.setOnClickListener(this);
        mainCardViewLayout.setOnClickListener(this);
        mainCardCatchGlod.setOnClickListener(this);
        tvHomeUserName.setOnClickListener(this);
        layInviteCode.setOnClickListener(this);
        ivInviteCode.setOnClickListener(this::onClick);
        relayMessage.setOnClickListener(this::onClick);

        homeExpandableScrollView = mRootView.findViewById(R.id.homeExpandableScrollView);
        taskLayout = mRootView.findViewById(R.id.jiliTaskLayout);
        jiliTaskrecyclerView = mRootView.findViewById(R.id.jiliTaskrecyclerView);
        // Eight cells per page (2 × 4), which matches the divide-by-8 page count in
        // initTaskForCoin; initTaskForCoin later switches the first argument to 1 for four tasks
        // or fewer.
        pagerGridLayoutManager = new PagerGridLayoutManager(2, 4, PagerGridLayoutManager.HORIZONTAL) ;
        jiliTaskrecyclerView.setLayoutManager(pagerGridLayoutManager);
        // The snap helper makes horizontal scrolling settle on whole pages, so onPageSelect
        // reports full-page indexes.
        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(jiliTaskrecyclerView);
        pagerGridLayoutManager.setPageListener(new PagerGridLayoutManager.PageListener() {
            @Override
            public void onPageSizeChanged(int pageSize) {
            }

            @Override
            public void onPageSelect(int pageIndex) {
                // pagerIndicator is only bound further down in this method, so the callback checks
                // for null in case a page event fires before that.
                if (pagerIndicator != null) {
                    pagerIndicator.setSelectedPage(pageIndex);
                }
            }
        });

        pagerIndicator = mRootView.findViewById(R.id.pagerIndicator);

        meBannerView = (QJPBannerView) mRootView.findViewById(R.id.meBannerView);
        meBannerView.setFlag(true);
        // A banner click is handled by the shared common service; the click is then logged with
        // the banner id and its rank (position).
        meBannerView.setOnBannerClickListener((bannerData, rank) -> {
            MeWidgetFactory.getInstance().getCommonService().performBannerClick(bannerData);
            HashMap<String, String> map = new HashMap<>();
            map.put("bannerID", bannerData.id);
            map.put("rank", rank + "");
            CountUtil.doClick(getContext(), 1, 684, map);
        });
        meBannerView.setOnBannerSelectedListener((url, rank) -> {});

        homeLayoutUserInfo.setVisibility(View.GONE);
        // While the user presses or drags the scroll view, banner autoplay is paused, and it
        // resumes on ACTION_UP. Returning false lets the scroll view still handle the touch
        // itself.
        homeExpandableScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        stopBannerScroll();
                        break;
                    case MotionEvent.ACTION_UP:
                        startBannerScroll();
                        break;
                }
                return false;
            }
        });

        initUserHead();
        // The adapter reports task clicks back through onEncourageTaskClickItem.
        taskCoinAdapter = new TaskCoinAdapter(getActivity());
        taskCoinAdapter.setiClickItem(this);
        jiliTaskrecyclerView.setAdapter(taskCoinAdapter);
        clearCoinView = mRootView.findViewById(R.id.mainCardClearCoin);
        ParameterConfig config = ConfigUtils.getConfig();
        // The clear-coin view is made visible only when the config exists and enables it;
        // otherwise it keeps its layout visibility.
        if(config != null && config.isClearCoin()){
            clearCoinView.setVisibility(View.VISIBLE);
        }
    }

    private void initUserHead() {
        // There are three cases. Logged in with a portrait URL loads that image; logged in without
        // one uses the default avatar; logged out uses the logged-out avatar and also hides the
        // message red dot.
        if (UserUtils.isLogin()) {
            if (!TextUtils.isEmpty(UserUtils.getPortrait())) {
                userHeader.display(UserUtils.getPortrait());
            } else {
                userHeader.setImageResource(R.mipmap.ic_morentouxiang);
            }
        } else {
            userHeader.setImageResource(R.mipmap.ic_head_unlogin);
            vRedDot.setVisibility(View.INVISIBLE);
        }
    }

    private void getMessageCount() {
        // Shows the message red dot only for a positive unread count: a count of 3 makes it
        // visible, and 0 makes it invisible. A failed request also hides it.
        CQRequestTool.getNoticeCount(BaseApp.getContext(), MessageCountResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    MessageCountResponse response = (MessageCountResponse) data;
                    vRedDot.setVisibility(response.data > 0  ?  View.VISIBLE : View.INVISIBLE);
                }
            }

            @Override
            public void onFail(int responseCode, String errorMsg, Object errorData) {
                vRedDot.setVisibility(View.INVISIBLE);
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });


    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChangeEvent(HomeEvents.TabSelectEvent event) {
        // Other tabs' selections are ignored; selecting this tab triggers a full refresh, which
        // onRefresh skips if one is already running.
        if ("me".equals(event.name)) {
            onRefresh();
            uploadData();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void openMakeExpression(OpenDialogEvent event) {
        // The dialog opens only while this fragment is visible, so the event does not pop it over
        // a hidden tab.
        if(isFragmentVisible) {
            openExpressionMake();
        }
    }

    public void uploadData() {
    }


    private void getTaskForCoin() {
        // This is the one refresh request that ends the refreshing state. Every outcome (data,
        // null data or failure) calls stopRefresh, which lets onRefresh run again.
        CQRequestTool.getEncourage(BaseApp.getContext(), EncourageResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    EncourageResponse response = (EncourageResponse) data;
                    EncourageResponse.Data encourageData = response.getData();
                    // isShowTaskForCoin is set on any successful response, even when the data
                    // later turns out to have no tasks.
                    isShowTaskForCoin = true;
                    initTaskForCoin(encourageData);
                    stopRefresh();
                } else {
                    initTaskForCoin(null);
                    stopRefresh();
                }
            }

            @Override
            public void onFail(int responseCode, String errorMsg, Object errorData) {
                initTaskForCoin(null);
                stopRefresh();
                // A 504 failure hides the task section without a toast; any other failure code
                // also shows the server's message.
                if(responseCode != 504) {
                    ToastUtils.showCustomToast(BaseApp.getContext(), errorMsg);
                }
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });
    }

    private void initTaskForCoin(EncourageResponse.Data encourageData) {
        // The task section is shown only when there is at least one task and the adapter exists;
        // every other case hides it.
        if (encourageData != null && encourageData.getEncourage() != null && encourageData.getEncourage().size() > 0 && taskCoinAdapter != null) {
            taskLayout.setVisibility(View.VISIBLE);
            taskCoinAdapter.setTaskData(encourageData.getEncourage());
            // The height is written straight into the RecyclerView's existing LinearLayout params,
            // which assumes its parent is a LinearLayout.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) jiliTaskrecyclerView.getLayoutParams();
            int dataCount = taskCoinAdapter.getItemCount();
            // With 4 or fewer tasks, one row fits in 80dp. With 5 or more, two rows take 170dp.
            if (dataCount <= 4) {
                pagerGridLayoutManager.setColumnAndRow(1, 4);
                layoutParams.height = UIUtils.dipToPx(80);
            } else {
                pagerGridLayoutManager.setColumnAndRow(2, 4);
                layoutParams.height = UIUtils.dipToPx(170);
            }

            // The page count is the task count divided by 8, rounded up. Examples: 5 tasks give 0
            // + 1 = 1 page, so the indicator is hidden; 9 tasks give 1 + 1 = 2 pages, so two
            // indicator dots are shown.
            int pageCount = dataCount / 8;
            if (dataCount % 8 != 0) {
                pageCount = pageCount + 1;
            }
            if (pageCount < 2) {
                pagerIndicator.setVisibility(View.GONE);
            } else {
                pagerIndicator.setVisibility(View.VISIBLE);
                pagerIndicator.initIndicator(pageCount);
            }
        } else {
            if(taskLayout != null) {
                taskLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 从服务器获取Banner广告列表
     */
    public void getBannerData() {
        // A non-null response passes its list to loadBannerData; a null response or a failure
        // hides the banner.
        CQRequestTool.getMeBannerData(BaseApp.getContext(), BannerListData.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                return null;
            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    BannerListData bannerListData = (BannerListData) data;
                    loadBannerData(bannerListData.data);
                } else {
                    if (meBannerView != null) {
                        meBannerView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFail(int responseCode, String errorMsg, Object errorData) {
                Logger.i(errorMsg);
                if (meBannerView != null) {
                    meBannerView.setVisibility(View.GONE);
                }
            }
        });
    }

    public void loadBannerData(List<BannerData> bannerListData) {
        Logger.d("MakeMoneyFragment", "call loadBannerData");
        // Returns early if the banner view is not bound yet.
        if (meBannerView == null) {
            return;
        }

        if (bannerListData != null && !bannerListData.isEmpty()) {
            List<BannerData> subList = bannerListData;
            // Shows at most four banners: a list of 6 is cut to items 0–3. subList returns a view
            // backed by the response list, not a copy.
            if (bannerListData.size() > 4) {
                subList = bannerListData.subList(0, 4);
            }
            meBannerView.setBannerData(subList);

            // Requested right after the data is set, but autoplay only starts if
            // startBannerScroll's resume and visibility checks pass.
            startBannerScroll();

            meBannerView.setVisibility(View.VISIBLE);
        } else {
            meBannerView.setVisibility(View.GONE);
        }

        // The listener removes itself on its first layout callback, so it runs only once.
        meBannerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                meBannerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });
    }

    private void startBannerScroll() {
        if (meBannerView != null) {
            // Both conditions must hold. For example, onResume while another tab is showing leaves
            // the banner paused until setUserVisibleHint(true).
            if (!isActivityOnPause && isFragmentVisible) {
                meBannerView.start();
            }
        }
    }

    private void stopBannerScroll() {
        if (meBannerView != null) {
            // Stopping has no visibility check, so any pause or hide request takes effect at once.
            meBannerView.onPause();
        }
    }

    /**
     * 点击事件回调
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The login row, nickname and avatar share one path: the profile editor when logged in,
        // the login screen otherwise.
        if (v == tvHomeLogin || v == tvHomeUserName || v == userHeader) {
            jumpEditUserInfo();
            CountUtil.doClick(BaseApp.getContext(), 1, 2);
        } else if (v == mainCardViewLayout) {

        } else if (v == mainCardCatchGlod) {
            jumpCashActivity(getActivity());
            CountUtil.doClick(BaseApp.getContext(), 1, 518);
        } else if (v == todayLayout) {
            // hasReachLimit comes from the last setCoinInfo call: at or above the daily limit the
            // limit dialog opens; below it the coin detail screen opens.
            if (hasReachLimit) {
                showShangXianDialog();
                CountUtil.doCount(BaseApp.getContext(), 17, 119);
            } else {
                ARouterManager.gotoCoinDetailActivity(getActivity());
                CountUtil.doClick(1, 1089);
            }
        } else if (v == coinLayout) {
            jumpCashActivity(getActivity());
            CountUtil.doClick(BaseApp.getContext(), 1, 1704);
        } else if (v == layInviteCode) {
            // Copies whatever tvInCode currently shows, which insertSettingItem fills with the
            // inviter code from the latest user info.
            StringUtils.copy(tvInCode.getText().toString(), getActivity());
            ToastUtils.showSafeToast(getActivity(), "邀请码已复制，快去发给好友吧！");
            CountUtil.doClick(1, 1494);
        } else if (v == ivInviteCode) {
            if (!UserUtils.isLogin()) {
                // A logged-out user is sent to login with after_login_to_route set to the
                // bind-invite-code route, so that screen follows a successful login; the return
                // stops the direct navigation below.
                ARouter.getInstance().build("/account/login")
                        .withString("after_login_to_route", "/account/bindinvitecode")
                        .withBoolean("is_route_intercept", true)
                        .withString("from", "0")
                        .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .navigation(getContext());
                return;
            }
            ARouter.getInstance().build("/account/bindinvitecode").navigation();
        }else if(v == mainSetting){
            ARouterManager.gotoSettingActivity(getActivity(), "meFragment");
        }else if (v == relayMessage){
            Intent mIntent = new Intent();
            mIntent.setClass(getActivity(), MessageBoxActivity.class);
            getActivity().startActivity(mIntent);
            CountUtil.doClick(91, 1503);
        }
    }

    /**
     * 金币转现
     *
     * @param activity
     */
    private void jumpCashActivity(Context activity) {
        // Any exception from the navigation call is caught and dropped.
        try {
            ARouterManager.gotoCashActivity(activity, 3);
        } catch (Exception e) {
        }
    }

    /**
     * 修改用户信息
     */
    private void jumpEditUserInfo() {
        // Logged-in users get the profile editor; others get the login route with
        // is_route_intercept false and login source "0".
        if (UserUtils.isLogin()) {
            Intent mIntent = new Intent();
            mIntent.setClass(getContext(), UserInfoEditActivity.class);
            getActivity().startActivity(mIntent);
        } else {
            ARouter.getInstance().build("/account/login")
                    .withBoolean("is_route_intercept", false)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    .withString("loginFrom", "0")
                    .navigation(getActivity());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The pause flag is cleared before startBannerScroll, because that method refuses to start
        // while the flag is set.
        isActivityOnPause = false;
        startBannerScroll();
        // Logs a show event for the banner at the current position. The lookup throws when no
        // banner data is loaded yet (for example, an empty list), and the catch only logs that.
        try {
            if (meBannerView != null) {
                int position = meBannerView.getPosition();
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("bannerID", meBannerView.getBannerDataList().get(position).id);
                map.put("rank", "" + position);
                CountUtil.doShow(BaseApp.getContext(), 1, 521, map);
            }
        } catch (Exception e) {
            Logger.e(e.getMessage());
        }
    }

    @Override
    public void onFirstVisibleAfterResume() {
        super.onFirstVisibleAfterResume();
        // Only runs with a non-empty stored token: it refreshes everything and may show the
        // floating prompt.
        if(!TextUtils.isEmpty(UserUtils.getToken())) {
            Logger.i("JackZhu", "onFirstVisibleAfterResume ");
            onRefresh();

            floatingView(true);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Visibility starts as true on attach, so before any setUserVisibleHint call the fragment
        // counts as visible for the banner, guide and dialog checks.
        isFragmentVisible = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting the flag keeps startBannerScroll from restarting autoplay until onResume clears
        // it.
        isActivityOnPause = true;
        stopBannerScroll();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // The visibility flag is stored before starting the banner, because startBannerScroll
        // reads it.
        isFragmentVisible = isVisibleToUser;
        if (isVisibleToUser) {
            // 当前Fragment可见
            startBannerScroll();
            floatingView(true);
            if(taskCoinAdapter != null) {
                // Restarts the task adapter's video countdown each time the tab becomes visible.
                taskCoinAdapter.setVideoCountTimer();
            }
        } else {
            // 当前Fragment不可见
            stopBannerScroll();
            floatingView(false);
        }
    }

    public void stopRefresh() {
        // onRefreshing mirrors the refresh indicator; onRefresh ignores calls while it is true.
        onRefreshing = false;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(false);
        }
    }

    public void startRefresh() {
        onRefreshing = true;
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(true);
        }
    }

    boolean onRefreshing = false;

    /**
     * Repeated triggers are ignored until getTaskForCoin calls stopRefresh. The fragment must be
     * added and its views loaded because every callback writes to views. updateUi first redraws
     * from cached user data, and refreshLoginInfo redraws again once fresh data arrives.
     */
    @Override
    public void onRefresh() {
        //可以刷新Banner
        if (!onRefreshing && isAdded() && isViewLoaded()) {
            startRefresh();
            updateUi();
            Logger.i("JackZhu", "startRefresh ");
            refreshLoginInfo();
            getBannerData();
            getTaskForCoin();
            getMessageCount();
            getSuperCoinSwitch();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        // Becoming shown again refreshes only the user info, not banners, tasks or messages.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            //update the data when fragment onShow
            refreshLoginInfo();
        }
    }

    private void getSuperCoinSwitch(){
        // The dot shows only when the server's superCoinModelSwitch is 1 and the stored flag
        // (default true) allows it. A vGoldDot that is not bound yet ends the callback early.
        TrialModeHelper.getTrialModeForKB((isSuccess, bean) -> {
            if (vGoldDot == null) {
                return;
            }
            boolean checkRemind = bean.superCoinModelSwitch == 1 ? true : false;
            boolean showRedGoldPoint = SPUtils.getBoolean(BaseApp.getContext(), "IS_SHOW_RED_GOLD_POINT", true);
            vGoldDot.setVisibility(showRedGoldPoint && checkRemind?View.VISIBLE:View.GONE);
        });
    }

    /**
     * 更新登录状态
     */
    private void refreshLoginInfo() {
        // On success the fresh login data is saved before updateUi runs, because updateUi reads
        // everything back from UserUtils. A failure leaves the current UI unchanged.
        CQRequestTool.updateUserInfo(BaseApp.getContext(), LoginResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                LoginResponse response = (LoginResponse) data;
                if (response != null) {
                    LoginData loginData = response.getData();
                    if (loginData != null) {
                        UserUtils.saveUserData(loginData);
                        updateUi();
                        insertSettingItem(loginData);
                        if(canCashIcon != null) {
                            // The cash-withdraw icon follows the fresh data: it is visible only
                            // when loginData.canCashWithdraw() is true.
                            canCashIcon.setVisibility(loginData.canCashWithdraw() ? View.VISIBLE : View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFail(int responseCode, String errorMsg, Object errorData) {
            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });
    }

    /**
     * All values come from the cached UserUtils state, so the result is only as current as the
     * last saveUserData call.
     */
    private void updateUi() {
        if (userHeader != null) {
            if (UserUtils.isLogin() ) {//用户登录成功
                if (!TextUtils.isEmpty(UserUtils.getPortrait())) {
                    userHeader.display(UserUtils.getPortrait());
                } else {
                    userHeader.setImageResource(R.mipmap.ic_morentouxiang);
                }
                homeLayoutUserInfo.setVisibility(View.VISIBLE);
                tvHomeLogin.setVisibility(View.GONE);
                tvHomeUserName.setText(UserUtils.getNickname());

            } else {//未登录
                homeLayoutUserInfo.setVisibility(View.GONE);
                tvHomeLogin.setVisibility(View.VISIBLE);
                userHeader.setImageResource(R.mipmap.ic_head_unlogin);
            }

            // With no cached account object, the coin card keeps its previous values.
            LoginAccountItem loginAccountItem = UserUtils.getAccountObject();
            if (loginAccountItem != null) {
                // The balance stays 0 unless RegexUtils.checkDigit accepts the text. If parsing or
                // setCoinInfo throws, the catch calls setCoinInfo again with whatever balance was
                // reached (0 if parsing failed).
                long balance = 0l;
                try {
                    if (RegexUtils.checkDigit(loginAccountItem.getBalance())) {
                        balance = Long.parseLong(loginAccountItem.getBalance());
                    }
                    setCoinInfo(balance, loginAccountItem.getCoinToday(), (float) loginAccountItem.getCashBalance());
                } catch (Exception e) {
                    setCoinInfo(balance, loginAccountItem.getCoinToday(), (float) loginAccountItem.getCashBalance());
                }
            }
        }
    }

    private void setCoinInfo(long balance, String coinToday, float cashBalance) {
        String total = "";
        // The displayed total is the cash balance plus the coin balance converted to money, added
        // with DigitalUtils.getAddDigital2. It is wrapped in HTML whose ￥ prefix SizeLabel renders
        // at size 16.
        total = String.format("<a><font size = '16sp'><size>￥</size></font>%s</a>", String.valueOf(DigitalUtils.getAddDigital2(cashBalance, (float) CoinHelper.coinConvertToMoney(balance))));
        if (mainCardGoldTotal != null) {
            mainCardGoldTotal.setText(Html.fromHtml(total, null, new SizeLabel(16)));
        }
        if (mainCardTodyGoldNum != null) {
            mainCardTodyGoldNum.setText(coinToday);
        }

        ParameterConfig config = ConfigUtils.getConfig();
        long surplusValue = 0l;
        try {
            if (RegexUtils.checkDigit(coinToday)) {
                surplusValue = Long.parseLong(coinToday);
            }
            // The limit is reached when the daily limit minus today's coins is not positive. With
            // a limit of 5000: 4999 coins leaves 1, not reached; 5000 leaves 0, reached and
            // counted. With no config the limit is 0, so any non-negative count counts as reached.
            if ((config != null ? config.dailyCoinLimit : 0) - surplusValue > 0) {
                hasReachLimit = false;
            } else {
                hasReachLimit = true;
                CountUtil.doCount(BaseApp.getContext(), 17, 118);
            }
            // Every coin-card update also refreshes the persistent notification with today's coins
            // and the balance, then checks the one-time guide.
            NotificationUtils.showFinalNotification(coinToday + "", balance + "", false);
            shouldShowGuide();
        } catch (Exception e) {
            if ((config != null ? config.dailyCoinLimit : 0) - surplusValue > 0) {
                hasReachLimit = false;
            } else {
                hasReachLimit = true;
                CountUtil.doCount(BaseApp.getContext(), 17, 118);
            }
            NotificationUtils.showFinalNotification(coinToday + "", balance + "", false);
            shouldShowGuide();
        }
    }

    /**
     * 刷新邀请码相关视图
     */
    private void insertSettingItem(LoginData loginData) {
        // Updates only the header invite views. The description shows when there is no inviter
        // code, the copy row is always hidden, and the bind-code icon shows only when canBeInvited
        // is 1.
        int canBeInvited = loginData.getCanBeInvited();
        String mInviteName = TextUtils.isEmpty(loginData.getInviter()) ? "填写邀请码" : loginData.getInviter();
        tvHomeDesc.setVisibility(TextUtils.isEmpty(loginData.getInviterCode()) ? View.VISIBLE : View.GONE);
        layInviteCode.setVisibility(View.GONE);
        ivInviteCode.setVisibility(canBeInvited == 1 ? View.VISIBLE : View.GONE);
        // The copy-invite click in onClick reads this text back.
        tvInCode.setText(loginData.getInviterCode());
    }

    /**
     * Detects an invite entry by the text of the first menu item only; an empty or missing adapter
     * gives false.
     */
    private boolean isHaveInviteItem() {
        if (settingAdapter != null && settingAdapter.getData().size() > 0) {
            String menuText = settingAdapter.getData().get(0).getMenuText();
            if ("邀请人".equals(menuText) || "填写邀请码".equals(menuText)) {
                return true;
            }
        }
        return false;
    }

    private synchronized void shouldShowGuide() {
        // The guide runs only once: it needs the stored flag unset, the fragment visible and a
        // live activity.
        Boolean showed = (Boolean) SPUtils.get(BaseApp.getContext(), GUIDE_SHOWED, false);
        if (!showed && isFragmentVisible) {
            Activity activity = getActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }
            // The flag is stored before the overlay is attached, so later setCoinInfo calls (one
            // per updateUi) do not add a second overlay.
            SPUtils.put(BaseApp.getContext(), GUIDE_SHOWED, true);
            final MeGuideView guideView = createAndAttach(getContext(), (ViewGroup) activity.getWindow().getDecorView());
            guideView.setGuideFinishListener(() -> {
            });

            // The guide is drawn over the whole window and anchored to the coin card.
            guideView.show(mainCardViewLayout);
        }
    }

    private MeGuideView createAndAttach(Context context, ViewGroup rootView) {
        // The overlay is added to the given root at full width and height, so it covers the
        // window's decor view.
        MeGuideView meGuideView = new MeGuideView(context);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        rootView.addView(meGuideView, params);
        return meGuideView;
    }

    /**
     *
     * 今日金币上限弹框
     */
    public void showShangXianDialog() {
        // Without an attached activity there is no fragment manager, so nothing is shown.
        if (getActivity() != null) {
            NiceDialog.init()
                    .setLayoutId(R.layout.layout_shangxian_dialog)
                    .setConvertListener(new ViewConvertListener() {
                        @Override
                        public void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                            // Only the tvIKnow button closes the dialog, since setOutCancel(false)
                            // blocks dismissal by touching outside.
                            holder.setOnClickListener(R.id.tvIKnow, v -> {
                                dialog.dismiss();
                            });
                        }
                    })
                    .setDimAmount(0.8f)
                    .setOutCancel(false)
                    .setAnimStyle(R.style.EnterExitAnimation)
                    .show(getActivity().getSupportFragmentManager());

        }
    }

    @Override
    public void onEncourageTaskClickItem(View view, int position, Encourage TaskBean) {
        // Tasks without a coin task are ignored entirely. For the rest, the task code picks the
        // action, and every branch, including the no-op CPC_MALL one, logs the click with the task
        // id.
        if(TaskBean.getCoinTask() != null) {
            if ("G93_BIAOQING_SHOUCANG".equals(TaskBean.getCoinTask().code)) {
                //表情收藏
                ARouter.getInstance().build("/collect/my").navigation();
                // Same steps as the menu's collection entry: navigate, store the clicked flag, log
                // it, and rebuild the menu.
                SPUtils.put(BaseApp.getContext(), "IS_CLICK_EMOTION_COLLECT", true);
                CountUtil.doClick(BaseApp.getContext(), 1 ,615);
                refreshSettingData();
            }else if ("G94_BIAOQING_ZHIZUO".equals(TaskBean.getCoinTask().code)) {
                //表情制作
                openExpressionMake();
            }else if ("G_FENXIANG".equals(TaskBean.getCoinTask().code)) {
                //分享
                if (!TimeUtils.isFastClick_300ms()) {
                    shareEvent();
                }
            } else if ("CPC_MALL".equals(TaskBean.getCoinTask().code)) {
                //金币商城不处理
            }
            else {
                // Any code not matched above is handed to the shared common service.
                MeWidgetFactory.getInstance().getCommonService().transTaskClick(getActivity(), TaskBean.getCoinTask(), null, false);
            }

            HashMap<String, String> extra = new HashMap<>();
            extra.put("taskId", String.valueOf(TaskBean.getCoinTask().id));
            CountUtil.doClick(BaseApp.getContext(), 1, 117, extra);
        }
    }

    private void shareEvent() {
        // Requests share content with pos=wdym. A response with data opens the share panel, a
        // response without data toasts a failure, and a null response does nothing.
        CQRequestTool.getShareData(BaseApp.getContext(), ShareResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams params) {
                params.put("pos", "wdym");
                return params;
            }

            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    ShareResponse response = (ShareResponse) data;
                    if (response.data != null) {
                        share(response.data);
                    } else {
                        ToastUtils.showSafeToast(getActivity(), "分享失败");
                    }
                }
            }

            @Override
            public void onFail(int responseCode, String errorMsg, Object errorData) {
                ToastUtils.showSafeToast(getActivity(), "分享失败");
            }
        });

        // The share click is logged as soon as the request is sent, whatever its outcome.
        HashMap<String, String> map = new HashMap<>();
        map.put("from", "4");
        CountUtil.doClick(84, 1442, map);


    }

    private void share(ShareBean data) {
        // Copies the server share fields into a ShareObject: desc becomes the content, icon the
        // thumbnail, wxUrl the web URL, and qqUrl is kept as its own field.
        ShareObject object = new ShareObject();
        object.title = data.title;
        object.content = data.desc;
        object.thumbUrl = data.icon;
        object.webUrl = data.wxUrl;
        object.qqUrl = data.qqUrl;

        Logger.i("JackZhu-Share", object.toString());

        // The cast requires the host activity to be an AppCompatActivity.
        ShareBusinessAdapter.showSharePanel((AppCompatActivity) getActivity(), object, "G_FENXIANG");
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        event.isLoginOk();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onConfigChange(ConfigChangeEvent event) {
        // A config change rebuilds the settings menu from iMeComponent.
        refreshSettingData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors registeredEvent, so no events reach the fragment after destruction.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void initSettingData() {
        recycleView = mRootView.findViewById(R.id.recycleView);
        // Vertical scrolling is turned off, leaving scrolling to the enclosing scroll view.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        recycleView.setLayoutManager(layoutManager);

        settingAdapter = new SettingAdapter();
        recycleView.setAdapter(settingAdapter);
        settingAdapter.setOnItemClickListener(this);

        // Fills the list right away, since the adapter starts empty.
        refreshSettingData();
    }

    private void refreshSettingData() {
        // Returns early before initSettingData has run, for example if a config event arrives
        // first. Otherwise the whole list is replaced with a freshly built menu.
        if (settingAdapter == null) {
            return;
        }
        List<SettingMenuData> menuData = iMeComponent.buildSettingMenu();
        settingAdapter.setNewData(menuData);
    }

    private void refreshSettingData(SettingMenuData data) {
        // Creates and wires the adapter if it does not exist yet, then inserts the given item at
        // the top of the list.
        if (settingAdapter == null) {
            settingAdapter = new SettingAdapter();
            recycleView.setAdapter(settingAdapter);
            settingAdapter.setOnItemClickListener(this);
        }
        settingAdapter.addData(0, data);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        SettingMenuData settingMenuData = (SettingMenuData) adapter.getItem(position);
        // Items that are not marked to jump do nothing. The switch below matches the displayed
        // menu text, so these strings must equal exactly what buildSettingMenu produces.
        if (settingMenuData == null || !settingMenuData.isJump()) {
            return;
        }
        switch (settingMenuData.getMenuText()) {
            case "表情制作": {
                openExpressionMake();
                break;
            }
            case "表情收藏": {
                ARouter.getInstance().build("/collect/my").navigation();
                SPUtils.put(BaseApp.getContext(), "IS_CLICK_EMOTION_COLLECT", true);
                CountUtil.doClick(BaseApp.getContext(), 1 ,615);
                refreshSettingData();
                break;
            }
            case "关于我们": {
                CommonBizService commonBizService = MeWidgetFactory.getInstance().getCommonService();
                // When the common service is a FastAppComService, that service handles the jump;
                // otherwise the about page route opens.
                if (commonBizService instanceof FastAppComService) {
                    ((FastAppComService) commonBizService).jumpToSetting();
                } else {
                    ARouter.getInstance().build("/account/setting/about").navigation();
                }
                CountUtil.doClick(BaseApp.getContext(), 1, 520);
                break;
            }
            case "常见问题":
                ARouterManager.gotoWebviewActivity(getContext(), "", "常见问题");
                break;
            case "帮助与反馈": {
                ARouter.getInstance().build("/setting/helper").navigation();
                CountUtil.doClick(1, 1343);
                break;
            }
            case "垃圾分类": {
                CountUtil.doClick(BaseApp.getContext(), 8, 272);
                jumpToRubbish();
                break;
            }
            default:
                break;
        }
    }

    public void openExpressionMake() {
        // Stops if the fragment is not attached, because the dialog is built from the current
        // context and view.
        if(getContext() == null)
            return;
        ExpressionSelectBottomDialog bottomCreateDialog = ExpressionSelectBottomDialog.newInstance(getContext(), getView(), 2);
        bottomCreateDialog.show();
        // The clicked flag is stored and the click logged, then the menu is rebuilt after the flag
        // write.
        SPUtils.put(BaseApp.getContext(), "IS_CLICK_EMOTION_MAKE_COLLECT", true);
        CountUtil.doClick(BaseApp.getContext(), 1 ,1068);
        refreshSettingData();
    }

    private void jumpToRubbish() {
        ParameterConfig config = ConfigUtils.getConfig();
        // Without a config there is no URL, so nothing opens.
        if (config == null) {
            return;
        }
        ARouterManager.gotoWebviewActivity(getContext(), config.garbageKeyboardUrl, "垃圾分类");
    }

    private synchronized void floatingView(boolean isShow) {

        // Hiding only sets the existing floating view to GONE; it is not detached.
        if (!isShow) {
            if (FloatingView.get().getView() != null) {
                FloatingView.get().getView().setVisibility(View.GONE);
            }
            return;
        }
        boolean hasPermission = BasePermissionUtils.checkInList(getActivity());
        boolean isDefault = BasePermissionUtils.checkIsDefault(getActivity());
        // When both permission checks pass, the prompt is hidden and the method stops.
        if (hasPermission && isDefault) {
            if (FloatingView.get().getView() != null) {
                FloatingView.get().getView().setVisibility(View.GONE);
            }
            return;
        }

        //今天不再弹出
        Long time = (Long) SPUtils.get(BaseApp.getContext(), "k_i_c_f_t", 0L);
        // A stored timestamp from today, set when the user closes the prompt, suppresses it for
        // the rest of the day. The default 0 never counts as today.
        boolean isToDay = TimeUtils.isToDay(time);
        if (isToDay) {
            return;
        }

        //初始化
        if (FloatingView.get().getView() == null) {
            // The floating view is created and attached to this activity only the first time;
            // after that the shared instance is reused.
            FloatingView.get().add();
            FloatingView.get().attach(getActivity());
        }

        //判断是否需要重新设置监听
        if (FloatingView.get().getView().mMagnetViewListener == null) {
            // The listener is set only while the view has none, so repeated calls do not replace
            // it.
            FloatingView.get().listener(new MagnetViewListener() {
                @Override
                public void onRemove(FloatingMagnetView magnetView) {
                }

                @Override
                public void onClick(FloatingMagnetView magnetView) {
                    //点击移除
                    if (magnetView == null) {
                        // A close click with a null view stores the current time (which hides the
                        // prompt for today), detaches it and logs the close. Any other click posts
                        // OnShowSettingKeyEvent.
                        SPUtils.put(BaseApp.getContext(), "k_i_c_f_t", System.currentTimeMillis());
                        FloatingView.get().detach(getActivity());
                        CountUtil.doClose(57, 1584);
                    } else {
                        EventBus.getDefault().post(new OnShowSettingKeyEvent());
                        CountUtil.doClick(57, 1583);
                    }
                }
            });
        }
        //显示
        if (FloatingView.get().getView().getVisibility() == View.GONE) {
            // The view is made visible, and the show event logged, only when it is currently GONE,
            // so repeated calls log at most one show per hide.
            FloatingView.get().getView().setVisibility(View.VISIBLE);
            CountUtil.doShow(57, 1582);
        }
    }

}

/*
 * Runs the app's home screen: a ViewPager with bottom tabs, where the tab set depends on trial
 * mode as reported by TrialModeHelper. Trial mode 1 gets a settings tab and a me tab. Any other
 * state gets the pig, welfare, make-money, an optional carry tab and the me tab. onCreate starts
 * two paths at once. One is a sequential chain: storage permission check, then update check, then
 * a background-start permission check on one vendor's devices, then the config fetch. The other
 * resolves trial mode, builds the tabs and only then routes push, deep-link and keyboard-task
 * intents through jump(). Day-scoped SPUtils flags, reset in saveAppTodayTime, limit the one-shot
 * dialogs and the bottom tip to one showing per day, while EventBus subscribers registered in
 * onStart let other screens switch tabs, close this activity or open the input method guide.
 */
package com.qualavel.client.ui;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.business.carry.CashCarryHelper;
import com.business.getcash.CashCPCHelper;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.brinotia.jb.combusiness.uitls.TaskHelper;
import com.brinotia.jb.combusiness.web.TaskWebViewActivity;
import com.brinotia.jb.hybrids.H5UrlEnvironment;
import com.brinotia.jb.hybrids.ui.pig.SmartPigFragment;
import com.lzy.okgo.model.HttpParams;
import com.qualavel.client.R;
import com.qualavel.client.UpTipDialog;
import com.qualavel.client.UpTipResponse;
import com.qualavel.client.homenews.CarryMiddleTab;
import com.qualavel.client.homenews.HomeFragmentAdapter;
import com.qualavel.client.homenews.HomeTabView;
import com.qualavel.client.homenews.IHomeTab;
import com.qualavel.client.homenews.MeTab;
import com.qualavel.client.homenews.MeTrilaModeTab;
import com.qualavel.client.homenews.SettingsTab;
import com.qualavel.client.homenews.makemoney.MakeMoneyTab;
import com.qualavel.client.homenews.pig.SmartPigTab;
import com.qualavel.client.homenews.welfare.WelfareTab;
import com.qualavel.client.pinyin.InputMethodGuideActivity;
import com.qualavel.client.utils.DeepNLinkUtil;

import common.biz.ServiceManager;
import common.biz.home.HomeEvents;
import common.biz.service.FastAppComService;
import common.support.CancellationCountDownUtils;
import common.support.ProxyTransit;
import common.support.base.BaseApp;
import common.support.cpc.CpcAppStoreReceiver;
import common.support.cpc.SPAdUtils;
import common.support.download.update.CheckUpdateListener;
import common.support.download.update.UpdateCountListener;
import common.support.download.update.UpdateHelper;
import common.support.download.update.UpdateManager;
import common.support.download.update.VersionData;
import common.support.event.OnShowSettingKeyEvent;
import common.support.fwindow.permission.FloatOVerLaysPermission;
import common.support.helper.GlodRuleHelper;
import common.support.helper.ITrialModeL;
import common.support.helper.ProcessKVHelper;
import common.support.helper.TrialModeHelper;
import common.support.model.BaseResponse;
import common.support.model.Info;
import common.support.model.KeyboardTask;
import common.support.model.TrialModeResponse;
import common.support.model.cash.OneHundredPopInfo;
import common.support.model.cash.OneHundredPopInfoResponse;
import common.support.model.config.AppConfig;
import common.support.model.config.GoldBoxConfig;
import common.support.model.config.ParameterConfig;
import common.support.model.event.MainFinishEvent;
import common.support.model.event.ShowOpenPermissionEvent;
import common.support.model.response.GoldBoxConfigResponse;
import common.support.net.CQRequestTool;
import common.support.net.CoinHelper;
import common.support.net.JsonUtil;
import common.support.net.NetUtils;
import common.support.operation.ActivateAction;
import common.support.push.PushExtraDataEntity;
import common.support.route.ARouterManager;
import common.support.tools.DialogUtil;
import common.support.utils.ActivityStack;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.LifecycleUtils;
import common.support.utils.Logger;
import common.support.utils.MiitHelper;
import common.support.utils.OSUtils;
import common.support.utils.PermissionUtils;
import common.support.utils.ResUtil;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.TimeUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserModeUtils;
import common.support.utils.UserUtils;
import common.support.webbean.JsJumpBean;
import common.support.widget.CpcLimitBottomTipView;
import common.support.widget.PermissionBottomTipView;
import common.support.widget.SwipeControlViewPager;
import common.support.widget.dialog.PublicDialogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.content.res.SkinCompatResources;

/**
 * Registered under an ARouter path so other modules can open it by route; it implements
 * AppIdsUpdater to receive device ids from MiitHelper and ITrialModeL to receive the fetched trial
 * mode in onGetTrialMode.
 */
@Route(path = "/main/index1")
public class MainActivity extends AppCompatActivity implements MiitHelper.AppIdsUpdater, ITrialModeL {
    /**
     * Created lazily in registerCpcReceiver and registered with the in-process
     * LocalBroadcastManager, so it only hears broadcasts sent through that manager; released in
     * unRegisterCpcReceiver from onDestroy.
     */
    private CpcAppStoreReceiver cpcAppStoreReceiver;

    /**
     * Registered with the system in onCreate for a single action and unregistered and nulled in
     * onDestroy, so the null check there prevents a second unregister.
     */
    private UserModeReceiver userModeReceiver;

    private HomeFragmentAdapter homeAdapter;
    /**
     * Ordered tab list whose index equals the pager position; jump(), switchTabEvent and
     * onPageSelected all rely on the order built in initTab, and it is cleared and refilled on
     * each build.
     */
    private List<IHomeTab> homeTabs = new LinkedList<>();
    /**
     * Name-to-tab lookup filled next to homeTabs on each build; a repeated name keeps the later
     * tab, and ConcurrentHashMap rejects null keys, so every tab must return a non-null getName().
     */
    private Map<String, IHomeTab> homeTabMap = new ConcurrentHashMap<>();
    /**
     * Page to select after building tabs; it is clamped to 0 when not below the tab count, e.g. 3
     * with the two-tab trial set becomes 0.
     */
    private int initialPosition = 0;

    /**
     * Lets the background-start dialog show once; checkXiaomiPermission clears it on showing, and
     * only ShowOpenPermissionEvent sets it back to true.
     */
    private boolean showOpenActivityPermission = true;
    /**
     * True only while the background-start dialog is on screen, so a second call to
     * checkXiaomiPermission does not stack another dialog.
     */
    private boolean isOpenActivityPermissionShow = false;
    private boolean isShowGoldPop = false;

    /**
     * Created in onCreate on the UI thread, so its posts run on the main looper; onDestroy drops
     * every pending post.
     */
    private Handler mHandler;
    /**
     * Set when the app details settings page is opened from showPermissionJumpToSetTip;
     * checkNeedPermission consumes it on the next onResume and reruns checkPermission.
     */
    private boolean needReCheckPermission = false;
    /**
     * When true, onResume reports the overlay permission state again and clears the flag, so each
     * trip to the overlay settings is reported once.
     */
    private boolean isJumpToSettingOverLays = false;
    private Runnable runnable;
    /**
     * Taken from withdrawCouponTabStatus == 1 before initTab runs; when true, CarryMiddleTab is
     * inserted before MeTab, moving MeTab from index 3 to 4.
     */
    private boolean isShowCarryTab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must exist before isShowCancellationDownDialog or onFinishMainEnterViewEvent post to it,
        // and both can only run after onCreate.
        mHandler = new Handler();
        runnable = this::startReAdConfig;
        // Registering here lets ActivityStack.finishAll, used by the back and exit paths, close
        // this screen too; it is undone first in onDestroy.
        ActivityStack.getInstance().register(this);
        setContentView(R.layout.activity_main_news);
        // Runs before the tabs and requestRedConfig so the day-scoped dialog flags are already
        // reset when that request's callback reads them.
        saveAppTodayTime();
        // Either builds the tabs now from a cached trial mode or defers to onGetTrialMode; until
        // then pager stays null and jump() ignores routes.
        initTrialMode();
        viewContent = findViewById(R.id.view_content);
        // 透明状态栏，深色字体
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16f)
                .init();
        // Entry to the chain that ends in initConfig: permission, then update check, then the
        // background-start check, then config.
        checkPermission();
        // Independent of the chain; a failure leaves the previously saved gold box config and
        // count in place.
        getGoldBoxConfig();

        try {
            // 申请oaid
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                miitHelper = new MiitHelper(this);
                int value = miitHelper.DirectCall(this);
                Log.e("zhansgan", value + " code");
                miitHelper.getDeviceIds(this);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Parses the deep link in the launching intent; onNewIntent repeats this for later intents
        // after setIntent.
        DeepNLinkUtil.parseLinkUri(this);
        // Clears any countdown dialog left from an earlier screen; isShowCancellationDownDialog,
        // run from onResume, decides whether to show it again.
        CancellationCountDownUtils.disMissCountDownTimeDialog();
        //安装上报
        installReport();
        FloatOVerLaysPermission.reportOverLays(0);
        // Paired with unRegisterCpcReceiver in onDestroy.
        registerCpcReceiver();
        userModeReceiver = new UserModeReceiver();
        // UserModeReceiver only refreshes user mode, so this broadcast keeps UserModeUtils current
        // while the activity lives.
        IntentFilter filter = new IntentFilter("com.qualavel.client.fast.usermode.basic");
        registerReceiver(userModeReceiver, filter);
        // Undone by unregisterCarryToCashAtMainReceiver in onDestroy.
        CashCarryHelper.registerCarryToCashAtMainBroadcast(this);
    }

    /**
     * Reuses one receiver instance across calls and swallows any exception, so a registration
     * failure does not stop onCreate.
     */
    private void registerCpcReceiver() {
        try {
            if (cpcAppStoreReceiver == null) {
                cpcAppStoreReceiver = new CpcAppStoreReceiver();
            }
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction("");
            LocalBroadcastManager.getInstance(this).registerReceiver(cpcAppStoreReceiver, intentFilter);
        } catch (Exception ex) {
        }
    }

    /**
     * Skips when the receiver was never created; the field is not cleared, and exceptions such as
     * unregistering twice are ignored.
     */
    private void unRegisterCpcReceiver() {
        try {
            if (cpcAppStoreReceiver != null) {
                LocalBroadcastManager.getInstance(this).unregisterReceiver(cpcAppStoreReceiver);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reports the install once per install: the SP flag is written only in onSuccess, so a failed
     * request is retried on the next onCreate.
     */
    private void installReport() {
        boolean isJsReport = (boolean) SPUtils.get(BaseApp.getContext(), "i_u_i_j_a", false);
        if (!isJsReport) {
            CQRequestTool.reportInstallJsApp(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnGetNetDataListener() {
                @Override
                public void onSuccess(Object data) {
                    SPUtils.put(BaseApp.getContext(), "i_u_i_j_a", true);
                }

                @Override
                public void onFail(int errCode, String msg, Object object) {
                }

                @Override
                public HttpParams onParams(HttpParams defaultParams) {
                    return defaultParams;
                }
            });
        }
    }

    /**
     * isTrialMode() returning -1 means no stored state, so the mode is fetched and the tabs are
     * built in onGetTrialMode. Any other value builds the tabs now (1 selects the two-tab set),
     * routes the launching intent and then calls getTrialMode(false) once more without a listener.
     */
    private void initTrialMode() {
        int trialMode = TrialModeHelper.isTrialMode();
        if (trialMode == -1) {
            TrialModeHelper.getTrialMode(this::onGetTrialMode, false);
        } else {
            TrialModeResponse trailMode = TrialModeHelper.getTrailMode();
            if (trailMode != null) {
                // Reads trailMode.data without a null check, so a cached response is expected to
                // always carry data.
                ProxyTransit.withdrawPageType = trailMode.data.withdrawPageType;
                ProxyTransit.userType = trailMode.data.userType;
                isShowCarryTab = (trailMode.data.withdrawCouponTabStatus == 1);
            }
            // Tabs must be built before handleJump and handleTaskJump, because jump() returns
            // early while pager is null.
            initTab(trialMode == 1);
            handleJump();
            handleTaskJump();
            TrialModeHelper.getTrialMode(false);
        }
        SPAdUtils.getSuperCoinMode();
    }

    /**
     * Called by MiitHelper.getDeviceIds with the ids string.
     */
    @Override
    public void OnIdsAvalid(String ids) {
        Map oaidMap = new HashMap();
        oaidMap.put("action", "oaid");
        oaidMap.put("oaid", ids);
    }

    /**
     * 是否处于在注销倒计时中
     */
    private void isShowCancellationDownDialog() {
        // Posts a check 2.5 s after each onResume, so several quick resumes queue several checks;
        // logged-out users are skipped, and the callback shows the countdown dialog when
        // cancellation is pending or dismisses it otherwise.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UserUtils.isLogin()) {
                    CancellationCountDownUtils.checkCancellationStatus((cancellationStatus, downTimes) -> {
                        Logger.i("tomLee----->", "onCancellationStatus is:" + cancellationStatus + ";downTimes:" + downTimes);
                        if (cancellationStatus) {
                            CancellationCountDownUtils.showCountDownTimeDialog(MainActivity.this, downTimes, CancellationCountDownUtils.MAIN_APP);
                        } else {
                            CancellationCountDownUtils.disMissCountDownTimeDialog();
                        }
                    });
                }
            }
        }, 2500);

    }

    /**
     * Saves the gold box config and its box count, parsed from the boxCnt string by
     * StringUtils.parseInt; null data, another response type or a null config leave the stored
     * values untouched.
     */
    private void getGoldBoxConfig() {
        CQRequestTool.requestGoldBoxConfig(this, GoldBoxConfigResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                if (data == null) {
                    return;
                }
                if (data instanceof GoldBoxConfigResponse) {
                    GoldBoxConfig config = ((GoldBoxConfigResponse) data).getData();
                    if (config != null) {
                        ConfigUtils.saveGoldBoxConfig(config);
                        CoinHelper.saveGoldBoxCount(StringUtils.parseInt(config.getBoxCnt()));
                    }
                }
            }

            @Override
            public void onFail(int errCode, String msg, Object object) {
            }

            @Override
            public HttpParams onParams(HttpParams defaultParams) {
                return defaultParams;
            }
        });
    }

    /**
     * Skips when key_limit_red_dialog_show is true; saveAppTodayTime clears that key on the first
     * launch of a day, and the confirm action opens the cash page with source 0.
     */
    private void needShowLimitRedDialog() {
        boolean isLimitDialogShow =
                SPUtils.getBoolean(this, "key_limit_red_dialog_show", false);
        if (isLimitDialogShow) {
            return;
        }
        DialogUtil.showCpcLimitRedDialog(this, () -> {
            ARouterManager.gotoCashActivity(this, 0);
        });
    }

    /**
     * status == 1 shows the hundred-yuan dialog unless its day flag is set, opening cash with
     * source 10. Any other status, or a null info, falls to the limit branch. When status is 1 and
     * the flag is already set, it returns without trying the limit tip either.
     */
    private void handlerOneHundredPop(OneHundredPopInfo oneHundredPopInfo) {
        if (oneHundredPopInfo != null && oneHundredPopInfo.status == 1) {
            boolean isLimitDialogShow =
                    SPUtils.getBoolean(this, "key_one_hundred_red_dialog_show", false);
            if (isLimitDialogShow) {
                return;
            }
            DialogUtil.showOneHundredRedDialog(oneHundredPopInfo.style, oneHundredPopInfo.money,
                    this, () -> {
                        ARouterManager.gotoCashActivity(this, 10);
                    });
        } else {
            // Same config gate that handleCpcLimitTipView checks again internally.
            if (ConfigUtils.showCpcLimitBottomTip()) {
                handleCpcLimitTipView();
                needShowLimitRedDialog();
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onStart runs on every return to the foreground, and EventBus throws when an object is
        // registered twice; registration is undone only in onDestroy, so events still arrive while
        // stopped.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        //重新申请权限
        checkNeedPermission();
        //检查上级用户
        checkTransferInfo();
        UserModeUtils.refreshUserMode(getApplicationContext());
        //注销的倒计时
        isShowCancellationDownDialog();
        // Reports overlay state once after returning from the overlay settings, then clears the
        // flag.
        if (isJumpToSettingOverLays) {
            FloatOVerLaysPermission.reportOverLays(0);
            isJumpToSettingOverLays = false;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so getPushData, handleJump and handleTaskJump read the new
        // extras through getIntent(); without it they would process the original launch intent
        // again.
        setIntent(intent);
        DeepNLinkUtil.parseLinkUri(this);
        showAdPop();
        handleJump();
        handleTaskJump();
    }

    @Override
    protected void onStop() {
        super.onStop();
        BaseApp.getContext().changeLauncherMode(false);
    }

    @Override
    protected void onDestroy() {
        ActivityStack.getInstance().unRegister(this);
        // Drops the delayed cancellation check and delayed finish so neither runs against a
        // destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        // Matches the register in onStart; reached only after the activity has been started at
        // least once.
        EventBus.getDefault().unregister(this);
        // Clears the first-launch flag when the main screen closes; the key is spelled
        // "FIRST_LANUCH_APP" and must match that spelling wherever else it is read.
        if (BaseApp.getContext().checkIsFirstLaunchApp()) {
            SPUtils.put(this, "FIRST_LANUCH_APP", false);
        }
        unRegisterCpcReceiver();
        if (userModeReceiver != null) {
            unregisterReceiver(userModeReceiver);
            userModeReceiver = null;
        }
        CashCarryHelper.unregisterCarryToCashAtMainReceiver(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // In trial mode back exits every registered activity at once; otherwise the retention
        // dialog decides.
        boolean isTrailMode = TrialModeHelper.isTrialMode() == 1;
        if (isTrailMode) {
            finish();
            ActivityStack.getInstance().finishAll();
        } else {
            showBackDialog();
        }
    }

    private void showBackDialog() {
        // Math.random() is in [0,1), so percent is 70 to 89 after truncation, e.g. 0.37 gives
        // 77.4, then 77; the %% in the format prints a literal percent sign.
        int percent = (int) (70 + (Math.random() * 20));
        SpannableString msg = new SpannableString(String.format("今日赚钱金币已击败全国%d%%的用户，查看排名", percent));
        String positiveText = "立即查看";
        if (UserUtils.hasCashWithdraw) {
            msg = new SpannableString("您今天还有0.3元未提现，请立即前往");
            // Span range 5 to 8 is the characters "0.3" in this fixed message, so editing the text
            // means moving these offsets.
            msg.setSpan(new ForegroundColorSpan(ResUtil.getColor(BaseApp.getContext(), R.color.bg_FE8D00)), 5, 8, SpannableString.SPAN_EXCLUSIVE_INCLUSIVE);
            positiveText = "前往提现";
        }
        // The negative button exits everything and the positive one either opens cash with source
        // 15 or the coin rank H5 page; both dismiss the shared dialog first.
        PublicDialogUtils.getInstance().showTwoButtonAlertDialog(msg, "", this, "我要退出", positiveText, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicDialogUtils.getInstance().dismissDialog();
                // The event code differs by branch, so exit clicks are counted separately for the
                // withdraw and rank variants.
                CountUtil.doClick(8, UserUtils.hasCashWithdraw ? 1774 : 1777);
                MainActivity.this.finish();
                ActivityStack.getInstance().finishAll();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PublicDialogUtils.getInstance().dismissDialog();
                if (UserUtils.hasCashWithdraw) {
                    ARouterManager.gotoCashActivity(BaseApp.getContext(), 15);
                    CountUtil.doClick(8, 1773);
                } else {
                    H5UrlEnvironment.jumpPigGeneralH5(H5UrlEnvironment.getH5Environment() + "eggplant/qjp-front-eggplant-coin-rank/index.html", true, true);
                    CountUtil.doClick(8, 1776);
                }
            }
        });
        // The show is counted with the same branch split as the clicks.
        CountUtil.doShow(8, UserUtils.hasCashWithdraw ? 1772 : 1775);
    }

    /**
     * 获取推送过来的数据
     */
    private PushExtraDataEntity getPushData() {
        PushExtraDataEntity extraDataEntity = null;
        try {
            extraDataEntity = getIntent().getParcelableExtra("pushMsg");
            String taskId = getIntent().getStringExtra("taskId");
            String messageId = getIntent().getStringExtra("messageId");
            if (extraDataEntity != null && !StringUtils.isEmpty(taskId)) {
            }
            return extraDataEntity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 推送跳转处理
     */
    private void handleJump() {
        PushExtraDataEntity entity = getPushData();
        if (entity != null && !StringUtils.isEmpty(entity.getType())) {
            jump(StringUtils.parseInt(entity.getType()), entity.getUrl(), JsonUtil.jsonFromObject(entity), "", 2);
        } else {
            Intent intent = getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    String jumpRoute = uri.getQueryParameter("route");
                    if (!TextUtils.isEmpty(jumpRoute)) {
                        jump(1, jumpRoute, null, "", 2);
                    }
                }
            }
        }
    }

    /**
     * A KeyboardTask extra with a daily Info is handed to FastAppComService.transTaskClick;
     * without one, its own jump type and value are routed with source 4, and a bad extra such as a
     * ClassCastException is caught.
     */
    private void handleTaskJump() {
        Intent intent = getIntent();
        if (intent != null) {
            try {
                KeyboardTask task = (KeyboardTask) intent.getSerializableExtra("has_keyboard_task_info");
                if (task != null) {
                    Info info = task.getDailyVO();
                    if (info != null) {
                        ServiceManager.getService(FastAppComService.class).transTaskClick(this, info.getCoinTask(), info, false);
                    } else {
                        jump(task.getJumpType(), task.getJumpValue(), "", task.getTaskCode(), 4);
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Type 1 switches tabs or opens native pages, type 2 opens H5 pages, and any other type is
     * ignored. from is the source passed to gotoCashActivity. Calls before initTab return at once,
     * which is why onGetTrialMode routes the intent again.
     */
    private void jump(int type, String value, String action, String taskCode, int from) {
        if (pager == null) {
            return;
        }
        switch (type) {
            case 1:// tab 跳转
                if ("pig".equals(value)) {
                    // Index 0 is SmartPigTab only in the full tab set; in the trial set it is
                    // SettingsTab and the instanceof check skips the action.
                    pager.setCurrentItem(0);
                    if (!TextUtils.isEmpty(action)) {
                        try {
                            Fragment smartPigFragment = homeAdapter.getItem(0);
                            if (smartPigFragment instanceof SmartPigFragment) {
                                ((SmartPigFragment) smartPigFragment).setAction(action);
                            }
                        } catch (Exception ignore) { }
                    }
                } else if ("money".equals(value)) {
                    // Index 2 is MakeMoneyTab in the full set; the two-tab trial set has no page
                    // 2.
                    pager.setCurrentItem(2);
                } else if ("income_details".equals(value)) {
                    ARouterManager.gotoCoinDetailActivity(this);
                } else if ("superCoinMode".equals(value)) {
                    // 不做处理
                } else if ("cash_page".equals(value)) {
                    ARouterManager.gotoCashActivity(this, from);
                }
                break;
            case 2:// 跳转H5：链接地址
                // The wheel page needs a login; logged-out users go to login with
                // after_login_to_route and the same H5 extras, so the page opens after signing in.
                if ("G141_PIG_WHELL".equals(taskCode)) {
                    if (UserUtils.isLogin()) {
                        ARouter.getInstance().build("/combusiness/signdetail")
                                .withString("key_h5_url", value)
                                .withBoolean("key_h5_is_fullscreen", true)
                                .withBoolean("KEY_HIDE_BACK", true)
                                .withBoolean("KEY_H5_REFRESH", true)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(this);
                    } else {
                        ARouter.getInstance().build("/account/login")
                                .withString("from", "0")
                                .withString("after_login_to_route", "/combusiness/signdetail")
                                .withBoolean("is_route_intercept", true)
                                .withString("key_h5_url", value)
                                .withBoolean("key_h5_is_fullscreen", true)
                                .withBoolean("KEY_HIDE_BACK", true)
                                .withBoolean("KEY_H5_REFRESH", true)
                                .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                                .navigation(this);
                    }
                } else if ("G_CHONGZHI".equals(taskCode)) {
                    TaskHelper.shmPhoneClick();
                } else {
                    // The default H5 route opens the task web page with only the URL; taskCode
                    // does not reach that page.
                    Intent intent = new Intent(this, TaskWebViewActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("key_h5_url", value);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Builds the full tab set in the order pig 0, welfare 1, make-money 2, carry 3 when shown,
     * then me. The offscreen limit of size minus one keeps every page alive, e.g. 5 tabs give 4.
     * The adapter is created once and reused on later rebuilds.
     */
    private void initTab() {
        pager = findViewById(R.id.vp_home);
        pager.setSwipeEnable(false);
        tabLayout = findViewById(R.id.tl_home);
        tabLayout.setSelectedTabIndicatorHeight(0);

        homeTabs.clear();
        homeTabs.add(new SmartPigTab());
        homeTabs.add(new WelfareTab());
        homeTabs.add(new MakeMoneyTab());
        if (isShowCarryTab) {
            homeTabs.add(new CarryMiddleTab());
        }
        homeTabs.add(new MeTab());

        homeTabMap.clear();
        for (IHomeTab iHomeTab : homeTabs) {
            homeTabMap.put(iHomeTab.getName(), iHomeTab);
        }

        pager.setOffscreenPageLimit(homeTabs.size() - 1);
        List<Fragment> fragments = new LinkedList<>();
        for (IHomeTab iHomeTab : homeTabs) {
            fragments.add(iHomeTab.getFragment());
        }
        if (homeAdapter == null) {
            homeAdapter = new HomeFragmentAdapter(getSupportFragmentManager());
        }
        pager.setAdapter(homeAdapter);
        homeAdapter.setUpTabs(fragments);
        // setupWithViewPager creates one TabLayout tab per adapter page, so the tabs must be set
        // on the adapter first or getTabAt below returns null.
        tabLayout.setupWithViewPager(pager);
        initialPosition = initialPosition < homeTabs.size() ? initialPosition : 0;
        pager.setCurrentItem(initialPosition, false);

        for (int i = 0; i < homeTabs.size(); i++) {
            HomeTabView view = new HomeTabView(this);
            TabLayout.Tab layoutTab = tabLayout.getTabAt(i);
            if (layoutTab != null) {
                layoutTab.setCustomView(view);
                // Each tab draws its own bottom icon and label into the fresh HomeTabView.
                homeTabs.get(i).decorateBottomTab(view);
            }
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Publishes the selected tab's name, which is why homeTabs order must match the
                // adapter's fragment order.
                HomeEvents.TabSelectEvent.send(homeTabs.get(position).getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only the full tab set asks for the hundred-yuan data; the trial set never sets
        // hasCashWithdraw here.
        requestRedConfig();
    }

    /**
     * true builds the two-tab trial set, SettingsTab then MeTrilaModeTab with an offscreen limit
     * of 1 and no red config request; false delegates to the full build.
     */
    private void initTab(boolean isTrailMode) {
        if (isTrailMode) {
            pager = findViewById(R.id.vp_home);
            pager.setSwipeEnable(false);
            tabLayout = findViewById(R.id.tl_home);
            tabLayout.setSelectedTabIndicatorHeight(0);

            homeTabs.clear();
            homeTabs.add(new SettingsTab());
            homeTabs.add(new MeTrilaModeTab());

            homeTabMap.clear();
            for (IHomeTab iHomeTab : homeTabs) {
                homeTabMap.put(iHomeTab.getName(), iHomeTab);
            }

            pager.setOffscreenPageLimit(homeTabs.size() - 1);
            List<Fragment> fragments = new LinkedList<>();
            for (IHomeTab iHomeTab : homeTabs) {
                fragments.add(iHomeTab.getFragment());
            }
            if (homeAdapter == null) {
                homeAdapter = new HomeFragmentAdapter(getSupportFragmentManager());
            }
            pager.setAdapter(homeAdapter);
            homeAdapter.setUpTabs(fragments);
            tabLayout.setupWithViewPager(pager);
            // With two trial tabs any saved position of 2 or more falls back to 0.
            initialPosition = initialPosition < homeTabs.size() ? initialPosition : 0;
            pager.setCurrentItem(initialPosition, false);

            for (int i = 0; i < homeTabs.size(); i++) {
                HomeTabView view = new HomeTabView(this);
                TabLayout.Tab layoutTab = tabLayout.getTabAt(i);
                if (layoutTab != null) {
                    layoutTab.setCustomView(view);
                    homeTabs.get(i).decorateBottomTab(view);
                }
            }

            pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    HomeEvents.TabSelectEvent.send(homeTabs.get(position).getName());
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        } else {
            initTab();
        }
    }

    /**
     * 保存App当天的时间
     */
    private void saveAppTodayTime() {
        long saveTime = (long) SPUtils.get(this, "APP_OPEN_TIME", 1000L);
        Logger.d("TimeLong", String.valueOf(saveTime));
        boolean isNewDay = !TimeUtils.isToDay(saveTime);
        if (isNewDay) {
            Logger.d("TimeLong", "is new day");
            SPUtils.put(this, "APP_OPEN_TIME", System.currentTimeMillis());
            SPUtils.putBoolean(BaseApp.getContext(), "key_limit_red_dialog_show", false);
            SPUtils.putBoolean(BaseApp.getContext(), "key_limit_red_cash_guide_show", false);
            SPUtils.putBoolean(BaseApp.getContext(), KEY_CPC_LIMIT_BOTTOM_TIP, false);
            SPUtils.putBoolean(BaseApp.getContext(), "key_one_hundred_red_dialog_show", false);
            SPUtils.putBoolean(BaseApp.getContext(), "", false);
            // Marks the CPC cash data for preloading once per day.
            CashCPCHelper.getInstance().setNeedPreload(true);
        } else {
            Logger.d("TimeLong", "is same day");
        }
    }

    /**
     * 请求百元提现弹窗相关数据
     */
    private void requestRedConfig() {
        CQRequestTool.requestOneHundredPopInfo(BaseApp.getContext(), OneHundredPopInfoResponse.class, new NetUtils.OnPostNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                OneHundredPopInfoResponse infoResponse = (OneHundredPopInfoResponse) data;
                if (infoResponse != null && infoResponse.data != null) {
                    UserUtils.hasCashWithdraw = infoResponse.data.canCashWithdraw == 1;
                    handlerOneHundredPop(infoResponse.data);
                }
            }

            @Override
            public void onFail(int errCode, String msg, Object object) {
                UserUtils.hasCashWithdraw = false;
            }

            @Override
            public HashMap<String, Object> onParams(HashMap defaultParams) {
                return defaultParams;
            }
        });
    }

    private void checkPermission() {
        // Runtime permissions start at API 23, so older devices go straight on with the chain.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else { //6.0才用动态权限
            permissionNext();
        }
    }

    /**
     * 检查并申请权限
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<>();
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (lackedPermission.size() == 0) {
            permissionNext();
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            boolean isShow = (boolean) SPUtils.get(this, KEY_PHONE_STORAGE_PERMISSION_TIP, false);
            if (isShow) {
                permissionNext();
            } else {
                // Declining continues the chain without asking; confirming asks, and
                // onRequestPermissionsResult continues it with request code 1024.
                showPhoneAndStoragePermission(new View.OnClickListener() {//拒绝回调
                    @Override
                    public void onClick(View v) {
                        PublicDialogUtils.getInstance().dismissDialog();
                        permissionNext();
                    }
                }, new View.OnClickListener() {//确定回调
                    @Override
                    public void onClick(View v) {
                        PublicDialogUtils.getInstance().dismissDialog();
                        //申请权限
                        requestPermissions(requestPermissions, 1024);
                    }
                });
                SPUtils.put(this, KEY_PHONE_STORAGE_PERMISSION_TIP, true);
            }
        }
    }

    /**
     * Shows the shared two-button dialog; both listeners must call dismissDialog themselves.
     */
    private void showPhoneAndStoragePermission(View.OnClickListener cancelListener,
                                               View.OnClickListener okListener) {
        String permissionContent = ResUtil.getString(this, R.string.notice_permission);
        String cancel = ResUtil.getString(this, R.string.btn_cancel);
        String ok = ResUtil.getString(this, R.string.btn_ok);
        PublicDialogUtils.getInstance().showTwoButtonAlertDialog("权限须知", permissionContent, this, cancel, ok, cancelListener, okListener);
    }

    /**
     * 权限检测后操作
     */
    private void permissionNext() {
        homeCheckUpdate();
    }

    /**
     * 主页检测更新
     */
    private void homeCheckUpdate() {
        TrialModeResponse trialModeResponse = TrialModeHelper.getTrailMode();
        if (trialModeResponse != null &&
                trialModeResponse.data.auditMode == 1) {
            return;
        }
        UpdateManager.getInstance().checkUpdate(this, new CheckUpdateListener() {
            @Override
            public void onSuccess(boolean isNewVersion, VersionData versionData) {
                if (isNewVersion && versionData != null) {
                    // The dialog appears when the hint is due or the update is forced; if the
                    // activity is finishing, neither the dialog nor goNext runs.
                    if (UpdateHelper.shouldShowUpdateHint(MainActivity.this) || versionData.isForceUpdate()) {
                        if (!isFinishing()) {
                            showUpdateDialog(versionData);
                        }
                    } else {
                        goNext();
                    }
                } else {
                    goNext();
                }
            }

            @Override
            public void onFail(int errCode, String msg, Object object) {
                goNext();
            }
        });
    }


    /**
     * The chain continues only when reportUpload reports true; any other outcome of the dialog
     * leaves the config unfetched.
     */
    public void showUpdateDialog(final VersionData result) {
        UpdateManager.getInstance().showUpdateDialog(this, result, pager, new UpdateCountListener() {
            @Override
            public void reportUpload(boolean showSuccess) {
                if (showSuccess) {
                    goNext();
                }
            }

            @Override
            public void receiverCoin(String taskCode, String taskRecId) {

            }

        });
    }

    /**
     * On devices where OSUtils.isXiaoMi() holds and background start is off, the dialog comes
     * first and its dismissal fetches config; everywhere else config is fetched at once.
     */
    private void goNext() {
        if (OSUtils.isXiaoMi() && !OSUtils.canBackgroundStart(this)) {
            //权限未开启
            checkXiaomiPermission();
        } else {
            refreshConfigData();
        }
    }

    /**
     * Shows the bottom tip unless the permission tip is visible or the user closed it today. The
     * views and listeners are bound once. The cash button only hides the tip, so it can reappear
     * the same day; the close button also sets the day flag.
     */
    private void handleCpcLimitTipView() {
        if (ConfigUtils.showCpcLimitBottomTip()) {
            if (permissionBottomTipView != null
                    && permissionBottomTipView.getVisibility() == View.VISIBLE) {
                return;
            }
            boolean isHadShow =
                    SPUtils.getBoolean(this, KEY_CPC_LIMIT_BOTTOM_TIP, false);
            if (isHadShow) {
                return;
            }
            if (cpcLimitBottomTipView == null) {
                cpcLimitBottomTipView = findViewById(R.id.cpc_limit_bottom_tip);
                View cashLimitCash = cpcLimitBottomTipView.findViewById(R.id.cpc_limit_cash);
                cashLimitCash.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cpcLimitBottomTipView.setVisibility(View.GONE);
                        ARouterManager.gotoCashActivity(MainActivity.this, 7);
                        CountUtil.doClick(73, 1683);
                    }
                });
                View cpcLimitClose = cpcLimitBottomTipView.findViewById(R.id.cpc_limit_close);
                cpcLimitClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        cpcLimitBottomTipView.setVisibility(View.GONE);
                        SPUtils.putBoolean(MainActivity.this,
                                KEY_CPC_LIMIT_BOTTOM_TIP, true);
                        CountUtil.doClick(73, 1684);
                    }
                });

            }
            cpcLimitBottomTipView.setVisibility(View.VISIBLE);
            CountUtil.doShow(73, 1682);
        }

    }


    /**
     * 检测是否用户首次安装激活时传递了上级邀请码
     */
    private void checkTransferInfo() {
        //是否已经当次安装过就不再检测
        boolean isHadJsb = (boolean) SPUtils.get(BaseApp.getContext(), "app_is_tranch_from_jsb", false);
        // The flag is set only once a tip dialog has been shown, so logged-in users are polled on
        // each resume until then.
        if (!UserUtils.isLogin() || isHadJsb) {
            return;
        }
        CQRequestTool.getUpTip(this, UpTipResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                UpTipResponse response = (UpTipResponse) data;
                if (response != null && response.data != null) {
                    showUpTipDialog(response.data.tip);
                }
            }

            @Override
            public void onFail(int errCode, String msg, Object object) {

            }

            @Override
            public HttpParams onParams(HttpParams defaultParams) {
                return defaultParams;
            }
        });
    }

    /**
     * Empty or "0" content is treated as no inviter and leaves the flag unset, so polling goes on;
     * any other content shows the dialog once for good.
     */
    private void showUpTipDialog(String data) {
        if (!TextUtils.isEmpty(data) && !"0".equals(data)) {
            UpTipDialog.Builder builder = new UpTipDialog.Builder(this);
            UpTipDialog tipDialog = builder.setContent(data).create();
            if (tipDialog != null) {
                tipDialog.show();
            }
            SPUtils.put(BaseApp.getContext(), "app_is_tranch_from_jsb", true);
        }
    }

    private void refreshConfigData() {
        initConfig();
    }

    /**
     * 检测小米手机后台启动界面权限
     */
    public void checkXiaomiPermission() {
        boolean isActive = LifecycleUtils.isActive(this);
        if (!isActive) {
            return;
        }
        if (showOpenActivityPermission && !isOpenActivityPermissionShow && !OSUtils.canBackgroundStart(this)) {
            showOpenActivityPermission = false;
            //权限未开启
            View layout = getLayoutInflater().inflate(R.layout.layout_show_permission, null);
            Dialog dialog = new AlertDialog.Builder(this)
                    .setView(layout)
                    .setCancelable(false)
                    .show();
            // Color 0 is fully transparent, letting the inflated layout's own background show.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            isOpenActivityPermissionShow = true;
            dialog.setOnDismissListener(di -> {
                isOpenActivityPermissionShow = false;
                refreshConfigData();
            });
            TextView button = layout.findViewById(R.id.tv_go_setting);
            button.setBackground(SkinCompatResources.getDrawable(this, R.drawable.shape_able_btn_bg_fast));
            button.setTextColor(getResources().getColor(R.color.white));
            button.setOnClickListener(v -> {
                dialog.dismiss();
                OSUtils.gotoMiuiPermission(this);
                CountUtil.doClick(BaseApp.getContext(), 7, 217);
            });

            // The width is applied after show(), once the dialog window has its attributes.
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = getResources().getDimensionPixelSize(R.dimen.default_dialog_width);
            dialog.getWindow().setAttributes(lp);
            CountUtil.doShow(BaseApp.getContext(), 7, 221);
        } else {
            refreshConfigData();
        }
    }

    /**
     * 获取配置信息
     */
    private void initConfig() {
        CQRequestTool.getConfig(this, AppConfig.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    ParameterConfig configData = ((AppConfig) data).data;
                    if (configData != null) {
                        ConfigUtils.saveConfig(configData);
                        //阿里云 start
                        UserUtils.setOssEndpoint(StringUtils.noNull(configData.ossEndpoint));
                        UserUtils.setOssBucket(StringUtils.noNull(configData.ossBucket));
                        UserUtils.setOssAccessKeyId(StringUtils.noNull(configData.ossAccessKeyId));
                        UserUtils.setOssAccessKeySecret(StringUtils.noNull(configData.ossAccessKeySecret));
                        //阿里云 end
                        GlodRuleHelper.getInstance().saveConfiGlodRuleData();
                        Logger.d("pushJump", "initConfig handleJump");
                    }
                }
                showAdPop();
            }

            @Override
            public void onFail(int errCode, String msg, Object object) {
                Logger.i("getconfig fail: code-" + errCode);
                // Error 504 fails silently; any other error shows the server message as a toast.
                if (errCode != 504) {
                    ToastUtils.showCustomToast(MainActivity.this, msg);
                }
                showAdPop();
            }

            @Override
            public HttpParams onParams(HttpParams defaultParams) {
                return defaultParams;
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for every request code, before the switch, once any permission dialog closes.
        ActivateAction.getInstance().onGetImei(DeviceUtils.getDeviceId(getApplicationContext()));
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        // Code 1024 comes from checkAndRequestPermission. type starts as "1" and stays so when a
        // denied permission can no longer be asked for. It becomes "0" only when all are granted.
        // A plain denial keeps "1" and also logs event 75 with zero flags. The chain then
        // continues in every case.
        switch (requestCode) {
            case 1024:
                paramsMap.put("type", "1");
                Log.e("PermissionsResult", "拒绝权限");
                boolean hasPermissionDismiss = false;
                // Stops at the first permission that is denied and will not be asked again, e.g.
                // [DENIED] with rationale false sets hasPermissionDismiss and skips the grant
                // check below.
                for (int i = 0; i < grantResults.length; i++) {
                    // shouldShowRequestPermissionRationale() returning false after a denial means
                    // the user chose not to be asked again.
                    if (grantResults[i] == PackageManager.PERMISSION_DENIED && !ActivityCompat.shouldShowRequestPermissionRationale(MainActivity.this, permissions[i])) {
                        hasPermissionDismiss = true;
                        String permission = permissions[i];
                        Logger.d("PermissionsResult", "拒绝权限且不再允许询问");
                        if (permission.equals(Manifest.permission.READ_PHONE_STATE)) {
                            //应用的电话权限被禁止,且选中不再提示按钮
                        } else if (permission.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            //应用的储存权限被禁止,且选中不再提示按钮
                        }
                        break;
                    }
                }
                if (!hasPermissionDismiss) {
                    if (PermissionUtils.hasAllPermissionsGranted(grantResults)) {
                        Log.e("PermissionsResult", "拒绝通过");
                        paramsMap.put("type", "0");
                    } else {
                        Log.e("PermissionsResult", "拒绝有一些");
                        HashMap<String, String> data = new HashMap<>();
                        data.put("basicInfo", "0");
                        data.put("mediaAccess", "0");
                        data.put("noLongerAsk", "0");
                        paramsMap.put("type", "1");
                        //至少一个权限拒绝了
                        CountUtil.doCount(BaseApp.getContext(), 7, 75, data);
                    }
                }
                CountUtil.doCount(this, 7, 409, paramsMap);
                permissionNext();
                break;
            default:
                break;
        }
    }

    /**
     * The open button sends the user to this app's details settings and sets needReCheckPermission
     * so onResume rechecks; the cancel button finishes the activity.
     */
    private void showPermissionJumpToSetTip(String tips) {
        androidx.appcompat.app.AlertDialog.Builder alertDialog = new androidx.appcompat.app.AlertDialog.Builder(this);
        View itemView = LayoutInflater.from(this).inflate(R.layout.layout_permission_dialog, null);
        TextView tvContent = itemView.findViewById(R.id.tvContent);
        TextView btnYellow = itemView.findViewById(R.id.btnYellow);
        TextView btnCanCel = itemView.findViewById(R.id.btnCanCel);
        btnCanCel.setVisibility(View.VISIBLE);
        btnYellow.setText("打开");
        tvContent.setText(tips);
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        alertDialog.setCancelable(false);
        final androidx.appcompat.app.AlertDialog dialog = alertDialog.create();
        dialog.show();
        CountUtil.doShow(getApplication(), 7, 414, null);
        // Content is replaced after show(), because showing an AlertDialog installs its default
        // layout, which would otherwise overwrite this view.
        dialog.getWindow().setContentView(itemView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        btnYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                needReCheckPermission = true;
                CountUtil.doCount(getApplication(), 7, 415, null);
                Intent localIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                localIntent.setData(Uri.parse("package:" + getPackageName()));
                startActivity(localIntent);
            }
        });

        btnCanCel.setOnClickListener(v -> {
            if (!isFinishing()) {
                finish();
            }
        });
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = getResources().getDimensionPixelSize(R.dimen.default_dialog_width);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Consumes the flag before rechecking so one settings visit triggers one recheck.
     */
    private void checkNeedPermission() {
        if (needReCheckPermission) {
            //如果用户手动跳转了设置页面获取权限
            needReCheckPermission = false;
            checkPermission();
        }
    }

    /**
     * Sticky, so an event posted before onStart registered this object is still delivered, and it
     * is removed on receipt so it is not replayed. An unknown name, or tabs not yet built, finds
     * no match and the event is simply used up.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void switchTabEvent(HomeEvents.TabSwitchEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        for (int i = 0; i < homeTabs.size(); i++) {
            if (homeTabs.get(i).getName().equals(event.name)) {
                pager.setCurrentItem(i, true);
                if (event._data == null) {
                    return;
                }
                if (event._data instanceof JsJumpBean) {
                    String action = ((JsJumpBean) event._data).action;
                    if (!TextUtils.isEmpty(action)) {
                        try {
                            // An action always goes to page 0, and only when that page is a
                            // SmartPigFragment.
                            Fragment smartPigFragment = homeAdapter.getItem(0);
                            if (smartPigFragment instanceof SmartPigFragment) {
                                ((SmartPigFragment) smartPigFragment).setAction(action);
                            }
                        } catch (Exception ignore) { }
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doShowOpenActivityPermission(ShowOpenPermissionEvent openPermissionEvent) {
        // Re-arms the background-start dialog for the next checkXiaomiPermission call.
        showOpenActivityPermission = true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishMainEnterViewEvent(MainFinishEvent mainFinishEvent) {
        // Closes the home screen only when the shared KV flag is false; a missing value counts as
        // true and keeps it open.
        boolean keyboardIsInapp = ProcessKVHelper.getBoolean("keyboard_is_in_app", true);
        if (!keyboardIsInapp) {
            try {
                // The 100 ms delay defers finish past the current event, and a failure to post
                // finishes at once.
                mHandler.postDelayed(new Runnable() {//延迟关闭主页
                    @Override
                    public void run() {
                        finish();
                    }
                }, 100);
            } catch (Exception e) {
                finish();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showKeySetting(OnShowSettingKeyEvent settingKeyEvent) {
        startActivity(new Intent(this, InputMethodGuideActivity.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private TextView btnOpenPermission;
    private View viewContent;
    //用户手机存储权限弹窗提示
    private static final String KEY_PHONE_STORAGE_PERMISSION_TIP = "key_phone_storage_permission_tip";
    //底部提现限制提示
    private static final String KEY_CPC_LIMIT_BOTTOM_TIP = "key_cpc_limit_bottom_tip";
    private SwipeControlViewPager pager;
    private TabLayout tabLayout;
    private PermissionBottomTipView permissionBottomTipView;
    private CpcLimitBottomTipView cpcLimitBottomTipView;
    private MiitHelper miitHelper;
    private static final int PERMISSION_READ_PHONE = 0x01;
    private static final int PERMISSION_OVERLAYS = 0x02;

    /**
     * Mirrors the cached path in initTrialMode once the fetch completes. A null data leaves
     * ProxyTransit and isShowCarryTab unchanged, so the carry tab stays hidden. The intent is
     * routed after the tabs exist.
     */
    @Override
    public void onGetTrialMode(boolean trialMode, TrialModeResponse.Data data) {
        if (data != null) {
            ProxyTransit.withdrawPageType = data.withdrawPageType;
            ProxyTransit.userType = data.userType;
            isShowCarryTab = (data.withdrawCouponTabStatus == 1);
        }
        MainActivity.this.initTab(trialMode);
        handleJump();
        handleTaskJump();
    }

    /**
     * Static, so it holds no reference to the activity; it refreshes the user mode with the
     * context handed to onReceive.
     */
    private static class UserModeReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            UserModeUtils.refreshUserMode(context);
        }
    }

    private void showAdPop() {
    }

    private void startReAdConfig() {
    }
}

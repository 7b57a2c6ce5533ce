/*
 * Hosts the main screen: a pager of home tabs that does not swipe, joined to a bottom TabLayout,
 * plus a hidden edit row used to raise the in-app keyboard from code. Start-up runs as a chain of
 * callbacks. initData checks runtime permissions, then permissionNext either checks for an update
 * or goes straight to goNext. goNext may first ask for the MIUI background-start permission, then
 * refreshConfigData fetches server config and popup config and shows the one-time guide. Deep
 * links, push extras and EventBus events all end in selectTab, which maps the TAB_INDEX constants
 * onto whatever order homeTabs was built in. Shared state lives in homeTabs, iconMap, several
 * dialog flags and the current Intent, and some handlers reset the extras or data they have used.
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
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.account.ui.LoginActivity;
import com.business.getcash.CashActivity;
import com.fennetec.ui.album.EmotionAlbumRecomdActivity;
import com.google.android.material.tabs.TabLayout;
import com.gyf.immersionbar.ImmersionBar;
import com.brinotia.jb.combusiness.web.TaskWebViewActivity;
import com.lzy.okgo.model.HttpParams;
import com.qualavel.client.App;
import com.qualavel.client.R;
import com.qualavel.client.home.HomePopWindowManager;
import com.qualavel.client.home.entertainment.EntertainmentTab;
import com.qualavel.client.home.makemoney.MakeMoneyTab;
import com.qualavel.client.home.me.MeTab;
import com.qualavel.client.home.tab.HomeFragmentAdapter;
import com.qualavel.client.home.tab.HomeTabView;
import com.qualavel.client.home.tab.IHomeTab;
import com.qualavel.client.home.typing.TypingTab;
import com.qualavel.client.pinyin.InputMethodGuideActivity;
import com.qualavel.client.tools.GoPageUtil;
import com.qualavel.client.ui.fragment.main.dialog.ActiveConfigDialog;
import com.qualavel.client.ui.view.IMainEnterView;
import com.qualavel.client.ui.view.MainAGuideView;
import com.qualavel.client.utils.DeepNLinkUtil;
import com.qualavel.client.utils.LayoutUtils;

import common.biz.home.HomeEvents;
import common.support.base.BaseActivity;
import common.support.base.BaseApp;
import common.support.constant.ConstantLib;
import common.support.download.TaskDownloadManager;
import common.support.download.update.CheckUpdateListener;
import common.support.download.update.UpdateCountListener;
import common.support.download.update.UpdateHelper;
import common.support.download.update.UpdateManager;
import common.support.download.update.VersionData;
import common.support.helper.ActiveHelper;
import common.support.helper.ConfigHelper;
import common.support.helper.GlodRuleHelper;
import common.support.model.Info;
import common.support.model.TaskEvent;
import common.support.model.UserTask;
import common.support.model.config.AppConfig;
import common.support.model.config.GoldBoxConfig;
import common.support.model.config.ParameterConfig;
import common.support.model.event.CashEvent;
import common.support.model.event.DialogDismissEvent;
import common.support.model.event.MainEnterViewEvent;
import common.support.model.event.MainFinishEvent;
import common.support.model.event.ShareEvent;
import common.support.model.event.ShowOpenPermissionEvent;
import common.support.model.response.AppRecommend;
import common.support.model.response.GoldBoxConfigResponse;
import common.support.model.response.PopConfigResponse;
import common.support.net.CQRequestTool;
import common.support.net.CoinHelper;
import common.support.net.JsonUtil;
import common.support.net.NetUtils;
import common.support.operation.ActivateAction;
import common.support.push.PushExtraDataEntity;
import common.support.share.ShareManager;
import common.support.tools.SoftKeyBoardListener;
import common.support.utils.ActivityStack;
import common.support.utils.BasePermissionUtils;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.KeyBoardUtils;
import common.support.utils.LifecycleUtils;
import common.support.utils.Logger;
import common.support.utils.MiitHelper;
import common.support.utils.OSUtils;
import common.support.utils.PermissionUtils;
import common.support.utils.ResUtil;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.TimeUtils;
import common.support.utils.TimingUtil;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;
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

@Route(path = "/main/index")
public class MainA extends BaseActivity implements View.OnClickListener, MiitHelper.AppIdsUpdater, IMainEnterView {

    /**
     * Logical tab ids, not pager positions. homeTabs is built as make-money, typing, an optional
     * entertainment tab, then me, so tabPosition must translate an id before it reaches the pager.
     */
    public static final int TAB_INDEX_TYPING = 0;
    public static final int TAB_INDEX_MAKE_MONEY = 1;
    public static final int TAB_INDEX_ENTERTAINMENT = 2;
    public static final int TAB_INDEX_ME = 3;

    /**
     * Set from the IS_SHOW_AD_IN_MAIN extra in showAdPop; it holds the last value read.
     */
    private boolean isShowGoldPop = false;
    /**
     * Lets the MIUI background-start dialog appear once until a ShowOpenPermissionEvent sets it
     * back to true. isOpenActivityPermissionShow guards against a second copy while one is on
     * screen.
     */
    private boolean showOpenActivityPermission = true;
    private boolean isOpenActivityPermissionShow = false;
    /**
     * Raised when the user is sent to the system app-details screen; onResume consumes it once and
     * reruns the permission check.
     */
    private boolean needReCheckPermission = false;

    /**
     * Edit row that is made visible only while the soft keyboard is shown; testEdi is the field
     * used to open and close the keyboard from code.
     */
    private LinearLayout layoutEdi;
    private EditText testEdi;
    private SwipeControlViewPager pager;
    private TabLayout tabLayout;
    private View viewContent;
    /**
     * Tabs in pager order: an index into this list equals both the pager page and the TabLayout
     * tab index. Set to null in onDestroy.
     */
    private List<IHomeTab> homeTabs = new LinkedList<>();
    /**
     * Tabs keyed by getName(), rebuilt together with homeTabs in initTab.
     */
    private Map<String, IHomeTab> homeTabMap = new ConcurrentHashMap<>();
    /**
     * Config items that supply custom tab icons, keyed by their code. hasConfigTabIcon fills it
     * only when enough valid icons exist and empties it otherwise.
     */
    private Map<String, UserTask> iconMap = new HashMap<>();

    private MiitHelper miitHelper;
    private HomeFragmentAdapter homeAdapter;
    public static final String ACTION_DAILY_TASK = "action.dailyTask";

    /**
     * Page shown first after initTab; it is clamped to 0 when it lies beyond the tab count.
     */
    private int initialPosition = 0;
    /**
     * Created afresh each time setData runs, and released in onDestroy.
     */
    SoftKeyBoardListener softKeyBoardListener;

    /**
     * Daily tasks resolve to the typing tab through TAB_INDEX_TYPING.
     */
    private void selectDailyTaskTab() {
        selectTab(TAB_INDEX_TYPING);
    }

    /**
     * Scans homeTabs for the tab type that matches a TAB_INDEX constant and returns its page.
     * Example without the entertainment tab: homeTabs is make-money, typing, me, so
     * TAB_INDEX_TYPING gives 1 and TAB_INDEX_ME gives 2.
     */
    private int tabPosition(int index) {
        for (int i = 0; i < homeTabs.size(); i++) {
            IHomeTab tab = homeTabs.get(i);
            if ((index == TAB_INDEX_TYPING && tab instanceof TypingTab)
                    || (index == TAB_INDEX_MAKE_MONEY && tab instanceof MakeMoneyTab)
                    || (index == TAB_INDEX_ENTERTAINMENT && tab instanceof EntertainmentTab)
                    || (index == TAB_INDEX_ME && tab instanceof MeTab)) {
                return i;
            }
        }
        // An unknown index, or a tab that was not built (entertainment when config lacked it),
        // falls back to the current page, so selectTab then leaves the pager where it is.
        return pager.getCurrentItem();
    }

    /**
     * Entry point used by deep links, push jumps and events. It reads pager, so it needs initViews
     * to have run first.
     */
    public void selectTab(int index) {
        pager.setCurrentItem(tabPosition(index));
    }

    /**
     * Sets a transparent status bar and reads device ids. It then shows the privacy dialog when
     * needed, parses any deep link and replays a task jump carried by the start Intent.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i("CheckLife", "MainA onCreate");
        ImmersionBar.with(this)
                .transparentStatusBar()
                .statusBarDarkFont(true)
                .autoStatusBarDarkModeEnable(true, 0.16f)
                .init();
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        try {
            // Device-id lookup through MiitHelper runs only above Android O. Any exception it
            // throws is caught, so start-up continues without the ids.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.O) {
                miitHelper = new MiitHelper(this);
                miitHelper.DirectCall(this);
                miitHelper.getDeviceIds(this);  //单次调用，返回数据在OnIdsAvalid（）中进行回调处理。
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The policy dialog appears on first launch, or whenever the accepted flag saved by its
        // agree button is still false.
        if (BaseApp.getContext().checkIsFirstLaunchApp() || !SPUtils.getPolicy(BaseApp.getContext())){
            openPolicyDialog();
        }

        DeepNLinkUtil.parseLinkUri(this);

        handleTaskJump();
    }


    @Override
    public void OnIdsAvalid(String ids) {
        Map<String, String> imp = new HashMap<>();
        imp.put("action", "oaid");
        imp.put("oaid", ids);
    }

    /**
     * True only when the keyboard is both enabled in the system list and chosen as default;
     * initData sends the user to the input guide otherwise.
     */
    private boolean hasSetKeyboard() {
        boolean inList = BasePermissionUtils.checkInList(this);
        boolean isDefault = BasePermissionUtils.checkIsDefault(this);
        return inList && isDefault;
    }

    /**
     * Replays a keyboard task passed in the has_keyboard_task_info extra; without that extra
     * nothing happens. onNewIntent calls it again for each new Intent that does not ask for the
     * keyboard.
     */
    private void handleTaskJump() {
        Intent startIntent = getIntent();
        if (startIntent != null) {
            Info infoSession = (Info) startIntent.getSerializableExtra("has_keyboard_task_info");
            if (infoSession != null) {
                ClickHelper.transItemData(this, infoSession.getCoinTask(), infoSession, false);
            }
        }
    }

    /**
     * Shows the MIUI background-start permission dialog once, or else continues straight to
     * refreshConfigData. Nothing happens at all if the activity is no longer active.
     */
    public void checkXiaomiPermission() {
        if (LifecycleUtils.isActive(this)) {
            if (showOpenActivityPermission && !isOpenActivityPermissionShow
                    && !OSUtils.canBackgroundStart(this)) {
                // Cleared before the dialog is shown, so a second call made while it is up takes
                // the else branch instead of stacking dialogs.
                showOpenActivityPermission = false;
                View permissionView = getLayoutInflater().inflate(R.layout.layout_show_permission, null);
                Dialog showPermissionDialog = new AlertDialog.Builder(this).setView(permissionView)
                        .setCancelable(false)
                        .show();
                isOpenActivityPermissionShow = true;
                // Any dismissal, including the go-to-settings click, resumes the start-up chain
                // through refreshConfigData, so config loads even if the user ignores the
                // permission.
                showPermissionDialog.setOnDismissListener(dialog -> {
                    isOpenActivityPermissionShow = false;
                    refreshConfigData();
                });
                permissionView.findViewById(R.id.tv_go_setting).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showPermissionDialog.dismiss();
                        OSUtils.gotoMiuiPermission(MainA.this);
                        CountUtil.doClick(App.getInstance(), 7, 217);
                    }
                });
                CountUtil.doShow(App.getInstance(), 7, 221);
            } else {
                refreshConfigData();
            }
        }
    }

    /**
     * Privacy dialog with two tappable link spans. Agreeing stores the policy flag. Declining
     * opens showConfirmDialog, whose see-again button reopens this dialog, so the user loops until
     * agreeing or exiting.
     */
    public void openPolicyDialog() {
        String  msg = ResUtil.getString(this, R.string.policy_msg);
        String  title = ResUtil.getString(this, R.string.policy_title);
        SpannableString spannableString = new SpannableString(msg);
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                GoPageUtil.jumpToWebActivity(BaseApp.getContext(), "", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResUtil.getColor(BaseApp.getContext(), R.color.bg_FE8D00));
                ds.setUnderlineText(false);
            }
        };
        // The spans use fixed character offsets into R.string.policy_msg, so any change to that
        // text means moving them. SpannableString.setSpan throws IndexOutOfBoundsException if the
        // string is shorter than the end offset of 42.
        spannableString.setSpan(clickableSpan1,29,35, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        ClickableSpan clickableSpan2 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                GoPageUtil.jumpToWebActivity(BaseApp.getContext(), "", false);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(ResUtil.getColor(BaseApp.getContext(), R.color.bg_FE8D00));
                ds.setUnderlineText(false);
            }
        };
        spannableString.setSpan(clickableSpan2,36,42, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String  button_left = ResUtil.getString(this, R.string.not_agree);
        String  button_right = ResUtil.getString(this, R.string.agree);
        // The left button declines and the right button agrees. Both close the shared dialog held
        // by PublicDialogUtils before anything else opens.
        PublicDialogUtils.getInstance().showTwoButtonAlertDialogWithIcon(R.mipmap.ic_jinshi,title,spannableString,this,
                button_left,button_right,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicDialogUtils.getInstance().dismissDialog();
                       showConfirmDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        SPUtils.setPolicy(BaseApp.getContext(), true);
                        PublicDialogUtils.getInstance().dismissDialog();

                    }
                });
    }

    /**
     * Second step after declining: exit finishes only this activity, and see-again shows the
     * policy dialog again.
     */
    public void showConfirmDialog(){
        String  title = ResUtil.getString(this, R.string.policy_continue);
        String  button_msg = ResUtil.getString(this, R.string.policy_dialog_agree);
        String  button_left = ResUtil.getString(this, R.string.exit_app);
        String  button_right = ResUtil.getString(this, R.string.see_again);

        PublicDialogUtils.getInstance().showTwoButtonAlertDialog(button_msg,title,this,
                button_left,button_right,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MainA.this.finish();
                        PublicDialogUtils.getInstance().dismissDialog();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PublicDialogUtils.getInstance().dismissDialog();
                        openPolicyDialog();
                    }
                });
    }

    /**
     * On each finger lift, hides the keyboard when LayoutUtils.isShouldHideKeyboard returns false
     * for testEdi. The event is always passed on to super, so normal touch handling still runs.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_UP) {
            if (!LayoutUtils.isShouldHideKeyboard(testEdi, ev)) {
                hideKeyBoard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * BaseActivity hook that binds views and builds the tabs. initTab reads pager and tabLayout,
     * so the findViewById calls must come first.
     */
    @Override
    protected void initViews() {
        setStatusbarDarkMode();
        layoutEdi = findViewById(R.id.layoutEdi);
        testEdi = findViewById(R.id.testEdi);
        pager = findViewById(R.id.vp_home);
        // Pages change only through taps on the tab bar or through selectTab, not by swiping.
        pager.setSwipeEnable(false);
        tabLayout = findViewById(R.id.tl_home);
        tabLayout.setSelectedTabIndicatorHeight(0);
        viewContent =  findViewById(R.id.view_content);
        // Returning true consumes every editor action, so the IME action key never triggers
        // default handling on this field.
        testEdi.setOnEditorActionListener((v, actionId, event) -> true);
        initTab();
        Map<String, String> map = new HashMap<String, String>();
        map.put("loginStatus", UserUtils.isLogin() ? "1" : "0");
        CountUtil.doCount(App.getInstance(), 1, 1, map);
    }

    /**
     * Runtime permissions exist only from Android M; older versions skip straight to
     * permissionNext.
     */
    private void checkPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermission();
        } else {
            permissionNext();
        }
    }

    /**
     * Collects the phone-state and storage permissions that are not granted. With none lacking, it
     * activates ads and continues the chain. Otherwise it asks for them, and the chain resumes in
     * onRequestPermissionsResult.
     */
    private void checkAndRequestPermission() {
        List<String> lackedPermission = new ArrayList<String>();
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            lackedPermission.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (lackedPermission.size() == 0) {
            initAdActive();
            permissionNext();
        } else {
            String[] requestPermissions = new String[lackedPermission.size()];
            lackedPermission.toArray(requestPermissions);
            // Request code 1024 ties this request to the matching case in
            // onRequestPermissionsResult.
            requestPermissions(requestPermissions, 1024);
            CountUtil.doCount(App.getInstance(), 7, 408, null);
        }
    }

    /**
     * First launch skips the update check, while later launches go through homeCheckUpdate; both
     * paths end in goNext.
     */
    private void permissionNext() {
        if (!App.getInstance().checkIsFirstLaunchApp()) {
            homeCheckUpdate();
        } else {
            goNext();
        }
    }

    /**
     * A request failure, no update, or null data all go to goNext. An update whose hint is
     * suppressed and which is not forced also goes on. Example: isNeedUpdate true, hint off, force
     * false leads to goNext; the same case with force true shows the dialog and waits instead.
     */
    private void homeCheckUpdate() {
        UpdateManager.getInstance().checkUpdate(this, new CheckUpdateListener() {
            @Override
            public void onFail(int code, String msg, Object tag) {
                goNext();
            }

            @Override
            public void onSuccess(boolean isNeedUpdate, VersionData data) {
                if (isNeedUpdate && data != null) {
                    if (!UpdateHelper.shouldShowUpdateHint(App.getInstance()) && !data.isForceUpdate()) {
                        goNext();
                        return;
                    }
                    if (!isFinishing()) {
                        showUpdateDialog(data);
                    }
                } else {
                    goNext();
                }
            }
        });
    }

    /**
     * goNext runs only when reportUpload reports a close click, so while the update dialog stays
     * open the start-up chain waits here.
     */
    public void showUpdateDialog(VersionData data) {
        UpdateManager.getInstance().showUpdateDialog(this, data, pager, new UpdateCountListener() {
            @Override
            public void reportUpload(boolean isClickClose) {
                if (isClickClose) {
                    goNext();
                }
            }

            @Override
            public void receiverCoin(String coin, String event) {
            }
        });
    }

    /**
     * On Xiaomi devices that block background starts, the permission dialog comes first and then
     * leads into refreshConfigData; on other devices config loads at once.
     */
    private void goNext() {
        if (OSUtils.isXiaoMi() && !OSUtils.canBackgroundStart(this)) {
            checkXiaomiPermission();
        } else {
            refreshConfigData();
        }
    }

    /**
     * Starts three independent steps: server config, popup config and the first-run guide. The two
     * network steps finish later in their callbacks.
     */
    private void refreshConfigData() {
        initConfig();
        checkRequestPopConfig();
        shouldShowGuide();
    }

    /**
     * Shows the guide once per install, anchored to the last tab's custom view, which initTab
     * fills with MeTab. The shown flag is saved right after show, so the guide is not repeated
     * even if it is cut short.
     */
    private void shouldShowGuide() {
        boolean hasShow = (boolean) SPUtils.get(this, "main_a_show_guide", false);
        if(!hasShow) {
            View moneyTab = tabLayout.getTabAt(tabLayout.getTabCount() - 1).getCustomView();
            MainAGuideView guideView = createAndAttach(this, (ViewGroup) viewContent);
            guideView.setGuideFinishListener(() -> {
            });
            guideView.show(moneyTab);
            SPUtils.put(this, "main_a_show_guide", true);

            CountUtil.doShow(8, 1359);
        }
    }

    /**
     * Adds the guide over the whole content area at match-parent size and hands it back for
     * show().
     */
    private MainAGuideView createAndAttach(Context context, ViewGroup parent) {
        MainAGuideView guide = new MainAGuideView(context);
        parent.addView(guide, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return guide;
    }

    /**
     * When the Intent carries has_keyboard_icon_config as true, the popup fetch is skipped
     * entirely.
     */
    private void checkRequestPopConfig() {
        Intent startIntent = getIntent();
        if (startIntent != null) {
            boolean hasKeyboardPop = startIntent.getBooleanExtra("has_keyboard_icon_config", false);
            if (hasKeyboardPop) {
                return;
            }
        }
        getPopConfig();
    }

    /**
     * Both outcomes end in getScreenData, but popups are stored only on success. A success object
     * of another type does nothing at all.
     */
    private void getPopConfig() {
        CQRequestTool.getPopConfigList(App.getInstance(), PopConfigResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }

            @Override
            public void onSuccess(Object obj) {
                if (obj instanceof PopConfigResponse) {
                    List<PopConfigResponse.PopConfig> listPop = ((PopConfigResponse) obj).getData();
                    handlePop(listPop);
                    getScreenData();
                }
            }

            @Override
            public void onFail(int code, String msg, Object tag) {
                getScreenData();
            }
        });
    }

    /**
     * Saves the list only when it is non-empty and its first entry is non-null; the other entries
     * are not checked here.
     */
    private void handlePop(List<PopConfigResponse.PopConfig> listPop) {
        if (null == listPop || listPop.isEmpty()) {
            return;
        }
        PopConfigResponse.PopConfig popDate = listPop.get(0);
        if (popDate == null) {
            return;
        }
        HomePopWindowManager.getInstance().savePopConfig(listPop);
    }

    /**
     * Catches Throwable so that a failure in ad activation cannot stop the permission flow that
     * follows it.
     */
    private void initAdActive() {
        try {
            ActiveHelper.activeApp();
        } catch (Throwable e) {
            Logger.i(e.getMessage());
        }
    }

    /**
     * Handles request 1024. The loop stops at the first permission denied with "don't ask again"
     * and names it in a settings prompt. Otherwise, if all permissions were granted, the chain
     * continues; a partial denial shows a retry tip instead. The type field ends as 0 only when
     * everything was granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs for every request code, so the device id is passed on whatever the user chose.
        ActivateAction.getInstance().onGetImei(DeviceUtils.getDeviceId(getApplicationContext()));
        HashMap<String, String> map = new HashMap<>();
        switch (requestCode) {
            case 1024:
                map.put("type", "1");
                Logger.e("PermissionsResult", "拒绝权限");
                boolean neverAskForever = false;
                for (int index = 0; index < grantResults.length; ++index) {
                    if (grantResults[index] == PackageManager.PERMISSION_DENIED
                            && !ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[index])) {
                        neverAskForever = true;
                        String permissionStr = permissions[index];
                        Logger.d("PermissionsResult", "拒绝权限且不再允许询问");
                        if (permissionStr.equals(Manifest.permission.READ_PHONE_STATE)) {
                            permissionStr = "开启赚钱功能,萌宠键盘需要获取你的电话信息.请在系统设置中为萌宠键盘打开电话权限.";
                        } else if (permissionStr.equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                            permissionStr = "开启赚钱功能,萌宠键盘需要获取你的存储信息.请在系统设置中为萌宠键盘打开存储权限.";
                        }
                        showPermissionJumpToSetTip(permissionStr);
                        break;
                    }
                }
                // Only reached when no permission was permanently denied.
                if (!neverAskForever) {
                    if (PermissionUtils.hasAllPermissionsGranted(grantResults)) {
                        Logger.e("PermissionsResult", "拒绝通过");
                        permissionNext();
                        map.put("type", "0");
                    } else {
                        Logger.e("PermissionsResult", "拒绝有一些");
                        showPermissionTip();
                        HashMap<String, String> activityMap = new HashMap<>();
                        activityMap.put("basicInfo", "0");
                        activityMap.put("mediaAccess", "0");
                        activityMap.put("noLongerAsk", "0");
                        map.put("type", "1");
                        CountUtil.doCount(App.getInstance(), 7, 75, activityMap);
                    }
                }
                CountUtil.doCount(App.getInstance(), 7, 409, map);
                break;
            default:
        }
    }

    /**
     * Retry dialog that cannot be cancelled. Its button closes it and repeats the request on
     * Android M and above.
     */
    private void showPermissionTip() {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_permission_dialog, null);
        TextView btnYellow = (TextView) dialogView.findViewById(R.id.btnYellow);
        btnYellow.setText("再试试");
        builder.setCancelable(false);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
        dialog.getWindow().setContentView(dialogView);
        btnYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    checkAndRequestPermission();
                }
                CountUtil.doCount(App.getInstance(), 7, 76);
            }
        });
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(layoutParams);

    }

    /**
     * Settings prompt for permanently denied permissions. Open sends the user to this app's
     * details page and arms needReCheckPermission so that onResume asks again; cancel finishes the
     * activity.
     */
    private void showPermissionJumpToSetTip(String permissionStr) {
        androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(this);
        View dialogView = LayoutInflater.from(this).inflate(R.layout.layout_permission_dialog, null);
        TextView tvContent = (TextView) dialogView.findViewById(R.id.tvContent);
        TextView btnYellow = (TextView) dialogView.findViewById(R.id.btnYellow);
        Button btnCanCel = (Button) dialogView.findViewById(R.id.btnCanCel);
        btnCanCel.setVisibility(View.VISIBLE);
        btnYellow.setText("打开");
        tvContent.setText(permissionStr);
        builder.setCancelable(false);
        androidx.appcompat.app.AlertDialog dialog = builder.create();
        dialog.show();
        CountUtil.doShow(App.getInstance(), 7, 414, null);
        dialog.getWindow().setContentView(dialogView);
        btnYellow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Set before leaving so the next onResume reruns checkPermission.
                needReCheckPermission = true;
                CountUtil.doCount(App.getInstance(), 7, 415, null);
                Intent mIntent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri mUri = Uri.parse("package:" + getPackageName());
                mIntent.setData(mUri);
                startActivity(mIntent);
            }
        });
        btnCanCel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               if(!isFinishing()){
                   finish();
               }
            }
        });
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Each DialogDismissEvent re-checks whether a popup should show on the current page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDialogDismiss(DialogDismissEvent event) {
        otherGuide();
    }

    /**
     * Returns early while pager is still null.
     */
    private void otherGuide() {
        if (null == pager) {
            return;
        }
        getScreenData();
    }

    /**
     * Loads the gold box config and stores it along with its box count. On failure this method
     * changes nothing.
     */
    private void getGoldBoxConfig() {
        CQRequestTool.requestGoldBoxConfig(App.getInstance(), GoldBoxConfigResponse.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public void onSuccess(Object o) {
                if (null == o) {
                    return;
                }
                if (o instanceof GoldBoxConfigResponse) {
                    GoldBoxConfig data = ((GoldBoxConfigResponse) o).getData();
                    if (null != data) {
                        ConfigUtils.saveGoldBoxConfig(data);
                        // StringUtils.parseInt turns the string count into an int before it is
                        // stored.
                        CoinHelper.saveGoldBoxCount(StringUtils.parseInt(data.getBoxCnt()));
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {

            }

            @Override
            public HttpParams onParams(HttpParams params) {
                return params;
            }
        });
    }

    /**
     * Fetches app config. On success it stores the parameters and storage settings, may pick
     * download-task apps for the two cash activities, re-applies tab icons through setData and
     * handles a push jump. On failure it shows the message and re-applies icons from the cached
     * config, without handling the jump.
     */
    private void initConfig() {
        Logger.e("StartActivity", "call initConfig");
        CQRequestTool.getConfig(App.getInstance(), AppConfig.class, new NetUtils.OnGetNetDataListener() {
            @Override
            public HttpParams onParams(HttpParams httpParams) {
                return httpParams;
            }

            @Override
            public void onSuccess(Object obj) {
                if (null != obj) {
                    AppConfig config = (AppConfig) obj;
                    ParameterConfig data = config.data;
                    if (null != data) {
                        ConfigUtils.saveConfig(data);
                        Logger.i("coinExchangeRate: " + data.coinExchangeRate);
                        UserUtils.setOssEndpoint(StringUtils.noNull(data.ossEndpoint));
                        UserUtils.setOssBucket(StringUtils.noNull(data.ossBucket));
                        UserUtils.setOssAccessKeyId(StringUtils.noNull(data.ossAccessKeyId));
                        UserUtils.setOssAccessKeySecret(StringUtils.noNull(data.ossAccessKeySecret));
                        // 获取领取金币规则数据
                        if (GlodRuleHelper.getInstance().saveConfiGlodRuleData()) {
                            Logger.i("glodRule: saveConfiGlodRuleData success");
                        } else {
                            Logger.i("glodRule: saveConfiGlodRuleData error");
                        }

                        // 0.3元下载推荐
                        boolean smallActStatus = false;
                        // An activity needs a pick only when its status is 1 and App holds no task
                        // for it yet, so a task chosen earlier is kept.
                        if (data.thirtyCentStatus == 1 && App.getInstance().getDownAppUserTaskForSmallAct() == null) {
                            smallActStatus = true;
                        }
                        // 2元下载推荐
                        boolean twoActStatus = false;
                        if (data.twoStatus == 1 && App.getInstance().getDownAppUserTaskForTwoAct() == null) {
                            twoActStatus = true;
                        }
                        // Each recommendation becomes a UserTask with a single event carrying its
                        // eventId. The download manager then picks from these, with index 0
                        // feeding the small activity and index 1 the two activity.
                        if (smallActStatus || twoActStatus) {
                            List<AppRecommend> appRecommendList = data.appRecommendList;
                            if (appRecommendList != null) {
                                List<UserTask> appList = new ArrayList<>();
                                UserTask appItem;
                                for (int i = 0; i < appRecommendList.size(); i++) {
                                    appItem = new UserTask();
                                    AppRecommend appRecommend = appRecommendList.get(i);
                                    appItem.name = appRecommend.appName;
                                    appItem.description = appRecommend.appDesc;
                                    appItem.packageName = appRecommend.apkPackage;
                                    appItem.url = appRecommend.downloadUrl;
                                    appItem.smallImage = appRecommend.appLogo;
                                    appItem.coin = appRecommend.coin;
                                    appItem.greyLogo = appRecommend.greyLogo;

                                    List<TaskEvent> events = new ArrayList<>();
                                    TaskEvent taskEvent = new TaskEvent();
                                    taskEvent.eventId = String.valueOf(appRecommend.eventId);
                                    events.add(taskEvent);
                                    appItem.events = events;
                                    appList.add(appItem);
                                }
                                // A null result leaves both App slots unchanged.
                                UserTask[] chooseTasks = TaskDownloadManager.getInstance().getUninstallAppTask(appList);
                                if (null != chooseTasks) {
                                    if (smallActStatus) {
                                        App.getInstance().setDownAppUserTaskForSmallAct(chooseTasks[0]);
                                        if (null != chooseTasks[0]) {
                                            Logger.i("choose small cash app: " + chooseTasks[0].name);
                                        }
                                    }
                                    if (twoActStatus) {
                                        App.getInstance().setDownAppUserTaskForTwoAct(chooseTasks[1]);
                                        if (null != chooseTasks[1]) {
                                            Logger.i("choose two yuan app: " + chooseTasks[1].name);
                                        }
                                    }
                                }
                            }
                        }
                        // Reached only when data is non-null. Icons are re-applied from the fresh
                        // tabTasks before any push jump switches pages.
                        MainA.this.setData(data.tabTasks);
                        Logger.d("pushJump", "initConfig handleJump");
                        handleJump();
                    }
                }
            }

            @Override
            public void onFail(int code, String msg, Object data) {
                Logger.i("getconfig fail: code-" + code);
                ToastUtils.showCustomToast(MainA.this, msg);
                ParameterConfig parameterConfig = ConfigUtils.getConfig();
                if (parameterConfig != null) {
                    MainA.this.setData(parameterConfig.tabTasks);
                }
            }
        });
    }

    /**
     * Builds the tab list, the name map, the fragment adapter and a custom view for each tab. One
     * entertainment tab is added per G_GAME_CON_ANDROID item in the cached config, placed between
     * typing and me.
     */
    private void initTab() {
        homeTabs.clear();
        //手动添加底部四个状态
        homeTabs.add(new MakeMoneyTab());//赚钱页

        homeTabs.add(new TypingTab());

        ParameterConfig parameterConfig = ConfigUtils.getConfig();
        boolean hasSetConfigIcon = false;
        if (parameterConfig != null) {
            List<UserTask> iconList = parameterConfig.tabTasks;
            hasSetConfigIcon = hasConfigTabIcon(iconList);
            if (iconList != null) {
                for (UserTask item : iconList) {
                    if ("G_GAME_CON_ANDROID".equals(item.code)) {
                        homeTabs.add(new EntertainmentTab());
                    }
                }
            }
        }
        homeTabs.add(new MeTab());

        homeTabMap.clear();
        for (IHomeTab tab : homeTabs) {
            homeTabMap.put(tab.getName(), tab);
        }

        // Keeps one page on each side alive. The adapter is reused when initTab runs again.
        pager.setOffscreenPageLimit(1);
        List<Fragment> fragments = new LinkedList<>();
        for (IHomeTab t : homeTabs) {
            fragments.add(t.getFragment());
        }
        if (null == homeAdapter) {
            homeAdapter = new HomeFragmentAdapter(getSupportFragmentManager());
        }
        pager.setAdapter(homeAdapter);
        homeAdapter.setUpTabs(fragments);
        tabLayout.setupWithViewPager(pager);
        // Clamp example: initialPosition 3 with three tabs becomes 0.
        initialPosition = initialPosition < homeTabs.size() ? initialPosition : 0;
        pager.setCurrentItem(initialPosition, false);
        for (int i = 0; i < homeTabs.size(); i++) {
            final HomeTabView tabView = new HomeTabView(this);
            final TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                tab.setCustomView(tabView);
                IHomeTab iHomeTab = homeTabs.get(i);
                iHomeTab.decorateBottomTab(tabView);
                if (iHomeTab instanceof EntertainmentTab) {
                    int isShow = (int) SPUtils.get(BaseApp.getContext(), "is_show_entertainment_bubble", 0);
                    if (ConfigUtils.getConfig() != null) {
                        int cornerCnt = ConfigUtils.getConfig().cornerCnt;
                    }
                }
                // Custom icons are applied only when hasConfigTabIcon found at least four valid
                // entries.
                if (hasSetConfigIcon) {
                    setConfigTabIcon(iHomeTab);
                }
            }
        }
        // Each page change broadcasts the tab name and checks for a popup on the new page.
        // Exceptions are printed and swallowed.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    if (homeTabs != null && homeTabs.size()>0) {
                        HomeEvents.TabSelectEvent.send(homeTabs.get(position).getName());
                        MainA.this.checkPopConfig(position);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        Map<String, String> map = new HashMap<String, String>();
        map.put("loginStatus", UserUtils.isLogin() ? "1" : "0");
        CountUtil.doShow(App.getInstance(), 13, 96, map);
    }

    /**
     * Counts list items whose code is one of the four tab codes and that have both icon and
     * smallImage set, storing each one in iconMap. Duplicates of one code each add to the count
     * but keep a single map entry. Below four, the map is cleared and false is returned, so all
     * tabs keep their default icons.
     */
    private boolean hasConfigTabIcon(List<UserTask> list) {
        iconMap.clear();
        int count = 0;
        if (list != null) {
            for (UserTask item : list) {
                if ("G_TAB_MAKEMONEY_ANDROID".equals(item.code) && !TextUtils.isEmpty(item.icon) && !TextUtils.isEmpty(item.smallImage)) {
                    count++;
                    iconMap.put(item.code, item);
                }
                if ("G_TAB_TYPING_ANDROID".equals(item.code) && !TextUtils.isEmpty(item.icon) && !TextUtils.isEmpty(item.smallImage)) {
                    count++;
                    iconMap.put(item.code, item);
                }
                if ("G_TAB_ENTERTAINMENT_ANDROID".equals(item.code) && !TextUtils.isEmpty(item.icon) && !TextUtils.isEmpty(item.smallImage)) {
                    count++;
                    iconMap.put(item.code, item);
                }
                if ("G_TAB_ME_ANDROID".equals(item.code) && !TextUtils.isEmpty(item.icon) && !TextUtils.isEmpty(item.smallImage)) {
                    count++;
                    iconMap.put(item.code, item);
                }
            }
        }
        if (count >= 4) {
            return true;
        } else {
            iconMap.clear();
            return false;
        }
    }

    /**
     * Looks up the icon entry for the tab's type and passes both images. A tab with no entry keeps
     * its current icon.
     */
    private void setConfigTabIcon(IHomeTab iHomeTab) {
        if (iHomeTab instanceof MakeMoneyTab) {
            UserTask task = iconMap.get("G_TAB_MAKEMONEY_ANDROID");
            if (task != null) {
                iHomeTab.setTabIcon(task.smallImage, task.icon);
            }
        } else if (iHomeTab instanceof TypingTab) {
            UserTask task = iconMap.get("G_TAB_TYPING_ANDROID");
            if (task != null) {
                iHomeTab.setTabIcon(task.smallImage, task.icon);
            }
        } else if (iHomeTab instanceof EntertainmentTab) {
            UserTask task = iconMap.get("G_TAB_ENTERTAINMENT_ANDROID");
            if (task != null) {
                iHomeTab.setTabIcon(task.smallImage, task.icon);
            }
        } else if (iHomeTab instanceof MeTab) {
            UserTask task = iconMap.get("G_TAB_ME_ANDROID");
            if (task != null) {
                iHomeTab.setTabIcon(task.smallImage, task.icon);
            }
        }
    }

    /**
     * Runs the permission chain, then sends the user to the input guide when the keyboard is not
     * set up. It then reports keyboard status and fetches the gold box config. The guide call
     * finishes this activity, but the calls after it still run.
     */
    @Override
    protected void initData() {
        checkPermission();
        if(!hasSetKeyboard()){
            jumpToInputGuide();
        }
        ConfigHelper.reportKeyboardStatus(App.getInstance());
        getGoldBoxConfig();
    }

    /**
     * Unlike onResume, which only opens the guide, this also finishes the main screen.
     */
    private void jumpToInputGuide() {
        Intent intent = new Intent(this, InputMethodGuideActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * On every resume it marks in-app keyboard use, records today's open time and handles a deep
     * link. It also opens the input guide if the keyboard is not ready, and rechecks permissions
     * after a settings visit. Any Throwable is logged, not rethrown.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            Logger.e("CheckLife", "MainA onResume");
            App.useKeyboardInApp = true;
            Logger.d("MainA", "call onResume");
            saveAppTodayTime();
            checkScheme();
            boolean inList = BasePermissionUtils.checkInList(this);
            boolean isDefault = BasePermissionUtils.checkIsDefault(this);
            if (!inList || !isDefault) {
                Intent intent = new Intent();
                intent.setClass(this, InputMethodGuideActivity.class);
                startActivity(intent);
            }

            checkNeedPermission();
        } catch (Throwable e) {
            Logger.i(e.getMessage());
        }
    }

    /**
     * The flag is cleared before the check, so one settings visit causes exactly one recheck.
     */
    private void checkNeedPermission() {
        if (needReCheckPermission) {
            needReCheckPermission = false;
            checkPermission();
        }
    }

    /**
     * Resets the daily timer when the stored open time is not today. The default of 1000 ms after
     * the epoch is never today, so the first run counts as a new day and stores the current time.
     */
    private void saveAppTodayTime() {
        long lastTime = (long) SPUtils.get(this, "APP_OPEN_TIME", 1000L);
        Logger.d("TimeLong", String.valueOf(lastTime));
        if (!TimeUtils.isToDay(lastTime)) {
            Logger.d("TimeLong", "is new day");
            TimingUtil.clearStartTimeCalculate();
            SPUtils.put(this, "APP_OPEN_TIME", System.currentTimeMillis());
        } else {
            Logger.d("TimeLong", "is same day");
        }
    }

    /**
     * Called from the config callbacks. Reads the ad extras, wires keyboard show and hide to the
     * edit row, and re-applies config tab icons to the tabs already built; it never adds or
     * removes tabs. All exceptions are swallowed.
     */
    private void setData(List<UserTask> iconList) {
        try {
            showAdPop();

            uploadCrossData();

            // A new listener replaces the previous one on each call.
            softKeyBoardListener = new SoftKeyBoardListener(this);
            softKeyBoardListener.setOnSoftKeyBoardChangeListener(new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                @Override
                public void keyBoardShow(int height) {
                    layoutEdi.requestFocus();
                    testEdi.setVisibility(View.VISIBLE);
                    layoutEdi.setVisibility(View.VISIBLE);
                }

                @Override
                public void keyBoardHide(int height) {
                    layoutEdi.clearFocus();
                    testEdi.setVisibility(View.GONE);
                    layoutEdi.setVisibility(View.GONE);

                    // Each keyboard hide asks the me tab to refresh.
                    HomeEvents.TabRefreshEvent.send("me");
                }
            });

            if (homeTabs != null && homeTabs.size() > 0) {
                boolean hasSetConfigIcon = hasConfigTabIcon(iconList);
                for (int i = 0; i < homeTabs.size(); i++) {
                    final TabLayout.Tab tab = tabLayout.getTabAt(i);
                    if (tab == null) {
                        continue;
                    }
                    IHomeTab iHomeTab = homeTabs.get(i);
                    if (iHomeTab instanceof EntertainmentTab) {
                        int isShow = (int) SPUtils.get(BaseApp.getContext(), "is_show_entertainment_bubble", 0);
                        if (ConfigUtils.getConfig() != null) {
                            int count = ConfigUtils.getConfig().cornerCnt;
                        }
                    }
                    if (hasSetConfigIcon) {
                        setConfigTabIcon(iHomeTab);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the manager's shown state first so a popup can display again, then checks the current
     * page. Nothing is shown on first launch.
     */
    public void getScreenData() {
        HomePopWindowManager.getInstance().clearShowState();
        if (!App.getInstance().checkIsFirstLaunchApp()) {
            checkPopConfig(pager != null ? pager.getCurrentItem() : 0);
        }
    }

    /**
     * Skips when no popups are stored, or when the Intent extra or the manager flag says the user
     * came from a keyboard time reward. The manager flag is reset here; the Intent extra is not,
     * so it keeps suppressing popups while this Intent stays current.
     */
    private void checkPopConfig(int pageIndex) {
        int pagePos = HomePopWindowManager.getInstance().getPositionByIndex(pageIndex);
        List<PopConfigResponse.PopConfig> listPopConfig = HomePopWindowManager.getInstance().getPopConfig();
        if (null == listPopConfig || listPopConfig.isEmpty()) {
            return;
        }

        boolean isTimer =  getIntent().getBooleanExtra("key_time_reward", false);
        if(isTimer || HomePopWindowManager.getInstance().isFromKeyBoradTimeWard){
            HomePopWindowManager.getInstance().isFromKeyBoradTimeWard = false;
            return;
        }

        PopConfigResponse.PopConfig popConfig = HomePopWindowManager.getInstance().getPopConfigByPosition(pagePos);
        if (null == popConfig) {
            return;
        }
        displayConfigPop(popConfig);
    }

    /**
     * A popup without a background image is ignored. Otherwise the dialog is shown, a show event
     * is counted and the manager records the id and position as shown.
     */
    private void displayConfigPop(PopConfigResponse.PopConfig popConfig) {
        if (StringUtils.isEmpty(popConfig.getBackImg())) {
            return;
        }
        ActiveConfigDialog dialog = ActiveConfigDialog.newInstance(popConfig);
        dialog.show(getSupportFragmentManager());
        HashMap<String, String> map = new HashMap<>();
        map.put("id", popConfig.getId());
        CountUtil.doShow(App.getInstance(), 66, 677, map);
        HomePopWindowManager.getInstance().setPosShow(popConfig.getId(), popConfig.getPosition());
    }

    /**
     * Closes the keyboard only when it is active for testEdi.
     */
    public void hideKeyBoard() {
        if (KeyBoardUtils.isKeybordActive(this, testEdi)) {
            KeyBoardUtils.closeKeybord(testEdi, this);
        }
    }

    /**
     * If the keyboard is not in the enabled list, this opens GuideActivity without animation. If
     * it is enabled and default, it reveals testEdi and opens the keyboard on the UI thread. If it
     * is enabled but not default, it does nothing.
     */
    public void showKeyBoard() {
        boolean inList = BasePermissionUtils.checkInList(this);
        boolean isDefault = BasePermissionUtils.checkIsDefault(this);
        if (!inList) {
            Intent intent = new Intent();
            intent.putExtra("isNeedAnimation", false);
            intent.setClass(this, GuideActivity.class);
            startActivity(intent);
        } else if (isDefault) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    MainA.this.testEdi.setVisibility(View.VISIBLE);
                    MainA.this.testEdi.requestFocus();
                    KeyBoardUtils.openKeybord(testEdi, MainA.this);
                }
            });
        }
    }

    /**
     * The ad flag is read and then reset in the Intent, so later calls see false. A notification
     * click is counted each time this runs with that extra.
     */
    private void showAdPop() {
        try {
            isShowGoldPop = getIntent().getBooleanExtra(ConstantLib.IS_SHOW_AD_IN_MAIN, false);
            if (isShowGoldPop) {
                getIntent().putExtra(ConstantLib.IS_SHOW_AD_IN_MAIN, false);
            }
            boolean isNotification = getIntent().getBooleanExtra("NOTIFICATION_CLICK", false);
            if (isNotification) {
                CountUtil.doCount(App.getInstance(), 8, 122);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the deep-link URI, collects the non-empty query values for one counting event and acts
     * on the page value. It then sets the Intent data to null so a later onResume does not handle
     * the same link again.
     */
    private void checkScheme() {
        Intent startIntent = getIntent();
        if (startIntent != null) {
            Uri uri = startIntent.getData();
            if (uri == null) {
                return;
            }
            HashMap<String, String> pmap = new HashMap<>();
            String page = uri.getQueryParameter("page");
            String channel = uri.getQueryParameter("channel");
            String adId = uri.getQueryParameter("advertisementId");
            String fromqd = uri.getQueryParameter("fromqd");
            String id = uri.getQueryParameter("id");
            if (!StringUtils.isEmpty(page)) {
                pmap.put("page", page);
            }
            if (!StringUtils.isEmpty(channel)) {
                pmap.put("channel", channel);
            }
            if (!StringUtils.isEmpty(adId)) {
                pmap.put("advertisementId", adId);
            }
            if (!StringUtils.isEmpty(fromqd)) {
                pmap.put("fromqd", fromqd);
            }
            if (!StringUtils.isEmpty(id)) {
                pmap.put("id", id);
            }

            // Tab pages go through selectTab, so a page for a tab that was not built leaves the
            // pager unchanged.
            if ("me".equals(page)) {
                selectTab(TAB_INDEX_ME);
            } else if ("typing".equals(page)) {
                selectTab(TAB_INDEX_TYPING);
            } else if ("money".equals(page)) {
                selectTab(TAB_INDEX_MAKE_MONEY);
            } else if ("entertainment".equals(page)) {
                selectTab(TAB_INDEX_ENTERTAINMENT);
            } else if ("expression".equals(page)) {
                jumpToEmotionAlbum();
            } else if ("h5".equals(page)) {
                String scheme_url = uri.getQueryParameter("url");
                String urlLabel = uri.getQueryParameter("urlLabel");
                Bundle data = new Bundle();
                data.putBoolean("key_h5_is_fullscreen", true);
                if (!StringUtils.isEmpty(urlLabel)) {
                    pmap.put("urlLabel", urlLabel);
                }

                if (!StringUtils.isEmpty(scheme_url)) {
                    pmap.put("url", scheme_url);
                }
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("page", page);
                data.putSerializable("params", hashMap);
                // The h5 page opens only for a non-empty URL that passes
                // DeepNLinkUtil.isTrustedWebUrl; otherwise only the counting event is sent.
                if (!StringUtils.isEmpty(scheme_url) && DeepNLinkUtil.isTrustedWebUrl(scheme_url)) {
                    StringBuilder alterUrl = new StringBuilder(scheme_url);
                    // Appends the channel with the right separator. Example: a url ending in a?b=1
                    // with channel c becomes a?b=1&channel=c. With no channel parameter the text
                    // null is appended, as StringBuilder does for a null String.
                    if (scheme_url.contains("?")) {
                        alterUrl.append("&");
                    } else {
                        alterUrl.append("?");
                    }
                    alterUrl.append("channel=").append(channel);
                    java.util.logging.Logger.getLogger("MainA").info(String.format("scheme = %s", alterUrl));
                    data.putString("key_h5_url", alterUrl.toString());
                    GoPageUtil.jumpToActivity(this, TaskWebViewActivity.class, data);
                }
            }
            CountUtil.doShow(71, 912, pmap);
            getIntent().setData(null);
        }
    }

    /**
     * Opens the emotion album with source code 4 in FROM_KEY_K.
     */
    private void jumpToEmotionAlbum() {
        Intent intent = new Intent(this, EmotionAlbumRecomdActivity.class);
        intent.putExtra("FROM_KEY_K", 4);
        startActivity(intent);
    }

    /**
     * The daily-task check reads the new Intent before setIntent; after setIntent every helper
     * sees the new extras. A keyboard request excludes the push and task jumps for that Intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (ACTION_DAILY_TASK.equals(intent.getAction())) {
            selectDailyTaskTab();
        }
        setIntent(intent);
        DeepNLinkUtil.parseLinkUri(this);
        showAdPop();
        final boolean isShowKeyBoard = getIntent().getBooleanExtra("IS_SHOW_KEYBOARD", false);
        Logger.d("MainA", "call onNewIntent isShowKeyBoard>>>>>>" + isShowKeyBoard);

        if (isShowKeyBoard) {
            showKeyBoard();
        } else {
            Logger.d("pushJump", "onNewIntent handleJump");
            handleJump();
            handleTaskJump();
        }
    }

    /**
     * Prefers a Parcelable pushMsg. Otherwise it builds an entity from the jumpType and jumpUrl
     * extras, so the result is non-null unless reading throws.
     */
    private PushExtraDataEntity getPushData() {
        try {
            PushExtraDataEntity data = getIntent().getParcelableExtra("pushMsg");
            String taskId = getIntent().getStringExtra("taskId");
            String messageId = getIntent().getStringExtra("messageId");
            if (data == null) {
                data = new PushExtraDataEntity();
                data.setType(getIntent().getStringExtra("jumpType"));
                getIntent().getStringExtra("subType");
                getIntent().getStringExtra("wTitle");
                data.setUrl(getIntent().getStringExtra("jumpUrl"));
                getIntent().getStringExtra("taskCode");
            }
            return data;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Maps the numeric jump type: 1, 3 and 4 switch tabs. 5 opens cash directly when logged in, or
     * login first otherwise. 7 and 9 open the web page at the pushed URL. Other numbers, and an
     * empty type, do nothing.
     */
    private void handleJump() {
        PushExtraDataEntity data = getPushData();
        if (data != null && !StringUtils.isEmpty(data.getType())) {
            int type = StringUtils.parseInt(data.getType());
            switch (type) {
                case 1:
                    selectTab(TAB_INDEX_MAKE_MONEY);
                    break;
                case 3:
                    selectTab(TAB_INDEX_ENTERTAINMENT);
                    break;
                case 4:
                    selectTab(TAB_INDEX_ME);
                    break;
                case 5:
                    if (UserUtils.isLogin()) {
                        GoPageUtil.jumpToForUpEvent(this, CashActivity.class, null, "0");
                    } else {
                        GoPageUtil.jumpToForUpEvent(this, LoginActivity.class, CashActivity.class, "1");
                    }
                    break;
                case 7:
                    Bundle bundle = new Bundle();
                    bundle.putString("key_h5_url", data.getUrl());
                    GoPageUtil.jumpToActivity(this, TaskWebViewActivity.class, bundle);
                    break;
                case 9:  //H5
                    Intent intent = new Intent(this, TaskWebViewActivity.class);
                    Bundle webBundle = new Bundle();
                    webBundle.putString("key_h5_url", data.getUrl());
                    intent.putExtras(webBundle);
                    startActivity(intent);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View view) {
        Logger.i("CardFloatWindow onClick");
    }


    /**
     * Closes the keyboard on every pause once testEdi has been bound.
     */
    @Override
    public void onPause() {
        Logger.i("CheckLife", "MainA onPause");
        super.onPause();

        if (testEdi != null) {
            KeyBoardUtils.closeKeybord(testEdi, this);
        }
    }

    /**
     * Registers with EventBus once per instance, guarded by isRegistered. The input-method
     * receiver is registered on every start, and onStop unregisters it to keep the pair balanced.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.INPUT_METHOD_CHANGED");
        registerReceiver(inputReceived, intentFilter);

    }

    /**
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered,
     * which the empty catch absorbs.
     */
    @Override
    protected void onStop() {
        Log.i("CheckLife", "MainA onStop");
        super.onStop();
        try {
            unregisterReceiver(inputReceived);
        } catch (Exception e) {

        }
    }

    /**
     * Clears the first-launch flag so later launches take the update-check path, and counts the
     * keyboard state. It then releases EventBus, the keyboard listener, the tab collections and
     * the shared dialog before calling super.onDestroy.
     */
    @Override
    protected void onDestroy() {
        Log.i("CheckLife", "MainA onDestroy");
        if (App.getInstance().checkIsFirstLaunchApp()) {
            SPUtils.put(this, "FIRST_LANUCH_APP", false);
        }

        boolean inList = BasePermissionUtils.checkInList(this);
        boolean isDefault = BasePermissionUtils.checkIsDefault(this);
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("loadKeyboard", inList ? "1" : "0");
        map.put("defaultKeyboard", isDefault ? "1" : "0");
        CountUtil.doCount(App.getInstance(), 8, 45, map);

        ShareManager.getInstance().onDestory(this);
        // Pairs with the registration in onStart.
        EventBus.getDefault().unregister(this);
        if (softKeyBoardListener != null) {
            softKeyBoardListener.setOnSoftKeyBoardChangeListener(null);
            softKeyBoardListener = null;
        }
        if (homeTabs != null) {
            homeTabs.clear();
            homeTabs = null;
        }
        if (homeTabMap != null) {
            homeTabMap.clear();
            homeTabMap = null;
        }
        PublicDialogUtils.getInstance().onDestory();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Back finishes this activity and every activity in ActivityStack, rather than stepping back.
     */
    @Override
    public void onBackPressed() {
        finish();
        ActivityStack.getInstance().finishAll();
    }

    /**
     * Action 1 shows the keyboard and 2 hides it; other values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveKeyboardEvent(HomeEvents.EmbeddedKeyboardEvent event) {
        if (event.action == 1) {
            showKeyBoard();
        } else if (event.action == 2) {
            hideKeyBoard();
        }
    }

    /**
     * Sticky, so a switch posted before registration still arrives; it is removed at once so it is
     * delivered only once. It matches by tab name and animates to that page. A typing switch from
     * the keyboard also sends a select event flagged as coming from the keyboard.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void switchTabEvent(HomeEvents.TabSwitchEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        for (int i = 0; i < homeTabs.size(); i++) {
            IHomeTab tab = homeTabs.get(i);
            String name = tab.getName();
            if (name.equals(event.name)) {
                pager.setCurrentItem(i, true);
                if (tab instanceof TypingTab && event.isFromKeyboard) {
                    HomeEvents.TabSelectEvent.send(event.name, true);
                    return;
                }
                return;
            }
        }
    }

    /**
     * Returns quietly if pager is not yet set.
     */
    public void jumpToMakeMoneyTab() {
        try {
            if (null == pager) {
                return;
            }
            selectTab(TAB_INDEX_MAKE_MONEY);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-arms the MIUI permission dialog for the next checkXiaomiPermission.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void doShowOpenActivityPermission(ShowOpenPermissionEvent event) {
        showOpenActivityPermission = true;
    }

    /**
     * A cash event returns the pager to the typing tab.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tabResetPosition(CashEvent cashEvent){
        selectTab(TAB_INDEX_TYPING);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowMainEnterViewEvent(MainEnterViewEvent mainEnterViewEvent) {
        updateAppSuspensionConfig();
    }

    /**
     * Unless the app flag useInAppForGoldBack is set, finishes after 100 ms; if posting throws, it
     * finishes at once.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFinishMainEnterViewEvent(MainFinishEvent mainFinishEvent) {
        if(!BaseApp.useInAppForGoldBack) {
            try {
                viewContent.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainA.this.finish();
                    }
                }, 100);
            } catch (Exception e) {
                finish();
            }
        }
    }

    /**
     * Callable from JavaScript. eventId must be decimal text, since Integer.valueOf throws
     * NumberFormatException otherwise. Event 155 sends msg as type, and 163 parses msg as a JSON
     * map. 222, 223 and 238 send no extras, and other ids are dropped.
     */
    @JavascriptInterface
    public void uploadEventNew(String eventId, String msg){
       int event = Integer.valueOf(eventId);
       switch (event) {
           case 155:
               HashMap<String, String> map = new HashMap<>();
               map.put("type", msg);
               CountUtil.doCount(App.getInstance(), 13, 155, map);
               break;
           case 222:
           case 223:
           case 238:
               CountUtil.doCount(App.getInstance(), 13, event);
               break;
           case 163:
               try {
                   Map<String, String> params = JsonUtil.objectFromJson(msg, Map.class);
                   CountUtil.doCount(App.getInstance(), 13, event,params);
               }catch (Exception e){
                   Logger.i(e.getMessage());
               }
               break;
           default:
               break;
       }
    }

    /**
     * Maps the current tab name to a tracker id: makeMoney 1, entertainment 2, me 3, and anything
     * else, including typing, 0. Any exception, such as homeTabs being null after onDestroy, also
     * gives 0.
     */
    @Override
    public int getCurrentTabTracker() {
        try {
            int currentItem = pager.getCurrentItem();
            String name = homeTabs.get(currentItem).getName();
            switch (name) {
                case "makeMoney"://赚钱
                    return 1;
                case "entertainment"://娱乐
                    return 2;
                case "me"://我的
                    return 3;
                default:
                    return 0;
            }
        } catch (Exception e) {
            return 0;
        }
    }

    @Override
    public void updateConfigInfo() {
        updateAppSuspensionConfig();
    }

    private void updateAppSuspensionConfig() {
    }

    private void uploadCrossData() {
    }


    /**
     * Watches input method changes. When this app's keyboard becomes default, it opens the
     * keyboard after 300 ms, posted on testEdi.
     */
    private BroadcastReceiver inputReceived = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (action.equals("android.intent.action.INPUT_METHOD_CHANGED")) {
                if (BasePermissionUtils.checkIsDefault(MainA.this)) {
                    testEdi.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            showKeyBoard();
                        }
                    }, 300);
                }
            }
        }
    };

    @Subscribe(priority = 1, sticky = true, threadMode = ThreadMode.MAIN)
    public void doShare(ShareEvent shareEvent) {
    }

    /**
     * Layout inflated for this screen.
     */
    @Override
    protected int getContentView() {
        return R.layout.activity_main;
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return false;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected void titleBarLeftClick() {
    }

    @Override
    protected void titleBarRightClick() {
    }
}

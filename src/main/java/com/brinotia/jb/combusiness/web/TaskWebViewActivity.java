/*
 * Hosts a web page and gives its script native functions: handlers registered on webProxy and
 * @JavascriptInterface methods take requests from the page, and answers go back by loading
 * "javascript:" URLs that call named page functions. Intent extras, read in needFullScreen and
 * initData, set full-screen layout, back-button visibility, refresh on resume, and the task whose
 * id drives TaskReportHelper visit and start/stop reporting. Network calls go through NetUtils
 * against Urls.getBaseUrl() and reply to the page from their callbacks on the UI thread. EventBus
 * registration in initViews and removal in onDestroy lets download progress and login state reach
 * the page.
 */
package com.brinotia.jb.combusiness.web;

import com.alibaba.android.arouter.facade.annotation.Route;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.LinearLayout;

import com.account.ui.LoginActivity;
import com.alibaba.android.arouter.launcher.ARouter;
import com.blankj.utilcode.util.BarUtils;
import com.google.gson.Gson;
import com.brinotia.jb.combusiness.R;
import com.brinotia.jb.combusiness.TaskReportHelper;
import com.brinotia.jb.combusiness.uitls.JumpUitls;
import com.brinotia.jb.hybrids.ui.mkmoney.task.TaskConstant;
import com.jk.lgxs.PlatformType;
import com.lzy.okgo.model.HttpParams;

import common.biz.ServiceManager;
import common.biz.home.HomeEvents;
import common.biz.service.FastAppAdService;
import common.biz.service.ad.AdCoinReceiverLister;
import common.support.base.BaseApp;
import common.support.download.TaskDownloadManager;
import common.support.download.update.UpdateManager;
import common.support.helper.ProcessKVHelper;
import common.support.jddguide.JddGuideHelper;
import common.support.jddguide.JddGuideInfo;
import common.support.model.AddCoinResponse;
import common.support.model.CoinConfig;
import common.support.model.CoinLevel;
import common.support.model.CoinResult;
import common.support.model.ConfirmOrDoubleCoinResponse;
import common.support.model.HomeData;
import common.support.model.HomeResponse;
import common.support.model.Info;
import common.support.model.TaskEvent;
import common.support.model.TaskInfo;
import common.support.model.UserTask;
import common.support.model.WebReportBean;
import common.support.model.config.ParameterConfig;
import common.support.model.event.LoginEvent;
import common.support.model.event.MainEnterViewEvent;
import common.support.model.event.UpdateAppProgressEvent;
import common.support.net.CoinHelper;
import common.support.net.JsonUtil;
import common.support.net.NetUtils;
import common.support.net.Urls;
import common.support.provider.ProviderFactory;
import common.support.route.ARouterManager;
import common.support.share.ShareBusinessAdapter;
import common.support.share.ShareManager;
import common.support.share.data.ShareBean;
import common.support.share.data.ShareObject;
import common.support.tools.ShareTools;
import common.support.utils.Base64Utils;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.Logger;
import common.support.utils.RxTools;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.TimingUtil;
import common.support.utils.ToastUtils;
import common.support.webbean.JsApkInfo;
import common.support.webbean.JsJumpBean;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * 任务中心WebViewActivity，提供给h5调用的原生方法
 */

@Route(path = "/combusiness/webview")
public class TaskWebViewActivity extends BaseBridgeWebActivity implements ShareManager.ShareListener {

    private final String TAG = TaskWebViewActivity.class.getSimpleName();

    /**
     * Built in initData for mTaskId. onStart and onStop pass lifecycle changes to it, so it has to
     * exist before the activity becomes visible.
     */
    private TaskReportHelper mReportHelper;
    /**
     * Request code used by openExpressionMakeCamera; onActivityResult matches on it to answer the
     * page with the captured image.
     */
    private static final int REQUESTCODE_H5_MAKE_EXPRESSION = 101;

    /**
     * Also assigns userTask from the extras. For the two recommend-app codes it replaces the
     * task's url with the url of the matching app task kept by BaseApp, when that task exists.
     */
    @Override
    protected boolean needFullScreen() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userTask = (UserTask) bundle.getSerializable("key_h5_object");
            boolean needFullScreen = bundle.getBoolean("key_h5_is_fullscreen", false);
            // Only the url is swapped. A task with code D_NEW_RECOMMEND_APP takes the url of
            // getDownAppUserTaskForSmallAct(), and D_NEW_RECOMMEND_APP_TWO takes that of
            // getDownAppUserTaskForTwoAct(); other codes keep their own url.
            if (userTask != null && "D_NEW_RECOMMEND_APP".equals(userTask.code) && BaseApp.getContext().getDownAppUserTaskForSmallAct() != null) {
                userTask.url = BaseApp.getContext().getDownAppUserTaskForSmallAct().url;
            } else if (userTask != null && "D_NEW_RECOMMEND_APP_TWO".equals(userTask.code) && BaseApp.getContext().getDownAppUserTaskForTwoAct() != null) {
                userTask.url = BaseApp.getContext().getDownAppUserTaskForTwoAct().url;
            }
            // A task flagged isFullScreen == 1 gives full screen even when the
            // key_h5_is_fullscreen extra is false. Otherwise the extra decides, and it defaults to
            // false.
            if (userTask != null && userTask.isFullScreen == 1) {
                return true;
            }
            if (needFullScreen) {
                return true;
            }
        }

        // With no extras at all the page uses the normal layout with a title bar.
        return false;
    }

    @Override
    protected int getContentView() {
        return R.layout.task_web_activity;
    }

    /**
     * Calls super first so the base views exist before llyWeb is looked up. The EventBus
     * registration here is undone in onDestroy, which checks isRegistered before unregistering.
     */
    @Override
    protected void initViews() {
        super.initViews();
        llyWeb = (LinearLayout) findViewById(R.id.llyWeb);
        EventBus.getDefault().register(this);
    }


    /**
     * The base handlers are registered first, then five named handlers the page can call through
     * the bridge. Each handler gets the page's data string and a callback used to reply.
     */
    @Override
    protected void registerNativeMethod() {
        super.registerNativeMethod();

        // jsbridge 跳转应用与h5的特定tab
        webProxy.registerHandle("jumpToTab", (data, callBack) -> {
            // jumpToTab expects JSON for JsJumpBean. With empty data no jump happens, but the
            // callback still receives "from java call".
            Logger.i("JackZhu", "from JavaScript data:" + data);
            if (!TextUtils.isEmpty(data)) {
                JsJumpBean jumpBean = new Gson().fromJson(data, JsJumpBean.class);
                // 跳转应用
                convertToJump(jumpBean);
            }
            callBack.onCallBack("from java call");
        });
        // jsbridge 获取apk 信息
        webProxy.registerHandle("getApkInfo", (from, callBack) -> {
            // getApkInfo answers only when its argument is "1" and guide info exists. The reply is
            // JSON with the guide's download url and version; in every other case the callback is
            // never invoked.
            if ("1".equals(from)) {
                JddGuideInfo jddGuideInfo = JddGuideHelper.getJddGuideInfo();
                if (jddGuideInfo != null) {
                    JsApkInfo jsApkInfo = new JsApkInfo();
                    jsApkInfo.apkUrl = jddGuideInfo.qjp_guide_jdd_download;
                    jsApkInfo.apkVersion = jddGuideInfo.qjp_guide_jdd_version;
                    callBack.onCallBack(JsonUtil.jsonFromObject(jsApkInfo));
                }
            }
        });
        // jsbridge 下载apk
        webProxy.registerHandle("downloadApk", (data, callBack) -> {
            if (!TextUtils.isEmpty(data)) {
                // A null bean or an empty apkUrl skips the download, and the reply below is still
                // sent.
                JsApkInfo jsApkInfo = new Gson().fromJson(data, JsApkInfo.class);
                if (jsApkInfo != null && !TextUtils.isEmpty(jsApkInfo.apkUrl)) {
                    // The file name joins apkName and apkVersion with nothing between them. For
                    // example, name "tool" and version "2.1" give "tool2.1".
                    UpdateManager.getInstance().doDownload(this, jsApkInfo.apkUrl, jsApkInfo.apkName + jsApkInfo.apkVersion);
                }
            }
            // The page gets this reply whether or not a download was started.
            callBack.onCallBack("from java downloadApk");
        });
        // jsbridge 分享
        webProxy.registerHandle("invokeShareToSDK", (data, callBack) -> {
            // invokeShareToSDK passes the platform and imageString straight to
            // ShareTools.h5ToShare. This handler never calls back to the page.
            JsJumpBean jumpBean = new Gson().fromJson(data, JsJumpBean.class);
            // 分享
            ShareTools.h5ToShare(TaskWebViewActivity.this, jumpBean.platform, jumpBean.imageString);
        });
        // jsbridge 显示广告
        webProxy.registerHandle("showNativeAd", (data, callBack) -> {
            // showNativeAd shows nothing itself. Any non-empty data received while the activity is
            // not finishing gets an immediate "video_finished" reply.
            if (!TextUtils.isEmpty(data) && !isFinishing()) {
                // 通知前端视频结束
                callBack.onCallBack("video_finished");
            }
        });

    }

    /**
     * 跳转到特定的tab
     *
     * @param jumpBean
     */
    private void convertToJump(JsJumpBean jumpBean) {
        // Maps page names from the page onto home tab keys. "welfare" and "makeMoney" stay as they
        // are, "mine" becomes "me", and any other value, for example "shop", falls to "smartPig".
        String showTab = "";
        switch (jumpBean.page) {
            case "welfare"://福利
                showTab = "welfare";
                break;
            case "makeMoney"://有钱赚
                showTab = "makeMoney";
                break;
            case "mine":
                showTab = "me";
                break;
            default:
                showTab = "smartPig";
                break;
        }
        // The event carries both the tab key and the whole bean for the receiver. finish() then
        // closes this activity after posting.
        EventBus.getDefault().post(new HomeEvents.TabSwitchEvent(showTab, jumpBean));
        finish();
    }


    /**
     * Extras are read before super.initData(), so isFullScreen, isNeedRefresh, title bar state and
     * taskCodeType are set before the base runs. Afterwards it starts timing and creates the
     * report helper.
     */
    @Override
    protected void initData() {
        if (getIntent() != null) {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                boolean isFullScreen = bundle.getBoolean("key_h5_is_fullscreen", false);
                // 是否隐藏返回键
                boolean hideBack = bundle.getBoolean("KEY_HIDE_BACK", false);
                // Defaults to true: without KEY_H5_REFRESH the page is sent refreshCallBack on
                // every onResume, apart from the game codes listed there.
                isNeedRefresh = bundle.getBoolean("KEY_H5_REFRESH", true);

                // hideBackBtn is called here on the UI thread; it is also callable from the page.
                if (hideBack) {
                    hideBackBtn();
                }

                // userTask is read from the extras again, as in needFullScreen, and is later used
                // for the full-screen check, the task id and the draw-money params.
                userTask = (UserTask) bundle.getSerializable("key_h5_object");
                if (!isFullScreen && userTask != null) {
                    if (!TextUtils.isEmpty(userTask.url)) {
                        // A url query parameter needFullScreen=true, in any letter case, also
                        // turns on full screen. For example, "...?needFullScreen=TRUE" does this
                        // when the extra did not.
                        Uri uri = Uri.parse(userTask.url);
                        if (uri != null) {
                            String needFullScreen = uri.getQueryParameter("needFullScreen");
                            if ("true".equalsIgnoreCase(needFullScreen)) {
                                isFullScreen = true;
                            }
                        }
                    }

                }
                // && binds tighter than ||, so this reads as (task flagged full screen) or
                // isFullScreen. Full screen uses the H5 back icon, hides the title text and makes
                // the bar transparent.
                if (userTask != null && userTask.isFullScreen == 1 || isFullScreen) {
                    this.isFullScreen = true;
                    setLeftIcon(R.mipmap.ic_fanhui_h5);
                    titleTv.setVisibility(View.GONE);
                    titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                } else if (isFullScreen) {
                    titleTv.setVisibility(View.GONE);
                    titleBar.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                // Key for TimingUtil; when it is empty, no timing starts and onDestroy sends no
                // stay-time report.
                taskCodeType = bundle.getString("task_code_type");
            }
        }
        super.initData();
        // Starts a timer under taskCodeType. onDestroy reads it back with saveTimeCalculate to
        // compute stay time.
        if (!TextUtils.isEmpty(taskCodeType)) {
            TimingUtil.beginTimeCalculate(taskCodeType);
        }
        // The id comes from userTask when there is one. Otherwise it comes from the key_h5_task_id
        // extra, which may be absent and so null.
        if (userTask != null) {
            mTaskId = String.valueOf(userTask.id);
        } else {
            mTaskId = getIntent().getStringExtra("key_h5_task_id");
        }
        mReportHelper = new TaskReportHelper(mTaskId);
        // A visit is reported once for each creation of this activity.
        mReportHelper.reportTaskVisit();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onGameStop in onStop, so the helper sees each stretch of time the page is
        // visible.
        mReportHelper.onGameStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mReportHelper.onGameStop();
    }

    /**
     * Only logs the current taskCodeType; nothing is stored here.
     */
    @Override
    public void saveDowloadTaskCode() {
        Logger.i("dowload save taskCode: " + taskCodeType);
    }

    /**
     * Task id handed to TaskReportHelper, from userTask.id or the key_h5_task_id extra.
     */
    private String mTaskId;
    /**
     * Code under which TimingUtil tracks time on the page; it comes from the task_code_type extra.
     */
    private String taskCodeType;
    /**
     * Task passed in the extras. getConfig, onResume, onDestroy and the draw-money params read it,
     * and each checks it for null.
     */
    private UserTask userTask;

    @Override
    public void onResume() {
        super.onResume();
        Logger.i("TaskWebViewActivity", "onResume");
        // 以下游戏任务不刷新页面
        if (userTask != null && ("G16_BIG_WHELL".equals(userTask.code) ||
                "G83_GARBAGE_GAME".equals(userTask.code) ||
                "G91_DADISHU_GAME".equals(userTask.code) ||
                "G99_BIANLIDIAN".equals(userTask.code) ||
                "G91_FANPAI_GAME".equals(userTask.code))) {
            // Pages for these five game codes are left as they are on resume. Every other page is
            // refreshed only when isNeedRefresh is set.
            return;
        }

        if (isNeedRefresh) {
            notificationRefresh();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates; the new intent's extras are not read again, so the page keeps its
        // current task and settings.
        super.onNewIntent(intent);
    }

    /**
     * Page script calls this on a WebView background thread, and the work is posted to the UI
     * thread. eventId goes through StringUtils.parseInt and selects a CountUtil.doCount call by
     * case; an id with no case, for example 999, counts nothing.
     */
    @JavascriptInterface
    public void uploadEvent(String eventId, String eventData) {
        Logger.d(TAG, "uploadEvent: eventId = " + eventId + " eventData = " + eventData);
        runOnUiThread(() -> {
            int eventIdInt = StringUtils.parseInt(eventId);
            switch (eventIdInt) {
                case 251:
                    try {
                        Map<String, String> dataMap = JsonUtil.objectFromJson(eventData, Map.class);
                    } catch (Exception e) {
                        Logger.i(e.getMessage());
                    }
                    break;
                case 252:
                    try {
                        Map<String, String> dataMap = JsonUtil.objectFromJson(eventData, Map.class);
                        // eventData must be a JSON object, which is parsed into a map of extra
                        // fields. A parse failure is logged and nothing is counted.
                        CountUtil.doCount(BaseApp.getContext(), 35, eventIdInt, dataMap);
                    } catch (Exception e) {
                        Logger.i(e.getMessage());
                    }
                    break;
                case 84:
                    HashMap<String, String> dataMapResult = new HashMap<>();
                    dataMapResult.put("resultType", eventData);
                    break;
                case 85:
                    HashMap<String, String> dataMapCoin = new HashMap<>();
                    dataMapCoin.put("gold", eventData);
                    break;
                case 86:
                    HashMap<String, String> dataMapPiggy = new HashMap<>();
                    dataMapPiggy.put("gold", eventData);
                    break;
                case 87:
                    HashMap<String, String> dataMapHomepage = new HashMap<>();
                    dataMapHomepage.put("gold", eventData);
                    break;
                case 269:
                case 270:
                case 271:
                    // These three ids are counted under page 38 with no extra data.
                    CountUtil.doCount(BaseApp.getContext(), 38, eventIdInt);
                    break;
                case 300:
                case 314:
                case 315:
                    try {
                        Map<String, String> dataMap = JsonUtil.objectFromJson(eventData, Map.class);
                        // 300, 314 and 315 carry JSON data under page 40. The rest of 301–321
                        // below are counted under page 40 without data.
                        CountUtil.doCount(BaseApp.getContext(), 40, eventIdInt, dataMap);
                    } catch (Exception e) {
                        Logger.i(e.getMessage());
                    }
                    break;
                case 301:
                case 302:
                case 303:
                case 304:
                case 305:
                case 306:
                case 307:
                case 308:
                case 309:
                case 310:
                case 311:
                case 312:
                case 313:
                case 316:
                case 317:
                case 318:
                case 319:
                case 320:
                case 321:
                    // Ids 301–313 and 316–321 share this count with no data map.
                    CountUtil.doCount(BaseApp.getContext(), 40, eventIdInt);
                    break;
                default:
                    break;
            }

        });
    }

    /**
     * pageNo and eventNo must be decimal strings. When data is present, any failure, including a
     * bad number, is swallowed. Without data, a bad number throws NumberFormatException back to
     * the page.
     */
    @JavascriptInterface
    public void reportTackEvent(String pageNo, String eventNo, String keyValuesStr) {
        if (!TextUtils.isEmpty(keyValuesStr)) {
            try {
                Logger.d(TAG, "reportTackEvent ");
                Map<String, String> dataMap = JsonUtil.objectFromJson(keyValuesStr, Map.class);
                // keyValuesStr is a JSON object parsed into the map sent with the count.
                CountUtil.doCount(BaseApp.getContext(), Integer.parseInt(pageNo), Integer.parseInt(eventNo), dataMap);

            } catch (Exception e) {
            }
        } else {
            CountUtil.doCount(BaseApp.getContext(), Integer.parseInt(pageNo), Integer.parseInt(eventNo));
        }
    }

    @JavascriptInterface
    public void uploadGpEvent(String pageNo, String eventId, String eventData) {

        // These conversions run outside the try, so a non-numeric pageNo or eventId throws out of
        // the method. Only JSON parsing errors below are caught and logged.
        int pageNoInt = Integer.valueOf(pageNo);
        int eventIdInt = Integer.valueOf(eventId);
        if (TextUtils.isEmpty(eventData)) {
            CountUtil.doCount(BaseApp.getContext(), pageNoInt, eventIdInt);
        } else {
            try {
                Map<String, String> dataMap = JsonUtil.objectFromJson(eventData, Map.class);
                CountUtil.doCount(BaseApp.getContext(), pageNoInt, eventIdInt, dataMap);
            } catch (Exception e) {
                Logger.i(e.getMessage());
            }
        }
    }

    /**
     * Posting through runOnUiThread lets the page call this from its bridge thread. When initData
     * calls it on the UI thread, the change runs at once.
     */
    @JavascriptInterface
    public void hideBackBtn() {
        runOnUiThread(() -> {
            setLeftIconVisiblity(View.GONE);
        });
    }

    @JavascriptInterface
    public void reportEventWithAction(String reportJson) {
        try {
            // Empty or null JSON is ignored. Any exception while parsing is caught and printed, so
            // the page never sees an error.
            if (StringUtils.isEmpty(reportJson)) return;
            handleWebReport(reportJson);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the page's report JSON into a WebReportBean and reads its page number, event id, data
     * map and action.
     */
    private void handleWebReport(String reportJson) {
        Logger.d(TAG, "reportEventWithAction: reportJson = " + reportJson);
        Gson gson = new Gson();
        final WebReportBean webReportBean = gson.fromJson(reportJson, WebReportBean.class);
        final int operationType = StringUtils.parseInt(webReportBean.getPageNo());
        final int operationId = StringUtils.parseInt(webReportBean.getEventId());
        HashMap<String, String> dataHashMap = webReportBean.getEventData();
        // A HashMap passed as the "params" intent extra is merged into the event data, and a map
        // is created when the page sent none.
        Serializable baseParams = getIntent().getSerializableExtra("params");
        if (baseParams instanceof HashMap) {
            if (dataHashMap == null) {
                dataHashMap = new HashMap<>();
            }
            // putAll lets intent values overwrite same-named page keys. For example, page data
            // {"a":"1"} with extra {"a":"2"} leaves "a" as "2".
            dataHashMap.putAll((HashMap<String, String>) baseParams);
        }

        String action = webReportBean.getAction();
        if (dataHashMap != null) {
            if (!"show".equals(action) && !"click".equals(action)) {
                "close".equals(action);
            }
        } else if (!"show".equals(action) && !"click".equals(action)) {
            "close".equals(action);
        }
    }



    /**
     * 通知h5：获取配置信息
     */
    @JavascriptInterface
    public void getConfig() {
        // Answers only when a task is loaded. It builds a CoinConfig with the configured exchange
        // rate and one level per task event, in the events' order. For example, two events give
        // two levels, each with its own coin, eventId and score.
        if (userTask != null) {
            ParameterConfig parameterConfig = ConfigUtils.getConfig();
            CoinConfig coinConfig = new CoinConfig();
            coinConfig.setRate(parameterConfig.coinExchangeRate);
            List<CoinLevel> coinLevels = new ArrayList<>();
            List<TaskEvent> taskEvents = userTask.events;
            // userTask.events must be non-null here. An empty list gives a config with no levels.
            for (int i = 0; i < taskEvents.size(); i++) {
                CoinLevel coinLevel = new CoinLevel();
                coinLevel.setCoin(taskEvents.get(i).coin);
                coinLevel.setEventId(taskEvents.get(i).eventId);
                coinLevel.setScore(taskEvents.get(i).score);
                coinLevels.add(coinLevel);
            }
            coinConfig.setLevels(coinLevels);
            // The config is returned asynchronously through getConfigCallback, not as this
            // method's return value.
            getConfigCallback(coinConfig);
        }
    }

    /**
     * 加金币结果回调h5
     */
    public void addCoinCallBack(CoinResult coninResult) {
        // The CoinResult JSON is placed inside single quotes, so the page's addCoinCallback
        // receives it as one string argument to parse.
        runOnUiThread(() -> {
            String addCoinCallback = "javascript:addCoinCallback('" + new Gson().toJson(coninResult) + "')";
            if (null != webView) {
                webView.loadUrl(addCoinCallback);
            }
        });
    }


    /**
     * Starts false; initData sets it from KEY_H5_REFRESH, defaulting to true there, and onResume
     * checks it.
     */
    private boolean isNeedRefresh = false;

    /**
     * 刷新h5
     */
    public void notificationRefresh() {
        // Calls the page's refreshCallBack() on the UI thread, and only when the WebView still
        // exists.
        try {
            runOnUiThread(() -> {
                if (null != webView) {
                    String refreshUrl = "javascript:refreshCallBack()";
                    webView.loadUrl(refreshUrl);
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * 播放广告
     */
    @JavascriptInterface
    public void playAD(String adPos, String task_code, String eventID) {

        // Stores keyboard_is_in_app as true through ProcessKVHelper. invokeDoubleCoin and
        // invokeAdWithTicket do the same before showing an ad.
        Logger.d("TaskWebViewActivity", "playAD");
        ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);
    }

    @JavascriptInterface
    public void playVideoAd(String adType, String adPosition, String taskId) {
        // The three-argument form fills sourceActionId with 9 and delegates to the four-argument
        // overload.
        playVideoAd(adType, adPosition, taskId, 9);
    }

    @JavascriptInterface
    public void playVideoAd(String adType, String adPos, String task_code, int sourceActionId) {
    }


    /**
     * 广告播放结果回调h5
     */
    public void playADCallback(int status) {

        // status is sent as a quoted string; for example, 1 becomes playADCallback('1').
        runOnUiThread(() -> {
            String playADCallback = "javascript:playADCallback('" + String.valueOf(status) + "')";
            if (null != webView) {
                webView.loadUrl(playADCallback);
            }
        });
    }


    /**
     * 加金币，确认成功后回调h5
     */
    @JavascriptInterface
    public void addCoin(String taskId) {
        // The page's argument is passed to addCoinPost as the event id for the coin request.
        addCoinPost(taskId);
    }

    /**
     * Two-step flow: CoinHelper.addCoin yields a ticket, and that ticket is then confirmed. Only a
     * non-null confirmation reaches the page, as a CoinResult with code 200 and the confirmed
     * coin. Errors at either step send nothing back.
     */
    private void addCoinPost(String eventId) {
        CoinHelper.addCoin(this, eventId, new CoinHelper.AddCoinListener() {
            @Override
            public void onGetTicket(String ticket) {
                CoinHelper.ConfirmCoin(TaskWebViewActivity.this, ticket, new CoinHelper.ConfirmCoinListener() {
                    @Override
                    public void onGetConfirmCoin(ConfirmOrDoubleCoinResponse.ConfirmDoubleData confirmDoubleData) {
                        if (confirmDoubleData != null) {
                            CoinResult coinResult = new CoinResult();
                            coinResult.setCode(200);
                            coinResult.setCoin(confirmDoubleData.coin);
                            addCoinCallBack(coinResult);
                        }
                    }

                    @Override
                    public void onGetError(int loginCode, String msg) {
                    }
                });
            }

            @Override
            public void onGetError(int loginCode, String msg) {
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @JavascriptInterface
    public void setWebviewTitle(final String title) {
        // The title is set on the UI thread because the page calls this from its bridge thread.
        runOnUiThread(() -> {
            setTitleText(title);
        });
    }

    /**
     * Sends the CoinConfig as JSON in single quotes to the page's getConfigCallback. This is the
     * reply getConfig waits for.
     */
    public void getConfigCallback(CoinConfig coinConfig) {
        runOnUiThread(() -> {
            String getConfigCallback = "javascript:getConfigCallback('" + new Gson().toJson(coinConfig) + "')";
            if (null != webView) {
                webView.loadUrl(getConfigCallback);
            }
        });
    }

    /**
     * 获取两元提现信息
     */
    @JavascriptInterface
    public void getWebDrawMoneyTwoYuanInfo() {
        // Builds the params and replies to getWebDrawMoneyTwoYuanInfoCallback on the UI thread.
        // With no two-act task the map is empty and the page receives '{}'.
        runOnUiThread(() -> {

            HashMap<String, Object> params = getWebDrawMoneyTwoYuanParams(this);
            String infoJson = new Gson().toJson(params);
            String script = "javascript:getWebDrawMoneyTwoYuanInfoCallback('" + infoJson + "')";
            Logger.i(TAG, "getDrawMoneyinfo: " + infoJson);
            if (null != webView) {
                webView.loadUrl(script);
            }
        });
    }

    /**
     * Maps the download status from TaskDownloadManager to a stage. 0 and 1 give stage 1, and 1
     * also sets isDownLoad; 2 gives 2, 3 gives 3, and any other value leaves 0. For example,
     * status 1 yields "stage":"1" and "isDownLoad":true.
     */
    public HashMap<String, Object> getWebDrawMoneyTwoYuanParams(Context context) {

        // 由下载任务状态得出的阶段
        int stage = 0;
        // True only when the task's status is 1; it is sent next to the stage.
        boolean isDownLoad = false;

        HashMap<String, Object> params = new HashMap<>();
        ParameterConfig parameterConfig = ConfigUtils.getConfig();
        if (BaseApp.getContext().getDownAppUserTaskForTwoAct() != null) {

            int taskStatus = TaskDownloadManager.getInstance().getDownloadTaskStatusFormOut(context, BaseApp.getContext().getDownAppUserTaskForTwoAct());
            if (taskStatus == 0) {
                stage = 1;
            } else if (taskStatus == 1) {
                stage = 1;
                isDownLoad = true;
            } else if (taskStatus == 2) {
                stage = 2;
            } else if (taskStatus == 3) {
                stage = 3;
            }

            if (parameterConfig != null) {
                // Only this two-yuan variant adds smallTaskStatus, taken from thirtyCentStatus in
                // the config.
                params.put("smallTaskStatus", parameterConfig.thirtyCentStatus);
            }
            // The stage is sent as a string, while isDownLoad stays a JSON boolean.
            params.put("stage", stage + "");
            params.put("isDownLoad", isDownLoad);
            params.put("appName", BaseApp.getContext().getDownAppUserTaskForTwoAct().name);
            params.put("appLogo", BaseApp.getContext().getDownAppUserTaskForTwoAct().smallImage);
            params.put("appDes", BaseApp.getContext().getDownAppUserTaskForTwoAct().description);
            // Uses the first event's id, so the task needs at least one event.
            params.put("eventId", BaseApp.getContext().getDownAppUserTaskForTwoAct().events.get(0).eventId);
            params.put("packageName", BaseApp.getContext().getDownAppUserTaskForTwoAct().packageName);
            params.put("coin", BaseApp.getContext().getDownAppUserTaskForTwoAct().coin);
            // The task's form is added only when userTask exists and has a non-empty form.
            if (userTask != null && !TextUtils.isEmpty(userTask.form)) {
                params.put("userTask", userTask.form);
            }
        }
        return params;
    }

    /**
     * 获取提现信息
     */
    @JavascriptInterface
    public void getWebDrawMoneyInfo() {
        // Same as getWebDrawMoneyTwoYuanInfo, but for the small-act task, replying to
        // getWebDrawMoneyInfoCallback.
        runOnUiThread(() -> {

            HashMap<String, Object> params = getWebDrawMoneyParams(this);
            String infoJson = new Gson().toJson(params);
            String script = "javascript:getWebDrawMoneyInfoCallback('" + infoJson + "')";
            Logger.i(TAG, "getDrawMoneyinfo: " + infoJson);
            if (null != webView) {
                webView.loadUrl(script);
            }
        });
    }

    /**
     * Same stage mapping as getWebDrawMoneyTwoYuanParams, but for getDownAppUserTaskForSmallAct()
     * and without smallTaskStatus. Status 2, for example, gives "stage":"2".
     */
    public HashMap<String, Object> getWebDrawMoneyParams(Context context) {

        // 由下载任务状态得出的阶段
        int stage = 0;
        boolean isDownLoad = false;

        HashMap<String, Object> params = new HashMap<>();
        if (BaseApp.getContext().getDownAppUserTaskForSmallAct() != null) {

            int taskStatus = TaskDownloadManager.getInstance().getDownloadTaskStatusFormOut(context, BaseApp.getContext().getDownAppUserTaskForSmallAct());
            if (taskStatus == 0) {
                stage = 1;
            } else if (taskStatus == 1) {
                stage = 1;
                isDownLoad = true;
            } else if (taskStatus == 2) {
                stage = 2;
            } else if (taskStatus == 3) {
                stage = 3;
            }

            params.put("stage", stage + "");
            params.put("isDownLoad", isDownLoad);
            params.put("appName", BaseApp.getContext().getDownAppUserTaskForSmallAct().name);
            params.put("appLogo", BaseApp.getContext().getDownAppUserTaskForSmallAct().smallImage);
            params.put("appDes", BaseApp.getContext().getDownAppUserTaskForSmallAct().description);
            params.put("eventId", BaseApp.getContext().getDownAppUserTaskForSmallAct().events.get(0).eventId);
            params.put("packageName", BaseApp.getContext().getDownAppUserTaskForSmallAct().packageName);
            params.put("coin", BaseApp.getContext().getDownAppUserTaskForSmallAct().coin);
            if (userTask != null && !TextUtils.isEmpty(userTask.form)) {
                params.put("userTask", userTask.form);
            }
        }
        return params;
    }


    @JavascriptInterface
    public void downLoadApp(String type) {
        runOnUiThread(() -> {
            // type "1" picks the small-act task and "2" the two-act task. Any other value, or a
            // missing task, does nothing.
            if (!TextUtils.isEmpty(type) && type.equals("1")) {
                if (BaseApp.getContext().getDownAppUserTaskForSmallAct() != null) {
                    TaskDownloadManager.getInstance().showTaskDownloadFromWebview(this, BaseApp.getContext().getDownAppUserTaskForSmallAct());
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("2")) {
                if (BaseApp.getContext().getDownAppUserTaskForTwoAct() != null) {
                    TaskDownloadManager.getInstance().showTaskDownloadFromWebview(this, BaseApp.getContext().getDownAppUserTaskForTwoAct());
                }
            }


        });
    }

    @JavascriptInterface
    public void installApp(String type) {
        runOnUiThread(() -> {
            // Same dispatch as downLoadApp: the chosen task is passed to
            // showTaskDownloadFromWebview.
            if (!TextUtils.isEmpty(type) && type.equals("1")) {
                if (BaseApp.getContext().getDownAppUserTaskForSmallAct() != null) {
                    TaskDownloadManager.getInstance().showTaskDownloadFromWebview(this, BaseApp.getContext().getDownAppUserTaskForSmallAct());
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("2")) {
                if (BaseApp.getContext().getDownAppUserTaskForTwoAct() != null) {
                    TaskDownloadManager.getInstance().showTaskDownloadFromWebview(this, BaseApp.getContext().getDownAppUserTaskForTwoAct());
                }
            }

        });
    }

    @JavascriptInterface
    public void openInstalledApp(String type) {
        runOnUiThread(() -> {
            // Same dispatch again; "1" and "2" pick the same two tasks as downLoadApp and
            // installApp.
            if (!TextUtils.isEmpty(type) && type.equals("1")) {
                if (BaseApp.getContext().getDownAppUserTaskForSmallAct() != null) {
                    TaskDownloadManager.getInstance().showTaskDownloadFromWebview(this, BaseApp.getContext().getDownAppUserTaskForSmallAct());
                }
            } else if (!TextUtils.isEmpty(type) && type.equals("2")) {
                if (BaseApp.getContext().getDownAppUserTaskForTwoAct() != null) {
                    TaskDownloadManager.getInstance().showTaskDownloadFromWebview(this, BaseApp.getContext().getDownAppUserTaskForTwoAct());
                }
            }

        });
    }

    @JavascriptInterface
    public void drawMoney(String id) {
        runOnUiThread(() -> {
            int type = 1;
            // Opens the cash screen through ARouterManager with type 1, on the UI thread.
            ARouterManager.gotoCashActivity(this, type);
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateAppProgressEvent(UpdateAppProgressEvent event) {
        if (event.progress != null) {
            // The fraction is scaled to a whole percentage and truncated. For example, 0.456 gives
            // 45, which is sent as {"progress":"45"} to downLoadAppCallback. The main-thread
            // subscription lets loadUrl run directly.
            int progress = (int) (event.progress.fraction * 100);
            HashMap<String, String> params = new HashMap<>();
            params.put("progress", progress + "");
            String infoJson = new Gson().toJson(params);
            String script = "javascript:downLoadAppCallback('" + infoJson + "')";
            Logger.i(TAG, "progress: " + progress);
            if (null != webView) {
                webView.loadUrl(script);
            }
        }
    }


    @Override
    public void onDestroy() {
        if (!TextUtils.isEmpty(taskCodeType)) {
            // saveTimeCalculate returns whole minutes, which are converted to milliseconds. For
            // example, 3 minutes gives 180000; zero or less leaves stayTime at 0.
            int minutes = TimingUtil.saveTimeCalculate(this, taskCodeType);
            long stayTime = 0;

            if (minutes > 0) {
                stayTime = minutes * 60 * 1000;
            }
            HashMap<String, String> params = new HashMap<>();
            // title comes from the base activity, and the task id is added only when a task was
            // passed.
            params.put("categoryName", title);
            if (userTask != null) {
                params.put("taskID", String.valueOf(userTask.id));
            }
            params.put("stayTime", stayTime + "");

            // The stay-time report is sent only when taskCodeType was set, since that is what
            // started the timer in initData.
            CountUtil.doClick(this, 13, 103, params);
        }
        MainEnterViewEvent.send();
        // The isRegistered check keeps unregister from running for an instance that never
        // registered.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }


    @Override
    public void onShareSuccess(PlatformType type) {
        if (webView != null) {
            Logger.d("ShandwShare", "onShareSuccess");
            // Posts through the WebView and calls the page's shandwshare.success().
            webView.post(() -> webView.loadUrl("javascript:shandwshare.success()"));
        }
    }

    @Override
    public void onError(PlatformType type, Throwable errorMsg) {
    }

    /**
     * This onStart takes a PlatformType and belongs to the share listener, not to the activity
     * lifecycle onStart above.
     */
    @Override
    public void onStart(PlatformType type) {
    }

    @Override
    public void onCancel(PlatformType type) {
        if (webView != null) {
            // A cancelled share calls shandwshare.cancel() on the page; errors send nothing.
            webView.post(() -> webView.loadUrl("javascript:shandwshare.cancel()"));
        }
    }

    /**
     * JSpeedCard h5调用登录接口
     */
    @JavascriptInterface
    public void login() {
        Logger.i("DSpeedCard h5 call login");
        // Opens LoginActivity. The outcome reaches the page later through onLogin and
        // loginCallBack.
        JumpUitls.jumpToActivity(this, LoginActivity.class);
    }

    /**
     * JSpeedCard h5调用设备信息接口
     */
    @JavascriptInterface
    public void deviceInfo() {
        Logger.i("DSpeedCard h5 call deviceInfo");
        // The status bar height goes into a JSON string; for example, a height of 72 gives
        // {"statusBarHeight":72}.
        deviceInfoCallBack(String.format("{\"statusBarHeight\":%d}", BarUtils.getStatusBarHeight()));
    }

    /**
     * url is added to the base url. "get" in any letter case sends a GET with no added params; any
     * other method sends a POST, using parmerSting as the JSON parameter map when it is non-empty.
     * On success the home data is adjusted by getDataJsonStr and passed as a JS string literal to
     * the page function named by callBack. Failures are only logged.
     */
    @JavascriptInterface
    public void invokeHomeInfoApi(String url, String method, String parmerSting, String callBack) {

        Logger.i(TAG, "url:" + url + ";method:" + method + ";parameter:" + parmerSting + ";callBackMethodName:" + callBack);
        if ("get".equalsIgnoreCase(method)) { // get 请求

            NetUtils.getRequest(
                    BaseApp.getContext(),
                    Urls.getBaseUrl() + url, HomeResponse.class,
                    new NetUtils.OnGetNetDataListener() {
                        @Override
                        public HttpParams onParams(HttpParams params) {

                            return params;
                        }

                        @Override
                        public void onSuccess(Object response) {
                            Logger.i(TAG, "onSuccess home info ");
                            // Stops before touching the WebView if the activity is closing when
                            // the response arrives.
                            if (isFinishing()) return;
                            if (webView != null) {
                                HomeResponse homeResponse = (HomeResponse) response;
                                runOnUiThread(() -> {
                                    try {
                                        String dataJsonStr = getDataJsonStr(homeResponse.data);
                                        // toJsStringLiteral turns the JSON into a JS string
                                        // literal, so quotes inside the data do not end the script
                                        // early.
                                        String refreshUrl = "javascript:" + callBack + "(" + StringUtils.toJsStringLiteral(dataJsonStr) + ")";
                                        webView.loadUrl(refreshUrl);
                                    } catch (Exception ex) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(int loginCode, String msg, Object response) {
                            Logger.i(TAG, "onFail home info ");
                        }
                    });
        } else {
            NetUtils.postRequest(
                    BaseApp.getContext(),
                    Urls.getBaseUrl() + url,
                    HomeResponse.class,
                    new NetUtils.OnPostNetDataListener() {
                        @Override
                        public HashMap<String, Object> onParams(HashMap<String, Object> params) {
                            // A non-empty parmerSting replaces the default params completely
                            // instead of being merged into them.
                            return !TextUtils.isEmpty(parmerSting) ? JsonUtil.objectFromJson(parmerSting, HashMap.class) : params;
                        }

                        @Override
                        public void onSuccess(Object response) {
                            Logger.i(TAG, "onSuccess home info ");
                            if (webView != null) {
                                if (isFinishing()) return;
                                HomeResponse homeResponse = (HomeResponse) response;
                                runOnUiThread(() -> {
                                    try {
                                        String dataJsonStr = getDataJsonStr(homeResponse.data);
                                        String refreshUrl = "javascript:" + callBack + "(" + StringUtils.toJsStringLiteral(dataJsonStr) + ")";
                                        webView.loadUrl(refreshUrl);
                                    } catch (Exception ex) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(int loginCode, String msg, Object response) {
                            Logger.i(TAG, "onFail home info ");
                        }
                    });
        }
    }

    /**
     * js调用签到加币(发放金币)接口
     *
     * @param url    地址
     * @param method 方式
     * @param parmer 参数
     * @param jsback 回调
     */
    @JavascriptInterface
    public void invokeSignAddCoin(String url, String method, String parmer, String jsback) {
        // Only non-GET methods send a request; "get" does nothing, and the page gets no answer.
        if (!"get".equalsIgnoreCase(method)) {
            NetUtils.postRequest(BaseApp.getContext()
                    , Urls.getBaseUrl() + url
                    , AddCoinResponse.class
                    , new NetUtils.OnPostNetDataListener() {
                        @Override
                        public HashMap<String, Object> onParams(HashMap<String, Object> params) {
                            return !TextUtils.isEmpty(parmer) ? JsonUtil.objectFromJson(parmer, HashMap.class) : params;
                        }

                        @Override
                        public void onSuccess(Object response) {
                            if (response != null) {
                                if (isFinishing()) return;
                                AddCoinResponse addCoinResponse = (AddCoinResponse) response;
                                runOnUiThread(() -> {
                                    try {
                                        if (addCoinResponse != null && addCoinResponse.data != null) {
                                            // The page function named by jsback receives the
                                            // response data as JSON inside single quotes.
                                            String refreshUrl = "javascript:" + jsback + "('" + new Gson().toJson(addCoinResponse.data) + "')";
                                            webView.loadUrl(refreshUrl);
                                        }
                                    } catch (Exception e) {

                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(int loginCode, String msg, Object response) {
                            // Failures show the server message as a toast, and the page callback
                            // is not called.
                            ToastUtils.showCustomToast(BaseApp.getContext(), msg);
                        }
                    });
        }
    }


    /**
     * js调用双倍金币广告
     *
     * @param adType       广告类型
     * @param adPositionId 广告位
     * @param task_code    调用源
     * @param rewardHond   是否双倍金币
     */
    @JavascriptInterface
    public void invokeDoubleCoin(String adType, String adPositionId, String task_code, boolean rewardHond) {
        // adType and task_code must parse as ints, or Integer.parseInt throws
        // NumberFormatException back to the page. The ad is shown with a fixed ticket and no
        // callbacks.
        ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);

        TaskInfo info = new TaskInfo();
        info.isGoldDouble = rewardHond;
        info.adPositionId = adPositionId;
        info.ticket = "001";
        ServiceManager.getService(FastAppAdService.class).showAd(Integer.parseInt(adType), Integer.parseInt(task_code), info, null, null);
    }

    /**
     * js调用金币确认发放
     *
     * @param url    地址
     * @param method 方式
     * @param parmer 参数
     * @param jsback 回调
     */
    @JavascriptInterface
    public void invokeSignConfirmCoin(String url, String method, String parmer, String jsback) {
        // Returns at once if the activity is already finishing, so no request is sent.
        if (isFinishing()) return;
        if (!"get".equalsIgnoreCase(method)) {
            NetUtils.postRequest(BaseApp.getContext()
                    , Urls.getBaseUrl() + url
                    , ConfirmOrDoubleCoinResponse.class
                    , new NetUtils.OnPostNetDataListener() {
                        @Override
                        public HashMap<String, Object> onParams(HashMap<String, Object> params) {
                            return !TextUtils.isEmpty(parmer) ? JsonUtil.objectFromJson(parmer, HashMap.class) : params;
                        }

                        @Override
                        public void onSuccess(Object response) {
                            if (response != null) {
                                if (isFinishing()) return;
                                ConfirmOrDoubleCoinResponse confirmResponse = (ConfirmOrDoubleCoinResponse) response;
                                // Only a response with data calls the page function named by
                                // jsback; its JSON is placed in single quotes.
                                if (confirmResponse.data != null) {
                                    runOnUiThread(() -> {
                                        try {
                                            String infoJson = new Gson().toJson(confirmResponse.data);
                                            String refreshUrl = "javascript:" + jsback + "('" + infoJson + "')";
                                            webView.loadUrl(refreshUrl);
                                        } catch (Exception e) {

                                        }
                                    });
                                }
                            }
                        }

                        @Override
                        public void onFail(int loginCode, String msg, Object response) {
                        }
                    });
        }
    }

    /**
     * js构造带ticket的广告调用
     *
     * @param adType        广告类型，2时不带回调
     * @param taskId        广告的任务id
     * @param adPositionId  广告位
     * @param taskCode      调用源
     * @param showCountTime 是否需要显示倒计时
     * @param rewardHond    是否双倍金币
     * @param ticket        ticket
     */
    @JavascriptInterface
    public void invokeAdWithTicket(String adType, String taskId, String adPositionId, String taskCode, boolean showCountTime, boolean rewardHond, String ticket) {
        // Marks the keyboard flag before the ad, like playAD and invokeDoubleCoin.
        ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);

        TaskInfo info = new TaskInfo();
        // taskId fills both taskId and eventId. A value StringUtils.parseInt cannot read falls to
        // whatever that helper returns.
        info.taskId = StringUtils.parseInt(taskId);
        info.eventId = StringUtils.parseInt(taskId);
        info.isGoldDouble = rewardHond;
        info.ticket = ticket;
        info.adPositionId = adPositionId;

        // adType 2 shows the ad with null callbacks. Any other type passes an empty close callback
        // and a coin listener whose methods do nothing.
        if (Integer.parseInt(adType) == 2) {
            ServiceManager.getService(FastAppAdService.class).showAd(Integer.parseInt(adType), Integer.parseInt(taskCode), info, null, null);
        } else {
            ServiceManager.getService(FastAppAdService.class).showAd(Integer.parseInt(adType), Integer.parseInt(taskCode), info, () -> {

            }, new AdCoinReceiverLister() {
                @Override
                public void onReceiverCoinError(int loginCode, String msg) {
                }

                @Override
                public void onReceiverCoinSuccess(int coinNum, int balance) {
                }
            });
        }
    }


    /**
     * 根据本地记录更新服务端的金币任务列表信息
     *
     * @param response
     * @return
     */
    private String getDataJsonStr(HomeData response) {
        // Null data or a missing daily section is serialized unchanged. Otherwise daily task
        // statuses and finish counts are corrected from local records before the page sees them.
        if (response == null || response.daily == null) {
            return new Gson().toJson(response);
        }
        //以下为特殊处理
        List<Info> dailyTasks = response.daily.getInfos();
        for (int j = 0; j < dailyTasks.size(); j++) {
            Info info = dailyTasks.get(j);
            // Only tasks with a coin task that are not yet in TASK_DONE_GETCOIN status are
            // adjusted; N20_SIGN_UP is always skipped.
            if (info.getCoinTask() != null && info.getStatus() != TaskConstant.TASK_DONE_GETCOIN_STATUS) {
                String code = info.getCoinTask().code;
                if ("N20_SIGN_UP".equals(code)) {
                    continue;
                }
                // The local count for a code is read from SPUtils with 0 as the default. The cast
                // needs the stored value to be an Integer.
                int finishedTimes = (int) SPUtils.get(BaseApp.getContext(), code, 0);
                // A duration other than -1 compares the stored count to the duration. For example,
                // duration 5 with count 5 marks the task TASK_DONE_UNGETCOIN.
                if (info.getDuration() != -1) {
                    if (finishedTimes >= info.getDuration()) {
                        info.setStatus(TaskConstant.TASK_DONE_UNGETCOIN_STATUS);
                    }
                } else {
                    int maxTimes = info.getMaxNum();
                    int currentTimes = TimingUtil.getActionCount(BaseApp.getContext(), "ShareTask", code);
                    // With duration -1, the ShareTask action count is compared with maxNum, and
                    // maxNum 0 never marks the task. For example, maxNum 3 with a count of 3 marks
                    // it done.
                    if (currentTimes >= maxTimes && maxTimes != 0) {
                        info.setStatus(TaskConstant.TASK_DONE_UNGETCOIN_STATUS);
                    }
                }
                // Finish counts are rewritten only for tasks with maxNum of at most 1, and
                // D_CPC_4_ANDROID and D_CPC_5_ANDROID are skipped.
                if (info.getMaxNum() <= 1) {
                    if ("D_CPC_4_ANDROID".equals(code) || "D_CPC_5_ANDROID".equals(code)) {
                        continue;
                    }
                    int duration = info.getDuration();
                    // With duration -1 and maxNum > 0, meaning maxNum 1 here, the share count is
                    // capped at maxNum. For example, a count of 2 gives finishNum 1.
                    if (duration == -1) {
                        int maxNum = info.getMaxNum();
                        if (maxNum > 0) {
                            int currentTimes = TimingUtil.getActionCount(BaseApp.getContext(), "ShareTask", code);
                            if (currentTimes >= maxNum || info.getStatus() == TaskConstant.TASK_DONE_GETCOIN_STATUS) {
                                currentTimes = maxNum;
                            }
                            dailyTasks.get(j).setFinishNum(currentTimes);
                        }
                    } else {
                        // Otherwise the TimingUtil time for the code is capped at the duration.
                        // For example, duration 10 with 12 recorded gives finishNum 10.
                        int currentTimes = TimingUtil.getTimeCalculate(BaseApp.getContext(), code);
                        if (currentTimes >= duration || info.getStatus() == TaskConstant.TASK_DONE_GETCOIN_STATUS) {
                            currentTimes = duration;
                        }
                        dailyTasks.get(j).setFinishNum(currentTimes);
                    }
                }
            }
        }

        // The Info objects are changed in place, so this serialization includes every correction
        // above.
        return new Gson().toJson(response);
    }


    /**
     * JCpeedCard 回调H5 双倍金币信息
     *
     * @param status 双倍金币信息
     */
    private void doubleCoinsInfoCallBack(String status) {
        // Sends status in single quotes to the page's doubleCoinsInfoCallBack, only while the
        // WebView exists.
        runOnUiThread(() -> {
            String script = "javascript:doubleCoinsInfoCallBack('" + status + "')";
            if (null != webView) {
                Logger.i("DSpeedCard call h5 doubleCoinsInfoCallBack is value: " + status);
                webView.loadUrl(script);
            }
        });
    }


    /**
     * Sends status in single quotes to the page's doublingImmediatelyCallBack on the UI thread.
     */
    private void doublingImmediatelyCallBack(String status) {
        runOnUiThread(() -> {
            String script = "javascript:doublingImmediatelyCallBack('" + status + "')";
            if (null != webView) {
                Logger.i("DSpeedCard call h5 doublingImmediatelyCallBack is value: " + status);
                webView.loadUrl(script);
            }
        });
    }


    /**
     * JCpeedCard 回调H5 登录
     *
     * @param status 登录状态 0 表示未登录，1 表示已登录
     */
    private void loginCallBack(String status) {
        // The page's loginCallBack receives the {"isLogin":n} JSON built by onLogin as a quoted
        // string.
        runOnUiThread(() -> {
            String script = "javascript:loginCallBack('" + status + "')";
            if (null != webView) {
                webView.loadUrl(script);
            }
        });
    }

    /**
     * JCpeedCard 回调H5 deviceInfoCallBack 设备信息
     *
     * @param status 头部状态栏高度
     */
    private void deviceInfoCallBack(String status) {
        // deviceInfo's JSON is placed in single quotes, so the page receives one string argument
        // to parse.
        runOnUiThread(() -> {
            String script = "javascript:deviceInfoCallBack('" + status + "')";
            if (null != webView) {
                Logger.i("DSpeedCard call h5 deviceInfoCallBack is value: " + status);
                webView.loadUrl(script);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        // Converts the login result to 1 or 0, which sends {"isLogin":1} or {"isLogin":0} to the
        // page.
        int isLoginOk = event.isLoginOk() ? 1 : 0;
        Logger.i("DSpeedCard eventbus to onLogin status: " + isLoginOk);
        loginCallBack(String.format("{\"isLogin\":%d}", isLoginOk));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the expression-camera request is handled. resultCode 1 (not RESULT_OK, which is -1)
        // carries imagePath and lat/lon, both defaulting to 0; any other result sends an empty
        // answer.
        if (requestCode == REQUESTCODE_H5_MAKE_EXPRESSION) {
            if (resultCode == 1) {
                // A result code of 1 needs a non-null data intent, because its extras are read
                // directly.
                String imagePath = data.getStringExtra("imagePath");
                double lat = data.getDoubleExtra("lat", 0);
                double lon = data.getDoubleExtra("lon", 0);
                playH5MakeExpressionCallback(imagePath, lat, lon);
            } else {
                playH5MakeExpressionCallback("", 0, 0);
            }
        }
    }

    private void playH5MakeExpressionCallback(final String imagePath, final double lat, final double lon) {

        // Base64 encoding runs on a worker thread through RxTools.newThread. onDone then moves to
        // the UI thread to answer the page and delete the image.
        RxTools.newThread(new RxTools.IRxNewThread<String>() {
            @Override
            public String onExecute(Object obj) {
                String base64 = null;
                // An empty path skips encoding, so onDone receives null and sends an empty
                // payload.
                if (!TextUtils.isEmpty(imagePath)) {
                    base64 = Base64Utils.imageToBase64(imagePath);
                }
                return base64;
            }

            @Override
            public void onDone(String base64) {
                runOnUiThread(() -> {
                    String createCallback = "";
                    if (!TextUtils.isEmpty(base64)) {
                        // A latitude of exactly 0 counts as no location, and only the content is
                        // sent. Otherwise path, content, lat and lon are sent, with %f giving six
                        // decimals; for example, 31.2 becomes 31.200000.
                        if (Double.compare(lat, 0) == 0) {
                            createCallback = String.format("{\"content\":\"%s\"}", base64);
                        } else {
                            createCallback = String.format("{\"path\":\"path\",\"content\":\"%s\", \"lat\":%f, \"lon\":%f}", base64, lat, lon);
                        }
                    }
                    // When there is no image, createCallback stays empty and the page receives ''.
                    String expressionCallback = "javascript:expressionMakeCameraCallback('" + createCallback + "')";
                    if (null != webView) {
                        webView.loadUrl(expressionCallback);
                    }
                    // The image file is deleted after its contents have been sent to the page as
                    // base64.
                    File imageFile = new File(imagePath);
                    if (imageFile.exists()) {
                        imageFile.delete();
                    }
                });
            }
        });
    }


    /**
     * 打开自拍表情相机
     *
     * @param productName
     * @param isNeedLocation
     */
    @JavascriptInterface
    public void openExpressionMakeCamera(String productName, boolean isNeedLocation) {
        // Opens /expression/emotion/route with type 2 and isNeedLocation as h5_make. The result
        // comes back to onActivityResult under REQUESTCODE_H5_MAKE_EXPRESSION.
        ARouter.getInstance().build("/expression/emotion/route").withInt("type", 2).withBoolean("h5_make", isNeedLocation).navigation(this, REQUESTCODE_H5_MAKE_EXPRESSION);
    }

    @JavascriptInterface
    public void saveExpressionToLocalStorage(long imageId, String imageBase64, String imagePath) {
        // The arguments are passed to the expression-make provider from ProviderFactory to be
        // saved locally.
        ProviderFactory.getInstance().getExpressionMakeProvider().saveLocalExpression(this, imageId, imageBase64, imagePath);
    }

    @Override
    @JavascriptInterface
    public void closeMe() {
        // Lets the page close this activity; onDestroy then sends stay time and unregisters from
        // EventBus.
        finish();
    }

    /**
     * 通用h5跳转方式
     *
     * @param url
     * @param isFullScreen
     * @param hideBackBtn
     */
    @JavascriptInterface
    public void invokeGeneralH5(String url, int isFullScreen, int hideBackBtn) {
        Logger.i("TaskWebPage", "invokeGeneralH5");
        FastAppAdService adService = ServiceManager.getService(FastAppAdService.class);
        // Opening the new page is left to FastAppAdService, passing the url and the two flags
        // unchanged.
        adService.invokeGeneralH5(url, isFullScreen, hideBackBtn);

    }

    /**
     * 通用分享接口
     *
     * @param jsonParmer 分享数据信息
     */
    @JavascriptInterface
    public void invokeJSPeedShare(String jsonParmer) {
        // Empty share JSON shows a "share failed" toast and returns without opening the panel.
        if (TextUtils.isEmpty(jsonParmer)) {
            ToastUtils.showSafeToast(BaseApp.getContext(), "分享失败");
            return;
        }

        // ShareBean fields are mapped onto ShareObject: desc to content, icon to thumbUrl, wxUrl
        // to webUrl, and title and qqUrl unchanged.
        ShareBean share = new Gson().fromJson(jsonParmer, ShareBean.class);
        if (share != null) {
            String code = share.code;
            ShareObject object = new ShareObject();
            object.title = share.title;
            object.content = share.desc;
            object.thumbUrl = share.icon;
            object.webUrl = share.wxUrl;
            object.qqUrl = share.qqUrl;

            Logger.d("Share", object.toString());
            // code is passed with the object so ShareBusinessAdapter can choose how to show the
            // panel.
            ShareBusinessAdapter.showSharePanel(this, object, code);
        }
    }

    /**
     * 把失败的{code, message}交给H5的回调方法
     */
    private void callJsFail(String callBackMethodName, int loginCode, String msg) {
        // Builds {"code":..., "message":...} with JSONObject and passes it as an escaped JS string
        // literal. Nothing is sent when no callback name is given.
        if (!TextUtils.isEmpty(callBackMethodName)) {
            runOnUiThread(() -> {
                try {
                    JSONObject result = new JSONObject();
                    result.put("code", loginCode);
                    result.put("message", msg);
                    String refreshUrl = "javascript:" + callBackMethodName + "(" + StringUtils.toJsStringLiteral(result.toString()) + ")";
                    webView.loadUrl(refreshUrl);
                } catch (Exception e) {

                }
            });
        }
    }

    /**
     * 通用接口
     */
    @JavascriptInterface
    public void invokeJsRequestApi(String sessionUrl, String type, String params, final String callBackMethodName) {
        // Same request and reply flow as invokeJsRequestApiV2; the only difference is false, not
        // true, as the second JSAPIUtils argument.
        try {
            if ("get".equalsIgnoreCase(type)) { // get 请求
                NetUtils.JSAPIUtils.getJsRequest(Urls.getBaseUrl() + sessionUrl, false, new NetUtils.OnGetNetDataListener() {
                    @Override
                    public HttpParams onParams(HttpParams httpParams) {
                        if (!TextUtils.isEmpty(params)) {
                            // parseJsonOnlyString gives a string map whose entries are copied onto
                            // the request. For example, {"page":"2"} adds page=2.
                            Map<String, String> paramsMap = JsonUtil.parseJsonOnlyString(params);
                            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                                Object value = entry.getValue();
                                httpParams.put(entry.getKey(), String.valueOf(value));
                            }
                        }
                        return httpParams;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (!TextUtils.isEmpty(callBackMethodName)) {
                            runOnUiThread(() -> {
                                try {
                                    // A successful body is passed on as a string; a null body
                                    // becomes an empty string literal.
                                    String result = o != null ? (String) o : "";
                                    String refreshUrl = "javascript:" + callBackMethodName + "(" + StringUtils.toJsStringLiteral(result) + ")";
                                    webView.loadUrl(refreshUrl);
                                } catch (Exception e) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int loginCode, String msg, Object response) {
                        // Failures reach the same page callback through callJsFail, with the code
                        // and message.
                        callJsFail(callBackMethodName, loginCode, msg);
                    }
                });
            } else {
                NetUtils.JSAPIUtils.postJsRequest(Urls.getBaseUrl() + sessionUrl, false, new NetUtils.OnPostNetDataListener() {
                    @Override
                    public HashMap<String, Object> onParams(HashMap<String, Object> requestParams) {
                        if (!TextUtils.isEmpty(params)) {
                            // The page's parameters are added on top of the default request params
                            // and replace any with the same key.
                            Map<String, String> paramsMap = JsonUtil.parseJsonOnlyString(params);
                            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                                Object value = entry.getValue();
                                requestParams.put(entry.getKey(), String.valueOf(value));
                            }
                        }
                        return requestParams;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (!TextUtils.isEmpty(callBackMethodName)) {
                            runOnUiThread(() -> {
                                try {
                                    String result = o != null ? (String) o : "";
                                    String refreshUrl = "javascript:" + callBackMethodName + "(" + StringUtils.toJsStringLiteral(result) + ")";
                                    webView.loadUrl(refreshUrl);
                                } catch (Exception e) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int loginCode, String msg, Object response) {
                        callJsFail(callBackMethodName, loginCode, msg);
                    }
                });
            }
        } catch (Exception e) {

        }
    }


    /**
     * 通用接口
     */
    @JavascriptInterface
    public void invokeJsRequestApiV2(String sessionUrl, String type, String params, final String callBackMethodName) {
        // Same as invokeJsRequestApi except that true is passed as the second JSAPIUtils argument.
        // GET and POST build their params the same way.
        try {
            if ("get".equalsIgnoreCase(type)) { // get 请求
                NetUtils.JSAPIUtils.getJsRequest(Urls.getBaseUrl() + sessionUrl, true, new NetUtils.OnGetNetDataListener() {
                    @Override
                    public HttpParams onParams(HttpParams httpParams) {
                        if (!TextUtils.isEmpty(params)) {
                            // Each parsed entry is added as a query value, using String.valueOf on
                            // the string.
                            Map<String, String> paramsMap = JsonUtil.parseJsonOnlyString(params);
                            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                                Object value = entry.getValue();
                                httpParams.put(entry.getKey(), String.valueOf(value));
                            }
                        }
                        return httpParams;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (!TextUtils.isEmpty(callBackMethodName)) {
                            runOnUiThread(() -> {
                                try {
                                    String result = o != null ? (String) o : "";
                                    String refreshUrl = "javascript:" + callBackMethodName + "(" + StringUtils.toJsStringLiteral(result) + ")";
                                    webView.loadUrl(refreshUrl);
                                } catch (Exception e) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int loginCode, String msg, Object response) {
                        // Failure is reported to the named page function as {code, message}
                        // through callJsFail.
                        callJsFail(callBackMethodName, loginCode, msg);
                    }
                });
            } else {
                NetUtils.JSAPIUtils.postJsRequest(Urls.getBaseUrl() + sessionUrl, true, new NetUtils.OnPostNetDataListener() {
                    @Override
                    public HashMap<String, Object> onParams(HashMap<String, Object> requestParams) {
                        if (!TextUtils.isEmpty(params)) {
                            // POST parameters come from the page's JSON, merged over the default
                            // request params.
                            Map<String, String> paramsMap = JsonUtil.parseJsonOnlyString(params);
                            for (Map.Entry<String, String> entry : paramsMap.entrySet()) {
                                Object value = entry.getValue();
                                requestParams.put(entry.getKey(), String.valueOf(value));
                            }
                        }
                        return requestParams;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (!TextUtils.isEmpty(callBackMethodName)) {
                            runOnUiThread(() -> {
                                try {
                                    String result = o != null ? (String) o : "";
                                    String refreshUrl = "javascript:" + callBackMethodName + "(" + StringUtils.toJsStringLiteral(result) + ")";
                                    webView.loadUrl(refreshUrl);
                                } catch (Exception e) {

                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int loginCode, String msg, Object response) {
                        // As with GET, a POST failure goes back through callJsFail only when a
                        // callback name exists.
                        callJsFail(callBackMethodName, loginCode, msg);
                    }
                });
            }
        } catch (Exception e) {

        }
    }

}

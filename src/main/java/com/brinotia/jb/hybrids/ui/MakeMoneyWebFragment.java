/*
 * Hosts the earn-money H5 page in a WebView and serves as its JavaScript bridge, registered under
 * two interface names. Page calls arrive through the @JavascriptInterface methods and turn into
 * network requests, ad displays, dialogs or navigation. Results go back to the page by loading
 * "javascript:callback(...)" URLs, and those loads are posted to the UI thread because bridge
 * calls may arrive on another thread. EventBus subscriptions (login, tab selection, keyboard icon,
 * typing count) also drive page callbacks; registration happens in onAttach and is undone in
 * onDetach. A few fields carry state between calls: homeUrl, the time-reward ticket, and the
 * keyboard-reward flag with its source.
 */
package com.brinotia.jb.hybrids.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.brinotia.jb.hybrids.R;
import com.brinotia.jb.hybrids.js.IMakeMoneyJs;
import com.brinotia.jb.hybrids.ui.mkmoney.task.TaskConstant;
import com.lzy.okgo.model.HttpParams;
import com.tencent.smtt.sdk.WebView;

import common.biz.ServiceManager;
import common.biz.event.DriveHomeRefreshEvent;
import common.biz.event.TypeingCountTreeEvent;
import common.biz.home.HomeEvents;
import common.biz.service.FastAppAdService;
import common.biz.service.FastAppComService;
import common.biz.service.ad.AdCoinReceiverLister;
import common.biz.video.GlobalAdVideoManager;
import common.support.base.BaseApp;
import common.support.base.BaseWebBridgeFragment;
import common.support.base.dialog.BaseNiceDialog;
import common.support.base.dialog.NiceDialog;
import common.support.base.dialog.ViewConvertListener;
import common.support.base.dialog.ViewHolder;
import common.support.download.TaskDownloadManager;
import common.support.download.update.UpdateCountListener;
import common.support.event.OnShowSettingKeyEvent;
import common.support.helper.ProcessKVHelper;
import common.support.model.AddCoinResponse;
import common.support.model.BaseResponse;
import common.support.model.ConfirmOrDoubleCoinResponse;
import common.support.model.HomeData;
import common.support.model.HomeResponse;
import common.support.model.Info;
import common.support.model.SignDouble;
import common.support.model.TaskInfo;
import common.support.model.TaskLimit;
import common.support.model.TaskTimeSaveEvent;
import common.support.model.UserTask;
import common.support.model.config.ParameterConfig;
import common.support.model.event.KeyboardIconEvent;
import common.support.model.event.LoginEvent;
import common.support.model.event.MainEnterViewEvent;
import common.support.net.CQRequestTool;
import common.support.net.CoinHelper;
import common.support.net.JsonUtil;
import common.support.net.NetUtils;
import common.support.net.Urls;
import common.support.share.ShareBusinessAdapter;
import common.support.share.data.ShareBean;
import common.support.share.data.ShareObject;
import common.support.tools.ReportHelper;
import common.support.utils.BasePermissionUtils;
import common.support.utils.ConfigUtils;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.LifecycleUtils;
import common.support.utils.Logger;
import common.support.utils.MD5Util;
import common.support.utils.NavigationHelper;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.TimingUtil;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class MakeMoneyWebFragment extends BaseWebBridgeFragment implements IMakeMoneyJs {

    /**
     * Tab identifier for this fragment: onTabChangeEvent compares the selected tab against it, and
     * handleJumpMakeMoney sends it in TabSwitchEvent.
     */
    public static final String NAME = "makeMoney";
    /**
     * Fallback page address that showWebPage uses when the remote config has no jumpUrl.
     */
    public static final String MAKE_MONENY_DEFAULT_FAST_URL = "https://static.sample-cdn.example/wap/prod/appIndex/1900/app_index.html?v=0408";   // 快速赚钱的默认H5
    public static final String HOME_URL = "https://static.sample-cdn.example/wap/prod/appIndex/1770/app_index.html?v=0116";

    /**
     * Resolved address of the page that showWebPage last loaded; reloadPage reloads it, and it
     * stays null until showWebPage has run.
     */
    String homeUrl;
    private static final String MSG_TAG = "MainH5";
    /**
     * Dialog that playAD dismisses once its ad request has been issued, if one is held.
     */
    private BaseNiceDialog rewardDialog;//弹窗
    /**
     * Sign-in double reward data parsed by invokeSignDoubleData; an empty string from the page
     * sets it back to null.
     */
    private SignDouble signDouble;//签到双倍领取信息；
    private boolean needTirggerTimeReward;
    /**
     * Ticket returned by CoinHelper.addCoin in invokeTimeRewardPage. playAD attaches it to the
     * next time-reward ad and then resets it to "", so a ticket goes into at most one ad request.
     */
    private String timeRewardTempTicket;
    /**
     * Must be set before getWebAlertInfo runs, which sends its toString form to the page.
     */
    private JSONObject rewardJson;
    /**
     * Target view for playADCallback; while it is null the callback script is not delivered.
     */
    private WebView rewardWebView;
    private boolean isRewardDialogShowing = false;
    /**
     * Chooses the playAD branch and also becomes the ad's isGoldDouble flag.
     */
    private boolean isTimeReward = false;
    /**
     * One-shot flag. Keyboard icon events of type 2 or 6 set it, and showTimeRewardDialog clears
     * it the next time the page calls that method.
     */
    private boolean isClickKeyboardReward = false;
    /**
     * -1 means no pending source. Keyboard icon events of type 2 or 6 fill it from the event, and
     * showTimeRewardDialog passes it to the page and resets it; handleJumpMakeMoney reads it as
     * the condition timeRewardSource == 0.
     */
    private int timeRewardSource = -1;//整点标记

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // EventBus throws when an already registered subscriber registers again, and attach can
        // repeat for a reused fragment, so registration is guarded; onDetach holds the matching
        // unregister.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.i(MSG_TAG, "onCreate ");
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onFirstVisibleAfterResume() {
        super.onFirstVisibleAfterResume();
        // Runs on each first visibility after a resume, so the page state is refreshed whenever
        // the user comes back to this tab.
        notificationRefresh(false);
    }

    @JavascriptInterface
    public void reloadPage() {
        // A detached fragment has no activity to post to, so the call is dropped.
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // Does nothing until showWebPage has stored an address, or once the view is gone.
            if (!TextUtils.isEmpty(homeUrl) && mWebView != null) {
                mWebView.loadUrl(homeUrl);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void invokeHomeInfoApi(String url, String method, String parameter
            , String callBackMethodName) {
        Logger.i(MSG_TAG, "url:" + url + ";method:" + method + ";parameter:" + parameter
                + ";callBackMethodName:" + callBackMethodName);
        // Comparison ignores case, so "GET" also counts; any other value, null included, takes the
        // POST branch.
        if ("get".equalsIgnoreCase(method)) {
            NetUtils.getRequest(BaseApp.getContext(), Urls.getBaseUrl() + url, HomeResponse.class, new NetUtils.OnGetNetDataListener<HomeResponse>() {
                @Override
                public HttpParams onParams(HttpParams httpParams) {
                    return httpParams;
                }

                @Override
                public void onSuccess(HomeResponse homeResponse) {
                    Logger.i(MSG_TAG, "onSuccess home info ");
                    if (getActivity() == null) return;
                    if (mWebView != null) {
                        try {
                            getActivity().runOnUiThread(() -> {
                                try {
                                    // Local completion counters are merged in before serializing.
                                    // The JSON is then passed through
                                    // StringUtils.toJsStringLiteral so it can be spliced in as the
                                    // single argument of the named JS function.
                                    String dataJSon = getDataJsonStr(homeResponse.data);
                                    String javaScript = "javascript:" + callBackMethodName + "(" + StringUtils.toJsStringLiteral(dataJSon) + ")";
                                    mWebView.loadUrl(javaScript);
                                } catch (Exception e) {

                                }
                            });
                        } catch (Exception e) {
                        }

                    }
                }

                @Override
                public void onFail(int code, String msg, HomeResponse data) {
                    Logger.i(MSG_TAG, "onFail home info ");
                }
            });
        } else {
            NetUtils.postRequest(BaseApp.getContext(), Urls.getBaseUrl() + url, HomeResponse.class, new NetUtils.OnPostNetDataListener<HomeResponse>() {
                @Override
                public void onSuccess(HomeResponse homeResponse) {
                    Logger.i(MSG_TAG, "onSuccess home info ");
                    if (getActivity() == null) return;
                    if (mWebView != null) {
                        getActivity().runOnUiThread(() -> {
                            try {
                                String dataJSon = getDataJsonStr(homeResponse.data);
                                String javaScript = "javascript:" + callBackMethodName + "(" + StringUtils.toJsStringLiteral(dataJSon) + ")";
                                mWebView.loadUrl(javaScript);
                            } catch (Exception e) {

                            }
                        });
                    }
                }

                @Override
                public void onFail(int code, String msg, HomeResponse data) {
                    Logger.i(MSG_TAG, "onFail home info ");
                }

                @Override
                public HashMap<String, Object> onParams(HashMap<String, Object> params) {
                    // A non-empty parameter, parsed as a JSON object, replaces the default body
                    // entirely; an empty one keeps the defaults.
                    return !TextUtils.isEmpty(parameter) ? JsonUtil.objectFromJson(parameter, HashMap.class) : params;
                }
            });
        }

    }

    /**
     * Merges locally kept progress into the server task list before it reaches the page. For each
     * daily task not yet claimed, local counters can raise its status to done-but-unclaimed and
     * set finishNum, and the whole HomeData is then serialized with Gson. A null data or a null
     * daily section is serialized as received.
     */
    private String getDataJsonStr(HomeData data) {//判断是否需要返回完成字段
        if (data == null || data.daily == null) {
            return new Gson().toJson(data);
        }
        // getInfos() is iterated directly, so a daily section without an info list is not expected
        // here.
        List<Info> infoList = data.daily.getInfos();
        for (int i = 0; i < infoList.size(); i++) {
            Info info = infoList.get(i);
            // Entries without a coin task carry no task code and are left unchanged.
            if (info.getCoinTask() == null) {
                continue;
            }
            String taskCode = info.getCoinTask().code;
            /*屏蔽分享、邀请任务，以主界面为准*/
            if (taskCode.equals("G_FENXIANG") || taskCode.equals("G_YAOQING_ANDROIDJS")) {
                continue;
            }
            // Tasks the server already reports as claimed keep their status and finishNum as
            // received.
            if (info.getStatus() != TaskConstant.TASK_DONE_GETCOIN_STATUS) {
                if (!"N20_SIGN_UP".equals(taskCode)) {//签到需要从服务端判断是否完成
                    //原生根据本地静默数和总次数判断
                    int finishNum = (int) SPUtils.get(BaseApp.getContext(), taskCode, 0);
                    // A duration other than -1 marks a timed task, whose stored count is compared
                    // with the duration. For example, duration 300 with a stored 300 becomes
                    // TASK_DONE_UNGETCOIN_STATUS, while a stored 299 leaves the status unchanged.
                    if (info.getDuration() != -1) {
                        if (finishNum >= info.getDuration()) {
                            info.setStatus(TaskConstant.TASK_DONE_UNGETCOIN_STATUS);
                        }
                    } else {
                        // Count-based tasks read their action count from the "ShareTask" group of
                        // TimingUtil. A maxNum of 0 never marks the task done; with maxNum 3, a
                        // count of 3 does.
                        int actionCount = TimingUtil.getActionCount(BaseApp.getContext(), "ShareTask", taskCode);
                        if (actionCount >= info.getMaxNum() && info.getMaxNum() != 0) {
                            info.setStatus(TaskConstant.TASK_DONE_UNGETCOIN_STATUS);
                        }
                    }
                }
                //处理计时逻辑
                int maxNumber = info.getMaxNum();//最大数值
                // Progress numbers are filled only for single-run tasks (maxNum 0 or 1), and the
                // sign-in task and the two CPC codes are left to the server.
                if (maxNumber <= 1 && !"N20_SIGN_UP".equals(taskCode) && !"D_CPC_4_ANDROID".equals(taskCode) && !"D_CPC_5_ANDROID".equals(taskCode)) {//单次排除签到和CPC
                    long duration = info.getDuration();
                    if (duration == -1) {
                        // Count-based: with maxNum 0 finishNum stays untouched. Otherwise the
                        // count is capped at maxNum, so a count of 4 with maxNum 1 is reported as
                        // 1.
                        if (maxNumber > 0) {
                            int count = TimingUtil.getActionCount(BaseApp.getContext(), "ShareTask", taskCode);
                            if (count >= maxNumber || info.getStatus() == TaskConstant.TASK_DONE_GETCOIN_STATUS) {
                                count = maxNumber;
                            }
                            info.setFinishNum(count);
                        }
                    } else {
                        // Timed: the accumulated value from TimingUtil is capped at duration, so
                        // duration 60 with a value of 75 yields finishNum 60.
                        int count = TimingUtil.getTimeCalculate(BaseApp.getContext(), taskCode);
                        if (count >= duration || info.getStatus() == TaskConstant.TASK_DONE_GETCOIN_STATUS) {
                            count = (int) duration;
                        }
                        info.setFinishNum(count);
                    }
                }
            }
        }
        // Serializes the Info objects as changed above; the changes only reach the page and are
        // not saved anywhere.
        Gson gson = new Gson();
        return gson.toJson(data);
    }

    @Override
    @JavascriptInterface
    public void invokeSignConfirmCoin(String url, String method, String parameter, String callBackMethodName) {
        if (getActivity() == null) {
            return;
        }
        if (!"get".equalsIgnoreCase(method)) {
            NetUtils.postRequest(BaseApp.getContext(), Urls.getBaseUrl() + url,
                    ConfirmOrDoubleCoinResponse.class, new NetUtils.OnPostNetDataListener<ConfirmOrDoubleCoinResponse>() {
                        @Override
                        public HashMap<String, Object> onParams(HashMap<String, Object> params) {
                            return !TextUtils.isEmpty(parameter) ? JsonUtil.objectFromJson(parameter, HashMap.class) : params;
                        }

                        @Override
                        public void onSuccess(ConfirmOrDoubleCoinResponse confirmOrDoubleCoinResponse) {
                            // Without a response or its data the page gets no callback.
                            if (confirmOrDoubleCoinResponse == null || getActivity() == null) return;
                            if (confirmOrDoubleCoinResponse.data != null) {
                                getActivity().runOnUiThread(() -> {
                                    try {
                                        Gson gson = new Gson();
                                        String data = gson.toJson(confirmOrDoubleCoinResponse.data);
                                        String javaScript = "javascript:" + callBackMethodName + "(" + JSONObject.quote(data) + ")";
                                        mWebView.loadUrl(javaScript);
                                    } catch (Exception e) {
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFail(int code, String msg, ConfirmOrDoubleCoinResponse data) {
                            // A failed request shows the server's message as a toast and sends
                            // nothing back to the page.
                            ToastUtils.showCustomToast(BaseApp.getContext(), msg);
                        }
                    });
        }
    }

    @Override
    @JavascriptInterface
    public void invokeSignAddCoin(String url, String method, String parameter, String callBackMethodName) {
        if (!"get".equalsIgnoreCase(method)) {
            NetUtils.postRequest(BaseApp.getContext(), Urls.getBaseUrl() + url,
                    AddCoinResponse.class, new NetUtils.OnPostNetDataListener<AddCoinResponse>() {
                        @Override
                        public HashMap<String, Object> onParams(HashMap<String, Object> params) {
                            return !TextUtils.isEmpty(parameter) ? JsonUtil.objectFromJson(parameter, HashMap.class) : params;
                        }

                        @Override
                        public void onSuccess(AddCoinResponse addCoinResponse) {
                            if (addCoinResponse == null || getActivity() == null) return;
                            getActivity().runOnUiThread(() -> {
                                try {
                                    if (addCoinResponse != null && addCoinResponse.data != null) {
                                        Gson gson = new Gson();
                                        String data = gson.toJson(addCoinResponse.data);
                                        String javaScript = "javascript:" + callBackMethodName + "(" + JSONObject.quote(data) + ")";
                                        mWebView.loadUrl(javaScript);
                                    }
                                } catch (Exception e) {
                                }
                            });
                        }

                        @Override
                        public void onFail(int code, String msg, AddCoinResponse data) {
                            ToastUtils.showCustomToast(BaseApp.getContext(), msg);
                        }
                    });

        }

    }

    @Override
    @JavascriptInterface
    public void invokeDoubleCoin(String adType, String adPosition, String sourceTask, boolean isDouble) {
        // The same "keyboard_is_in_app" flag is set to true before each ad or reward flow started
        // from this page.
        ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.isGoldDouble = isDouble;
        taskInfo.adPositionId = adPosition;
        // This entry point always sends a fixed ticket, unlike invokeTopHoursRewardTime, which
        // takes the ticket from the page.
        taskInfo.ticket = "001";
        ServiceManager.getService(FastAppAdService.class).showAd(Integer.parseInt(adType), Integer.parseInt(sourceTask), taskInfo, null, null);
    }

    @Override
    @JavascriptInterface
    public void invokeTopHoursRewardTime(String adType, String taskId, String ticket, String adPosition, String sourceTask, boolean isDouble) {
        ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.taskId = Integer.parseInt(taskId);
        taskInfo.eventId = Integer.parseInt(taskId);
        taskInfo.isGoldDouble = isDouble;
        taskInfo.adPositionId = adPosition;
        taskInfo.ticket = ticket;
        ServiceManager.getService(FastAppAdService.class).showAd(Integer.parseInt(adType), Integer.parseInt(sourceTask), taskInfo, null, null);
    }

    @Override
    @JavascriptInterface
    public void invokeSoftKeyboard() {
        // The activity is checked when the call arrives; the keyboard is shown 200 ms later
        // without a second check.
        if (getActivity() != null && LifecycleUtils.isActive(getActivity())) {
            new Handler().postDelayed(() -> {
                HomeEvents.EmbeddedKeyboardEvent.showEmbeddedKeyboard();
            }, 200);
        }
    }

    @JavascriptInterface
    public void checkKeyBoardStatus() {
        // Both checks run on the calling thread, before the activity check.
        boolean isInList = BasePermissionUtils.checkInList(BaseApp.getContext());
        boolean isDefault = BasePermissionUtils.checkIsDefault(BaseApp.getContext());
        // The keyboard counts as set up only when it is both enabled in the system list and chosen
        // as the default.
        final boolean keyBoardIsOpen = isInList && isDefault;
        if (getActivity() == null) return;
        try {
            getActivity().runOnUiThread(() -> {
                // Reports "1" or "0" to the page, and when setup is incomplete it also posts
                // OnShowSettingKeyEvent so the settings prompt can appear.
                String javaScript = "javascript:isKeyboardSetting('" + (keyBoardIsOpen ? "1" : "0") + "')";
                mWebView.loadUrl(javaScript);
                if (!keyBoardIsOpen) {
                    EventBus.getDefault().post(new OnShowSettingKeyEvent());
                }
            });
        } catch (Exception e) {

        }

    }

    @Override
    @JavascriptInterface
    public void invokeSignDoubleData(String doubleData) {
        try {
            if (!TextUtils.isEmpty(doubleData)) {
                Gson gson = new Gson();
                // Malformed JSON throws inside the try and is swallowed, leaving the previous
                // signDouble in place.
                signDouble = gson.fromJson(doubleData, SignDouble.class);
            } else {
                signDouble = null;

            }
        } catch (Exception e) {
        }

    }

    @Override
    @JavascriptInterface
    public void signDialog(String totalCoin, String maxNum, String doubleCoin, String coin, String ticket) {
        try {
            ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);
            // Read once per call and captured by the listeners below, so every button in this
            // dialog behaves according to the state at call time.
            boolean firstLanuch = BaseApp.getContext().checkIsFirstLaunchApp();
            if (getActivity() != null) {
                NiceDialog.init().setLayoutId(R.layout.dialog_sign_up)
                        .setConvertListener(new ViewConvertListener() {
                            @Override
                            protected void convertView(ViewHolder holder, final BaseNiceDialog dialog) {
                                // convertView can run after the call has returned, so it bails out
                                // when the activity is finishing or the fragment has detached.
                                if (getActivity() == null || getActivity().isFinishing() ||
                                        MakeMoneyWebFragment.this.isDetached()) {
                                    return;
                                }
                                ImageView btnClose = holder.getView(R.id.iv_close);
                                TextView tvReceiverCoin = holder.getView(R.id.tvReceiverCoin);
                                TextView tvSignToal = holder.getView(R.id.tvSignToal);
                                LinearLayout llyGetCoin = holder.getView(R.id.llyGetCoin);
                                TextView textLeft = holder.getView(R.id.text_left);
                                TextView tvGetCoinCount = holder.getView(R.id.tvGetCoinCount);
                                TextView textCoin = holder.getView(R.id.text_coin);
                                TextView textSignnum = holder.getView(R.id.tvlsign);
                                // First-launch mode hides the double-coin amount, relabels the
                                // button and reports the dialog as shown with the coin value.
                                if (firstLanuch) {
                                    textLeft.setText("知道了");
                                    tvGetCoinCount.setVisibility(View.GONE);
                                    textCoin.setVisibility(View.GONE);

                                    //签到红包出来数据上报
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("gold", String.valueOf(coin));
                                    CountUtil.doClick(BaseApp.getContext(), 13, 152, params);
                                }
                                llyGetCoin.setOnClickListener(view -> {
                                    // On a first launch the button only closes the dialog;
                                    // otherwise the ad is requested and the click reported before
                                    // dismissal.
                                    if (!firstLanuch) {
                                        TaskInfo taskInfo = new TaskInfo();
                                        taskInfo.isGoldDouble = true;
                                        taskInfo.ticket = ticket;
                                        taskInfo.adPositionId = "signin_coin_2";
                                        ServiceManager.getService(FastAppAdService.class).showAd(2, 13, taskInfo, null, null);
                                        //点击签到红包数据上报
                                        HashMap<String, String> clickParams = new HashMap<>();
                                        clickParams.put("gold", String.valueOf(coin));
                                        CountUtil.doClick(BaseApp.getContext(), 13, 152, clickParams);
                                    }
                                    dialog.dismiss();
                                });
                                tvGetCoinCount.setText(doubleCoin);
                                // maxNum is inserted into the "consecutive days" label, so "7"
                                // fills the day count with 7.
                                textSignnum.setText(String.format("连续%s天签到领", maxNum));
                                tvReceiverCoin.setText(String.valueOf(coin));
                                // A "+" is appended to the total, so "120" displays as "120+".
                                tvSignToal.setText(String.valueOf(totalCoin) + "+");

                                btnClose.setOnClickListener(v -> {
                                    dialog.dismiss();
                                    // 签到红包关闭按钮点击上报
                                    HashMap<String, String> clickParams = new HashMap<>();
                                    clickParams.put("gold", String.valueOf(coin));
                                    CountUtil.doClose(BaseApp.getContext(), 13, 152, clickParams);
                                });
                            }

                        }).setDimAmount(0.8F)
                        .setOutCancel(false)
                        .setMargin(27)
                        .setGravity(Gravity.CENTER)
                        .setAnimStyle(R.style.EnterExitAnimation)
                        .setOnDismissListener(dialog -> {
                            // Runs after every dismissal, whether from the close button or the
                            // coin button.
                            notificationRefresh(false);
                        })
                        .show(getActivity().getSupportFragmentManager());
            }
            HashMap<String, String> params = new HashMap<>();
            params.put("gold", String.valueOf(coin));
            // Preloading runs even when no activity was available and the dialog was not shown.
            ServiceManager.getService(FastAppAdService.class).preLoadVideoToCache();
        } catch (Exception e) {
        }

    }

    @Override
    @JavascriptInterface
    public void invokeTimeRewardPage(boolean isTopHour, int coin,
                                     int maxCoin, int rewardsNumber, int eventID) {
        try {
            if (getActivity() == null) return;
            if (isTopHour) {
                if (getActivity() != null) {
                    CoinHelper.addCoin(getActivity(), String.valueOf(eventID), new CoinHelper.AddCoinListener() {
                        @Override
                        public void onGetTicket(String ticket) {
                            // Saved before confirmation, so playAD can attach this ticket even if
                            // the confirmation fails.
                            timeRewardTempTicket = ticket;
                            if (getActivity() != null) {
                                CoinHelper.ConfirmCoin(getActivity(), ticket, new CoinHelper.ConfirmCoinListener() {
                                    @Override
                                    public void onGetConfirmCoin(ConfirmOrDoubleCoinResponse.ConfirmDoubleData confirmDoubleData) {
                                        startRewardTime();
                                    }

                                    @Override
                                    public void onGetError(int code, String message) {
                                        ToastUtils.showCustomToast(BaseApp.getContext(), message);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onGetError(int code, String message) {
                            ToastUtils.showCustomToast(BaseApp.getContext(), message);

                        }
                    });
                }
            } else {
                // No request is made in this branch; the toast appears only when the network is
                // unusable.
                if (!NetUtils.isInternetUseable(BaseApp.getContext())) {
                    ToastUtils.showToast(BaseApp.getContext(), "网络异常，请加载重试");
                }
            }
        } catch (Exception e) {
        }
    }

    /* 正在计时中，刷新message  */
    private void startRewardTime() {
        if (getActivity() != null) {
            // Reached only after a successful confirmation in invokeTimeRewardPage.
            getActivity().runOnUiThread(() -> mWebView.loadUrl("javascript:startRewardTimeCallBack()"));
        }
    }

    @Override
    @JavascriptInterface
    public void updateRewardTime(String timeL) {
        try {
            if (getActivity() == null) return;
            if (!TextUtils.isEmpty(timeL) && !"0".equals(timeL)) {
                TaskLimit taskLimit = new TaskLimit();
                taskLimit.code = "key_daily_coin";
                taskLimit.taskCountTime = Long.parseLong(timeL);
            } else {
                TaskLimit taskLimit = new TaskLimit();
                taskLimit.code = "key_daily_coin";
                taskLimit.taskCountTime = 0;
            }
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void getRewardTime(String callJsMethod) {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
        });


    }

    @Override
    @JavascriptInterface
    public void invokeMakeMoneyAdPop(String adType, String taskId, String adPosition, String sourceTask, boolean isCountDownTime, boolean isDouble) {
        // Delegates to invokeAdWithTicket with an empty ticket.
        invokeAdWithTicket(adType, taskId, adPosition, sourceTask, isCountDownTime, isDouble, "");
    }

    @Override
    @JavascriptInterface
    public void getVidoeCountTime(String callBackVideoTimeMethod) {
        try {
            if (getActivity() == null) return;
            getActivity().runOnUiThread(() -> {
                try {
                    // The remaining ad-video time from GlobalAdVideoManager is passed inside
                    // single quotes, so the page receives it as a string.
                    String javaScript = "javascript:" + callBackVideoTimeMethod + "('" + GlobalAdVideoManager.getInstance().getAdVideoLeftTime() + "')";
                    mWebView.loadUrl(javaScript);
                } catch (Exception e) {
                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void upDateLocalVideoTime(String taskCode, String timeL) {
        try {
            if (getActivity() == null) return;
            if (!TextUtils.isEmpty(timeL) && !"0".equals(timeL)) {
                TaskLimit taskLimit = new TaskLimit();
                taskLimit.code = taskCode;
                taskLimit.taskCountTime = Long.parseLong(timeL);
                GlobalAdVideoManager.getInstance().saveVideoLeftTime(taskLimit.taskCountTime);
            } else {
                TaskLimit taskLimit = new TaskLimit();
                taskLimit.code = taskCode;
                taskLimit.taskCountTime = 0;
                GlobalAdVideoManager.getInstance().saveVideoLeftTime(taskLimit.taskCountTime);
            }
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void invokeTypeingReceiverRed(String typeingCount, String callJsMethod, String url, String eventId) {
        Logger.i("invokeTypeingReceiverRed ", "typeingCount:" + typeingCount + ";callJsMethod:" + callJsMethod + ";url:" + url + ";eventId:" + eventId);
        ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);
        // getPreTypingCountReceiverRed reads this value back for the page.
        SPUtils.put(BaseApp.getContext(), "TYPE_RED", typeingCount);
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.eventId = Integer.parseInt(eventId);
        taskInfo.adPositionId = "task_input_2";
        ServiceManager.getService(FastAppAdService.class).showAd(2, 18, taskInfo, () -> {
            Logger.i("invokeTypeingReceiverRed ", "video closed");
            //走领取金币逻辑，并且回调打字红包的器
            TaskInfo coinTaskInfo = new TaskInfo();
            coinTaskInfo.adPositionId = "key_coin_1";
            // The url argument serves as the ticket for the coin step.
            coinTaskInfo.ticket = url;
            ServiceManager.getService(FastAppAdService.class).showAd(1, 18, coinTaskInfo, null, new AdCoinReceiverLister() {
                @Override
                public void onReceiverCoinSuccess(int coinNum, int balance) {
                    Logger.i("invokeTypeingReceiverRed ", "getTypingRed onSuccess");
                    if (getActivity() != null) {
                        getActivity().runOnUiThread(() -> {
                            String javaScript = "javascript:" + callJsMethod + "()";
                            mWebView.loadUrl(javaScript);
                        });
                    }
                    // The ad listener is unbound after success and after failure alike, so it does
                    // not stay attached to the service.
                    ServiceManager.getService(FastAppAdService.class).unBindAdListener();
                }

                @Override
                public void onReceiverCoinError(int code, String msg) {
                    Logger.i("invokeTypeingReceiverRed ", "getTypingRed onFail");
                    ServiceManager.getService(FastAppAdService.class).unBindAdListener();
                }
            });
        }, null);
    }

    @Override
    @JavascriptInterface
    public void getPreTypingCountReceiverRed() {
        if (getActivity() == null) return;
        getActivity().runOnUiThread(() -> {
            // Sends "0" when no typing count has been saved yet; the value is quoted with
            // JSONObject.quote.
            String javaScript = "javascript:getPreTypingCountReceiverRedCallBack(" + JSONObject.quote(String.valueOf(SPUtils.get(BaseApp.getContext(), "TYPE_RED", "0"))) + ")";
            mWebView.loadUrl(javaScript);
        });
    }

    @Override
    @JavascriptInterface
    public void invokeCPCGame(String url) {
        if (getActivity() == null) {
            return;
        }
        NavigationHelper.jumpToCpc(url, getActivity());
    }

    @Override
    @JavascriptInterface
    public void invokeDianHunGame(String userTaskJson) {
        try {
            if (getActivity() == null) return;
            Gson gson = new Gson();
            UserTask userTask = gson.fromJson(userTaskJson, UserTask.class);
            ServiceManager.getService(FastAppComService.class).openTaskLocalH5(getActivity(), userTask);
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void invokeXianWan(String userTaskJson) {
        try {
            if (getActivity() == null) return;
            String mDeviceId = DeviceUtils.getDeviceId(getActivity());
            String userId = UserUtils.getUserId();
            int type = 2;
            String appId = "";
            // Signature over the device id, the type and the user id concatenated as strings:
            // device id "abc" with user "u1" hashes "abc2u1".
            String keyCode = MD5Util.encode(mDeviceId + type + userId);
            String parmentersUrl = "?ptype=" + type + "&deviceid=" + mDeviceId + "&appid=" + appId + "&appsign=" + userId + "&keycode=" + keyCode;
            Gson gson = new Gson();
            UserTask userTask = gson.fromJson(userTaskJson, UserTask.class);
            // The task's url is replaced by this query string only, with an empty appid.
            userTask.url = parmentersUrl;
            ServiceManager.getService(FastAppComService.class).openTaskLocalH5(getActivity(), userTask);
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void invokeYouXi(String userTaskJson) {
        try {
            if (getActivity() == null) return;
            Gson gson = new Gson();
            UserTask userTask = gson.fromJson(userTaskJson, UserTask.class);
            // The url is cleared before opening, so the local page ignores any url sent by the
            // page.
            userTask.url = "";
            ServiceManager.getService(FastAppComService.class).openTaskLocalH5(getActivity(), userTask);
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void invokeBaiDuZiXun(String name, String taskId) {
        if (getActivity() == null) return;
        Bundle bundle = new Bundle();
        bundle.putString("title", name);
        bundle.putInt("task_id", Integer.parseInt(taskId));
    }

    @Override
    @JavascriptInterface
    public void invokeXiaoYaoYou(String url, String name, String taskId) {
        if (getActivity() == null) return;
        ServiceManager.getService(FastAppComService.class).openXiaoYaoYou(getActivity(), url, name, taskId);
    }

    @Override
    @JavascriptInterface
    public void invokeWangYiRead(String url, String name, String taskId) {
        if (getActivity() == null) return;
        ServiceManager.getService(FastAppComService.class).openWangYiRead(getActivity(), url, name, taskId);
    }

    @Override
    @JavascriptInterface
    public void invokeBaiDuFeed(String userTaskJson) {
        try {
            if (getActivity() == null) return;
            Gson gson = new Gson();
            UserTask userTask = gson.fromJson(userTaskJson, UserTask.class);
            // This task type is routed through FastAppAdService instead of FastAppComService.
            ServiceManager.getService(FastAppAdService.class).openBaiDuFeed(getActivity(), userTask);
        } catch (Exception e) {

        }
    }

    @Override
    @JavascriptInterface
    public void invokeZhangYu(String userTaskJson) {//章鱼输入法
        try {
            if (getActivity() == null) return;
            Gson gson = new Gson();
            UserTask userTask = gson.fromJson(userTaskJson, UserTask.class);
            ServiceManager.getService(FastAppComService.class).openTaskLocalH5(getActivity(), userTask);
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void invokeWenJuan(String userTaskJson) {//问卷调查
        try {
            if (getActivity() == null) return;
            Gson gson = new Gson();
            UserTask userTask = gson.fromJson(userTaskJson, UserTask.class);
            ServiceManager.getService(FastAppComService.class).openTaskLocalH5(getActivity(), userTask);
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void invokeNewQTTDownload(String userTaskJson) {
        try {
            if (getActivity() == null) return;
            Gson gson = new Gson();
            UserTask userTask = gson.fromJson(userTaskJson, UserTask.class);
            // 有弹框， 下载完成后有领取奖励
            cpcRequestClick();
            TaskDownloadManager.getInstance().showTaskDownloadDialog(getActivity(), userTask, new UpdateCountListener() {
                @Override
                public void receiverCoin(String taskId, String clickId) {
                    // Coin claiming goes to FastAppComService with the task and click ids supplied
                    // by the download manager.
                    ServiceManager.getService(FastAppComService.class).receiverCoins(taskId, clickId);
                }

                @Override
                public void reportUpload(boolean isClickClose) {
                }

            });
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void invokeCSJGame(String taskId, String name) { // 穿山甲 游戏
        try {
            if (getActivity() == null) return;
            UserTask userTask = new UserTask();
            userTask.id = Integer.parseInt(taskId);
            userTask.name = name;
            ServiceManager.getService(FastAppComService.class).openTTGame(getActivity(), userTask);
        } catch (Exception e) {

        }
    }

    @Override
    @JavascriptInterface
    public void invokeJLNovel(String taskId, String url) {
        try {
            // Runs without an activity check and passes only the url; an exception has its stack
            // trace printed rather than being silently dropped.
            ServiceManager.getService(FastAppComService.class).openJLNovel(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    @JavascriptInterface
    public void invokeGeneralH5(String userTaskJson) {
        try {
            if (getActivity() == null) return;
            Gson gson = new Gson();
            UserTask userTask = gson.fromJson(userTaskJson, UserTask.class);
            ServiceManager.getService(FastAppComService.class).openTaskLocalH5(getActivity(), userTask);
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void invokeSignDetailWeb(String signJson) {//签到奖励记录的web界面的跳转
        try {
            if (getActivity() == null) return;
            Gson gson = new Gson();
            UserTask userTask = gson.fromJson(signJson, UserTask.class);
            ServiceManager.getService(FastAppComService.class).openSignDetailWeb(getActivity(), userTask);
        } catch (Exception e) {
        }
    }

    @Override
    @JavascriptInterface
    public void invokeJSPeedShare(String jsParmers) {
        if (getActivity() == null || TextUtils.isEmpty(jsParmers)) {
            ToastUtils.showSafeToast(BaseApp.getContext(), "分享失败");
            return;
        }
        Logger.i("WebShare", "jsParmers:" + jsParmers);
        Gson gson = new Gson();
        ShareBean sharebean = gson.fromJson(jsParmers, ShareBean.class);
        if (sharebean != null) {
            Logger.i("WebShare", "sharebean wxUrl:" + sharebean.wxUrl + ";qqurl:" + sharebean.qqUrl);
            String taskCode = sharebean.code;
            ShareObject shareObject = new ShareObject();
            shareObject.title = sharebean.title;
            shareObject.content = sharebean.desc;
            shareObject.thumbUrl = sharebean.icon;
            shareObject.webUrl = sharebean.wxUrl;
            shareObject.qqUrl = sharebean.qqUrl;
            Logger.d("Share", shareObject.toString());
            ShareBusinessAdapter.showSharePanel((AppCompatActivity) getActivity(), shareObject, taskCode);
        }

    }

    /**
     * Not a bridge method; native code calls it to report a successful invite share to the page's
     * callback.
     */
    public void invitationFriendShareSuccess() {//邀请好友分享成功的回调
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                mWebView.loadUrl("javascript:invitationFriendShareSuccessCallBack()");
            });
        }
    }

    @Override
    @JavascriptInterface
    public void invokeSpecialTaskTimeCalculate(String taskCode) { //特殊任务时间查询
        // The helper below calls getActivity() unconditionally, so the activity check has to
        // happen here.
        if (getActivity() != null) {
            getSpecialTaskTimeCalculate(taskCode);
        }
    }

    /**
     * @param code 特殊任务时间查询
     */
    private void getSpecialTaskTimeCalculate(String code) {
        getActivity().runOnUiThread(() -> {
            try {
                int value = TimingUtil.getTimeCalculate(BaseApp.getContext(), code);
                // The accumulated time from TimingUtil for the code goes back inside single quotes
                // as a string.
                String javaScript = "javascript:getSpecialTaskTimeCalculateCallBack('" + value + "')";
                mWebView.loadUrl(javaScript);
            } catch (Exception e) {
            }
        });
    }

    @Override
    @JavascriptInterface
    public void invokeBannerH5(String url, String title) {
        if (getActivity() == null) return;
        try {
            UserTask userTask = new UserTask();
            userTask.url = url;
            userTask.name = title;
            ServiceManager.getService(FastAppComService.class).openTaskLocalH5(getActivity(), userTask);
        } catch (Exception e) {

        }

    }

    @Override
    @JavascriptInterface
    public void invokeStatisticalTaskCode(String taskCode, String taskName) {
        // Only code and name are set before the gold toast is shown; no activity is required.
        UserTask userTask = new UserTask();
        userTask.code = taskCode;
        userTask.name = taskName;
        /*统计任务完成*/
        ServiceManager.getService(FastAppComService.class).showGoldToast(userTask);
    }

    @Override
    @JavascriptInterface
    public void invokeQueryTypingCountThree() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                int typeCount = CoinHelper.getCoinDaZiCount(BaseApp.getContext());
                // Maps the typing count to "1" or "0": a count of 2 sends "0", and 3 or more sends
                // "1".
                int isFinshThree = typeCount >= 3 ? 1 : 0;
                String script = "javascript:newTasksKeyboardCallBack('" + isFinshThree + "')";
                mWebView.loadUrl(script);
            });
        }
    }

    // 获取当天的奖励时间
    public void getWebAlertInfo() {
        getWebAlertInfoCallback(rewardJson.toString());
    }

    public void getWebAlertInfoCallback(String jsonStr) {
        if (getActivity() == null) {
            return;
        }
        getActivity().runOnUiThread(() -> {
            // The JSON text is quoted, so the page callback receives it as a string.
            String javaScript = "javascript:getWebAlertInfoCallback(" + JSONObject.quote(jsonStr) + ")";
            if (mWebView != null) {
                mWebView.loadUrl(javaScript);
            }
        });
    }

    @Override
    @JavascriptInterface
    public void invokeReportBannerClick(String id) {
        if (getActivity() != null) {
            // Report upload is posted to the UI thread.
            getActivity().runOnUiThread(() -> ReportHelper.onUploadApi(id));
        }
    }

    @Override
    @JavascriptInterface
    public void showTimeRewardDialog() {
        // Shows the time-reward popup only once after a keyboard icon event of type 2 or 6. For
        // example, an event with source 0 sets the flag; the page's next call here loads
        // showTimeRewardPop('0') and sets the source back to -1. When the activity or the view is
        // missing, the flag is still cleared but the source is kept.
        if (isClickKeyboardReward) {
            isClickKeyboardReward = false;
            if (getActivity() != null && mWebView != null) {
                getActivity().runOnUiThread(() -> {
                    Logger.i(MSG_TAG, "do timereward js and timeRewardSource is  " + timeRewardSource);
                    String javaScript = "javascript:" + "showTimeRewardPop('" + timeRewardSource + "')";
                    mWebView.loadUrl(javaScript);
                    timeRewardSource = -1;
                });
            }
        }
    }

    @Override
    @JavascriptInterface
    public void invokeTaskClick(String userTaskJson, String infoJson) {
        try {
            if (getActivity() == null) return;
            Gson gson = new Gson();
            UserTask userTask = null;
            Info info = null;
            // Either JSON may be empty; info can stay null and is passed through as null.
            if (!TextUtils.isEmpty(userTaskJson)) {
                userTask = gson.fromJson(userTaskJson, UserTask.class);
            }
            if (!TextUtils.isEmpty(infoJson)) {
                info = gson.fromJson(infoJson, Info.class);
            }
            // Without a task nothing happens; the true flag is passed to transTaskClick unchanged.
            if (userTask != null) {
                ServiceManager.getService(FastAppComService.class).transTaskClick(getActivity(), userTask, info, true);
            }
        } catch (Exception e) {
        }
    }

    @JavascriptInterface
    public void showMainEnterView() {
        MainEnterViewEvent.send();
    }

    //需要回调给h5那边弹广告
    public void playAD(String adType, String eventId, String taskType) {
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.isGoldDouble = isTimeReward;
        taskInfo.eventId = Integer.parseInt(eventId);
        taskInfo.adPositionId = "timeaward_coin_2";
        if (isTimeReward) {
            if (!TextUtils.isEmpty(timeRewardTempTicket)) {
                taskInfo.ticket = timeRewardTempTicket;
            }
            try {
                // In this branch parse failures are caught and no ad is shown; in the other branch
                // the same parse sits outside any try and throws to the caller.
                int adtype = Integer.parseInt(adType);
                int adTaskType = Integer.parseInt(taskType);
                ServiceManager.getService(FastAppAdService.class).showAd(adtype, adTaskType, taskInfo, () -> playADCallback(200), null);
            } catch (Exception e) {
            }
            // Cleared whether or not the ad request succeeded, so the next time-reward ad never
            // reuses this ticket.
            timeRewardTempTicket = "";
        } else {
            if (getActivity() != null) {
                int adtype = Integer.parseInt(adType);
                int adtaskType = Integer.parseInt(taskType);
                ServiceManager.getService(FastAppAdService.class).showAd(adtype
                        , adtaskType, taskInfo, () -> playADCallback(200), null);//直接弹出的广告是显示页面的状态
            }
        }
        if (rewardDialog != null)
            rewardDialog.dismiss();


    }

    @Override
    public void playADCallback(int code) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // The code goes into rewardWebView rather than the main page view.
                String javaScript = "javascript:" + "playADCallback('" + String.valueOf(code) + "')";
                if (rewardWebView != null)
                    rewardWebView.loadUrl(javaScript);

            });
        }
    }

    // 延迟显示签到弹窗
    private void showSignDialog() {
        if (getActivity() == null)
            return;
        if (mWebView == null)
            return;
        try {
            // Uses the view's own message queue, so after 1500 ms the page's showSignDialog runs
            // on the UI thread.
            mWebView.postDelayed(() -> {
                Logger.i(MSG_TAG, "showSignDialog ");
                mWebView.loadUrl("javascript:showSignDialog()");
            }, 1500);
        } catch (Exception e) {

        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(LoginEvent event) {
        int status = event.isLoginOk() ? 1 : 0;
        Logger.i("MainH5", " onLogin status:" + status);
        // Sends a small JSON text, {"isLogin":1} on success or {"isLogin":0} otherwise, which
        // loginCallBack wraps in single quotes.
        loginCallBack("{\"isLogin\":" + status + "}");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTabChangeEvent(HomeEvents.TabSelectEvent event) {
        if (NAME.equals(event.name)) {
            // Counts a click only when the selected tab is this fragment's NAME.
            CountUtil.doClick(getActivity(), 8, 90);
        }
    }

    /**
     * 登录回调
     */
    private void loginCallBack(String status) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                String javaScript = "javascript:" + "loginCallBack('" + status + "')";
                if (mWebView != null) {
                    mWebView.loadUrl(javaScript);
                }
            });
        }
    }


    /**
     * 键盘图标点击事件
     */
    @Subscribe(priority = 2, sticky = true, threadMode = ThreadMode.MAIN)
    public void onClickKeyboardIcon(KeyboardIconEvent keyboardIconEvent) {
        Logger.i(MSG_TAG, "onClickKeyboardIcon ");
        if (keyboardIconEvent == null) return;
        // The embedded keyboard is hidden 500 ms later, if the fragment is still attached at that
        // time.
        new Handler().postDelayed(() -> {
            if (getActivity() != null)
                HomeEvents.EmbeddedKeyboardEvent.hideEmbeddedKeyboard();
        }, 500);
        EventBus.getDefault().removeStickyEvent(keyboardIconEvent);
        //1完成进入超级赚钱页面获取金币且点亮背景  2整点弹框确定跳入二级页面   3进入二级页面 4广告跳转主页面 5签到弹框
        String taskType = keyboardIconEvent.getTaskType();
        int taskId = StringUtils.parseInt(keyboardIconEvent.getTaskId());
        if ("1".equals(taskType)) {    //整点模式 点亮键盘背景
            getDaziGoldCoin(taskId);
            handleJumpMakeMoney();
        } else if ("2".equals(taskType) || "6".equals(taskType)) {
            isClickKeyboardReward = true;
            timeRewardSource = keyboardIconEvent.getSource();
            handleJumpMakeMoney();
            notificationRefresh(false);
        } else if ("3".equals(taskType)) {//跳入二级页面
            jumpToWeb(keyboardIconEvent.getJumpUrl());
        } else if ("5".equals(taskType)) {//弹出领取金币
            handleJumpMakeMoney();
            showSignDialog();
        }
        // Every event is counted, whatever its type; the taskID entry is left out when the event
        // has no task id.
        HashMap<String, String> params = new HashMap<>();
        if (!TextUtils.isEmpty(keyboardIconEvent.getTaskId())) {
            params.put("taskID", keyboardIconEvent.getTaskId());
        }
        CountUtil.doCount(BaseApp.getContext(), 9, 361, params);
    }

    /**
     * 切换到赚钱标签页
     */
    private void handleJumpMakeMoney() {
        if (getActivity() != null) {
            // The boolean is true only when the stored source is 0; for types 1 and 5 it reflects
            // whatever source is still pending, -1 after a reset.
            HomeEvents.TabSwitchEvent.send(MakeMoneyWebFragment.NAME, timeRewardSource == 0);
        }
    }

    /**
     * 键盘点亮调取
     *
     * @param taskId
     */
    private void getDaziGoldCoin(int taskId) {
        ProcessKVHelper.saveBoolean("keyboard_is_in_app", true);
        TaskInfo taskInfo = new TaskInfo();
        taskInfo.taskId = taskId;
        taskInfo.adPositionId = "task_coin_1";
        // Requests a type 1 coin ad for the task id taken from the keyboard icon event.
        ServiceManager.getService(FastAppAdService.class).showAd(1, 1, taskInfo, null, null);
    }

    //跳入二级h5页面
    private void jumpToWeb(String url) {
        try {
            if (StringUtils.isEmpty(url)) return;
            // Opens the generic webview route with an empty title, using the application context;
            // failures print a stack trace and nothing opens.
            ARouter.getInstance()
                    .build("/combusiness/webview")
                    .withString("key_h5_url", url)
                    .withString("title", "")
                    .navigation(BaseApp.getContext());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 特殊任务时间更新
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateSpecialTaskTime(TaskTimeSaveEvent event) {
        getActivity();
    }

    /**
     * 打字任务计数接口
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void typeingCountTreeEvent(TypeingCountTreeEvent typeingCountTreeEvent) {
        if (getActivity() != null && typeingCountTreeEvent != null) {
            getActivity().runOnUiThread(() -> {
                // Always reports "1", unlike invokeQueryTypingCountThree, which derives the value
                // from the stored typing count.
                String script = "javascript:newTasksKeyboardCallBack('" + 1 + "')";
                mWebView.loadUrl(script);
            });
        }
    }


    /**
     * 上报CPC广告点击
     */
    public static void cpcRequestClick() {
        // Static, so it can be called without a fragment instance. It sends a CPC click report
        // with fixed platform fields, the device id and its MD5 hash. The response is only logged.
        CQRequestTool.cpcReportClick(BaseApp.getContext(), BaseResponse.class, new NetUtils.OnGetNetDataListener<BaseResponse>() {
            @Override
            public HttpParams onParams(HttpParams cloudParams) {
                cloudParams.put("platform", "qualavel");
                try {

                    String mDeviceId = DeviceUtils.getDeviceId(BaseApp.getContext());
                    cloudParams.put("imei", mDeviceId);
                    cloudParams.put("udid_md5", MD5Util.encode(mDeviceId));

                } catch (SecurityException e) {
                    Logger.i("exception: " + e.getMessage());
                }


                cloudParams.put("feedback_type", "android");
                cloudParams.put("account_id", "YOUR_ACCOUNT_ID");
                cloudParams.put("access_type", "3");

                return cloudParams;
            }

            @Override
            public void onSuccess(BaseResponse response) {
                String str = "";
                try {
                    Gson gson = new Gson();
                    str = gson.toJson(response);
                    Logger.d("cpcRequest", "response:" + str);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int result, String desc, BaseResponse cpcReportResponse) {
                Logger.d("cpcRequest", "");
            }

        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        Logger.i(MSG_TAG, "onDetach");
        // Matches the registration in onAttach; without it the bus would keep delivering events to
        // a detached fragment.
        EventBus.getDefault().unregister(this);
        super.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDriveHomeRefresh(DriveHomeRefreshEvent driveHomeRefreshEvent) {
    }

    @Override
    public void showWebPage() {
        ParameterConfig config = ConfigUtils.getConfig();
        // A non-empty jumpUrl from the remote config overrides the default. The chosen value is
        // then resolved through BaseUrlUtil and stored in homeUrl before loading, so reloadPage
        // reloads the same resolved address.
        homeUrl = MAKE_MONENY_DEFAULT_FAST_URL;
        if (config != null && !TextUtils.isEmpty(config.jumpUrl)) {
            homeUrl = config.jumpUrl;
        }
        homeUrl = common.support.swienvironment.util.BaseUrlUtil.resolve(getContext(), homeUrl);
        webProxy.loadUrl(homeUrl);
    }

    @Override
    public void registerJsInterface() {
        if (mWebView != null) {
            // The same object is exposed under two names, so the page can call these methods
            // through either "androidMethodThor" or "android".
            mWebView.addJavascriptInterface(this, "androidMethodThor");
            mWebView.addJavascriptInterface(this, "android");
        }
    }

    @Override
    public void buildWebCore() {

    }

    @Override
    public boolean isLazy() {
        return true;
    }
}

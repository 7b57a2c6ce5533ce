/*
 * Hosts a WebView page and exposes native features to its script through @JavascriptInterface
 * methods, including analytics reporting, proxied API requests, login state, ad playback and page
 * navigation. afterCreate binds the views and creates the WebControlProxy. It then calls the
 * subclass hooks buildWebCore, registerJsInterface and showWebPage in that order. Results go back
 * to the page by loading "javascript:" URLs that call named page functions, such as
 * isLoginCallBack, getHeadersCallback, playADCallback and refreshCallBack. These loads are posted
 * to the activity's UI thread, because bridge methods are invoked off that thread.
 */
package common.support.base;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.google.gson.Gson;
import com.jk.jsbridgecore.BridgeX5WebView;
import com.lzy.okgo.model.HttpParams;

import common.biz.ServiceManager;
import common.biz.service.FastAppAdService;
import common.biz.service.ad.AdCoinReceiverLister;
import common.support.R;
import common.support.helper.ProcessKVHelper;
import common.support.model.TaskInfo;
import common.support.model.WebReportBean;
import common.support.net.JsonUtil;
import common.support.net.NetUtils;
import common.support.net.Urls;
import common.support.route.ARouterManager;
import common.support.utils.CountUtil;
import common.support.utils.DeviceUtils;
import common.support.utils.Logger;
import common.support.utils.StringUtils;
import common.support.utils.UserUtils;
import common.support.web.WebControlProxy;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseWebFragment extends BaseFragment {

    /**
     * Assigned in afterCreate and destroyed in onDetach. Callbacks that fire later check
     * getActivity() and, in several places, this field before loading script into it.
     */
    protected BridgeX5WebView mWebView = null;

    protected ImageView ivGoBackto;

    protected RelativeLayout actionBar;

    protected TextView tvTitle;

    protected TextView tvRight;

    protected View loadingView;


    /**
     * Created fresh in each afterCreate call.
     */
    protected WebControlProxy webProxy;

    @Override
    protected int getLayoutId() {
        return R.layout.layout_common_web;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mWebView = mRootView.findViewById(R.id.contentWeb);
        ivGoBackto = mRootView.findViewById(R.id.ivBack);
        actionBar = mRootView.findViewById(R.id.titleBar);
        tvTitle = mRootView.findViewById(R.id.tvTitleSubject);
        tvRight = mRootView.findViewById(R.id.tvRightLs);
        loadingView = mRootView.findViewById(R.id.layout_loading);
        // Views are bound before this line because hasTitleBar decides whether the bound title bar
        // is shown.
        actionBar.setVisibility(hasTitleBar() ? View.VISIBLE : View.GONE);
        webProxy = new WebControlProxy();
        // The hooks run in this order so the page's interfaces are registered before showWebPage
        // loads anything.
        buildWebCore();
        registerJsInterface();
        showWebPage();
    }


    /**
     * 支持内部wap页做缓存的header参数处理
     */
    public void handleHeaders(){
        try{
            // Parameters are gathered on the UI thread and sent as a Gson JSON string inside
            // single quotes to the page's getHeadersCallback. If the fragment is detached,
            // getActivity() is null and the catch below absorbs the resulting exception.
            getActivity().runOnUiThread(() -> {
                HashMap<String, Object> params = getPublicParams();
                String url = "javascript:getHeadersCallback('" + (new Gson().toJson(params)) + "')";
                mWebView.loadUrl(url);
            });
        }catch (Throwable e){

        }
    }

    /**
     * 处理h5页面的上报数据
     * @param subString json str
     */
    public void handleWebReport(String subString) {
        // Any parse or dispatch error is swallowed, so a bad report is dropped without reaching
        // the page.
        try{
            //解析得到的json数据
            WebReportBean webReportBean = new Gson().fromJson(subString, WebReportBean.class);
            // Both numbers go through StringUtils.parseInt rather than Integer.parseInt.
            int pageNo = StringUtils.parseInt(webReportBean.getPageNo());
            int eventId = StringUtils.parseInt(webReportBean.getEventId());
            HashMap<String,String> eventData = webReportBean.getEventData();
            String action = webReportBean.getAction();
            // With event data, the overloads that take a map are used; without it, the
            // three-argument ones are used. For example, action "click" with pageNo "3", eventId
            // "12" and no event data calls doClick(context, 3, 12). Actions other than show, click
            // and close report nothing.
            if(eventData != null){
                if(action.equals("show")){
                    CountUtil.doShow(BaseApp.getContext(), pageNo, eventId, eventData);
                }else if(action.equals("click")){
                    CountUtil.doClick(BaseApp.getContext(), pageNo, eventId, eventData);
                }else if(action.equals("close")){
                    CountUtil.doClose(BaseApp.getContext(), pageNo, eventId, eventData);
                }
            }else{
                if(action.equals("show")){
                    CountUtil.doShow(BaseApp.getContext(), pageNo, eventId);
                }else if(action.equals("click")){
                    CountUtil.doClick(BaseApp.getContext(), pageNo, eventId);
                }else if(action.equals("close")){
                    CountUtil.doClose(BaseApp.getContext(), pageNo, eventId);
                }
            }
        }catch (Throwable e){

        }
    }


    /**
     * 外部接口的统一token和统一公共参数api添加
     *
     * @return HashMap<String, Object>
     */
    private HashMap<String, Object> getPublicParams() {
        // Values are added in order inside one try. If a lookup throws, the map is returned with
        // only the entries added before the failure.
        HashMap<String, Object> params = new HashMap<>();
        try {
            params.put("Auth-Token", UserUtils.getToken());
            params.put("User-Agent-Platform", "android");
            // Slashes in the device model become underscores, so "A/B" is sent as "A_B".
            params.put("User-Agent-Device-Type", android.os.Build.MODEL.replace('/', '_'));
            params.put("User-Agent-Channel", StringUtils.getChannel(getContext()));
            params.put("User-Agent-System-Version", android.os.Build.VERSION.RELEASE);
            params.put("User-Agent-App-Version", DeviceUtils.getVersionName(getContext()));
            params.put("User-Agent-PRO", "qualavel");
            long timeStamp = System.currentTimeMillis();
            // The timestamp is epoch milliseconds sent as a string.
            params.put("GK-Timestamp", String.valueOf(timeStamp));
            params.put("GK-App-Key", "");
            params.put("User-ID", UserUtils.getUserId());
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return params;
    }


    @Override
    public void onDetach() {
        // The web view is destroyed before super.onDetach().
        if (mWebView != null) {
            mWebView.destroy();
        }
        super.onDetach();
    }

    /**
     * Returns true when the web view consumed the back action by moving back in its own history.
     * Returns false when there is no history, so the caller handles back itself.
     */
    public boolean goBack() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /********
     * 处理h5页面的事件上报，keyValue 不为空时作为事件参数一并上报
     */
    @JavascriptInterface
    public void reportTackEvent(String pageNo, String eventNo,String action,String keyValue) {
        // A non-empty keyValue is parsed as a JSON object and sent as event parameters. In this
        // branch, bad JSON or non-numeric pageNo or eventNo is caught and the event is dropped.
        if (!TextUtils.isEmpty(keyValue)) {
            try {
                //解析得到的json数据
                HashMap<String, String> map = JsonUtil.objectFromJson(keyValue, HashMap.class);
                switch (action) {
                    case "show":
                        CountUtil.doShow(BaseApp.getContext(), Integer.parseInt(pageNo), Integer.parseInt(eventNo), map);
                        break;
                    case "click":
                        CountUtil.doClick(BaseApp.getContext(), Integer.parseInt(pageNo), Integer.parseInt(eventNo), map);
                        break;
                    case "close":
                        CountUtil.doClose(BaseApp.getContext(), Integer.parseInt(pageNo), Integer.parseInt(eventNo), map);
                        break;
                    // Any other action, such as "share", is recorded through doCount.
                    default:
                        CountUtil.doCount(BaseApp.getContext(), Integer.parseInt(pageNo), Integer.parseInt(eventNo), map);
                }
            } catch (Exception e) {

            }
        } else {
            // Without keyValue, the same action mapping applies, but nothing here catches a
            // NumberFormatException from pageNo or eventNo.
            switch (action) {
                case "show":
                    CountUtil.doShow(BaseApp.getContext(), Integer.parseInt(pageNo), Integer.parseInt(eventNo));
                    break;
                case "click":
                    CountUtil.doClick(BaseApp.getContext(), Integer.parseInt(pageNo), Integer.parseInt(eventNo));
                    break;
                case "close":
                    CountUtil.doClose(BaseApp.getContext(), Integer.parseInt(pageNo), Integer.parseInt(eventNo));
                    break;
                default:
                    CountUtil.doCount(BaseApp.getContext(), Integer.parseInt(pageNo), Integer.parseInt(eventNo));
                    break;
            }
        }
    }

    @JavascriptInterface
    public void reportEventWithAction(String subString) {
        try {
            // Empty input returns at once. Otherwise parsing and dispatch are left to
            // handleWebReport, which catches its own errors.
            if(StringUtils.isEmpty(subString)){
                return;
            }
            handleWebReport(subString);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @JavascriptInterface
    public void closeMe() {
    }

    @JavascriptInterface
    public void uploadGpEvent(String eventId, String packageName, String jsonStr) {
    }


    @JavascriptInterface
    public void getHeaders() {
        // The page asks for headers here and receives them asynchronously through
        // getHeadersCallback.
        handleHeaders();
    }


    @JavascriptInterface
    public void closeLoadingView() {
        if (getActivity() != null) {
            // View changes must run on the UI thread, so the hide is posted there. It is skipped
            // when the fragment has no activity.
            getActivity().runOnUiThread(() -> {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
            });
        }

    }

    @JavascriptInterface
    public void isLogin() {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // Login state is returned as the string "1" or "0" to the page's isLoginCallBack.
                String loginStr = UserUtils.isLogin() ? "1" : "0";
                String url = "javascript:isLoginCallBack('" + loginStr + "')";
                mWebView.loadUrl(url);
            });
        }
    }

    //jsCallApi
    @JavascriptInterface
    public void invokeJsRequestApi(String path, String method, String params, String function) {
        try {


            // "get" is matched case-insensitively, and any other method, including null, is sent
            // as a POST. The path is appended to Urls.getBaseUrl().
            if ("get".equalsIgnoreCase(method)) {
                NetUtils.JSAPIUtils.getJsRequest(Urls.getBaseUrl() + path, false, new NetUtils.OnGetNetDataListener() {
                    @Override
                    public HttpParams onParams(HttpParams httpParams) {
                        if (!TextUtils.isEmpty(params)) {
                            // The page's params JSON is flattened to string values and copied into
                            // the request parameters. An empty params string adds nothing.
                            HashMap<String, String> maps = JsonUtil.parseJsonOnlyString(params);
                            for (Map.Entry<String, String> entry : maps.entrySet()) {
                                Object value = entry.getValue();
                                httpParams.put(entry.getKey(), String.valueOf(value));
                            }
                        }
                        return httpParams;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (getActivity() == null) {
                            return;
                        }
                        // The response is passed to the page function named by function as a JS
                        // string literal built by StringUtils.toJsStringLiteral. A null response
                        // is sent as an empty string. For example, function "onData" produces
                        // "javascript:onData(" + literal + ")". With no function name, the result
                        // is discarded.
                        if (!TextUtils.isEmpty(function)) {
                            try {
                                // This try surrounds only the posting of the lambda, so an error
                                // thrown inside the lambda on the UI thread is not caught here.
                                getActivity().runOnUiThread(() -> {
                                    String funcStr = data != null ? (String) data : "";
                                    String url = "javascript:" + function + "(" + StringUtils.toJsStringLiteral(funcStr) + ")";
                                    mWebView.loadUrl(url);
                                });
                            } catch (Exception e) {
                            }
                        }
                    }

                    // On failure the page receives no call.
                    @Override
                    public void onFail(int code, String msg, Object data) {

                    }
                });
            } else {
                NetUtils.JSAPIUtils.postJsRequest(Urls.getBaseUrl() + path, false, new NetUtils.OnPostNetDataListener() {
                    @Override
                    public HashMap<String, Object> onParams(HashMap maps) {
                        if (!TextUtils.isEmpty(params)) {
                            HashMap<String, String> paramsMap = JsonUtil.parseJsonOnlyString(params);
                            for (Map.Entry<String, String> paramsEntry : paramsMap.entrySet()) {
                                Object value = paramsEntry.getValue();
                                maps.put(paramsEntry.getKey(), String.valueOf(value));
                            }
                        }
                        return maps;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(function)) {
                            try {
                                getActivity().runOnUiThread(() -> {
                                    String funcStr = data != null ? (String) data : "";
                                    String url = "javascript:" + function + "(" + StringUtils.toJsStringLiteral(funcStr) + ")";
                                    mWebView.loadUrl(url);
                                });
                            } catch (Exception e) {
                            }
                        }
                    }

                    @Override
                    public void onFail(int code, String msg, Object data) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }



    /**
     * Same flow as invokeJsRequestApi, except that true is passed as the second argument to the
     * request helpers. The try in each success callback sits inside the UI-thread lambda.
     */
    @JavascriptInterface
    public void invokeJsRequestApiV2(String path, String method, String params, String function) {
        try {

            if ("get".equalsIgnoreCase(method)) {
                NetUtils.JSAPIUtils.getJsRequest(Urls.getBaseUrl() + path, true, new NetUtils.OnGetNetDataListener() {
                    @Override
                    public HttpParams onParams(HttpParams httpParams) {
                        if (!TextUtils.isEmpty(params)) {
                            HashMap<String, String> maps = JsonUtil.parseJsonOnlyString(params);
                            for (Map.Entry<String, String> entry : maps.entrySet()) {
                                Object value = entry.getValue();
                                httpParams.put(entry.getKey(), String.valueOf(value));
                            }
                        }
                        return httpParams;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(function)) {
                            getActivity().runOnUiThread(() -> {
                                // Because the try is inside the lambda, a failed String cast of
                                // the response or a failed load is caught on the UI thread.
                                try {
                                    String funcStr = data != null ? (String) data : "";
                                    String url = "javascript:" + function + "(" + StringUtils.toJsStringLiteral(funcStr) + ")";
                                    mWebView.loadUrl(url);
                                } catch (Exception e) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int code, String msg, Object data) {

                    }
                });
            } else {
                NetUtils.JSAPIUtils.postJsRequest(Urls.getBaseUrl() + path, true, new NetUtils.OnPostNetDataListener() {
                    @Override
                    public HashMap<String, Object> onParams(HashMap maps) {
                        if (!TextUtils.isEmpty(params)) {
                            HashMap<String, String> paramsMap = JsonUtil.parseJsonOnlyString(params);
                            for (Map.Entry<String, String> paramsEntry : paramsMap.entrySet()) {
                                Object value = paramsEntry.getValue();
                                maps.put(paramsEntry.getKey(), String.valueOf(value));
                            }
                        }
                        return maps;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        if (getActivity() == null) {
                            return;
                        }
                        if (!TextUtils.isEmpty(function)) {
                            getActivity().runOnUiThread(() -> {
                                try {
                                    String funcStr = data != null ? (String) data : "";
                                    String url = "javascript:" + function + "(" + StringUtils.toJsStringLiteral(funcStr) + ")";
                                    mWebView.loadUrl(url);
                                } catch (Exception e) {
                                }
                            });
                        }
                    }

                    @Override
                    public void onFail(int code, String msg, Object data) {

                    }
                });
            }
        } catch (Exception e) {

        }
    }


    @JavascriptInterface
    public void invokeChengJiu(String url, int isFullScreen, int hideBack) {
        // Delegates to FastAppAdService. Any exception from the lookup or the call is swallowed,
        // unlike invokeGeneralH5 below, which has no try.
        try {
            ServiceManager.getService(FastAppAdService.class)
                    .invokeChengJiu(url, isFullScreen, hideBack);
        } catch (Exception e) {

        }
    }


    @JavascriptInterface
    public void invokeGeneralH5(String url, int isFullScreen, int hideBack) {
        ServiceManager.getService(FastAppAdService.class).invokeGeneralH5(url, isFullScreen, hideBack);
    }

    @JavascriptInterface
    public void invokeLogin() {
        if (getActivity() != null) {
            // Opens the login route with is_route_intercept set to true. Nothing is sent back to
            // the page from here.
            ARouter.getInstance().build("/account/login")
                    .withBoolean("is_route_intercept", true)
                    .navigation(getActivity());
        }
    }

    @JavascriptInterface
    public void invokeWithdrawalPage() {
        try {
            if (getActivity() != null) {
                // Opens the cash activity at position 1. invokeCashPage below passes the page's
                // position instead.
                getActivity().runOnUiThread(() -> ARouterManager.gotoCashActivity(getActivity(),1));
            }
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void invokeCashPage(final int cashPosition) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> ARouterManager.gotoCashActivity(getActivity(), cashPosition));
            }
        } catch (Exception e) {

        }
    }

    /**
     * 播放激励广告，结果通过 playADCallback 回调给页面
     */
    @JavascriptInterface
    public void playVideoAd(String adType,String adPosition,String eventID) {
        // The service reports an integer status, which playADCallback forwards to the page.
        ServiceManager.getService(FastAppAdService.class)
                .playVideoAd(adType,adPosition,eventID,new FastAppAdService.PlayVideoAdCall() {
            @Override
            public void callBack(int status) {
                playADCallback(status);
            }
        });
    }

    public void playADCallback(int status) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                // The status is sent as a quoted string, so status 1 loads
                // "javascript:playADCallback('1')". The load is skipped once mWebView is null.
                String urlStr = "javascript:playADCallback('" + String.valueOf(status) + "')";
                if (mWebView != null) {
                    mWebView.loadUrl(urlStr);
                }
            });
        }
    }

    /**
     * h5调用广告
     *
     * @param adType         adType
     * @param taskId         taskId
     * @param adPositionId   adPositionId
     * @param prizeType      prizeType
     */
    @JavascriptInterface
    public void invokeAdPop(String adType, String taskId, String adPositionId, String prizeType,
                             boolean needCountTime, boolean needShowLootTipsDialog) {

        // Stores the flag and delegates with an empty ticket. invokeAdWithTicket stores the same
        // flag again.
        ProcessKVHelper.saveBoolean("keyboard_is_in_app",true);
        this.invokeAdWithTicket(adType, taskId, adPositionId, prizeType, needCountTime, needShowLootTipsDialog,"");
    }

    @JavascriptInterface
    public void invokeAdWithTicket(String adType, String taskId, String adPositionId, String prizeType,
            boolean needCountTime, boolean needShowLootTipsDialog,String ticket) {

        ProcessKVHelper.saveBoolean("keyboard_is_in_app",true);
        TaskInfo taskInfo = new TaskInfo();
        // The numeric taskId is used for both taskId and eventId. StringUtils.parseInt handles
        // both values, but adType and prizeType below go through Integer.parseInt and throw on
        // non-numeric text.
        taskInfo.taskId = StringUtils.parseInt(taskId);
        taskInfo.eventId = StringUtils.parseInt(taskId);
        taskInfo.isGoldDouble = needShowLootTipsDialog;
        taskInfo.ticket = ticket;
        taskInfo.adPositionId = adPositionId;

        // For ad type 2, the third callback is passed only when needCountTime is true, and then it
        // tells the page to start its countdown. No coin listener is passed. For example, adType
        // "2" with needCountTime true calls showAd(2, prizeType, taskInfo, startCountTimeVideo,
        // null).
        if (Integer.parseInt(adType) == 2) {
            FastAppAdService adService = ServiceManager.getService(FastAppAdService.class);
            adService.showAd(Integer.parseInt(adType), Integer.parseInt(prizeType),
                    taskInfo, needCountTime ? () ->startCountTimeVideo() : null,null);
        } else {
            // For other ad types, the third callback refreshes the page through
            // refreshCallBack('1'), and a coin-received success records a show event through
            // CountUtil.
            ServiceManager.getService(FastAppAdService.class)
                    .showAd(Integer.parseInt(adType), Integer.parseInt(prizeType),
                            taskInfo, () -> {
                        if (getActivity() != null) {
                            notificationRefresh(true);
                        }
                    },new AdCoinReceiverLister() {
                                @Override
                                public void onReceiverCoinSuccess(int state, int coin) {
                                    CountUtil.doShow(BaseApp.getContext(), 8, 72);
                                }

                                @Override
                                public void onReceiverCoinError(int state, String msg) {
                                }
                            });
        }
    }

    /**
     * 请求贴片广告，结果通过 playPatchADCallback 回调给页面
     * @param jsonStr jsonStr
     */
    @JavascriptInterface
    public void requestPatchAd(String jsonStr) {
        // The JSON string goes unchanged to the ad service. Its status result is forwarded to the
        // page through playPatchADCallback.
        ServiceManager.getService(FastAppAdService.class)
                .requestPatchAd(jsonStr,new FastAppAdService.PlayVideoAdCall() {
            @Override
            public void callBack(int status) {
                patchAdCallback(status);
            }
        });
    }

    private void patchAdCallback(int status) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                String urlStr = "javascript:playPatchADCallback('" + String.valueOf(status) + "')";
                if (mWebView != null) {
                    mWebView.loadUrl(urlStr);
                }
            });
        }
    }

    /**
     * 通知h5页面开始倒计时
     */
    private void startCountTimeVideo() {
        // Tells the page to start its countdown. It runs on the UI thread and is skipped when the
        // fragment has no activity.
        if (getActivity() != null) {
            getActivity().runOnUiThread(() -> {
                mWebView.loadUrl("javascript:startCountTimeVideoCallBack()");
            });
        }
    }


    /**
     * true loads "javascript:refreshCallBack('1')". false calls refreshCallBack with no argument.
     */
    public void notificationRefresh(boolean isAdNoify) {
        if (getActivity() == null){
            return;
        }
        try {
            getActivity().runOnUiThread(() -> {
                Logger.i("", "notificationRefresh ");
                String url;
                if (isAdNoify){
                    url = "javascript:refreshCallBack('" + String.valueOf(1) + "')";
                }else {
                    url = "javascript:refreshCallBack()";
                }
                if (mWebView != null) {
                    mWebView.loadUrl(url);
                }
            });
        } catch (Exception e) {

        }
    }

    @JavascriptInterface
    public void OpenAPP(final String packageName) {


    }


    /**
     * First hook run by afterCreate, after the views are bound and webProxy is created.
     */
    public abstract void buildWebCore();

    /**
     * Second hook, run before showWebPage so the page's interfaces exist when it loads.
     */
    public abstract void registerJsInterface();


    /**
     * Read once in afterCreate to show or hide the title bar.
     */
    protected abstract boolean hasTitleBar();

    /**
     * Last hook in afterCreate.
     */
    public abstract void showWebPage();

}

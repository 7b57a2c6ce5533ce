/*
 * Hosts a bridged web page whose native handlers are registered on the shared WebProxy instance
 * rather than through the parent's JavaScript-interface setup. afterCreate binds the same views as
 * the parent without calling the parent's version. It then initialises the proxy on the web view
 * and runs registerJsInterface, registerNativeMethod and showWebPage in that order, so the
 * handlers exist before any page is shown. The jumpToTab handler turns page JSON into a tab flag
 * posted on EventBus, and checkAppInstall answers "1" or "0".
 */
package common.support.base;

import android.content.pm.ApplicationInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.jk.jsbridgecore.proxy.WebProxy;

import common.biz.home.HomeEvents;
import common.support.R;
import common.support.utils.AppUtils;
import common.support.utils.Logger;
import common.support.webbean.JsJumpBean;

import org.greenrobot.eventbus.EventBus;

/**
 * 带桥接的webView
 */
public class BaseWebBridgeFragment extends BaseWebFragment {

    /**
     * This field hides the parent's webProxy, which has a different type; code written in this
     * class uses this one.
     */
    protected WebProxy webProxy;
    @Override
    protected int getLayoutId() {
        return R.layout.layout_bridge_common_web;
    }

    @Override
    protected void afterCreate(Bundle savedInstanceState) {
        mWebView = mRootView.findViewById(R.id.contentWeb);
        ivGoBackto = mRootView.findViewById(R.id.ivBack);
        actionBar = mRootView.findViewById(R.id.titleBar);
        tvTitle = mRootView.findViewById(R.id.tvTitleSubject);
        tvRight = mRootView.findViewById(R.id.tvRightLs);
        loadingView = mRootView.findViewById(R.id.layout_loading);
        // hasTitleBar returns false here, so the title bar stays hidden unless a subclass
        // overrides it.
        actionBar.setVisibility(hasTitleBar() ? View.VISIBLE : View.GONE);
        webProxy = WebProxy.getInstance();
        // The proxy is wired to the web view before handlers are registered. WebView content
        // debugging is enabled only when the app's ApplicationInfo carries FLAG_DEBUGGABLE.
        webProxy.initWebView(mWebView);
        //调试加载模式
        com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(
                (BaseApp.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        registerJsInterface();
        registerNativeMethod();
        showWebPage();
    }

    @Override
    public void buildWebCore() {
    }


    protected void registerNativeMethod() {
        webProxy.registerHandle("jumpToTab", (data, function) -> {
            Logger.i("WebBridge", "from JavaScript data:" + data);
            // Empty data skips parsing, but the reply below is still sent. Malformed JSON is
            // logged and ignored, and the page still gets the same fixed reply.
            if (!TextUtils.isEmpty(data)) {
                try {
                    JsJumpBean jumpBean = new Gson().fromJson(data, JsJumpBean.class);
                    if (jumpBean != null) {
                        convertToJump(jumpBean);
                    }
                } catch (JsonParseException e) {
                    Logger.i("WebBridge", "invalid jump data:" + e.getMessage());
                }
            }
            // 这里是回复 HTML 的返回值
            function.onCallBack("from java call");
        });
        //checkAppInstall
        webProxy.registerHandle("checkAppInstall", (data, function) -> {
            function.onCallBack(AppUtils.isInstalledApk(BaseApp.getContext(),"com.qualavel.client.fast")? "1" : "0");
        });
    }

    /**
     * Maps the page name to the tab flag sent on EventBus: "mine" becomes "me", while "home", a
     * null page or any unknown value such as "shop" becomes "smartPig". The parsed bean travels
     * with the event.
     */
    private void convertToJump(JsJumpBean jumpBean) {
        String jumpFlag;
        // A null page is turned into "" first, because switching on a null String throws a
        // NullPointerException.
        switch (jumpBean.page == null ? "" : jumpBean.page) {

            case "makeMoney":
                jumpFlag = "makeMoney";
                break;

            case "welfare":
                jumpFlag = "welfare";
                break;

            case "mine":
                jumpFlag = "me";
                break;

            case "home":
            default:
                jumpFlag = "smartPig";
                break;
        }
        EventBus.getDefault().post(new HomeEvents.TabSwitchEvent(jumpFlag, jumpBean));
    }


    public void registerJsInterface() {

    }

    @Override
    public void showWebPage() {
    }

    @Override
    protected boolean hasTitleBar() {
        return false;
    }
}

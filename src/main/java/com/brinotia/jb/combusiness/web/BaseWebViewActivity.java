/*
 * Base screen that shows a web page in an X5 WebView under a title bar whose back button walks the
 * page history before closing. initViews binds the views, installs clients and applies a long
 * settings block, including a user agent that carries device and login fields as JSON. initData
 * only reads the URL and title from the intent extras and adjusts the title bar; loading is left
 * to subclasses and to reloadPage. Navigation callbacks route app and payment URLs to installed
 * apps, honour a fullscreen query flag and replace failed loads with a bundled error page. Pages
 * call native code through @JavascriptInterface methods, and several of them reply by running a
 * named JavaScript function through loadUrl on the UI thread.
 */
package com.brinotia.jb.combusiness.web;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.brinotia.jb.combusiness.R;
import com.jk.jsbridgecore.BridgeX5WebView;
import com.tencent.bugly.crashreport.BuglyLog;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import common.support.base.BaseApp;
import common.support.base.BaseMvpActivity;
import common.support.model.UserAgent;
import common.support.net.NetUtils;
import common.support.route.ARouterManager;
import common.support.utils.AppUtils;
import common.support.utils.DeviceUtils;
import common.support.utils.Logger;
import common.support.utils.MemoryUtil;
import common.support.utils.OSUtils;
import common.support.utils.PhoneInfoUtil;
import common.support.utils.SPUtils;
import common.support.utils.StringUtils;
import common.support.utils.ToastUtils;
import common.support.utils.UserUtils;

import java.io.File;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;

/**
 * Implements IWebView for WebPresenter; createPresenter supplies the presenter that requestAd and
 * loadPatchAd call.
 */
public abstract class BaseWebViewActivity extends BaseMvpActivity<IWebView, WebPresenter> implements IWebView {

    /**
     * Null until initViews runs; the JavaScript reply paths check it before calling loadUrl.
     */
    protected BridgeX5WebView webView;
    protected ImageView closeWebView;
    /**
     * Start URL taken from the "key_h5_url" extra. reloadPage reloads it, and isOnStartHost uses
     * its host as the reference.
     */
    protected String url;
    /**
     * Title from the intent; when it is non-empty, tBar ignores titles reported by the page.
     */
    protected String title;
    /**
     * Defaults to false and is only read in this class; when true, initData and tBar leave the
     * title bar untouched.
     */
    protected boolean isFullScreen ;
    /**
     * Not assigned in this class; initData repositions it only when a subclass has set it.
     */
    protected LinearLayout llyWeb;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentView() {
        return R.layout.cmbus_activity_webview;
    }

    @Override
    protected void titleBarLeftClick() {
        // Steps back through the page history first and closes the screen only when there is
        // nothing to go back to.
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected boolean hasTitleBar() {
        return true;
    }

    @Override
    protected boolean hasTitleBarLeftBtn() {
        return true;
    }

    @Override
    protected boolean hasTitleBarRightBtn() {
        return false;
    }

    @Override
    protected void titleBarRightClick() {

    }

    @Override
    protected boolean needFullScreen() {
        return false;
    }

    @Override
    protected WebPresenter createPresenter() {
        return new WebPresenter();
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.webView);
        closeWebView = findViewById(R.id.closeWebView);
        // The helper is initialised with this activity and unregistered from it in onDestroy.
        WebDownLHelper.getInstance().init(this);
        initWebview();
        setWebViewSetting();
    }

    @Override
    protected void initData() {
        if (null != getIntent()) {
            Bundle bundle = getIntent().getExtras();
            if (null != bundle) {
                url = bundle.getString("key_h5_url");
                title = bundle.getString("title");
                // In fullscreen nothing here touches the title bar. Otherwise an empty title hides
                // the bar and a non-empty one is shown, then llyWeb, if present, is made to fill
                // the parent below the titleBar view.
                if (!isFullScreen) {
                    if (TextUtils.isEmpty(title)) {
                        titleBar.setVisibility(View.GONE);
                    } else {
                        titleTv.setText(StringUtils.noNull(title));
                    }
                    if (llyWeb != null) {
                        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        params.addRule(RelativeLayout.BELOW, R.id.titleBar);
                        llyWeb.setLayoutParams(params);
                    }
                }
            }
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumes the WebView with the activity. Any Throwable is printed, so a failure here does
        // not abort onResume.
        try {
            if (webView != null) {
                webView.onResume();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView is cleared and the helper receiver removed before the base class is
        // destroyed.
        MemoryUtil.clearWebView(webView);
        WebDownLHelper.getInstance()
                .unRegisterReceiver(this);
        super.onDestroy();
    }

    /**
     * Applies a page-reported title only when the intent gave none and the screen is not
     * fullscreen. For example, with an empty intent title, a page title "Help" shows the bar with
     * "Help", while an empty page title hides the bar and calls needSystembar.
     */
    protected void tBar(String titleStr) {
        if (!isFullScreen && StringUtils.isEmpty(title)) {
            if (!StringUtils.isEmpty(titleStr)) {
                titleTv.setText(titleStr);
                titleBar.setVisibility(View.VISIBLE);
            } else {
                titleBar.setVisibility(View.GONE);
                needSystembar();
            }
        }
    }

    private void initWebview() {
        webView.setVerticalScrollbarOverlay(true);
        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);
        // The activity is exposed to JavaScript under two names, so its @JavascriptInterface
        // methods are reachable through either.
        webView.addJavascriptInterface(this, "androidMethodThor");
        webView.addJavascriptInterface(this, "android");
        webView.setLayerType(View.LAYER_TYPE_NONE, null);

        webView.setWebChromeClient(new WebChromeClient(){
            @Override
            public void onReceivedTitle(WebView webView, String titleStr) {
                super.onReceivedTitle(webView, title);
                tBar(titleStr);
            }
        });
        // The listener gets this activity as its Context, so its launches and saveDowloadTaskCode
        // run against this screen.
        webView.setDownloadListener(new WebDownLoadListener(this));
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedSslError(WebView webView,
                                           SslErrorHandler sslErrorHandler, SslError sslError) {
                // Every SSL error cancels the load instead of proceeding, whatever the kind of
                // certificate problem.
                sslErrorHandler.cancel();
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                Logger.i("h5 url：" + webUrl);
                // Payment-prefixed URLs go to payHandle and app-link URLs to openJDMobile, and
                // both are reported as handled; other URLs use the default behaviour.
                if (webUrl.startsWith("weixin://") || webUrl.startsWith("alipays")) {
                    payHandle(webUrl);
                } else if (webUrl.contains("openapp.jdmobile")) {
                    openJDMobile(webUrl);
                } else {
                    return super.shouldOverrideUrlLoading(view, webUrl);
                }
                return true;
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                // Each started URL is also written to the Bugly log under this class's tag.
                BuglyLog.i("BaseWebViewActivity", url);
                Logger.i("h5 url：s " + url);
                try {
                    // Only when the fullscreen query value is exactly "1" is the title bar hidden
                    // and needSystembar called; parse failures are ignored.
                    if (!StringUtils.isEmpty(url) && url.contains("fullscreen")) {
                        Uri uri = Uri.parse(url);
                        String fullScreen = uri.getQueryParameter("fullscreen");
                        if (!TextUtils.isEmpty(fullScreen) && "1".equals(fullScreen)){
                            titleBar.setVisibility(View.GONE);
                            needSystembar();
                        }
                    }
                } catch (Exception e) {
                }
            }


            @Override
            public void onPageFinished(WebView webView, String url) {
                super.onPageFinished(webView, url);

                // Re-enables automatic image loading after each finished page if something
                // switched it off.
                if (null != BaseWebViewActivity.this.webView && !BaseWebViewActivity.this.webView.getSettings()
                        .getLoadsImagesAutomatically()) {
                    BaseWebViewActivity.this.webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void doUpdateVisitedHistory(WebView webView, String url, boolean isReload) {
                super.doUpdateVisitedHistory(webView, url, isReload);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                        WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                handleLoadError(webResourceError, webView);

            }
        });
    }

    protected void handleLoadError(WebResourceError webResourceError, WebView webView) {
        // Only these five error codes trigger the local error page; a null error or any other code
        // leaves the failed page as it is.
        if (webResourceError != null &&
                (webResourceError.getErrorCode() == WebViewClient.ERROR_CONNECT ||
                 webResourceError.getErrorCode() == WebViewClient.ERROR_TIMEOUT ||//请求已超时
                 webResourceError.getErrorCode() == WebViewClient.ERROR_HOST_LOOKUP ||
                 webResourceError.getErrorCode() == WebViewClient.ERROR_PROXY_AUTHENTICATION ||
                 webResourceError.getErrorCode() == WebViewClient.ERROR_FILE_NOT_FOUND //无法找到文件

                )
        ) {
            //加载本地错误页面
            webView.loadUrl("file:///android_asset/html/error.html");
            webView.clearHistory();
        }
    }



    private void setWebViewSetting() {
        // Several settings are applied twice with the same values (wide viewport, DOM storage,
        // opening windows), so either copy alone gives the same result.
        WebSettings webSettings = webView.getSettings();
        //设置WebView可以打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //打开本地缓存提供JS调用
        webSettings.setDomStorageEnabled(true);

        //运行Web内容访问通过内容提供者
        webSettings.setAllowContentAccess(true);

        //启用 Application Cache
        webSettings.setAppCacheEnabled(true);

        // 设置可以支持缩放，设置为false，就不能放大了
        webSettings.setBuiltInZoomControls(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        // 设置是否支持缩放
        webSettings.setSupportZoom(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M);
        // Zoom controls and zoom support are enabled only on API 23 and above.
        webSettings.setUseWideViewPort(true);

        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setAllowFileAccess(true);
        //禁用文字缩放
        webSettings.setTextZoom(100);
        // Single-column layout combined with a fixed 100 percent text zoom keeps the text size
        // independent of the system font scaling.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

        //允许 https 页面加载 http 图片等被动资源
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The value comes from the platform's android.webkit.WebSettings constant and is
            // passed to the X5 settings as an int; it is applied only from API 21.
            webSettings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);

        //请求网络动态获取图片
        webSettings.setBlockNetworkLoads(false);
        webSettings.setBlockNetworkImage(false);

        webSettings.setGeolocationEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setDomStorageEnabled(true);

        // The user agent becomes the system string, then a space, a fixed marker word, a space and
        // the JSON of a UserAgent holding model, versions, brand, ROM, Android ID, user id and
        // token.
        Gson gson = new Gson();
        UserAgent userAgent = new UserAgent();
        userAgent.setDeviceType(android.os.Build.MODEL);
        userAgent.setAndroidVersion(PhoneInfoUtil.getInstance().getVersion(this));
        userAgent.setBrand(PhoneInfoUtil.getInstance().getDeviceBrand());
        userAgent.setRomVersion(OSUtils.getRomInfo());
        userAgent.setDeviceToken(DeviceUtils.getAndroidId(this));
        userAgent.setUserId(UserUtils.getUserId());
        userAgent.setAuthToken(UserUtils.getToken());
        // The system string is read before it is overwritten, so each call appends the JSON once
        // to the X5 default.
        String systemUserAgent = webSettings.getUserAgentString();
        Logger.e("system user agent: " + systemUserAgent);
        String globalUserAgent = systemUserAgent + " qualavel "
                + gson.toJson(userAgent);
        webSettings.setUserAgentString(globalUserAgent);
        // the full user agent carries the auth token, so it is not logged
        Logger.e("user agent set");
    }

    protected void openJDMobile(String webUrl) {
        // Checks a single target package; if it is installed the URL is opened with ACTION_VIEW,
        // otherwise an install prompt toast is shown. Exceptions, such as having no activity for
        // the URL, are only printed.
        try {
            if (AppUtils.isInstalledApk(this, "com.jingdong.app.mall")) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webUrl));
                startActivity(intent);
            } else {
                ToastUtils.showCustomToast(this, "客官,请先安装京东哦~");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void payHandle(String webUrl) {
        // type stays 0 if an exception is thrown before it is set, so a null URL ends in the
        // type-0 install prompt.
        int type = 0;//0 支付宝 1 微信
        try {
            boolean isInstall = false;
            if (webUrl.startsWith("weixin://")) {
                type = 1;
                isInstall = AppUtils.isInstalledApk(BaseWebViewActivity.this, "com.tencent.mm");
            } else {
                type = 0;
                isInstall = AppUtils.isInstalledApk(BaseWebViewActivity.this, "com.eg.android.AlipayGphone");
            }
            if (isInstall) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(webUrl));
                startActivity(intent);
            } else {
                if (type != 0) {
                    ToastUtils.showCustomToast(BaseWebViewActivity.this, "客官,请先安装微信哦~");
                } else {
                    ToastUtils.showCustomToast(BaseWebViewActivity.this, "客官,请先安装支付宝哦~");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (type != 0) {
                ToastUtils.showCustomToast(BaseWebViewActivity.this, "客官,请先安装微信哦~");
            } else {
                ToastUtils.showCustomToast(BaseWebViewActivity.this, "客官,请先安装支付宝哦~");
            }

        }

    }

    @JavascriptInterface
    public void closeMe() {
        finish();
    }

    @JavascriptInterface
    public void OpenAPP(String packageName) {
        Logger.i("JavascriptInterface packageName: " + packageName);
        // JavaScript interface calls arrive off the main thread, so the app launch is posted to
        // the UI thread.
        runOnUiThread(() -> AppUtils.openApp(BaseWebViewActivity.this, packageName));
    }

    @JavascriptInterface
    public void CheckInstall(String packageName) {
        Logger.i("JavascriptInterface packageName: " + packageName);
        runOnUiThread(() -> {
            boolean installFlag = AppUtils.isInstalledApk(BaseWebViewActivity.this, packageName);
            // The page receives the result as CheckInstall_Return('1') when the package is
            // installed, or CheckInstall_Return('0') when it is not.
            String url = "javascript:CheckInstall_Return('" + (installFlag ? 1 : 0) + "')";
            if (webView != null) {
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void reloadPage() {
        runOnUiThread(() -> {
            // Reloads only when a start URL exists and the network is usable. History is cleared
            // 1000 ms after the load starts, so earlier entries such as the error page stop being
            // reachable with back.
            if (!TextUtils.isEmpty(url) && NetUtils.isInternetUseable(BaseWebViewActivity.this)) {
                webView.loadUrl(url);
                webView.postDelayed(() -> webView.clearHistory(), 1000);

            }
        });
    }

    @JavascriptInterface
    public void Browser(String url) {
        Logger.i("JavascriptInterface url: " + url);
        runOnUiThread(() -> {
            try {
                // Hands any URL the page supplies to an external ACTION_VIEW activity; a missing
                // handler or bad URL is only printed.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    @JavascriptInterface
    public void InstallAPP(String savePath) {
        Logger.i("JavascriptInterface InstallAPP: " + savePath);
        runOnUiThread(() -> {
            // Runs only while the current page is on the start URL's host; otherwise the call is
            // ignored.
            if (!isOnStartHost()) {
                return;
            }
            String fileName = WebDownLHelper.getFileName(savePath);
            // The saved path is looked up in SPUtils under the file name derived from savePath. If
            // no path is stored or the file is gone, the download is started instead of an
            // install.
            String filePath = (String) SPUtils.get(BaseApp.getContext(), fileName, "");
            if (TextUtils.isEmpty(filePath)) {
                WebDownLHelper.getInstance().downLoadFile(BaseApp.getContext(), savePath);
            } else {
                File appFile = new File(filePath);
                if (appFile.exists()) {
                    Uri uri = Uri.fromFile(appFile);
                    if (uri != null) {
                        // The installer is launched with a file Uri and the package-archive MIME
                        // type, in a new task.
                        Intent installAppIntent = new Intent(Intent.ACTION_VIEW);
                        installAppIntent.setDataAndType(uri, "application/vnd.android.package-archive");
                        installAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(installAppIntent);
                    }
                } else {
                    WebDownLHelper.getInstance().downLoadFile(BaseApp.getContext(), savePath);
                }
            }
        });
    }

    @JavascriptInterface
    public void getHeaders() {
        runOnUiThread(() -> {
            // Header values, including the auth token, are only sent back when the current page
            // shares the start URL's host.
            if (!isOnStartHost()) {
                return;
            }
            HashMap<String, Object> publicParams = getPublicParams(BaseWebViewActivity.this);
            Gson gson = new Gson();
            String header = gson.toJson(publicParams);
            // The JSON map is passed to the page's getHeadersCallback function as a single-quoted
            // string.
            String url = "javascript:getHeadersCallback('" + header + "')";
            if (webView != null) {
                webView.loadUrl(url);
            }
        });
    }

    /** Whether the page shown is on the host of the page this screen was opened with. */
    private boolean isOnStartHost() {
        // Compares only hosts, so scheme, port, path and query may differ. It is false when the
        // start URL is empty or the WebView is null or has no current URL.
        String pageUrl = webView == null ? null : webView.getUrl();
        return !TextUtils.isEmpty(url) && pageUrl != null
                && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(pageUrl).getHost());
    }

    /**
     * Non-static inner class, so it can call the activity's saveDowloadTaskCode after each
     * download.
     */
    public class WebDownLoadListener implements DownloadListener {

        private Context context;

        public WebDownLoadListener(Context context) {
            this.context = context;
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            try {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                PackageManager pm = context.getPackageManager();
                List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                // Starts the viewer only when at least one activity resolves, and exceptions are
                // only logged.
                if (list.size() > 0) {
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                Logger.i(e.getMessage());
            }
            // Called even if the launch above failed or nothing resolved.
            saveDowloadTaskCode();
        }
    }

    public HashMap<String, Object> getPublicParams(Context context) {
        // Builds a new map on each call, so the timestamp entry reflects the moment of the call.
        HashMap<String, Object> extendHeaders = new HashMap<>();

        extendHeaders.put("Auth-Token", UserUtils.getToken());
        //固定传android
        extendHeaders.put("User-Agent-Platform", "android");
        //手机类型(小米/魅族)
        String deviceType = Build.MODEL;
        // Slashes in the model name are replaced, so a model of "A/B" is sent as "A_B".
        extendHeaders.put("User-Agent-Device-Type", deviceType.replace('/', '_'));
        extendHeaders.put("User-Agent-Channel", StringUtils.getChannel(context));
        //系统版本号
        extendHeaders.put("User-Agent-System-Version", Build.VERSION.RELEASE);
        //APP版本号
        extendHeaders.put("User-Agent-App-Version", DeviceUtils.getVersionName(context));
        extendHeaders.put("User-Agent-PRO", "qualavel");
        //当前时间戳 毫秒
        extendHeaders.put("GK-Timestamp", System.currentTimeMillis() + "");
        extendHeaders.put("GK-App-Key", "");
        extendHeaders.put("User-ID", UserUtils.getUserId());
        return extendHeaders;
    }

    /**
     * Empty here; subclasses override it to react to ad clicks from the page.
     */
    @JavascriptInterface
    public void onClickAd(String adType, String requestId) {
    }

    /**
     * Empty here; subclasses override it to handle patch-ad requests from the page.
     */
    @JavascriptInterface
    public void requestPatchAd(String jsonStr) {
    }

    /**
     * Empty hook run after every download start, from both this class's listener and the bridge
     * subclass's listener.
     */
    public void saveDowloadTaskCode() {
    }

    @JavascriptInterface
    public void requestAd(String adPosition,String requestId) {
        Logger.d("BaseWebViewActivity", "requestAd: adPosition" + adPosition);
        // Calls the presenter directly on the JavaScript bridge thread, whereas loadPatchAd first
        // posts to the UI thread.
        mPresenter.requestAd(adPosition,requestId);
    }

    private void loadPatchAdCallback(String result) {
        Logger.d("BaseWebViewActivity", "loadPatchAdCallback code = " + result);
        runOnUiThread(() -> {
            // Passes the result string to the page's loadPatchAdCallback function on the UI
            // thread.
            String url = "javascript:loadPatchAdCallback('" + result + "')";
            if (webView != null) {
                webView.loadUrl(url);
            }
        });
    }

    @JavascriptInterface
    public void loadPatchAd(String adPosition) {
        Logger.d("BaseWebViewActivity", "loadPatchAd： adPosition = " + adPosition);
        runOnUiThread(() -> mPresenter.loadPatchAd(adPosition));

    }

    //跳转到提现页面
    @JavascriptInterface
    public void invokeWithdrawalPage() {
        try {
            // Opens the cash screen through the router with argument 1, posted to the UI thread.
            runOnUiThread(() -> ARouterManager.gotoCashActivity(BaseWebViewActivity.this, 1));
        } catch (Exception e) {

        }
    }

    private void patchAdCallback(int result) {

        runOnUiThread(() -> {
            // The int result is sent as a string literal; for example, 0 becomes
            // playPatchADCallback('0').
            String url = "javascript:playPatchADCallback('" + String.valueOf(result) + "')";
            if (webView != null) {
                webView.loadUrl(url);
            }
        });
    }

    private void requestAdCallback(String imgUrl, String adTitle, String adType, String requestId) {
        runOnUiThread(() -> {
            try {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("imgUrl", imgUrl);
                jsonObject.addProperty("title", adTitle);
                jsonObject.addProperty("adType", adType);
                jsonObject.addProperty("requestId", requestId);
                String adInfoStr = jsonObject.toString();
                // The ad JSON is URL-encoded as UTF-8 before it is placed in single quotes, so
                // quotes and spaces arrive escaped; for example, a title "Hi there" becomes
                // "Hi+there", and the page must URL-decode it.
                String encodeInfo = URLEncoder.encode(adInfoStr, "UTF-8");
                Logger.d("BaseWebViewActivity", "adInfo: " + adInfoStr + " \n encodeInfo: " + encodeInfo);
                String url = "javascript:requestAdCallback('" + encodeInfo + "')";
                if (webView != null) {
                    webView.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

}

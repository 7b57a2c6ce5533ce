/*
 * Shows an H5 page through a WebProxy instead of configuring the WebView directly the way the
 * parent does. initViews binds the view and hands it to the proxy. It registers the JavaScript
 * interfaces and the subclass hook, then installs chrome, download and client proxies. Their
 * callbacks repeat the parent's handling: page titles, external viewers for downloads, app and
 * payment URL routing, the fullscreen query flag and the error page. initData then loads the
 * intent URL through the proxy, so initViews must run first. onDestroy releases the proxy before
 * the parent tears down the view.
 */
package com.brinotia.jb.combusiness.web;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.brinotia.jb.combusiness.R;
import com.jk.jsbridgecore.BridgeX5WebView;
import com.jk.jsbridgecore.proxy.DownLoadX5ProxyListener;
import com.jk.jsbridgecore.proxy.WebProxy;
import com.jk.jsbridgecore.proxy.X5WebChromeClientProxy;
import com.jk.jsbridgecore.proxy.X5WebViewClientProxy;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;

import java.util.List;

import common.support.utils.Logger;
import common.support.utils.StringUtils;

public class BaseBridgeWebActivity extends BaseWebViewActivity {

    /**
     * Assigned in initViews; initData and onDestroy read it, and initData uses it without a null
     * check.
     */
    protected WebProxy webProxy;

    @Override
    protected int getContentView() {
        // The layout must contain a view with id webView of type BridgeX5WebView, because
        // initViews assigns it to that field.
        return R.layout.layout_web_common_activity;
    }

    @Override
    protected void initViews() {
        // This replaces the parent's initViews without calling super, so the parent's own clients,
        // download listener and settings block are not installed here; configuration comes from
        // initWebView and the proxies set below.
        webView = findViewById(R.id.webView);
        // Registers the download helper against this activity; the parent's onDestroy unregisters
        // it with the same activity.
        WebDownLHelper.getInstance().init(this);

        webProxy = WebProxy.getInstance();
        webProxy.initWebView(webView);
        // Interfaces are added before initData starts the first load, so the first page can
        // already see them.
        registerJsInterface();
        // Empty hook here; subclasses override it to add their own native methods while the view
        // is being set up.
        registerNativeMethod();

        webProxy.setX5WebChromeClient(new X5WebChromeClientProxy() {
            @Override
            public void onReceivedTitle(WebView webView, String titleStr) {
                super.onReceivedTitle(webView, title);
                // tBar only changes the bar when no intent title was given and the screen is not
                // fullscreen.
                tBar(titleStr);
            }
        });
        webProxy.setX5DownLoadListener(new DownLoadX5ProxyListener() {
            @Override
            public void onDownloadStart(String downloadUrl, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                // Resolves an ACTION_VIEW intent for the download URL and starts it only if at
                // least one activity matches. This avoids a launch with no handler, and any parse
                // or start exception is only logged.
                try {
                    Uri uri = Uri.parse(downloadUrl);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    PackageManager pm = getPackageManager();
                    List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    if (list.size() > 0) {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    Logger.i(e.getMessage());
                }
                // Runs after every download start, whether or not a viewer was launched.
                saveDowloadTaskCode();
            }
        });
        webProxy.setX5WebViewClient(new X5WebViewClientProxy(webView) {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String webUrl) {
                Logger.i("h5 url：" + webUrl);
                // URLs with one of the two payment prefixes go to payHandle, and URLs containing
                // the app-link marker go to openJDMobile. Both return true so the WebView does not
                // try to load the custom scheme; anything else falls through to the proxy's
                // default.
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
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // This request-based variant delegates directly, so the scheme routing above
                // applies only to the string-URL callback.
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
                super.onPageStarted(webView, url, bitmap);
                Logger.i("h5 url：s " + url);
                try {
                    // Only a fullscreen query parameter equal to "1" hides the title bar. For
                    // example, "?fullscreen=1" hides it and calls needSystembar, while
                    // "?fullscreen=0" leaves it; parse exceptions are swallowed.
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

                // Turns automatic image loading back on after each finished page if it is off;
                // nothing changes when it is already on.
                if (null != BaseBridgeWebActivity.this.webView && !BaseBridgeWebActivity.this.webView.getSettings()
                        .getLoadsImagesAutomatically()) {
                    BaseBridgeWebActivity.this.webView.getSettings().setLoadsImagesAutomatically(true);
                }
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
                                        WebResourceError webResourceError) {
                super.onReceivedError(webView, webResourceRequest, webResourceError);
                // Uses the parent's rule, which swaps in the bundled error page for
                // connection-type errors.
                handleLoadError(webResourceError, webView);

            }
        });
    }

    @Override
    protected void initData() {
        super.initData();
        // super.initData fills url from the "key_h5_url" extra, so it must run before this load;
        // without extras url stays null and is passed on unchanged.
        webProxy.loadUrl(url);
    }

    protected void registerJsInterface() {
        // The same object is exposed under two names, so pages can call the parent's
        // @JavascriptInterface methods through either one.
        webView.addJavascriptInterface(this, "androidMethodThor");
        webView.addJavascriptInterface(this, "android");
    }

    protected void registerNativeMethod() {

    }

    @Override
    public void onDestroy() {
        if (webProxy != null) {
            // Released before super.onDestroy, which then clears the WebView and unregisters the
            // download receiver.
            webProxy.onDestory();
        }
        super.onDestroy();
    }

}

package com.jk.jsbridgecore.proxy;

import com.jk.jsbridgecore.BridgeX5WebView;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Web view client of a bridge web view: pages load in the view itself, and each loaded page gets
 * the bridge script. Pages override what they need and call super.
 */
public class X5WebViewClientProxy extends WebViewClient {

    private final BridgeX5WebView webView;

    public X5WebViewClientProxy(BridgeX5WebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (webView != null) {
            webView.injectBridge();
        }
    }
}

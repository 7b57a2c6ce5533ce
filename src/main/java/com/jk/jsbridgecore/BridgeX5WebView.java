package com.jk.jsbridgecore;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The X5 web view with a JavaScript bridge: a page calls a native handler by name with a string
 * of data (window.JsBridgeCore.callHandler(name, data, callback)) and gets the handler's answer in
 * its callback. Handlers run on the main thread.
 */
public class BridgeX5WebView extends com.tencent.smtt.sdk.WebView {

    /** Name of the native object the page script talks to. */
    public static final String BRIDGE_NAME = "JsBridgeCoreNative";

    /** Script that gives the page window.JsBridgeCore.callHandler, injected when a page has loaded. */
    static final String BRIDGE_JS = "javascript:(function(){if(window.JsBridgeCore)return;var cbs={},seq=0;"
            + "window.JsBridgeCore={callHandler:function(name,data,cb){var id='cb_'+(++seq);if(cb)cbs[id]=cb;"
            + BRIDGE_NAME + ".callNative(name,typeof data==='string'?data:JSON.stringify(data||''),id);},"
            + "_handleResponse:function(id,data){var cb=cbs[id];delete cbs[id];if(cb)cb(data);}};"
            + "window.WebViewJavascriptBridge=window.JsBridgeCore;})()";

    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final JsBridge bridge = new JsBridge();

    public BridgeX5WebView(Context context) {
        super(context);
        init();
    }

    public BridgeX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeX5WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, BRIDGE_NAME);
    }

    public void registerHandler(String name, BridgeHandler handler) {
        if (name != null) {
            if (handler == null) {
                handlers.remove(name);
            } else {
                handlers.put(name, handler);
            }
        }
    }

    /** The object the page script calls. */
    public JsBridge getBridge() {
        return bridge;
    }

    /** Gives the loaded page its side of the bridge. */
    public void injectBridge() {
        loadUrl(BRIDGE_JS);
    }

    /** Runs a handler as a page call does, answering to the page's callback id. */
    void dispatch(String name, String data, String callbackId) {
        BridgeHandler handler = handlers.get(name);
        if (handler == null) {
            return;
        }
        handler.handler(data, response -> {
            if (callbackId == null || callbackId.isEmpty()) {
                return;
            }
            String js = "javascript:window.JsBridgeCore&&JsBridgeCore._handleResponse(" + JSONObject.quote(callbackId)
                    + "," + JSONObject.quote(response == null ? "" : response) + ")";
            if (Looper.myLooper() == Looper.getMainLooper()) {
                loadUrl(js);
            } else {
                mainHandler.post(() -> loadUrl(js));
            }
        });
    }

    /** The native side of the bridge that the page script sees. */
    public class JsBridge {
        @JavascriptInterface
        public void callNative(final String name, final String data, final String callbackId) {
            mainHandler.post(() -> dispatch(name, data, callbackId));
        }
    }
}

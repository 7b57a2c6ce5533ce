package com.xiaofan.xiaofan_web

import java.util.WeakHashMap

/** Creates the web view of an [IWebView] page and destroys it with the page. */
object WebViewUtil {

    private val webViews = WeakHashMap<IWebView, MyWebView>()

    /** Makes a web view filling the page's container (one per page). */
    fun initWebView(page: IWebView): MyWebView {
        webViews[page]?.let { return it }
        val container = page.requireWebViewContainer()
        val webView = MyWebView(container.context)
        container.addView(webView)
        webViews[page] = webView
        return webView
    }

    /** Removes and destroys the page's web view. */
    fun destroy(page: IWebView) {
        val webView = webViews.remove(page) ?: return
        (webView.parent as? android.view.ViewGroup)?.removeView(webView)
        webView.destroy()
    }
}

package com.xiaofan.xiaofan_web

import android.view.ViewGroup

/** A page that shows a [MyWebView] inside the container it names. */
interface IWebView {
    fun requireWebViewContainer(): ViewGroup
}

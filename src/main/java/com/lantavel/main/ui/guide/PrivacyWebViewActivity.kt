/*
 * Shows one web page under a toolbar titled from the intent; the title and URL extras are written
 * only by launcher, whose keys are private. The MyWebView is built lazily by WebViewUtil, loads
 * its URL in onCreate and is torn down with WebViewUtil.destroy in onDestroy. Back walks the page
 * history before the activity closes.
 */
package com.lantavel.main.ui.guide

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import com.lantavel.main.databinding.MainActivityPrivacyWebviewBinding
import com.solroto.base.binding.BindingActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.xiaofan_web.IWebView
import com.xiaofan.xiaofan_web.MyWebView
import com.xiaofan.xiaofan_web.WebViewUtil

class PrivacyWebViewActivity : BindingActivity<MainActivityPrivacyWebviewBinding>(),
    IWebView {

    /**
     * A missing extra becomes an empty string rather than null, so an activity started without
     * launcher gets an empty title and loads an empty URL.
     */
    private fun requireTitle() = intent.getStringExtra(keyTitle) ?: ""
    private fun requireUrl() = intent.getStringExtra(keyUrl) ?: ""

    override fun createToolbar() = baseToolbar(requireTitle())

    /**
     * The binding root is handed to the IWebView contract as the container for the web view.
     */
    override fun requireWebViewContainer() = binding.root

    /**
     * The first access is the loadUrl call in onCreate, after super.onCreate has run.
     */
    private val webView: MyWebView by lazy { WebViewUtil.initWebView(this) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        webView.loadUrl(requireUrl())
    }

    override fun onBackPressed() {
        // With two links followed, the first two presses step back through them and the third
        // closes the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        WebViewUtil.destroy(this)
    }

    companion object {
        private const val keyTitle = "key_title"
        private const val keyUrl = "key_url"

        fun launcher(context: Context, title: String, url: String) {
            context.startActivity(Intent(context, PrivacyWebViewActivity::class.java).apply {
                putExtras(bundleOf(keyTitle to title, keyUrl to url))
            })
        }
    }

}

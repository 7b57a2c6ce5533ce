package com.solroto.base.base

import android.content.Intent
import androidx.appcompat.app.AppCompatActivity

/**
 * Base of the shell's activities: a [BaseView] that can open a page and call back when it
 * returns ([go2Next]).
 */
open class BaseActivity : AppCompatActivity(), BaseView {

    private val callbacks = HashMap<Int, (Intent) -> Unit>()
    private var nextRequestCode = 0x100

    internal fun startForCallback(intent: Intent, callback: (Intent) -> Unit) {
        val requestCode = nextRequestCode++ and 0xFFFF
        callbacks[requestCode] = callback
        @Suppress("DEPRECATION")
        startActivityForResult(intent, requestCode)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        callbacks.remove(requestCode)?.invoke(data ?: Intent())
    }
}

package com.solroto.base.base

import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import com.xiaofan.adapter.AppAdapter

/**
 * A page: a [BaseActivity] or a fragment that implements it. The extensions below reach the
 * activity behind the page, its fragment manager, and open the next page.
 */
interface BaseView {
    /** A list adapter whose binders reach this page, set up by [block]. */
    fun appAdapter(block: AppAdapter.() -> Unit = {}): AppAdapter = AppAdapter(this).apply(block)
}

/** The activity behind this page (the fragment's host for a fragment). */
fun BaseView.getActivity(): FragmentActivity = when (this) {
    is FragmentActivity -> this
    is Fragment -> requireActivity()
    else -> throw IllegalStateException("BaseView must be a FragmentActivity or a Fragment: $this")
}

/** The fragment manager that places this page's own fragments. */
fun BaseView.getFm(): FragmentManager = when (this) {
    is FragmentActivity -> supportFragmentManager
    is Fragment -> childFragmentManager
    else -> throw IllegalStateException("BaseView must be a FragmentActivity or a Fragment: $this")
}

/**
 * Opens [intent]. With a [callback], the page that comes back hands its result intent (an empty
 * one when it set none) to the callback once it closes.
 */
fun BaseView.go2Next(intent: Intent, callback: ((Intent) -> Unit)?) {
    val host = getActivity()
    if (callback == null) {
        if (this is Fragment) startActivity(intent) else host.startActivity(intent)
        return
    }
    if (host is BaseActivity) {
        host.startForCallback(intent, callback)
    } else {
        host.startActivity(intent)
    }
}

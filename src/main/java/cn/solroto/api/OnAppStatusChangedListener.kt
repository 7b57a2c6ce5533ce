package cn.solroto.api

import android.app.Activity

/**
 * Told by [ActivityLifecycleImpl] when the app as a whole enters or leaves the foreground, and on
 * every activity resume.
 */
interface OnAppStatusChangedListener {
    fun onChanged(isForeground: Boolean)

    fun onActivityResumed(activity: Activity) {}
}

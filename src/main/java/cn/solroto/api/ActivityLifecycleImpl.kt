/*
 * Keeps the app's activities in a list whose last entry is the most recently created, resumed or
 * foreground-started one, and tracks whether the app is in the background by counting started
 * activities. As Application lifecycle callbacks, it moves an activity to the end of mActivityList
 * on create and resume, and also on start while the app is in the foreground. It removes the
 * activity on destroy. Starts and stops caused by a configuration change are counted in
 * mConfigCount instead of mForegroundCount, so recreating an activity is not reported as leaving
 * the app. Listeners get onChanged when isBackground flips and onActivityResumed on every resume.
 */
package cn.solroto.api

import android.app.Activity
import android.app.Application
import android.os.Bundle

import java.util.LinkedList

internal class ActivityLifecycleImpl : Application.ActivityLifecycleCallbacks {

    val mActivityList = LinkedList<Activity>()
    private val mStatusListeners = ArrayList<OnAppStatusChangedListener>()

    private var mForegroundCount = 0
    private var mConfigCount = 0
    var isBackground = true
        private set

    fun getTopActivity(): Activity? {
        return mActivityList.lastOrNull()
    }

    /**
     * Each activity appears at most once. An existing entry is moved to the end only when it is
     * not already last.
     */
    private fun setTopActivity(activity: Activity) {
        if (mActivityList.contains(activity)) {
            if (mActivityList.last != activity) {
                mActivityList.remove(activity)
                mActivityList.addLast(activity)
            }
        } else {
            mActivityList.addLast(activity)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        setTopActivity(activity)
    }

    override fun onActivityStarted(activity: Activity) {
        // While the app is in the background the start does not reorder the list. The following
        // resume moves the activity to the end.
        if (!isBackground) {
            setTopActivity(activity)
        }
        // Example: a rotating activity stops with isChangingConfigurations, taking mConfigCount to
        // -1 and leaving mForegroundCount alone. Its recreated instance's start lifts mConfigCount
        // back to 0 instead of adding to mForegroundCount, so the foreground count is unchanged
        // across the change.
        if (mConfigCount < 0) {
            ++mConfigCount
        } else {
            ++mForegroundCount
        }
    }

    override fun onActivityResumed(activity: Activity) {
        setTopActivity(activity)
        if (isBackground) {
            isBackground = false
            postStatus(true)
        }
        // Iterates a copy so a listener can add or remove listeners inside its callback without
        // breaking the loop.
        mStatusListeners.toList().forEach {
            it.onActivityResumed(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {
        if (activity.isChangingConfigurations) {
            --mConfigCount
        } else {
            --mForegroundCount
            // Example: with two started activities, stopping one leaves 1 and the app stays in the
            // foreground. Stopping the second reaches 0, sets isBackground and reports false once.
            if (mForegroundCount <= 0) {
                isBackground = true
                postStatus(false)
            }
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        mActivityList.remove(activity)
    }

    fun addOnAppStatusChangedListener(listener: OnAppStatusChangedListener) {
        mStatusListeners.add(listener)
    }

    fun removeOnAppStatusChangedListener(listener: OnAppStatusChangedListener) {
        mStatusListeners.remove(listener)
    }

    private fun postStatus(isForeground: Boolean) {
        mStatusListeners.toList().forEach {
            it.onChanged(isForeground)
        }
    }
}

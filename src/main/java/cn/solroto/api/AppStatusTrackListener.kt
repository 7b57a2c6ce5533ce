/*
 * Turns app foreground and background changes, and activity resumes, into tracking events
 * collected through TrackCollect. Going to the foreground stamps TrackHelper.foregroundTime and
 * collects two app start events. Going to the background collects two app stop events carrying the
 * time elapsed since that stamp. Each resume launches onActivityResumedTask on
 * TrackHelper.ioScope. When TrackHelper.checkMainEvent accepts the activity against mainClass, a
 * page show event is also collected.
 */
package cn.solroto.api

import android.app.Activity

import cn.solroto.api.model.TrackEventParam
import cn.solroto.api.track.TrackCollect

import kotlinx.coroutines.launch

internal class AppStatusTrackListener(private val mainClass: Class<out Activity>) :
    OnAppStatusChangedListener {

    override fun onChanged(isForeground: Boolean) {
        debug("__debug_track", "isForeground = $isForeground")
        val top = AppLifecycleUtils.getTopActivity()
        // The label is the top activity's simple class name, or null when no activity is tracked.
        val optLabel = top?.javaClass?.simpleName
        if (isForeground) {
            TrackHelper.foregroundTime = System.currentTimeMillis()
            TrackCollect.collect(TrackEventParam.appStart(optLabel))
            TrackCollect.collect(
                TrackEventParam(
                    "app", "start", "app_show", null,
                    opt_extra = TrackEventParam.OptExtra(System.currentTimeMillis())
                )
            )
        } else {
            // A zero stamp means no foreground start was recorded, so the duration is 0 rather
            // than the whole current time. Example: a foreground stamp at 1,000 ms and a
            // background change at 61,000 ms gives 60,000.
            val time = if (TrackHelper.foregroundTime == 0L) {
                0L
            } else {
                System.currentTimeMillis() - TrackHelper.foregroundTime
            }
            TrackCollect.collect(TrackEventParam.appStop(optLabel, time))

            TrackCollect.collect(
                TrackEventParam(
                    "app", "stop", "app_show",
                    opt_value = time,
                    opt_extra = TrackEventParam.OptExtra(System.currentTimeMillis())
                )
            )
        }
    }

    override fun onActivityResumed(activity: Activity) {
        // The launched task runs on the IO scope, and the main-page check below does not wait for
        // it.
        TrackHelper.ioScope.launch {
            onActivityResumedTask()
        }
        //这里用主类的名字判断
        if (TrackHelper.checkMainEvent(activity, mainClass)) {
            //可用作主入口的页面展现统计
            TrackCollect.collect(TrackEventParam.pageShow())
        }
    }
}

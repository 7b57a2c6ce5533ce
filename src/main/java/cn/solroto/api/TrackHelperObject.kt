package cn.solroto.api

import android.app.Activity
import cn.solroto.api.model.TrackEventParam
import cn.solroto.api.track.TrackCollect
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob

/**
 * Entry of the event tracking: events go to [TrackCollect], which sends them to the track host
 * (ApiManager.host) on [ioScope].
 */
object TrackHelper {

    /** When the app last came to the foreground, 0 before that. */
    @Volatile
    var foregroundTime: Long = 0L

    val ioScope: CoroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    /** App start/stop and [mainClass]'s page shows are tracked from here on (AppStatusTrackListener). */
    fun initTrack(mainClass: Class<out Activity>) {
        AppLifecycleUtils.addOnAppStatusChangedListener(AppStatusTrackListener(mainClass))
    }

    fun trackEvent(param: TrackEventParam) {
        TrackCollect.collect(param)
    }

    /** True when [activity] is the main activity, compared by class name. */
    fun checkMainEvent(activity: Activity, mainClass: Class<out Activity>): Boolean {
        return activity.javaClass.name == mainClass.name
    }
}

/** Run on every activity resume: sends what is still waiting. */
internal fun onActivityResumedTask() {
    TrackCollect.flush()
}

package cn.solroto.api.track

import cn.solroto.api.ApiManager
import cn.solroto.api.TrackHelper
import cn.solroto.api.model.TrackEventParam
import com.google.gson.Gson
import kotlinx.coroutines.launch
import java.util.concurrent.ConcurrentLinkedQueue

/**
 * Queues track events and posts them, as a JSON array, to "<track host>/track/events" through
 * ApiManager.callApi (so with the Client-Info header and, outside debug, an AES body). Events of a
 * failed post go back to the queue for the next send.
 */
object TrackCollect {

    private val queue = ConcurrentLinkedQueue<TrackEventParam>()
    private val gson = Gson()

    fun trackUrl(): String = ApiManager.host.trimEnd('/') + "/track/events"

    fun collect(param: TrackEventParam) {
        queue.add(param)
        TrackHelper.ioScope.launch { flush() }
    }

    fun flush() {
        val batch = ArrayList<TrackEventParam>()
        while (true) {
            batch.add(queue.poll() ?: break)
        }
        if (batch.isEmpty()) return
        ApiManager.callApi(trackUrl(), "POST", gson.toJson(batch)) { answer ->
            if (answer == null) queue.addAll(batch)
        }
    }
}

package cn.solroto.api.model

/**
 * One tracking event: what kind of thing (opt_type: page, component, button, app, ...), what
 * happened to it (opt_action: show, click, start, stop, ...), which one (opt_label), an optional
 * value (a duration or an id) and when it happened (opt_extra).
 */
data class TrackEventParam(
    val opt_type: String,
    val opt_action: String,
    val opt_label: String?,
    val opt_value: Long? = null,
    val opt_extra: OptExtra? = null
) {
    /** ts: the time of the event in ms since the epoch. */
    data class OptExtra(val ts: Long)

    companion object {
        /** The app came to the foreground; the label names the top activity. */
        fun appStart(optLabel: String?): TrackEventParam =
            TrackEventParam("app", "start", optLabel, null, OptExtra(System.currentTimeMillis()))

        /** The app went to the background after time ms in the foreground. */
        fun appStop(optLabel: String?, time: Long): TrackEventParam =
            TrackEventParam("app", "stop", optLabel, time, OptExtra(System.currentTimeMillis()))

        /** The main page was shown. */
        fun pageShow(): TrackEventParam =
            TrackEventParam("page", "show", "main", null, OptExtra(System.currentTimeMillis()))
    }
}

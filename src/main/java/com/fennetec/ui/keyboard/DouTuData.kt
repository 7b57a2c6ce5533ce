package com.fennetec.ui.keyboard

/** One dou tu image: its [url] to send and its [thumbUrl] to show in the grid. */
data class DouTuData(val id: Int, val url: String, val thumbUrl: String) {
    /** For ids handed over as Long (list positions, app-side models). */
    constructor(id: Long, url: String, thumbUrl: String) : this(id.toInt(), url, thumbUrl)
}

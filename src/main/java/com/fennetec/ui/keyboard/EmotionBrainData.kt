package com.fennetec.ui.keyboard

/** One image suggested for the text being typed: its [url] to send and its [thumbUrl] to show. */
data class EmotionBrainData(val id: Int, val url: String, val thumbUrl: String) {
    /** For ids handed over as Long (positions in the response list). */
    constructor(id: Long, url: String, thumbUrl: String) : this(id.toInt(), url, thumbUrl)
}

package com.lantavel.main.ui.expression

import java.io.Serializable

/** A dou-tu image: [url] the full image, [thumbUrl] its thumbnail; [isChecked] is its edit-mode tick. */
data class EmotionDouTuData(
    val id: Long,
    val url: String,
    val thumbUrl: String,
    var isChecked: Boolean = false,
) : Serializable {
    /** For ids that are list positions. */
    constructor(id: Int, url: String, thumbUrl: String) : this(id.toLong(), url, thumbUrl)
}

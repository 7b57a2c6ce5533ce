package com.fennetec.ui.keyboard

/** One picture of an emotion pack: its [url] to send and its [thumbUrl] to show. */
data class EmotionData(val id: Int, val url: String, val thumbUrl: String)

package com.fennetec.ui.keyboard

/** One result of the keyboard's emotion search: the image's [url] and its [thumb]nail. */
data class EmotionSearchData(val id: Int, val url: String, val thumb: String)

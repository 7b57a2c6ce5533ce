package com.lantavel.main.ui.expression

import java.io.Serializable

/** One picture of an emotion pack. */
data class EmotionPicData(
    val id: Int,
    val url: String,
    val thumbUrl: String,
) : Serializable

/*
 * Holds one hot emotion pack; list stays mutable so fetched emotions can be attached later.
 */
package com.fennetec.ui.keyboard

data class HotPackData(val id: Int,
                       val cover: String,
                       val title: String,
                       val desc: String,
                       var list: List<EmotionData>
)

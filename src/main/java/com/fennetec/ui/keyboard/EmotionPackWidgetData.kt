package com.fennetec.ui.keyboard

/**
 * What the pack panel shows at once: the hot packs not yet added and the packs the user added.
 * A null list leaves what the panel already shows.
 */
data class EmotionPackWidgetData(
    val hotList: List<HotPackData>?,
    val collectList: List<HotPackData>?
)

/*
 * Holds the four widget repositories in nullable backing fields behind non-null getters. init sets
 * all four in one call, and while a field is still null its getter falls through to throwError.
 */
package com.mc.emotion

import com.fennetec.ui.keyboard.DouTuWidget
import com.fennetec.ui.keyboard.EmotionBrainWidget
import com.fennetec.ui.keyboard.EmotionPackWidget
import com.fennetec.ui.keyboard.EmotionSearchWidget

/**
 * The repositories the keyboard's emotion widgets read (suggestions, packs, search, dou-tu). Every
 * getter throws until init() has run.
 */
object EmotionSdk {
    private var emotionBrainWidgetRepoValue: EmotionBrainWidget.Repo? = null
    val emotionBrainWidgetRepo: EmotionBrainWidget.Repo get() = emotionBrainWidgetRepoValue ?: throwError()

    private var emotionPackWidgetRepoValue: EmotionPackWidget.Repo? = null
    val emotionPackWidgetRepo: EmotionPackWidget.Repo get() = emotionPackWidgetRepoValue ?: throwError()

    private var emotionSearchWidgetRepoValue: EmotionSearchWidget.Repo? = null
    val emotionSearchWidgetRepo: EmotionSearchWidget.Repo get() = emotionSearchWidgetRepoValue ?: throwError()

    private var douTuWidgetRepoValue: DouTuWidget.Repo? = null
    val douTuWidgetRepo: DouTuWidget.Repo get() = douTuWidgetRepoValue ?: throwError()

    /**
     * A second call replaces all four repositories, since nothing here refuses it.
     */
    fun init(
        emotionBrainWidgetRepo: EmotionBrainWidget.Repo,
        emotionPackWidgetRepo: EmotionPackWidget.Repo,
        emotionSearchWidgetRepo: EmotionSearchWidget.Repo,
        douTuWidgetRepo: DouTuWidget.Repo
    ) {
        emotionBrainWidgetRepoValue = emotionBrainWidgetRepo
        emotionPackWidgetRepoValue = emotionPackWidgetRepo
        emotionSearchWidgetRepoValue = emotionSearchWidgetRepo
        // isInitialized reads only this field, which is assigned last, so on a single thread it
        // turns true only after the other three are set.
        douTuWidgetRepoValue = douTuWidgetRepo
    }

    /** True once init() has run. */
    val isInitialized: Boolean get() = douTuWidgetRepoValue != null

    /**
     * Returning Nothing lets each getter's Elvis expression type-check as the non-null repo type.
     * The message tells the caller to call EmotionSdk.init() first.
     */
    private fun throwError(): Nothing = throw Exception("请先调用 EmotionSdk.init()")
}

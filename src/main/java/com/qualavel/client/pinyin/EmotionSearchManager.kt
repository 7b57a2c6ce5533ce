package com.qualavel.client.pinyin

import android.view.View
import android.view.ViewGroup
import com.fennetec.ui.keyboard.EmotionSearchData
import com.fennetec.ui.keyboard.EmotionSearchWidget
import com.mc.emotion.EmotionSdk

/**
 * The emotion search panel over the keyboard, below the toolbar. While it is open, the keyboard's
 * typing goes into its search text (interceptInput) instead of the editor; a tapped result is sent.
 */
class EmotionSearchManager(private val widget: EmotionSearchWidget?, private val ime: PinyinIME) :
    EmotionSearchWidget.Callback {

    private var repoBound = false

    init {
        widget?.visibility = View.GONE
        widget?.bindCallback(this)
    }

    fun open(marginTop: Int, height: Int) {
        val w = widget ?: return
        if (!repoBound && EmotionSdk.isInitialized) {
            repoBound = true
            w.bindRepo(EmotionSdk.emotionSearchWidgetRepo)
        }
        val lp = w.layoutParams
        if (lp != null) {
            lp.height = height
            if (lp is ViewGroup.MarginLayoutParams) {
                lp.topMargin = marginTop
            }
            w.layoutParams = lp
        }
        w.clear()
        w.visibility = View.VISIBLE
    }

    fun close() {
        widget?.visibility = View.GONE
    }

    /** True while the panel is open: typed text belongs to its search. */
    fun interceptInput(): Boolean = widget?.visibility == View.VISIBLE

    fun insert(text: String) {
        widget?.insert(text)
    }

    fun delete() {
        widget?.delete()
    }

    fun onActionSearch() {
        widget?.onActionSearch()
    }

    override fun onClickEmotionSearch(data: EmotionSearchData) {
        ime.onClickEmotionSearch(data)
    }

    override fun onClickClose() {
        close()
    }
}

package com.qualavel.client.pinyin

import android.os.Handler
import android.os.Looper
import android.view.View
import com.fennetec.ui.keyboard.EmotionBrainData
import com.fennetec.ui.keyboard.EmotionBrainWidget
import com.mc.emotion.EmotionSdk
import com.qualavel.client.pinyin.helper.InputServiceHelper

/**
 * Emotion suggestions while typing: a moment after the text changes (repo.delayMillis), the short
 * text before the cursor becomes the keyword of the emotion strip above the keyboard. The strip
 * stays hidden while the feature is off, after the user closed it too often today, for text
 * longer than repo.textMaxLength, and with nothing typed.
 */
class EmotionBrainManager(
    private val widget: EmotionBrainWidget?,
    private val ime: PinyinIME,
    private val repo: Repo
) : EmotionBrainWidget.Callback {

    interface Repo {
        fun textMaxLength(): Int

        fun delayMillis(): Long

        fun isEmotionBrainEnable(): Boolean

        fun setEmotionBrainEnable(enable: Boolean)

        fun onUserClickClose()

        fun isTodayCloseToUser(): Boolean

        fun clearUserClickCloseCount()
    }

    private val handler = Handler(Looper.getMainLooper())
    private var keyword = ""
    private var repoBound = false
    private val refresh = Runnable { refreshKeyword() }

    init {
        widget?.bindCallback(this)
        widget?.visibility = View.GONE
    }

    fun onTextChange() {
        handler.removeCallbacks(refresh)
        handler.postDelayed(refresh, repo.delayMillis())
    }

    private fun refreshKeyword() {
        val w = widget ?: return
        val raw = InputServiceHelper.getTextBeforeCursor(ime, repo.textMaxLength() + 1) ?: ""
        val text = raw.trim()
        if (!repo.isEmotionBrainEnable() || repo.isTodayCloseToUser() || text.isEmpty()
            || raw.trimEnd().length > repo.textMaxLength() || !ime.isInputViewShown
        ) {
            keyword = ""
            w.clearData()
            w.visibility = View.GONE
            return
        }
        if (text == keyword && w.visibility == View.VISIBLE) {
            return
        }
        keyword = text
        if (!repoBound && EmotionSdk.isInitialized) {
            repoBound = true
            w.bindRepo(EmotionSdk.emotionBrainWidgetRepo)
        } else if (repoBound) {
            w.refreshData()
        }
        w.visibility = if (repoBound) View.VISIBLE else View.GONE
    }

    override fun keyword(): String = keyword

    override fun onClickEmotionBrain(emotionBrainData: EmotionBrainData) {
        ime.onClickEmotionBrain(emotionBrainData)
    }

    override fun onClickClose() {
        repo.onUserClickClose()
        widget?.visibility = View.GONE
    }

    override fun onClickSwitch() {
        repo.setEmotionBrainEnable(false)
        widget?.visibility = View.GONE
    }
}

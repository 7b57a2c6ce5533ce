/*
 * Holds six host-supplied dependencies that are set together by init and then read through
 * getters. Each getter returns its stored value when init has run, and otherwise throws an
 * Exception whose message asks the caller to call InputMethodSdk.init() first. Code must therefore
 * call init before it reads any getter. A later init call replaces all six values.
 */
package com.mc.input

import android.content.Context
import com.qualavel.client.pinyin.EmotionBrainManager
import com.qualavel.client.pinyin.pet.PetWidget
import com.qualavel.client.pinyin.widiget.popwindows.McFastReplyPopupWindow

object InputMethodSdk {
    private var mcFastReplyRepoValue: McFastReplyPopupWindow.Repo? = null
    /**
     * The value is read on each access, not captured, so a later init is seen right away.
     */
    val mcFastReplyRepo get() = mcFastReplyRepoValue ?: throwError()

    private var emotionBrainManagerRepoValue: EmotionBrainManager.Repo? = null
    val emotionBrainManagerRepo get() = emotionBrainManagerRepoValue ?: throwError()

    private var petWidgetRepoValue: PetWidget.Repo? = null
    val petWidgetRepo get() = petWidgetRepoValue ?: throwError()

    private var inputCountRepoValue: InputCountRepo? = null
    val inputCountRepo get() = inputCountRepoValue ?: throwError()

    private var inputLayoutRepoValue: InputLayoutRepo? = null
    val inputLayoutRepo get() = inputLayoutRepoValue ?: throwError()

    private var callbackValue: Callback? = null
    val callback get() = callbackValue ?: throwError()

    fun init(
        mcFastReplyRepo: McFastReplyPopupWindow.Repo,
        emotionBrainManagerRepo: EmotionBrainManager.Repo,
        petWidgetRepo: PetWidget.Repo,
        inputCountRepo: InputCountRepo,
        inputLayoutRepo: InputLayoutRepo,
        callback: Callback
    ) {
        this.mcFastReplyRepoValue = mcFastReplyRepo
        this.emotionBrainManagerRepoValue = emotionBrainManagerRepo
        this.petWidgetRepoValue = petWidgetRepo
        this.inputCountRepoValue = inputCountRepo
        this.inputLayoutRepoValue = inputLayoutRepo
        this.callbackValue = callback
    }

    /**
     * Returning Nothing lets the elvis expressions above take the non-null repo type.
     */
    private fun throwError(): Nothing {
        (throw Exception("请先调用 InputMethodSdk.init()"))
    }

    /**
     * The host implements these hooks. navMoreDouTu accepts a nullable Context, while the other
     * two navigation methods do not.
     */
    interface Callback {
        //导航至更多表情
        fun navMoreEmotion(act: Context)

        //导航至更多快捷回复
        fun navMoreFastReply(act: Context)

        fun navMoreDouTu(act: Context?)

        fun onKeyboardShow()

        fun onKeyboardHide()

    }
}

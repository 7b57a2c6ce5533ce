/*
 * Holds the process-wide configuration that the host supplies once through init: the Application,
 * four URL strings, a Repo for data access and a Callback for host-side navigation and switches.
 * The getters decide what happens before init. context throws, the URLs fall back to an empty
 * string, and repo and callback fail with a NullPointerException. mainColor and dividerColor are
 * resolved lazily through context on first read, so init must run before anything reads them.
 */
package com.lantavel.main

import android.app.Application
import android.content.Context

import androidx.core.content.ContextCompat

import com.lantavel.main.ui.expression.EmotionDouTuData
import com.lantavel.main.ui.expression.EmotionHotPackData
import com.lantavel.main.ui.expression.EmotionPicData
import com.lantavel.main.ui.expression.FastReplyFirstData
import com.lantavel.main.ui.expression.FastReplySecondData
import com.lantavel.main.ui.skin.SkinData

object MainSdk {

    /**
     * Every backing field stays null until init runs.
     */
    private var mContext: Application? = null
    private var mHostUrl: String? = null
    private var mUserUrl: String? = null
    private var mPrivacyUrl: String? = null
    private var mFeedbackUrl: String? = null
    private var mRepo: Repo? = null
    private var mCallback: Callback? = null

    /**
     * The lazy delegate reads context on first access, so touching it before init throws. After
     * that the value is cached, and a later init with another Application does not change it.
     */
    val mainColor: Int by lazy { ContextCompat.getColor(context, R.color.__main_color_main) }
    val dividerColor: Int by lazy { ContextCompat.getColor(context, R.color.__main_color_divider) }

    /**
     * Each call overwrites all seven fields, so a second call replaces the earlier values. Colours
     * already computed by the lazy properties are kept.
     */
    fun init(
        context: Application, hostUrl: String, userUrl: String,
        privacyUrl: String, feedbackUrl: String,
        repo: Repo, callback: Callback
    ) {
        mContext = context
        mHostUrl = hostUrl
        mUserUrl = userUrl
        mPrivacyUrl = privacyUrl
        mFeedbackUrl = feedbackUrl
        mRepo = repo
        mCallback = callback
    }

    /**
     * Throws a plain Exception whose message names MainSdk.init() when init has not run yet.
     */
    val context: Application get() = mContext ?: throw Exception("请先调用 MainSdk.init()")
    /**
     * The URL getters return an empty string instead of failing, so a caller cannot tell "not
     * initialised" from a blank URL.
     */
    val hostUrl: String get() = mHostUrl ?: ""
    val userUrl: String get() = mUserUrl ?: ""
    val privacyUrl: String get() = mPrivacyUrl ?: ""
    val feedbackUrl: String get() = mFeedbackUrl ?: ""
    /**
     * The !! operator raises a NullPointerException if init has not supplied a repo yet. The same
     * holds for callback below.
     */
    val repo: Repo get() = mRepo!!
    val callback: Callback get() = mCallback!!

    interface Callback {

        fun navSettingsButtonFeedback(context: Context)

        fun navSettingsTextSize(context: Context)

        fun navSettingsChinese(context: Context)

        /**
         * Each switch is a getter/setter pair that takes a Context, so the host decides where the
         * flag is stored.
         */
        fun switchSlidingUpInputEnable(context: Context): Boolean

        fun setSwitchSlidingUpInputEnable(context: Context, enable: Boolean)

        fun switchClipboardEnable(context: Context): Boolean

        fun setSwitchClipboardEnable(context: Context, enable: Boolean)

    }

    /**
     * Paged queries take pageIndex and pageSize. Add and remove calls report their outcome as a
     * Boolean.
     */
    interface Repo {
        
        suspend fun currentUseSkin(): SkinData?

        suspend fun addSkinData(data: SkinData): Boolean
        
        suspend fun removeSkinData(data: SkinData): Boolean

        suspend fun skinList(pageIndex: Int, pageSize: Int): List<SkinData>
        
        suspend fun mySkinList(): List<SkinData>
        
        /**
         * Unlike addSkinData and removeSkinData, this accepts null.
         */
        suspend fun updateUseSkin(data: SkinData?): Boolean

        /**
         * The result is untyped, so callers must handle elements of mixed classes.
         */
        suspend fun emotionPageData(): List<Any>

        suspend fun emotionDouTuList(pageIndex: Int, pageSize: Int): List<EmotionDouTuData>

        suspend fun addEmotionDouTu(emotionDouTuData: EmotionDouTuData): Boolean

        suspend fun removeEmotionDouTu(emotionDouTuData: EmotionDouTuData): Boolean

        suspend fun isEmotionDouTuCollected(emotionDouTuData: EmotionDouTuData): Boolean

        suspend fun myEmotionDouTuList(): List<EmotionDouTuData>

        suspend fun emotionHotPackList(pageIndex: Int, pageSize: Int): List<EmotionHotPackData>

        suspend fun addEmotionHotPack(emotionHotPackData: EmotionHotPackData): Boolean

        suspend fun removeEmotionHotPack(emotionHotPackData: EmotionHotPackData): Boolean

        suspend fun myEmotionHotPackList(): List<EmotionHotPackData>

        suspend fun emotionHotPackDetail(id: Int): List<EmotionPicData>

        suspend fun isEmotionHotPackCollected(emotionHotPackData: EmotionHotPackData): Boolean

        suspend fun fastReplyList(): List<FastReplyFirstData>

        suspend fun isFastReplyCollect(data: FastReplySecondData): Boolean

        /**
         * Adding needs a classification string, but removal identifies the reply by its data
         * alone.
         */
        suspend fun addFastReply(classification: String, data: FastReplySecondData): Boolean

        suspend fun removeFastReply(data: FastReplySecondData): Boolean

        suspend fun myFastReplyList(): List<FastReplyFirstData>

        /**
         * These last four members are not suspend functions, so they run directly on the calling
         * thread.
         */
        fun totalInputCount(): Long

        fun todayInputCount(): Long

        fun switchLayout(layout: Int)

        fun currentLayout(): Int

    }

}

/*
 * Backs the emotion-brain keyboard feature. It fetches picture suggestions for a keyword, reads
 * tuning values from ConfigRepo's cached config list, and keeps an on/off flag and a close counter
 * in MMKV. onUserClickClose raises the counter, isTodayCloseToUser compares it with the configured
 * limit, and clearUserClickCloseCount sets it back to zero. Nothing here resets the counter by
 * date.
 */
package com.mc.repo

import com.fennetec.ui.keyboard.EmotionBrainData
import com.fennetec.ui.keyboard.EmotionBrainWidget
import com.mc.net.launcherApiSafe
import com.qualavel.client.pinyin.EmotionBrainManager
import com.tencent.mmkv.MMKV
import com.xiaofan.extension.nonNull
import com.xiaofan.extension.toIntSafely
import kotlin.text.toLongOrNull

object EmotionBrainRepo : EmotionBrainWidget.Repo, EmotionBrainManager.Repo {

    private val keyIsEmotionBrainEnable = "key_is_emotion_brain_enable"

    private val keyUserCloseEmotionBrainCount = "key_user_close_emotion_brain_count"

    private val cache: MMKV by lazy {
        createEmotionBrainCache()
    }

    override suspend fun emotionBrainList(keyword: String, pageIndex: Int, pageSize: Int): List<EmotionBrainData> {
        val res = launcherApiSafe(
            emotionBrainListRequest(keyword)
        )
        // Ids are positions in the returned list and start at 0 on each request. A null response
        // gives an empty list.
        return res.orEmpty().mapIndexed { index, emotionBrainRes ->
            EmotionBrainData(
                index.toLong(),
                emotionBrainRes.img.nonNull(),
                emotionBrainRes.imgThumb.nonNull()
            )
        }
    }

    override fun textMaxLength():Int {
        // When the key is absent, configValue is null, and toIntSafely(5) decides the result.
        val maxLength = ConfigRepo.fetchConfigListCache()
            .find { it.configKey == "keyboard_doutu_show_max_word" }
            ?.configValue.toIntSafely(5)

        return maxLength
    }

    override fun delayMillis():Long{
        // A missing entry or a value that is not a whole number makes toLongOrNull give null, and
        // nonNull(1000) turns that into the result.
        val delayMillis = ConfigRepo.fetchConfigListCache()
            .find { it.configKey == "keyboard_doutu_typing_interval" }
            ?.configValue.nonNull().toLongOrNull().nonNull(1000)
        return delayMillis
    }

    override fun isEmotionBrainEnable(): Boolean {
        // Defaults to true, so the feature stays on until false is stored by
        // setEmotionBrainEnable.
        return cache.getBoolean(keyIsEmotionBrainEnable, true)
    }

    override fun setEmotionBrainEnable(enable: Boolean) {
        cache.putBoolean(keyIsEmotionBrainEnable, enable)
    }

    override fun onUserClickClose() {
        // The count is persisted, so it carries across restarts until it is cleared.
        val count = cache.getInt(keyUserCloseEmotionBrainCount, 0) + 1
        cache.putInt(keyUserCloseEmotionBrainCount, count)
    }

    override fun isTodayCloseToUser(): Boolean {
        val count = cache.getInt(keyUserCloseEmotionBrainCount, 0)
        // Example: with the limit at 3, the first two closes give false, and the third makes this
        // true until the counter is cleared.
        return count >= maxCloseTime()
    }

    override fun clearUserClickCloseCount() {
        cache.putInt(keyUserCloseEmotionBrainCount, 0)
    }

    private fun maxCloseTime(): Int {
        val count = ConfigRepo.fetchConfigListCache()
            .firstOrNull { it.configKey == "keyboard_doutu_close_time" }
            ?.configValue.toIntSafely(3)
        return count
    }
}

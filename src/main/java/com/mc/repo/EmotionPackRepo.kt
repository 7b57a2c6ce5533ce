/*
 * Keeps the user's collected emotion packs as a JSON list in an MMKV store, and fetches hot packs
 * and pack details from the launcher API. Add and remove both read the current list through
 * collectedPackList, rebuild it, and write it back whole under the same key, so the stored list is
 * replaced rather than patched. hotPackList converts network records into HotPackData with nonNull
 * defaults and drops any pack whose id is already collected.
 */
package com.mc.repo

import androidx.core.content.edit
import com.fennetec.ui.keyboard.EmotionData
import com.fennetec.ui.keyboard.EmotionPackWidget
import com.fennetec.ui.keyboard.EmotionPackWidgetData
import com.fennetec.ui.keyboard.HotPackData
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mc.net.launcherApiSafe
import com.tencent.mmkv.MMKV
import com.xiaofan.extension.nonNull
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EmotionPackRepo : EmotionPackWidget.Repo {

    private val key = "hot_pack"
    private val cache: MMKV by lazy { createCache() }

    override suspend fun addHotPack(hotPackData: HotPackData): Boolean {
        // The new pack goes first, so the most recently added pack heads the stored list; for
        // example, adding C to [A, B] stores [C, A, B].
        val newList = arrayListOf<HotPackData>()
        newList.add(hotPackData)
        newList.addAll(collectedPackList())
        val json = Gson().toJson(newList)
        cache.edit { putString(key, json) }
        return true
    }

    override suspend fun removeHotPack(hotPackData: HotPackData): Boolean {
        // Every entry with a matching id is dropped; if none matches, the same list is written
        // back unchanged.
        val json = Gson().toJson(collectedPackList().filter { it.id != hotPackData.id })
        cache.edit { putString(key, json) }
        return true
    }

    suspend fun clearAll() {
        cache.edit().clear().apply()
    }

    suspend fun collectedPackList(): List<HotPackData> {
        val json = cache.getString(key, "")
        // A missing key returns the empty default, and any parse failure also yields an empty list
        // instead of throwing.
        return try {
            if (json.isNullOrEmpty()) {
                emptyList()
            } else {
                Gson().fromJson(json, object : TypeToken<List<HotPackData?>?>(){}.type)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }
    }

    override suspend fun hotPackList(pageIndex: Int, pageSize: Int): List<HotPackData> {
        val data =
            launcherApiSafe { hotPackListRequest(pageIndex, pageSize) }?.records ?: emptyList()
        return data.map {
            HotPackData(
                nonNull(it.id),
                nonNull(it.coverUrl),
                nonNull(it.title),
                nonNull(it.subTitle),
                emptyList()
            )
        }.run {
            // Leave out packs that are already collected
            val collectedIdList = collectedPackList().map { it.id }
            filterNot { collectedIdList.contains(it.id) }
        }
    }

    override suspend fun emotionPackWidgetData(): EmotionPackWidgetData =
        withContext(Dispatchers.IO) {
            getEmotionPackWidgetDataFromMock()
        }

    override suspend fun packDetail(packId: Int): List<EmotionData> {
        val data = launcherApiSafe { packDetailRequest(packId) } ?: emptyList()
        return data.map {
            EmotionData(
                nonNull(it.id),
                nonNull(it.imgUrl),
                nonNull(it.imgThumbUrl)
            )
        }
    }
}

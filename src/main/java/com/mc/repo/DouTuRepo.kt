/*
 * Keeps a saved DouTu list as one JSON array under a single MMKV key, and fetches a paged hot list
 * from the network. addDouTu and removeDouTu each read the whole list through collectList, change
 * it, and write the full array back.
 */
package com.mc.repo

import androidx.core.content.edit
import com.fennetec.ui.keyboard.DouTuData
import com.fennetec.ui.keyboard.DouTuWidget
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mc.net.launcherApiSafe
import com.tencent.mmkv.MMKV
import com.xiaofan.extension.nonNull

object DouTuRepo : DouTuWidget.Repo {

    private val key = "dou_tu"

    private val cache: MMKV by lazy {
        createDouTuCache()
    }

    /**
     * New entries go first, so the newest shows at the top. Nothing is removed beforehand, so
     * adding the same item twice stores it twice.
     */
    suspend fun addDouTu(douTuData: DouTuData): Boolean {
        val list = arrayListOf(douTuData)
        list.addAll(collectList())

        val json = Gson().toJson(list)
        cache.edit {
            putString(key, json)
        }
        return true
    }

    suspend fun removeDouTu(douTuData: DouTuData): Boolean {
        // An item is dropped when either its url or its thumbUrl matches, not only when both do.
        val list = collectList().filter {
            it.url != douTuData.url && it.thumbUrl != douTuData.thumbUrl
        }

        val json = Gson().toJson(list)
        cache.edit {
            putString(key, json)
        }
        return true
    }


    override suspend fun collectList(): List<DouTuData> {
        val json: String? = cache.getString(key, "")
        // A missing key, an empty string or JSON that fails to parse all give an empty list
        // instead of an error.
        return try {
            if (json.isNullOrEmpty()) {
                emptyList()
            } else {
                Gson().fromJson(
                    json,
                    object : TypeToken<List<DouTuData>>() {}.type
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            emptyList()
        }
    }

    override suspend fun hotList(pageIndex: Int, pageSize: Int): List<DouTuData> {
        val res = launcherApiSafe(
            hotListRequest(pageIndex, pageSize)
        )
        // Ids are positions within this page, so each page restarts at 0. A null response gives an
        // empty list.
        return res?.records.orEmpty().mapIndexed { index, item ->
            DouTuData(
                index.toLong(),
                item.img.nonNull(),
                item.imgThumb.nonNull()
            )
        }
    }


}

/*
 * Pages remote skins from the network and keeps the user's saved skins and the skin in use as Gson
 * JSON strings in an MMKV store. add and remove read the whole saved list through mySkinList,
 * change it and write all of it back. Because unreadable JSON reads as an empty list, the next
 * write replaces it. updateUseSkin downloads a skin before recording it, and passing null clears
 * the in-use entry.
 */
package com.mc.repo

import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.lantavel.main.ui.skin.SkinData
import com.mc.net.launcherApiSafe
import com.tencent.mmkv.MMKV
import com.xiaofan.extension.nonNull

object SkinRepo {

    /**
     * The store is created on the first call that reads or writes it.
     */
    private val cache: MMKV by lazy { createCache() }

    private const val key = "key_skin"

    private const val keyInUse = "key_skin_in_use"

    suspend fun skinList(pageIndex: Int, pageSize: Int): List<SkinData> {
        return launcherApiSafe {
            skinListBlock(pageIndex, pageSize)
        }?.records.orEmpty().map {
            SkinData(it.id.nonNull(), it.name.nonNull(), it.previewUrl.nonNull(), it.skinUrl.nonNull())
        }
    }

    suspend fun mySkinList(): List<SkinData> {
        val json = cache.getString(key, "")
        if (json.orEmpty().isEmpty()) {
            return emptyList()
        }
        return runCatching {
            Gson().fromJson<List<SkinData>>(json, object : TypeToken<List<SkinData>>() {}.type)
        }.getOrElse {
            emptyList()
        }
    }

    suspend fun add(data: SkinData): Boolean {
        val list = mySkinList().toMutableList()
        // A skin is matched by id. A new skin goes to the front, so adding C to [B,A] gives
        // [C,B,A], while adding A again leaves the list unchanged.
        if (list.none { it.id == data.id }) {
            list.add(0, data)
        }
        val json = Gson().toJson(list)
        cache.edit { putString(key, json) }
        return true
    }

    suspend fun remove(data: SkinData): Boolean {
        // This drops every entry with that id. An unknown id rewrites the list unchanged.
        val list = mySkinList().filter { it.id != data.id }
        val json = Gson().toJson(list)
        cache.edit { putString(key, json) }
        return true
    }

    suspend fun updateUseSkin(data: SkinData?): Boolean {
        // A failed download returns false and leaves the stored in-use skin as it was.
        if (data != null && !KeyboardSkin.download(data)) return false
        val json = if(data == null) {
            ""
        }else {
            Gson().toJson(data)
        }
        cache.edit { putString(keyInUse, json) }
        return true
    }

    suspend fun currentUseSkin(): SkinData? {
        val json = cache.getString(keyInUse, "")
        // The empty string written when clearing parses to null in Gson. Malformed JSON is caught
        // and also gives null.
        return runCatching {
            Gson().fromJson<SkinData>(json, object : TypeToken<SkinData>() {}.type)
        }.getOrNull()
    }

}

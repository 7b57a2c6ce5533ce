/*
 * Builds the quick-reply categories shown by the popup from three sources: replies the user has
 * saved, built-in replies parsed from a JSON asset, and a server list. Saved replies live in MMKV,
 * one key per category name, each holding a Gson JSON array of FastReplyList. Every read of saved
 * data goes through getFrom, which marks each entry as saved. addFastReply and removeFastReply
 * rewrite a whole category's array at a time. fastReplyList checks each server item against the
 * saved store so it can show which ones are already saved.
 */
package com.mc.repo

import android.content.Context
import androidx.core.content.edit
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mc.net.YuDanRes
import com.mc.net.launcherApiSafe
import com.qualavel.client.App
import com.qualavel.client.pinyin.widiget.popwindows.FastReplyClassification
import com.qualavel.client.pinyin.widiget.popwindows.FastReplyItem
import com.qualavel.client.pinyin.widiget.popwindows.FastReplyList
import com.qualavel.client.pinyin.widiget.popwindows.McFastReplyPopupWindow
import com.tencent.mmkv.MMKV
import com.xiaofan.extension.nonNull
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object FastReplyRepo : McFastReplyPopupWindow.Repo {

    private val cache: MMKV by lazy { createCache() }

    /**
     * Saved categories come first and built-in ones follow. Nothing is merged, so a category name
     * found in both sources appears twice.
     */
    override suspend fun loadData(): List<FastReplyClassification> {
        val list = ArrayList<FastReplyClassification>()
        list.addAll(collectList())
        list.addAll(
            defaultData(App.getInstance()).map { it.toFastReplyClassification() }
        )
        return list
    }

    // Built-in replies shipped in the app assets
    private suspend fun defaultData(context: Context): List<YuDanRes> =
        withContext(Dispatchers.IO) {
            Gson().fromJson<List<YuDanRes>>(
                loadFromAsset(context, "yudan_list.txt"),
                object : TypeToken<List<YuDanRes>>() {}.type
            )
        }

    /**
     * Lines are joined with no separator, so line breaks are lost. For JSON this only removes
     * whitespace between tokens. On any error the stack trace is printed and an empty string is
     * returned.
     */
    internal fun loadFromAsset(context: Context, fileName: String): String {
        var ret = ""
        return try {
            val inputStream: InputStream = context.assets.open(fileName)
            val bufReader = BufferedReader(InputStreamReader(inputStream))
            var line: String?
            val stringBuilder = StringBuilder()
            // use closes the reader, and the stream it wraps, even when readLine throws.
            bufReader.use {
                while (bufReader.readLine().also { line = it } != null) {
                    stringBuilder.append(line)
                }
            }
            ret = stringBuilder.toString()
            ret.trim()
        } catch (e: Throwable) {
            e.printStackTrace()
            ret
        }
    }

    suspend fun fastReplyList(): List<FastReplyClassification> {
        // A null result from the call is treated as an empty server list.
        val resList = launcherApiSafe(fastReplyListBlock()) ?: emptyList()

        val list = ArrayList<FastReplyClassification>()
        resList.forEach {
            val itemList = ArrayList<FastReplyList>()
            (it.list ?: emptyList()).forEach { item ->
                val children = (item.contentList ?: emptyList()).map { sub ->
                    FastReplyItem(sub)
                }

                // Saved state is matched by category and title. Each lookup re-reads and re-parses
                // that category's stored JSON.
                val isCollect =
                    isCollect(it.classification.nonNull(),
                        item.title.nonNull())

                itemList.add(
                    FastReplyList(
                        item.title.nonNull(),
                        children.firstOrNull()?.content.nonNull(),
                        children
                    ).apply { collect = isCollect }
                )
            }
            list.add(FastReplyClassification(it.classification.nonNull(), itemList))
        }
        return list
    }

    /**
     * The new entry is put ahead of the existing ones, so the newest is first. Titles are not
     * checked for duplicates, so adding the same reply twice stores it twice. The result is always
     * true.
     */
    suspend fun addFastReply(classification: String, data: FastReplyList): Boolean {
        val list = ArrayList<FastReplyList>()
        list.add(data)
        list.addAll(getFrom(classification))
        val json = Gson().toJson(list)
        cache.edit { putString(classification, json) }
        return true
    }

    /**
     * The category is found by title alone. If several categories hold that title, the last one
     * scanned wins. The removal itself then relies on FastReplyList equality with data, not on the
     * title.
     */
    suspend fun removeFastReply(data: FastReplyList): Boolean {
        var classification = ""
        collectList().forEach { classify ->
            classify.list.forEach { item ->
                if (item.title == data.title) {
                    classification = classify.title
                }
            }
        }

        // An empty name means no saved entry had this title. Nothing is written in that case, and
        // true is still returned.
        if (classification.isNotEmpty()) {
            val list = getFrom(classification)
            list.remove(data)
            val json = Gson().toJson(list)
            cache.edit { putString(classification, json) }
        }
        return true
    }

    suspend fun collectList(): List<FastReplyClassification> {
        val list = ArrayList<FastReplyClassification>()
        // Every key in this store is read as a category name. Keys whose list is empty or fails to
        // parse are left out.
        val keys = cache.allKeys() ?: emptyArray()
        keys.forEach { classification ->
            val value = getFrom(classification)
            if (value.isNotEmpty()) {
                list.add(FastReplyClassification(classification, value))
            }
        }
        return list
    }

    /**
     * A missing key or unparseable JSON gives an empty mutable list, which callers may change and
     * write back.
     */
    private fun getFrom(classification: String): MutableList<FastReplyList> {
        val ret = ArrayList<FastReplyList>()
        val content = cache.getString(classification, "")
        if (content.isNullOrEmpty().not()){
            try {
                val temp: List<FastReplyList> =
                    Gson().fromJson(content, object : TypeToken<List<FastReplyList>>() {}.type)
                ret.addAll(temp)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }
        ret.forEach {
            it.collect = true
        }
        return ret
    }

    suspend fun isCollect(
        classification: String,
        title: String,
    ): Boolean {
        getFrom(classification).forEach {
            if (it.title == title) {
                return true
            }
        }
        return false
    }

    /**
     * Searches all saved categories and returns true on the first title match, whatever its
     * category.
     */
    suspend fun isCollect(title: String): Boolean {
        collectList().forEach { classification ->
            classification.list.forEach {
                if (it.title == title) {
                    return true
                }
            }
        }
        return false
    }
}

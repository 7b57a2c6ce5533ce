/*
 * Keeps the config list in the MMKV store "ConfigRepo" as JSON, together with the time it was
 * saved. configList returns the cached list while it is less than an hour old. Otherwise it
 * fetches from the network, saves the result and returns it, and falls back to the cache if the
 * fetch fails. refresh forces a network fetch in a main-dispatcher scope without waiting for it.
 * Both paths write through save, so the list and its timestamp always change together.
 */
package com.mc.repo

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.mc.net.ConfigItemRes
import com.mc.net.mcApi
import com.tencent.mmkv.MMKV
import com.xiaofan.util_kit.format.getNow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * 配置缓存一小时
 */
object ConfigRepo {

    private val cache by lazy {
        MMKV.mmkvWithID("ConfigRepo")
    }
    /**
     * 60 * 60 * 1000 = 3,600,000 ms, which is one hour.
     */
    private const val expiredDuration = 60 * 60 * 1000L

    private const val keyTime = "key_time"
    private const val keyConfigList = "key_config_list"

    private val mainScope = CoroutineScope(Dispatchers.Main)

    // 网络获取配置列表后兼容处理
    private suspend fun fetchConfigListRemote(): List<ConfigItemRes> {
        return try {
            // A null data field saves an empty list and resets the timestamp, so that empty list
            // is served for the next hour.
            val data = mcApi.configList().data ?: emptyList()
            save(data)
            data
        } catch (e: Throwable) {
            // A failure saves nothing, so the old cache and timestamp stay, and this call
            // yields the cached list.
            fetchConfigListCache()
        }
    }

    //缓存
    private fun save(list: List<ConfigItemRes>) {
        val json = Gson().toJson(list)
        cache.putString(keyConfigList, json)
        cache.putLong(keyTime, getNow())
    }

    // 当前缓存中配置列表中数据
    fun fetchConfigListCache(): List<ConfigItemRes> {
        val json = cache.getString(keyConfigList, "")
        if (json.isNullOrEmpty()) return emptyList()
        return try {
            val type = object : TypeToken<List<ConfigItemRes>>() {}.type
            // Malformed JSON is caught below and yields an empty list.
            Gson().fromJson(json, type)
        } catch (e: Throwable) {
            emptyList()
        }
    }

    //缓存过期
    private fun isCacheInvalid(): Boolean {
        // When nothing has been saved, the timestamp defaults to 0, so the cache counts as
        // expired. For example, a list saved at time t is still valid at t+3,599,999 and expires
        // at t+3,600,000.
        return (getNow() - cache.getLong(keyTime, 0)) >= expiredDuration
    }

    //获取配置表信息，缓存过期时从网络获取
    suspend fun configList(): List<ConfigItemRes> {
        return if (isCacheInvalid()) {
            fetchConfigListRemote()
        } else {
            fetchConfigListCache()
        }
    }

    //提供给外部刷新配置表缓存
    fun refresh() {
        // The fetch runs on the main dispatcher, and its result is only stored, not returned.
        mainScope.launch {
            fetchConfigListRemote()
        }
    }
}

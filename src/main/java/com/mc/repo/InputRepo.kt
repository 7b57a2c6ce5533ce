/*
 * Keeps input counts in MMKV under two keys: one for the current day and one running total.
 * addInputCount adds the same amount to both.
 */
package com.mc.repo

import com.mc.input.InputCountRepo
import com.tencent.mmkv.MMKV
import com.xiaofan.util_kit.format.format
import com.xiaofan.util_kit.format.getNow

object InputRepo : InputCountRepo {

    private const val totalKey = "key_total"

    private val cache: MMKV by lazy { createCache() }

    /**
     * The key is the current date formatted as yyyyMMdd. It is worked out again on each access, so
     * a new day reads from a fresh key that starts at 0.
     */
    private val todayKey get() = format(getNow(), "yyyyMMdd")

    override fun todayInputCount(): Long = cache.getLong(todayKey, 0L)

    override fun totalInputCount(): Long = cache.getLong(totalKey, 0L)

    override fun addInputCount(count: Int) {
        cache.putLong(todayKey, todayInputCount() + count)
        cache.putLong(totalKey, totalInputCount() + count)
    }
}

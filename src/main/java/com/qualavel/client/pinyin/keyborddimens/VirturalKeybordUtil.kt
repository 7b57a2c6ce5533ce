package com.qualavel.client.pinyin.keyborddimens

import android.content.Context

/**
 * Height of the system navigation bar, to lift windows placed at the bottom edge above it.
 */
object VirturalKeybordUtil {

    @JvmStatic
    fun getNavigationBarHeight(context: Context): Int {
        val res = context.resources
        val id = res.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }
}

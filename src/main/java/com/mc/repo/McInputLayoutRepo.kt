package com.mc.repo

import com.mc.input.InputLayoutRepo
import com.tencent.mmkv.MMKV

/** The layout choice, kept in this repo's own store; 0 until the user picks one. */
object McInputLayoutRepo : InputLayoutRepo {

    private const val keyLayout = "key_input_layout"

    private val cache: MMKV by lazy { createCache() }

    override fun currentLayout(): Int = cache.getInt(keyLayout, 0)

    override fun switchLayout(layout: Int) {
        cache.putInt(keyLayout, layout)
    }
}

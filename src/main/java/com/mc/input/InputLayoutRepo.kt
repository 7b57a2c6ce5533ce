package com.mc.input

/**
 * The keyboard layout the user chose (KeyBoardSettings' layout constants; 0 = not chosen yet).
 */
interface InputLayoutRepo {
    fun currentLayout(): Int

    fun switchLayout(layout: Int)
}

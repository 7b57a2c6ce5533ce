package com.mc.input

/** Counts the characters the keyboard commits: today's and all-time. */
interface InputCountRepo {
    fun todayInputCount(): Long

    fun totalInputCount(): Long

    fun addInputCount(count: Int)
}

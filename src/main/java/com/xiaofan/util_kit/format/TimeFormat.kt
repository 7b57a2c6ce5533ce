package com.xiaofan.util_kit.format

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** The current time in milliseconds. */
fun getNow(): Long = System.currentTimeMillis()

/** Formats [time] (milliseconds) with [pattern] in the default time zone. */
fun format(time: Long, pattern: String): String =
    SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

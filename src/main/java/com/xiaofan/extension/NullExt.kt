package com.xiaofan.extension

fun String?.nonNull(default: String = ""): String = this ?: default

fun Int?.nonNull(default: Int = 0): Int = this ?: default

fun Long?.nonNull(default: Long = 0L): Long = this ?: default

fun Boolean?.nonNull(default: Boolean = false): Boolean = this ?: default

fun Double?.nonNull(default: Double = 0.0): Double = this ?: default

fun nonNull(value: String?): String = value.nonNull()

fun nonNull(value: Int?): Int = value.nonNull()

fun nonNull(value: Long?): Long = value.nonNull()

/** Parses the trimmed text as an Int; null or non-numeric text gives [default]. */
fun String?.toIntSafely(default: Int = 0): Int = this?.trim()?.toIntOrNull() ?: default

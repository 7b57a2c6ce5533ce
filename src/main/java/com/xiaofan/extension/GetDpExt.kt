package com.xiaofan.extension

/** The call form of [dp] for callers that write `getDp(10)`. */
fun getDp(value: Int): Int = value.dp

package com.xiaofan.extension

import android.content.res.Resources

/** dp to px with the system display density: `16.dp`. */
val Int.dp: Int
    get() = (this * Resources.getSystem().displayMetrics.density + 0.5f).toInt()

val Float.dp: Float
    get() = this * Resources.getSystem().displayMetrics.density

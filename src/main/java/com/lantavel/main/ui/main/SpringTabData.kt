package com.lantavel.main.ui.main

import android.graphics.Color
import androidx.annotation.DrawableRes
import androidx.fragment.app.Fragment
import com.xiaofan.tabbar.ITabData

/** A bottom tab of the main screen: its key, label, icons and the fragment it shows. */
data class SpringTabData(
    val key: String,
    val label: String,
    @DrawableRes val iconRes: Int,
    @DrawableRes val iconResSelect: Int,
    val fragmentClass: Class<out Fragment>,
    val normalTextColor: Int = Color.parseColor("#FF999999"),
    val selectTextColor: Int = Color.parseColor("#FFFF9F2B"),
) : ITabData {
    override fun key(): String = key

    override fun fragmentClass(): Class<out Fragment> = fragmentClass
}

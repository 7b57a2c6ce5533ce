package com.lantavel.main.utils

import android.content.Context
import android.graphics.drawable.Drawable

/** This app's name, icon and version as the package manager reports them. */
object ApkUtils {

    fun appName(context: Context): String =
        context.applicationInfo.loadLabel(context.packageManager).toString()

    fun appLogo(context: Context): Drawable =
        context.applicationInfo.loadIcon(context.packageManager)

    fun versionName(context: Context): String = try {
        context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: ""
    } catch (e: Exception) {
        ""
    }
}

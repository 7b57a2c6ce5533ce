package com.xiaofan.tabbar

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** Draws one tab of a [TabBar] from its [ITabData]; [convert] runs again whenever the selection changes. */
abstract class TabHolder(parent: ViewGroup, @LayoutRes layoutRes: Int) {

    val itemView: View = LayoutInflater.from(parent.context).inflate(layoutRes, parent, false)

    internal var selectedKey: () -> String? = { null }

    /** True when the tab with this key is the selected one. */
    protected fun String.isTabSelected(): Boolean = this == selectedKey()

    abstract fun convert(tab: ITabData)
}

/*
 * Binds one tab view: based on whether the tab's key is selected, it picks the selected or normal
 * icon and text color and applies them with the label to a single TextView.
 */
package com.lantavel.main.ui.main

import android.view.ViewGroup
import android.widget.TextView
import com.lantavel.main.R
import com.xiaofan.tabbar.ITabData
import com.xiaofan.tabbar.TabHolder

class SpringTabHolder(parent: ViewGroup) : TabHolder(parent, R.layout.__main_item_tab) {

    private val tabLabel = itemView.findViewById<TextView>(R.id.tabLabel)!!

    override fun convert(tab: ITabData) {
        // The cast throws for any ITabData that is not SpringTabData, so this holder only works
        // with such tabs.
        tab as SpringTabData
        val currentSelected = tab.key().isTabSelected()
        val finalTextColor = if (currentSelected) tab.selectTextColor else tab.normalTextColor
        val finalIconRes = if (currentSelected) tab.iconResSelect else tab.iconRes

        // Arguments are start, top, end, bottom, and 0 means no drawable, so the icon sits only
        // above the label.
        tabLabel.setCompoundDrawablesRelativeWithIntrinsicBounds(0, finalIconRes, 0, 0)
        tabLabel.text = tab.label
        tabLabel.setTextColor(finalTextColor)

    }

}

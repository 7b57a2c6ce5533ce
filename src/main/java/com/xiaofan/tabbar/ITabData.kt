package com.xiaofan.tabbar

import androidx.fragment.app.Fragment

/** One tab of a [TabBar]: its key and the page (fragment class) it shows. */
interface ITabData {
    /** Identifies the tab; [TabBar.prepareSwitch] and the selection use it. */
    fun key(): String

    /** The fragment shown while this tab is selected; it is created with its no-argument constructor. */
    fun fragmentClass(): Class<out Fragment>
}

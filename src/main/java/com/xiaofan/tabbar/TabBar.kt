package com.xiaofan.tabbar

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.annotation.IdRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * A bottom bar of tabs, each drawn by a [TabHolder], that shows the selected tab's fragment in a container:
 * fragments are added once and then shown or hidden, so a page keeps its state while another tab is up.
 */
class TabBar @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private var fragmentManager: FragmentManager? = null
    private var containerId: Int = 0
    private var holderFactory: ((ViewGroup) -> TabHolder)? = null
    private var onReselect: ((ITabData) -> Unit)? = null
    private val tabs = ArrayList<ITabData>()
    private val holders = ArrayList<TabHolder>()

    /** The key of the selected tab, null before the first selection. */
    var selectedKey: String? = null
        private set

    init {
        orientation = HORIZONTAL
    }

    /**
     * Sets where pages go ([fm], [containerId]), how tabs are drawn ([holderFactory]) and what runs when the
     * selected tab is tapped again ([onReselect]).
     */
    fun register(
        fm: FragmentManager,
        @IdRes containerId: Int,
        holderFactory: (ViewGroup) -> TabHolder,
        onReselect: (ITabData) -> Unit
    ): TabBar {
        this.fragmentManager = fm
        this.containerId = containerId
        this.holderFactory = holderFactory
        this.onReselect = onReselect
        return this
    }

    /**
     * Shows [tabList] and selects [selectKey] (or the first tab). With [lazyLoad] a page is created when its tab is
     * first selected; without, all pages are created now.
     */
    fun setTabList(tabList: List<ITabData>, lazyLoad: Boolean, selectKey: String?) {
        val factory = holderFactory ?: throw IllegalStateException("register() first")
        removeAllViews()
        holders.clear()
        val fm = fragmentManager
        if (fm != null && !fm.isDestroyed) {
            val stale = tabs.filter { old -> tabList.none { it.key() == old.key() } }
                .mapNotNull { fragmentFor(it, create = false) }
            if (stale.isNotEmpty()) {
                val transaction = fm.beginTransaction()
                stale.forEach { transaction.remove(it) }
                transaction.commitNowAllowingStateLoss()
            }
        }
        tabs.clear()
        tabs.addAll(tabList)
        selectedKey = null
        for (tab in tabList) {
            val holder = factory(this)
            holder.selectedKey = { selectedKey }
            holder.itemView.setOnClickListener { onTabClick(tab) }
            addView(holder.itemView, LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f))
            holders.add(holder)
        }
        if (!lazyLoad) {
            tabList.forEach { fragmentFor(it, create = true) }
        }
        val first = tabList.firstOrNull { it.key() == selectKey } ?: tabList.firstOrNull()
        if (first != null) select(first) else refresh()
    }

    /** Selects the tab with [key]; an unknown key changes nothing. */
    fun prepareSwitch(key: String) {
        tabs.firstOrNull { it.key() == key }?.let { select(it) }
    }

    private fun onTabClick(tab: ITabData) {
        if (tab.key() == selectedKey) {
            onReselect?.invoke(tab)
        } else {
            select(tab)
        }
    }

    private fun select(tab: ITabData) {
        val fm = fragmentManager
        if (fm != null && !fm.isDestroyed) {
            val transaction = fm.beginTransaction()
            for (other in tabs) {
                if (other.key() == tab.key()) continue
                fragmentFor(other, create = false)?.let { transaction.hide(it) }
            }
            val fragment = fragmentFor(tab, create = false)
            if (fragment == null) {
                transaction.add(containerId, newFragment(tab), tag(tab))
            } else {
                transaction.show(fragment)
            }
            transaction.commitNowAllowingStateLoss()
        }
        selectedKey = tab.key()
        refresh()
    }

    private fun refresh() {
        holders.forEachIndexed { index, holder -> holder.convert(tabs[index]) }
    }

    private fun fragmentFor(tab: ITabData, create: Boolean): Fragment? {
        val fm = fragmentManager ?: return null
        val existing = fm.findFragmentByTag(tag(tab))
        if (existing != null || !create) return existing
        val fragment = newFragment(tab)
        fm.beginTransaction().add(containerId, fragment, tag(tab)).hide(fragment).commitNowAllowingStateLoss()
        return fragment
    }

    private fun newFragment(tab: ITabData): Fragment = tab.fragmentClass().newInstance()

    private fun tag(tab: ITabData) = "tab_bar:" + tab.key()
}

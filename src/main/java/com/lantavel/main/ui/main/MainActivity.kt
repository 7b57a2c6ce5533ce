/*
 * Hosts the bottom tab bar: SpringTabHolder builds each tab view, fragments go into
 * R.id.container, and SpringTabRepo.tabList supplies the tabs with the first as default. If the
 * intent carries a "key_select_tab" extra, that tab is switched to after 500 ms; onNewIntent
 * repeats this for an activity that is already running.
 */
package com.lantavel.main.ui.main

import android.content.Intent
import android.os.Bundle
import com.lantavel.main.R
import com.lantavel.main.databinding.MainActivityMainBinding
import com.solroto.base.base.getFm
import com.solroto.base.binding.BindingActivity

class MainActivity : BindingActivity<MainActivityMainBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tabBar
            .register(
                getFm(),
                R.id.container,
                { SpringTabHolder(it) },
                { }
            )
        val tabList by lazy { SpringTabRepo.tabList }
        // tabList[0] needs a non-empty list; with the repo's list the default key is
        // "key_expression".
        binding.tabBar.setTabList(
            tabList,
            true,
            tabList[0].key()
        )
        switchTab()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Keep the latest intent so the requested tab is read from it
        if (intent != null) setIntent(intent)
        switchTab()
    }

    private fun switchTab() {
        val current = intent?.getStringExtra("key_select_tab")
        // A null or empty extra leaves the currently selected tab in place.
        if (current.isNullOrEmpty()) return
        // Each call posts a new delayed switch and earlier pending ones are not removed, so two
        // quick intents can switch twice.
        binding.tabBar.postDelayed({
            binding.tabBar.prepareSwitch(current)
        }, 500)
    }

}

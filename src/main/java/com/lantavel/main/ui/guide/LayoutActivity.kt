package com.lantavel.main.ui.guide

import android.os.Bundle
import com.lantavel.main.R
import com.lantavel.main.databinding.MainActivityLayoutSettingsBinding
import com.lantavel.main.ui.mine.LayoutSettingsFragment
import com.solroto.base.base.fm
import com.solroto.base.binding.BindingActivity

/**
 * Guide step: the user picks a keyboard layout (the same choice as in the settings); once saved,
 * the guide goes on.
 */
class LayoutActivity : BindingActivity<MainActivityLayoutSettingsBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val fragment = LayoutSettingsFragment.newInstance(object : LayoutSettingsFragment.Callback {
            override fun onSaveLayoutSettingsSuccess(layout: Int) {
                GuideFlow.go(this@LayoutActivity)
            }
        })
        fm.beginTransaction()
            .replace(R.id.container, fragment)
            .commitNow()
    }

    /** The guide is left only by saving a layout. */
    override fun onBackPressed() = Unit
}

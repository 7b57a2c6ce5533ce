/*
 * Hosts LayoutSettingsFragment in R.id.container and handles its save callback. When a save
 * succeeds, it shows a toast and opens TryKeyboardActivity with a prompt string.
 */
package com.lantavel.main.ui.mine

import android.os.Bundle
import android.view.View
import com.lantavel.main.R
import com.lantavel.main.databinding.MainActivityLayoutSettingsBinding
import com.lantavel.main.ui.skin.TryKeyboardActivity
import com.lantavel.main.utils.toast
import com.solroto.base.base.fm
import com.solroto.base.binding.BindingActivity
import com.solroto.base.toolbar.baseToolbar

class LayoutSettingsActivity : BindingActivity<MainActivityLayoutSettingsBinding>() {
    override fun createToolbar(): View = baseToolbar("布局设置")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val fragment = LayoutSettingsFragment.newInstance(object : LayoutSettingsFragment.Callback {
            override fun onSaveLayoutSettingsSuccess(layout: Int) {
                toast("保存成功")
                TryKeyboardActivity.launcher(this@LayoutSettingsActivity,"试试你的新键盘吧")
            }
        })
        // commitAllowingStateLoss lets the replace go ahead even after state has been saved. The
        // catch is that the transaction is not kept if that state is restored.
        fm.beginTransaction()
            .replace(R.id.container, fragment)
            .commitAllowingStateLoss()
    }


}

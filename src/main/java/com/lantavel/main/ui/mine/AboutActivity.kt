/*
 * Shows the about screen: the app logo clipped to 10dp rounded corners, and the version name from
 * ApkUtils in the settings row.
 */
package com.lantavel.main.ui.mine

import android.os.Bundle
import android.view.View
import com.lantavel.main.databinding.MainActivityAboutBinding
import com.lantavel.main.utils.ApkUtils
import com.lantavel.main.utils.clipRoundCorner
import com.solroto.base.binding.BindingActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.extension.dp

class AboutActivity : BindingActivity<MainActivityAboutBinding>() {

    override fun createToolbar(): View = baseToolbar("关于")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.ivLogo.clipRoundCorner(10.dp)
        binding.ivLogo.setImageDrawable(ApkUtils.appLogo(this))
        binding.settingItemVersion.setRightText(ApkUtils.versionName(this))
        // Sets all four compound drawables of the version row's right text to null, so that row
        // shows only the version text.
        binding.settingItemVersion.binding.rightText.setCompoundDrawables(null, null, null, null)
    }
}

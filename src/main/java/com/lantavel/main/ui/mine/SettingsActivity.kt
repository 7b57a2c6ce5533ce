/*
 * Wires each settings row to one action. Most rows hand navigation or a preference read or write
 * to MainSdk.callback. The help, user agreement and privacy rows open PrivacyWebViewActivity with
 * a title and a URL from MainSdk. Layout, about and delete-account start local activities through
 * go2Next. The two switches take their state from the callback before their listeners are
 * attached.
 */
package com.lantavel.main.ui.mine

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lantavel.main.MainSdk
import com.lantavel.main.databinding.MainActivitySettingsBinding
import com.lantavel.main.ui.guide.PrivacyWebViewActivity
import com.solroto.base.base.activity
import com.solroto.base.base.go2Next
import com.solroto.base.binding.BindingActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.extension.delayClick

class SettingsActivity : BindingActivity<MainActivitySettingsBinding>() {
    override fun createToolbar(): View {
        return baseToolbar("设置")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.settingItemChinese.delayClick {
            MainSdk.callback.navSettingsChinese(this)
        }

        // Setting isChecked before attaching the listener means the initial state is not written
        // back through setSwitchSlidingUpInputEnable.
        binding.settingItemUpScroll.switch.isChecked = MainSdk.callback.switchSlidingUpInputEnable(
            this
        )
        binding.settingItemUpScroll.switch.setOnCheckedChangeListener { button, isChecked ->
            MainSdk.callback.setSwitchSlidingUpInputEnable(this, isChecked)
        }


        // Each locally started screen receives an empty extras bundle and null as the second
        // go2Next argument.
        binding.settingItemLayout.delayClick {
            val intent = Intent(activity, LayoutSettingsActivity::class.java)
            intent.putExtras(bundleOf())
            go2Next(intent, null)
        }
        binding.settingItemButtonFeedback.delayClick {
            MainSdk.callback.navSettingsButtonFeedback(this)
        }
        binding.settingItemTextSize.delayClick {
            MainSdk.callback.navSettingsTextSize(this)
        }
        // Same order as the sliding switch: read first, then listen, so only user toggles reach
        // setSwitchClipboardEnable.
        binding.settingItemClipboard.switch.isChecked = MainSdk.callback.switchClipboardEnable(this)
        binding.settingItemClipboard.switch.setOnCheckedChangeListener { button, isChecked ->
            MainSdk.callback.setSwitchClipboardEnable(this, isChecked)
        }
        binding.settingItemHelp.delayClick {
            // The three web rows differ only in the title shown and the MainSdk URL they load.
            PrivacyWebViewActivity.launcher(this, "帮助与反馈", MainSdk.feedbackUrl)
        }
        binding.settingItemUser.delayClick {
            PrivacyWebViewActivity.launcher(this, "用户协议", MainSdk.userUrl)
        }
        binding.settingItemPrivacy.delayClick {
            PrivacyWebViewActivity.launcher(this, "隐私政策", MainSdk.privacyUrl)
        }
        binding.settingItemAbout.delayClick {
            val intent = Intent(activity, AboutActivity::class.java)
            intent.putExtras(bundleOf())
            go2Next(intent, null)
        }
        binding.settingItemDeleteAccount.delayClick {
            val intent = Intent(activity, DeleteAccountActivity::class.java)
            intent.putExtras(bundleOf())
            go2Next(intent, null)
        }
    }
}

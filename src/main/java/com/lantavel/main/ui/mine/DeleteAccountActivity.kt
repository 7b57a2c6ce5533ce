/*
 * Drives the account deletion screen, which has two states. If KeyBoardSettings.status is 2 when
 * the screen opens, or logoutResult later emits true, the screen shows the pending state. In that
 * state the logout button is disabled and relabelled, and the confirmation group is hidden.
 * Otherwise the check icon toggles a flag, and that flag enables or disables the button. Tapping
 * the button calls viewModel.askLogout, and the result comes back through logoutResult.
 */
package com.lantavel.main.ui.mine

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat
import com.lantavel.main.R
import com.lantavel.main.databinding.MainActivityDeleteBinding
import com.lantavel.main.utils.KeyBoardSettings
import com.solroto.base.loading.LoadingActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.extension.delayClick

@SuppressLint("SetTextI18n")
class DeleteAccountActivity : LoadingActivity<DeleteAccountVM, MainActivityDeleteBinding>() {
    override fun createToolbar(): View = baseToolbar("注销账号")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // markLogoutRequested stores status 2, so once that has run the screen opens straight in
        // the pending state.
        updateView(KeyBoardSettings.status == 2)
    }

    override fun initViewModel() {
        super.initViewModel()
        observe(viewModel.logoutResult) {
            // Only a true result switches the screen to pending. A false result leaves the
            // checkbox and the button as they are.
            if (it) updateView(true)
        }
    }

    fun renderingIvCheck(isChecked: Boolean) {
        val res =
            if (isChecked) R.drawable.__main_icon_checked else R.drawable.__main_icon_uncheck
        binding.ivCheck.setImageResource(res)
    }

    private fun updateView(logoutAsked: Boolean) {
        if (logoutAsked) {
            binding.tvLogout.isEnabled = false
            binding.tvLogout.setTextColor(getTextColor(false))
            binding.tvLogout.text = "注销中"
            binding.groupCheck.visibility = View.GONE
        } else {
            // This flag is local to this call and is captured by the icon's click lambda. It
            // starts unchecked, and each tap flips it and copies it into the icon and the button's
            // enabled state and colour.
            var onChecked = false

            binding.ivCheck.delayClick {
                onChecked = !onChecked
                renderingIvCheck(onChecked)
                binding.tvLogout.isEnabled = onChecked
                binding.tvLogout.setTextColor(getTextColor(onChecked))
            }
            binding.tvLogout.delayClick {
                viewModel.askLogout()
            }
        }
    }

    fun getTextColor(enabled: Boolean): Int {
        return if (enabled) ContextCompat.getColor(this, com.solroto.widget.R.color.widget_button_text_color_enabled)
        else ContextCompat.getColor(this, com.solroto.widget.R.color.widget_button_text_color_disabled)
    }
}

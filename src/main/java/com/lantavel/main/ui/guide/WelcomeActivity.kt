package com.lantavel.main.ui.guide

import android.os.Bundle
import com.lantavel.main.databinding.MainActivityWelcomeBinding
import com.lantavel.main.utils.KeyBoardSettings
import com.solroto.base.binding.BindingActivity
import com.xiaofan.extension.delayClick

/** Last guide step, shown once: closing it marks the welcome as displayed and opens the main screen. */
class WelcomeActivity : BindingActivity<MainActivityWelcomeBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.tvOk.delayClick {
            KeyBoardSettings.welcomePending = false
            GuideFlow.go(this)
        }
    }

    override fun onBackPressed() = Unit
}

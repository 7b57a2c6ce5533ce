/*
 * Shows the input mode choice screen: the intro text gets two clickable spans that open
 * PrivacyWebViewActivity with the user or privacy agreement URL from MainSdk. The agree and reject
 * buttons store the full or the basic mode in KeyBoardSettings.userMode and then call
 * GuideFlow.go. Back presses are ignored, so the screen is left through a button or a span.
 */
package com.lantavel.main.ui.guide

import android.os.Bundle
import androidx.core.text.toSpannable
import com.lantavel.main.MainSdk
import com.lantavel.main.databinding.MainActivityModeBinding
import com.lantavel.main.utils.KeyBoardSettings
import com.solroto.base.binding.BindingActivity
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.setClickSpan

class ModeActivity : BindingActivity<MainActivityModeBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The two bracketed titles passed to setClickSpan below occur verbatim in this text, so
        // both spans have a target.
        val spannableString =
            "您可自主选择输入法模式，我们均会保护您的个人信息和隐私，请您仔细阅读《用户协议》《隐私协议》".toSpannable()
        spannableString.setClickSpan(
            "《用户协议》",
            MainSdk.mainColor,
            false,
            1f
        ) {
            // 用户协议
            PrivacyWebViewActivity.launcher(this@ModeActivity, "用户协议", MainSdk.userUrl)
        }
        spannableString.setClickSpan(
            "《隐私协议》",
            MainSdk.mainColor,
            false,
            1f
        ) {
            // 隐私协议
            PrivacyWebViewActivity.launcher(this@ModeActivity, "隐私协议", MainSdk.privacyUrl)
        }
        binding.tvContent.setClickSpan(spannableString)

        binding.tvAgree.delayClick {
            // The mode is written before GuideFlow.go is called, so the choice is already stored
            // when the flow continues.
            KeyBoardSettings.userMode = KeyBoardSettings.userModeFull
            GuideFlow.go(this)
        }
        binding.tvReject.delayClick {
            KeyBoardSettings.userMode = KeyBoardSettings.userModeBasic
            GuideFlow.go(this)
        }
    }

    /**
     * The empty override means system back does nothing here.
     */
    override fun onBackPressed() = Unit

}

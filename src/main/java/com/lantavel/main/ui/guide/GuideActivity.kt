/*
 * Guides the user through two setup steps: enabling this keyboard in system settings, then making
 * it the default input method. updateKeyboardStatus checks the current state and enables only the
 * step that is due. Once both steps are done, it hands off to GuideFlow, which opens the next
 * screen and finishes this one. The check runs in onResume and on every
 * ACTION_INPUT_METHOD_CHANGED broadcast. The receiver is registered in onCreate and unregistered
 * in onDestroy.
 */
package com.lantavel.main.ui.guide

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.os.Bundle
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat
import androidx.lifecycle.lifecycleScope
import com.lantavel.main.R
import com.lantavel.main.databinding.MainActivityGuideBinding
import com.lantavel.main.utils.ApkUtils
import com.lantavel.main.utils.KeyboardUtils
import com.lantavel.main.utils.toast
import com.solroto.base.binding.BindingActivity
import com.xiaofan.extension.delayClick
import kotlinx.coroutines.launch

class GuideActivity : BindingActivity<MainActivityGuideBinding>() {

    /**
     * Carries its own filter. It passes autoClick true, so when an input-method change leaves the
     * keyboard enabled but not default, step 2 clicks itself.
     */
    private val receiver = object : BroadcastReceiver() {
        val intentFilter = IntentFilter(Intent.ACTION_INPUT_METHOD_CHANGED)
        override fun onReceive(context: Context, intent: Intent) {
            updateKeyboardStatus(true)
        }
    }

    /**
     * Empty on purpose: the back button does nothing, so the guide can only be left through
     * GuideFlow.
     */
    override fun onBackPressed() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.step1.delayClick {
            // When the keyboard is already enabled, this only refreshes the step state and does
            // not auto-click step 2.
            if (KeyboardUtils.isInputEnabled(this)) {
                updateKeyboardStatus(false)
            } else {
                KeyboardUtils.goSysInputSettings(this)
                // Runs in lifecycleScope, so the coroutine is cancelled when the activity is
                // destroyed.
                lifecycleScope.launch {
                    runStep1Flow(this@GuideActivity)
                }
            }
        }
        binding.step2.delayClick {
            if (KeyboardUtils.isDefaultInput(this)) {
                // The keyboard is enabled and default, so GuideFlow picks the next screen and
                // finishes this activity.
                GuideFlow.go(this)
            } else {
                // Opens the system input method picker and names this app in a toast so the user
                // knows which entry to choose.
                KeyboardUtils.showInputMethodPicker(this)
                toast("请选择" + ApkUtils.appName(this))
            }
        }
        registerReceiver(receiver, receiver.intentFilter)
    }

    override fun onResume() {
        super.onResume()
        updateKeyboardStatus(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(receiver)
    }

    /**
     * autoClick decides whether the step 2 picker opens by itself. onResume and the receiver pass
     * true, and the step 1 click passes false.
     */
    private fun updateKeyboardStatus(autoClick: Boolean) {
        if (!KeyboardUtils.isInputEnabled(this)) {
            enableStep1()
        } else if (!KeyboardUtils.isDefaultInput(this)) {
            enableStep2()
            if (autoClick) {
                // Posting on the view's queue with a 200 ms delay opens the picker without a tap,
                // after the state change has been drawn.
                binding.step2.postDelayed({
                    binding.step2.performClick()
                }, 200)
            }
        } else {
            GuideFlow.go(this)
        }
    }

    /**
     * Enables step 1 and greys out step 2, tinting each label and its compound drawables with the
     * matching color. enableStep2 is the exact mirror.
     */
    private fun enableStep1() {
        binding.step1.apply {
            isEnabled = true
            setBackgroundResource(R.drawable.__main_bg_btn_step_enable)
        }
        binding.tvStep1.run {
            val color = ContextCompat.getColor(this@GuideActivity, R.color.step_text_color_enable)
            setTextColor(color)
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ColorStateList.valueOf(color)
            )
        }
        binding.step2.apply {
            isEnabled = false
            setBackgroundResource(R.drawable.__main_bg_btn_step_disable)
        }
        binding.tvStep2.run {
            val color = ContextCompat.getColor(this@GuideActivity, R.color.step_text_color_disable)
            setTextColor(color)
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ColorStateList.valueOf(color)
            )
        }
    }

    private fun enableStep2() {
        binding.step1.apply {
            isEnabled = false
            setBackgroundResource(R.drawable.__main_bg_btn_step_disable)
        }
        binding.tvStep1.run {
            val color = ContextCompat.getColor(this@GuideActivity, R.color.step_text_color_disable)
            setTextColor(color)
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ColorStateList.valueOf(color)
            )
        }
        binding.step2.apply {
            isEnabled = true
            setBackgroundResource(R.drawable.__main_bg_btn_step_enable)
        }
        binding.tvStep2.run {
            val color = ContextCompat.getColor(this@GuideActivity, R.color.step_text_color_enable)
            setTextColor(color)
            TextViewCompat.setCompoundDrawableTintList(
                this,
                ColorStateList.valueOf(color)
            )
        }
    }
}

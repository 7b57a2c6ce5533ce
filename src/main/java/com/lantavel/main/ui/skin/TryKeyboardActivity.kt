/*
 * A screen with a single text field for trying out a newly applied skin. launcher puts the hint
 * text into the extras, and onCreate copies it onto the field. The toolbar overlays the content,
 * and its back button finishes the screen. A SoftKeyBoardWatcher on the root view starts watching
 * in onCreate and stops in onDestroy, so the two calls form a pair.
 */
package com.lantavel.main.ui.skin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lantavel.main.databinding.MainActivityTrySkinBinding
import com.solroto.base.base.BaseView
import com.solroto.base.base.activity
import com.solroto.base.base.go2Next
import com.solroto.base.binding.BindingActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.extension.delayClick
import com.xiaofan.toolbar.attach.ToolbarAttachStyle
import com.xiaofan.util_kit.keyboard.SoftKeyBoardWatcher

class TryKeyboardActivity :
    BindingActivity<MainActivityTrySkinBinding>() {
    companion object {
        private const val keyHint = "key_hint"
        fun launcher(baseView: BaseView, hint: String) {
            val intent = Intent(baseView.activity, TryKeyboardActivity::class.java)
            intent.putExtras(bundleOf(keyHint to hint))
            baseView.go2Next(intent, null)
        }
    }

    /**
     * Lazy creation means binding.root is first read in onCreate, not while the activity is
     * constructed.
     */
    private val softKeyBoardWatcher by lazy { SoftKeyBoardWatcher(binding.root) }

    override fun createToolbar(): View {
        return baseToolbar(this)
        {
            back.delayClick { finish() }
        }
    }

    override fun attachStyle(): ToolbarAttachStyle {
        return ToolbarAttachStyle.overlay
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This is null if the extra is absent, and the field then simply has no hint.
        val hint = intent.getStringExtra(keyHint)
        binding.et.hint = hint
        softKeyBoardWatcher.watch(binding.root)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This undoes the watch call made in onCreate.
        softKeyBoardWatcher.unWatch()
    }
}

/*
 * Shows one skin and lets the user switch it on or off. launcher packs the SkinData into the
 * intent extras under keyData, and onCreate reads it back. onCreate then fills the preview and
 * title, wires the use button, and calls checkInUse. The button's background and label come only
 * from the observed inUse value. A tap sends useSkin(null) when inUse is true. Otherwise it sends
 * useSkin(data), and its callback opens TryKeyboardActivity.
 */
package com.lantavel.main.ui.skin

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import com.lantavel.main.R
import com.lantavel.main.databinding.MainActivitySkinDetailBinding
import com.lantavel.main.utils.clipRoundCorner
import com.solroto.base.base.BaseView
import com.solroto.base.base.activity
import com.solroto.base.base.go2Next
import com.solroto.base.loading.LoadingActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.dp
import com.xiaofan.extension.loadUrl

class SkinDetailActivity :
    LoadingActivity<SkinDetailVM, MainActivitySkinDetailBinding>() {
    companion object {
        private const val keyData = "key_data"
        /**
         * The optional callback is passed straight to go2Next. SkinBinder uses it to refresh its
         * list.
         */
        fun launcher(baseView: BaseView, data: SkinData, callback: ((Intent) -> Unit)? = null) {
            baseView.go2Next(Intent(baseView.activity, SkinDetailActivity::class.java).apply {
                putExtras(bundleOf(keyData to data))
            }, callback)
        }
    }

    override fun createToolbar(): View {
        return baseToolbar(
            context = this,
            title = "皮肤详情"
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The !! makes the extra required: starting this screen without it, as launcher always
        // supplies, throws.
        val data = intent.getSerializableExtra(keyData)!! as SkinData


        binding.run {
            ivPreview.loadUrl(data.previewPic)
            ivPreview.clipRoundCorner(10.dp)
            tvTitle.text = data.title
            tvUse.delayClick {
                // An inUse value that is still null counts as not in use, so the tap goes down the
                // useSkin(data) path.
                if (viewModel.inUse.value == true) {
                    //正在使用
                    viewModel.useSkin(null) {}
                    return@delayClick
                }

                viewModel.useSkin(data) {
                    TryKeyboardActivity.launcher(this@SkinDetailActivity, "试试你的新皮肤吧")
                }
            }
        }
        // Once checkInUse publishes a result to inUse, the observer in initViewModel redraws the
        // button.
        viewModel.checkInUse(data)
    }


    override fun initViewModel() {
        super.initViewModel()
        observe(viewModel.inUse) {
            renderingUseUI(it)
        }
    }

    /**
     * true gives the disabled background and "正在使用"; false gives the enabled background and
     * "立即启用".
     */
    private fun renderingUseUI(isInUse: Boolean) {
        val bg =
            if (isInUse) R.drawable.__main_bg_btn_add_disable else R.drawable.__main_bg_btn_add_enable
        binding.tvUse.setBackgroundResource(bg)
        val txt = if (isInUse) "正在使用" else "立即启用"
        binding.tvUse.text = txt
    }
}

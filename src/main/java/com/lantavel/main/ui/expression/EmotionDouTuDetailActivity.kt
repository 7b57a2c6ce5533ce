/*
 * Shows one EmotionDouTuData in full with a collect toggle. launcher packs the item as a
 * Serializable extra under a private key. onCreate reads it back, loads its url, wires the button
 * to the view model and asks for the current status. The button's background and label change only
 * when the observed isCollected value emits, through renderingCollectUI.
 */
package com.lantavel.main.ui.expression

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.core.os.bundleOf

import com.lantavel.main.R
import com.lantavel.main.databinding.MainActivityDouTuDetailBinding
import com.solroto.base.base.BaseView
import com.solroto.base.base.getActivity
import com.solroto.base.base.go2Next
import com.solroto.base.loading.LoadingActivity
import com.solroto.base.toolbar.baseToolbar
import com.lantavel.main.utils.clipRoundCorner
import com.lantavel.main.utils.loadUrl
import com.xiaofan.extension.dp
import com.xiaofan.extension.delayClick

class EmotionDouTuDetailActivity :
    LoadingActivity<EmotionDouTuDetailVM, MainActivityDouTuDetailBinding>() {

    override fun createToolbar(): View = baseToolbar("斗图")

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The !! and the cast require the extra to be present and to be an EmotionDouTuData.
        // launcher is the only shown writer, since the key is private.
        val emotionDouTuData = intent.getSerializableExtra(KEY_EMOTION_DOU_TU_DATA)!!
                as EmotionDouTuData

        binding.iv.clipRoundCorner(10.dp)
        // The full url is used here, while the grid cell uses thumbUrl.
        binding.iv.loadUrl(emotionDouTuData.url)
        binding.layoutCollect.delayClick {
            // The view model decides the new state. The UI waits for isCollected to emit rather
            // than flipping locally.
            viewModel.toggleCollected(emotionDouTuData)
        }
        // Until this status arrives, the collect button keeps its layout default.
        viewModel.refreshStatus(emotionDouTuData)
    }

    override fun initViewModel() {
        super.initViewModel()
        observe(viewModel.isCollected) { isCollected ->
            renderingCollectUI(isCollected)
        }
    }

    private fun renderingCollectUI(isCollected: Boolean) {
        val bgSrc = if (isCollected) {
            R.drawable.__main_bg_star_layout_collected
        } else {
            R.drawable.__main_bg_star_layout_un_collected
        }
        binding.layoutCollect.setBackgroundResource(bgSrc)
        // The label text follows the same boolean as the background.
        val text = if (isCollected) "已收藏" else "收藏表情"
        binding.tv.text = text
    }

    companion object {
        private const val KEY_EMOTION_DOU_TU_DATA = "key_emotion_dou_tu_data"

        fun launcher(
            baseView: BaseView,
            data: EmotionDouTuData,
            callback: ((Intent) -> Unit)? = null
        ) {
            // getActivity supplies the Context for the explicit intent.
            val intent = Intent(baseView.getActivity(), EmotionDouTuDetailActivity::class.java)
            intent.putExtras(bundleOf(KEY_EMOTION_DOU_TU_DATA to data))
            // The callback is passed on to go2Next. EmotionDouTuBinder uses it to redraw its list.
            baseView.go2Next(intent, callback)
        }
    }
}

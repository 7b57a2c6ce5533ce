/*
 * Renders a pack row with a cover, title, description and a use button that shows whether
 * MainSdk.repo holds the pack. Each bind first draws the uncollected state, then checks the repo
 * in the page's lifecycleScope. The button's tag is used to drop results for a view that has since
 * been rebound to other data. Tapping the button fetches the pack's pictures and adds the pack, or
 * removes it if already held, then redraws from the repo. Tapping the row opens the detail screen.
 */
package com.lantavel.main.ui.expression

import android.graphics.Color
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.lantavel.main.MainSdk
import com.lantavel.main.R
import com.lantavel.main.databinding.MainItemEmotionHotPack2Binding
import com.lantavel.main.utils.clipRoundCorner
import com.lantavel.main.utils.loadUrl
import com.lantavel.main.utils.toast
import com.solroto.base.base.BaseView
import com.xiaofan.adapter.AppBinder
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.getDp
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class EmotionHotPackRowBinder : AppBinder<EmotionHotPackData, MainItemEmotionHotPack2Binding>() {

	/**
	 * Background, label and text colour switch together: collected gives the disabled background
	 * with translucent grey text, otherwise the enabled background with the app's main colour.
	 */
	private fun renderingUseUI(binding: MainItemEmotionHotPack2Binding, isCollected: Boolean) {
        binding.tvUse.setBackgroundResource(if (isCollected) R.drawable.__main_bg_btn_use_disable else R.drawable.__main_bg_btn_use_enable)
        binding.tvUse.text = if (isCollected) "已使用" else "免费使用"
        binding.tvUse.setTextColor(if (isCollected) Color.parseColor("#66333333") else MainSdk.mainColor)
    }

	override fun convert(
		holder: QuickViewBindingItemBinder.BinderVBHolder<MainItemEmotionHotPack2Binding>,
		data: EmotionHotPackData
	) {
		holder.viewBinding.apply {
			ivCover.loadUrl(data.cover)
			ivCover.clipRoundCorner(getDp(10))

			tvTitle.text = data.title
			tvDesc.text = data.desc

            // Resetting first stops a recycled view from showing the previous row's state while
            // the async check runs.
            renderingUseUI(holder.viewBinding, false)
            tvUse.tag = data
            (getPageInterface() as LifecycleOwner).lifecycleScope.launch {
                val collected = MainSdk.repo.isEmotionHotPackCollected(data)
                // Identity check: if the holder was rebound meanwhile, the tag points to other
                // data and this stale result is skipped.
                if (tvUse.tag === data) {
                    renderingUseUI(holder.viewBinding, collected)
                }
            }
            //未收藏则拉取详情后添加，已收藏则移除
            tvUse.delayClick {
                (getPageInterface() as LifecycleOwner).lifecycleScope.launch {
                    val repo = MainSdk.repo
                    if (!repo.isEmotionHotPackCollected(data)) {
                        // Pictures are stored on the shared data object before adding, so the
                        // added pack carries its list.
                        data.list = repo.emotionHotPackDetail(data.id)

                        if (repo.addEmotionHotPack(data)) {
                            // The toast appears only when addEmotionHotPack returns true.
                            toast("使用成功，可在输入法表情内查看")
                        }
                    } else {
                        delay(20L)
                        repo.removeEmotionHotPack(data)
                    }
                    // The state is re-read from the repo, not assumed, so a failed add leaves the
                    // button showing uncollected.
                    renderingUseUI(holder.viewBinding, repo.isEmotionHotPackCollected(data))
                }
            }

			// The row click shares the card binder's detail flow and full-adapter refresh.
			root.delayClick {
				EmotionHotPackDetailActivity.launcher(
					getPageInterface() as BaseView,
					data
				) { this@EmotionHotPackRowBinder.adapter.notifyDataSetChanged() }
			}
		}
	}
}

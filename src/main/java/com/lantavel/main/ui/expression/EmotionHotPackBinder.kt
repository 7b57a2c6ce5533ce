/*
 * Binds one pack to a card with a rounded cover and a title. Tapping the card opens the detail
 * screen for that pack. The callback passed to the launcher calls notifyDataSetChanged, so every
 * visible row is rebound, not just this one.
 */
package com.lantavel.main.ui.expression

import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.lantavel.main.databinding.MainItemEmotionHotPackBinding
import com.lantavel.main.utils.clipRoundCorner
import com.lantavel.main.utils.loadUrl
import com.solroto.base.base.BaseView
import com.xiaofan.adapter.AppBinder
import com.xiaofan.extension.delayClick
import com.xiaofan.extension.getDp

class EmotionHotPackBinder :
	AppBinder<EmotionHotPackData, MainItemEmotionHotPackBinding>() {
	override fun convert(
		holder: QuickViewBindingItemBinder.BinderVBHolder<MainItemEmotionHotPackBinding>,
		data: EmotionHotPackData
	) {
		holder.viewBinding.apply {
			ivCover.clipRoundCorner(getDp(10))
			ivCover.loadUrl(data.cover)

			tvTitle.text = data.title

			root.delayClick {
				// The cast assumes the hosting page implements BaseView; any other host throws
				// ClassCastException here.
				EmotionHotPackDetailActivity.launcher(
					getPageInterface() as BaseView,
					data
				) { this@EmotionHotPackBinder.adapter.notifyDataSetChanged() }
			}
		}
	}

}

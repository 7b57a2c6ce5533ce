/*
 * Shows a paged list of emotion hot packs in an LCE screen with a titled toolbar. The base class
 * drives loading and paging. onCreate adds row spacing, then issues the first request with
 * load-more on, which matches enableLoadMore returning true.
 */
package com.lantavel.main.ui.expression

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.lantavel.main.databinding.MainActivityEmotionHotPackBinding
import com.solroto.base.lce.LceActivity
import com.solroto.base.toolbar.baseToolbar
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.extension.getDp
import com.xiaofan.vm_action.loadable.DefaultLceRequest
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class EmotionHotPackActivity : LceActivity<EmotionHotPackVM, MainActivityEmotionHotPackBinding>() {

	override fun createToolbar(): View {
		return baseToolbar("表情合集")
	}

	override fun onAppAdapterCreated(adapter: AppAdapter) {
		// Rows use EmotionHotPackRowBinder, the variant with a use button and description, not the
		// simpler card binder.
		adapter.addItemBinder(EmotionHotPackData::class.java, EmotionHotPackRowBinder())
	}

	override fun requireRecyclerView(): RecyclerView {
		return binding.rvPack
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// A transparent divider of 15dp works purely as vertical spacing between rows.
		binding.rvPack.addItemDecoration(
			HorizontalDividerItemDecoration.Builder(this)
				.color(Color.TRANSPARENT)
				.size(getDp(15))
				.build()
		)

		//请求数据
		loadData(DefaultLceRequest(pageIndex(), pageSize(), pageStart(), enableLoadMore = true))
	}

	override fun enableLoadMore(): Boolean {
		return true
	}
}

/*
 * Builds a grid that mixes section titles, hot-pack items and dou-tu items, loaded by the
 * LceFragment base through EmotionLceVM. Three binders are registered, one per item class. The
 * span lookup stretches titles across all four columns and gives every other view type one column.
 * Loading starts in onViewCreated with cache and load-more enabled.
 */
package com.lantavel.main.ui.expression

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.lantavel.main.databinding.MainFragmentEmotionBinding
import com.solroto.base.lce.LceFragment
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.vm_action.loadable.DefaultLceRequest

class EmotionFragment : LceFragment<EmotionLceVM, MainFragmentEmotionBinding>() {
    /**
     * Column count for the grid, also the span given to title rows.
     */
    private val spanCount = 4

    override fun onAppAdapterCreated(adapter: AppAdapter) {
        // Each item class needs its binder registered here; an item class without one has no view
        // to render it.
        adapter.addItemBinder(EmotionTitleData::class.java, EmotionTitleBinder())
        adapter.addItemBinder(EmotionHotPackData::class.java, EmotionHotPackBinder())
        adapter.addItemBinder(EmotionDouTuData::class.java, EmotionDouTuBinder())
    }

    override fun requireRecyclerView(): RecyclerView = binding.rv

    override fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        val gridLayoutManager = GridLayoutManager(requireContext(), spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                val adapter = lceDelegate.adapter
                // Example: a title at position 0 spans 4, then the next four hot-pack or dou-tu
                // items share one row. Only title rows are widened, so any other view type, a
                // footer included, takes a single column.
                return if (adapter.getItemViewType(position) == adapter.itemType(EmotionTitleData::class.java)
                ) {
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }
        }
        return gridLayoutManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Uses the same request shape as EmotionDouTuActivity.
        loadData(DefaultLceRequest(pageIndex(), pageSize(), pageStart(), loadCache = true, supportLoadMore = true))
    }
}

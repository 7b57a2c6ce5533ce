/*
 * Shows a paged grid of EmotionDouTuData items, four per row, drawn by EmotionDouTuBinder and
 * loaded by the LceActivity base through EmotionDouTuVM. onCreate issues the first request with
 * caching and load-more enabled. The span lookup gives the load-more footer a whole row so it is
 * not squeezed into one column.
 */
package com.lantavel.main.ui.expression

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantavel.main.databinding.MainActivityEmotionDouTuBinding
import com.solroto.base.toolbar.baseToolbar
import com.solroto.base.lce.LceActivity
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.vm_action.loadable.DefaultLceRequest

class EmotionDouTuActivity : LceActivity<EmotionDouTuVM, MainActivityEmotionDouTuBinding>() {
    /**
     * The number of grid columns, used both to build the layout manager and as the footer's
     * full-row span.
     */
    private val spanCount = 4

    override fun createToolbar(): View = baseToolbar("斗图")

    override fun onAppAdapterCreated(adapter: AppAdapter) {
        adapter.addItemBinder(EmotionDouTuData::class.java, EmotionDouTuBinder())
    }

    override fun requireRecyclerView(): RecyclerView = binding.rvDouTu

    override fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        val gridLayoutManager = GridLayoutManager(this, spanCount)
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            override fun getSpanSize(position: Int): Int {
                // Example: with 4 columns, a load-more footer at position 12 gets span 4 and sits
                // on its own row, while each data item gets span 1.
                return if (lceDelegate.adapter.getItemViewType(position) == BaseQuickAdapter.LOAD_MORE_VIEW) {
                    gridLayoutManager.spanCount
                } else {
                    1
                }
            }
        }
        return gridLayoutManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Paging values come from the base class. loadCache and supportLoadMore are both on for
        // this first request.
        loadData(DefaultLceRequest(pageIndex(), pageSize(), pageStart(), loadCache = true, supportLoadMore = true))
    }

    /**
     * Goes together with supportLoadMore = true in the request sent from onCreate.
     */
    override fun enableLoadMore(): Boolean = true
}

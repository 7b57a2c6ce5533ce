/*
 * Shows the skin list as a paged two-column grid. Each SkinData row is drawn by SkinBinder, and
 * pages come from SkinVM through the LceFragment base. The span lookup lets the load-more footer
 * fill a whole row. onViewCreated adds the spacing decoration and requests the first page with
 * reqMore set.
 */
package com.lantavel.main.ui.skin

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lantavel.main.databinding.MainFragmentSkinBinding
import com.solroto.base.lce.LceFragment
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.vm_action.loadable.DefaultLceRequest

class SkinFragment : LceFragment<SkinVM, MainFragmentSkinBinding>() {
    override fun enableLoadMore(): Boolean {
        return true
    }

    override fun onAppAdapterCreated(adapter: AppAdapter) {
        adapter.addItemBinder(SkinData::class.java, SkinBinder())
    }

    override fun requireRecyclerView(): RecyclerView {
        return binding.rvSkin
    }

    override fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        val layoutManager = GridLayoutManager(requireContext(), 2)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // For the footer position this returns spanCount (2), so the footer fills the row.
            // Every other position returns 1, which puts two skins side by side.
            override fun getSpanSize(position: Int): Int {
                // The adapter is read on each call rather than captured, so the current item types
                // are seen.
                val adapter = lceDelegate.adapter
                return if (adapter.getItemViewType(position) == BaseQuickAdapter.LOAD_MORE_VIEW) {
                    layoutManager.spanCount
                } else {
                    1
                }
            }
        }
        return layoutManager
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.rvSkin.addItemDecoration(SkinItemDecoration())
        // The first request is built from this fragment's own paging values.
        loadData(DefaultLceRequest(pageIndex(), pageSize(), pageStart(), reqMore = true))
    }
}

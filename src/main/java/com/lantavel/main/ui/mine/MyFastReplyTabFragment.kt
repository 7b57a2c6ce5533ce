/*
 * Lists the user's saved fast replies in pages and deletes checked ones while the host activity is
 * in edit mode. It follows the same flow as the emotion tab: rows of FastReplySecondData are drawn
 * by MyFastReplyTabBinder, and edit-mode state is read from the activity and exited through it.
 * Row spacing comes from the base class's item-decoration hook rather than from onViewCreated.
 * Deletion calls the repo for each checked reply and then exits edit mode.
 */
package com.lantavel.main.ui.mine

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.lantavel.main.MainSdk
import com.lantavel.main.databinding.MainFragmentMyFastReplyBinding
import com.lantavel.main.ui.expression.FastReplySecondData
import com.solroto.base.lce.LceFragment
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.extension.dp
import com.xiaofan.vm_action.loadable.DefaultLceRequest
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.coroutines.launch

internal class MyFastReplyTabFragment : LceFragment<MyFastReplyTabVM, MainFragmentMyFastReplyBinding>(),
    IEditable {

    override fun onAppAdapterCreated(adapter: AppAdapter) {
        adapter.addItemBinder(
            FastReplySecondData::class.java,
            MyFastReplyTabBinder(),
            null
        )
    }

    override fun requireRecyclerView() = binding.rv

    /**
     * Gives a transparent 40dp gap between rows; it uses requireContext() and not the passed
     * context.
     */
    override fun onCreateItemDecoration(context: Context): RecyclerView.ItemDecoration? {
        return HorizontalDividerItemDecoration.Builder(requireContext())
            .color(Color.TRANSPARENT)
            .size(40.dp)
            .build()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Starts loading the first page with the base class's paging values.
        loadData(
            DefaultLceRequest(
                pageIndex = pageIndex(),
                pageSize = pageSize(),
                pageStart = pageStart(),
                showEmptyContent = true
            )
        )
    }

    override fun isEditMode(): Boolean {
        // Returns false if the host activity is not IEditable.
        return (requireActivity() as? IEditable)?.isEditMode() ?: false
    }

    override fun onEditModeChanged(isEditMode: Boolean) {
        lceDelegate.adapter.notifyDataSetChanged()
    }

    override fun selectList(): List<FastReplySecondData> {
        // Keeps only reply items whose isChecked flag is set; adapter entries of any other type
        // are skipped.
        return lceDelegate.adapter.data.filterIsInstance<FastReplySecondData>()
            .filter { it.isChecked }
    }

    override fun delete() {
        viewLifecycleOwner.lifecycleScope.launch {
            selectList().forEach {
                // Only replies the repo confirms as removed are dropped from the adapter data.
                if (MainSdk.repo.removeFastReply(it)) {
                    lceDelegate.adapter.data.remove(it)
                }
            }
            exitEditMode()
        }
    }

    override fun exitEditMode() {
        (requireActivity() as? IEditable)?.exitEditMode()
    }

    /**
     * Passes straight through to the view model, so code holding the fragment can get its
     * classification string for a reply.
     */
    fun classification(data: FastReplySecondData): String {
        return viewModel.classification(data)
    }

}

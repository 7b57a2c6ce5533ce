/*
 * Shows the user's saved emotion hot packs as a paged list and lets checked ones be deleted while
 * edit mode is on. Rows of EmotionHotPackData are drawn by MyEmotionTabBinder. Edit mode belongs
 * to the host activity: this fragment reads it from the activity and asks the activity to leave
 * it. Deleting goes through MainSdk.repo item by item, and edit mode is exited after the loop
 * finishes.
 */
package com.lantavel.main.ui.mine

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.lantavel.main.MainSdk
import com.lantavel.main.databinding.MainFragmentMyEmotionBinding
import com.lantavel.main.ui.expression.EmotionHotPackData
import com.solroto.base.lce.LceFragment
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.extension.dp
import com.xiaofan.vm_action.loadable.DefaultLceRequest
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration
import kotlinx.coroutines.launch

internal class MyEmotionTabFragment : LceFragment<MyEmotionTabVM, MainFragmentMyEmotionBinding>(),
    IEditable {

    override fun onAppAdapterCreated(adapter: AppAdapter) {
        adapter.addItemBinder(
            EmotionHotPackData::class.java,
            MyEmotionTabBinder(),
            null
        )
    }

    override fun requireRecyclerView() = binding.rv

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Puts a transparent 15dp gap between rows; it is added to the fresh RecyclerView each
        // time the view is created.
        binding.rv.addItemDecoration(
            HorizontalDividerItemDecoration.Builder(requireContext())
                .size(15.dp)
                .color(Color.TRANSPARENT)
                .build()
        )

        // Requests the first page using the paging values supplied by the LCE base class.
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
        // Returns false when the host activity does not implement IEditable, so the list then
        // behaves as read-only.
        return (requireActivity() as? IEditable)?.isEditMode() ?: false
    }

    override fun onEditModeChanged(isEditMode: Boolean) {
        // Rebinds every row so the binder can redraw it for the new mode.
        lceDelegate.adapter.notifyDataSetChanged()
    }

    override fun selectList(): List<EmotionHotPackData> {
        return lceDelegate.adapter.data.filterIsInstance<EmotionHotPackData>()
            .filter { it.isChecked }
    }

    override fun delete() {
        viewLifecycleOwner.lifecycleScope.launch {
            selectList().forEach {
                // An item leaves the adapter data only when the repo reports success, so items
                // that fail to delete stay visible.
                if (MainSdk.repo.removeEmotionHotPack(it)) {
                    lceDelegate.adapter.data.remove(it)
                }
            }
            exitEditMode()
        }
    }

    override fun exitEditMode() {
        (requireActivity() as? IEditable)?.exitEditMode()
    }
}

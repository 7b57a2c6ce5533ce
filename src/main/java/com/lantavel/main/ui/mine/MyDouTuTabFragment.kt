/*
 * Shows one tab of saved images in a four-column grid and takes part in an edit mode owned by the
 * host activity. The edit state is always read from the activity, never stored here. When the mode
 * changes, every cell is redrawn. On delete, each checked item is removed through the repository,
 * then the activity is asked to leave edit mode. Leaving edit mode calls back into
 * onEditModeChanged, and that refresh is what redraws the grid after removals.
 */
package com.lantavel.main.ui.mine

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantavel.main.MainSdk
import com.lantavel.main.databinding.MainFragmentMyDouTuBinding
import com.lantavel.main.ui.expression.EmotionDouTuBinder
import com.lantavel.main.ui.expression.EmotionDouTuData
import com.solroto.base.lce.LceFragment
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.vm_action.loadable.DefaultLceRequest
import kotlinx.coroutines.launch

class MyDouTuTabFragment : LceFragment<MyDouTuTabVM, MainFragmentMyDouTuBinding>(), IEditable {

    override fun onAppAdapterCreated(adapter: AppAdapter) {
        adapter.addItemBinder(EmotionDouTuData::class.java, EmotionDouTuBinder())
    }

    override fun requireRecyclerView(): RecyclerView {
        return binding.rv
    }

    override fun onCreateLayoutManager(context: Context): RecyclerView.LayoutManager {
        return GridLayoutManager(context, 4)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // First load of the list, with the loading indicator shown.
        loadData(DefaultLceRequest(pageIndex(), pageSize(), pageStart(), showLoading = true))
    }

    override fun isEditMode(): Boolean {
        // Returns false when the host activity does not implement IEditable.
        return (requireActivity() as? IEditable)?.isEditMode() ?: false
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onEditModeChanged(isEditMode: Boolean) {
        // Redraws all cells, because the mode change concerns every item, not particular
        // positions.
        lceDelegate.adapter.notifyDataSetChanged()
    }

    override fun selectList(): List<EmotionDouTuData> {
        // Skips items of other types and returns a new list, so delete can remove entries from
        // adapter.data while iterating it.
        return lceDelegate.adapter.data.filterIsInstance<EmotionDouTuData>().filter { it.isChecked }
    }

    override fun delete() {
        viewLifecycleOwner.lifecycleScope.launch {
            for (item in selectList()) {
                // An item leaves the grid only if the repository reports a successful removal;
                // failed items stay visible and checked.
                if (MainSdk.repo.removeEmotionDouTu(item)) {
                    lceDelegate.adapter.data.remove(item)
                }
            }
            // Runs after the loop even when nothing was removed; the activity's exitEditMode leads
            // back to onEditModeChanged, whose notifyDataSetChanged shows the removals.
            exitEditMode()
        }
    }

    override fun exitEditMode() {
        (requireActivity() as? IEditable)?.exitEditMode()
    }

}

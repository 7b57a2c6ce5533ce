/*
 * Shows fast replies in two levels: a horizontal row of category titles on top and a vertical list
 * of the chosen category's items below. Data comes from the stateful base class, which calls
 * requestData and hands the result to updateUI. updateUI fills the title list and then re-selects
 * an index, which loads that category's items into the second list. The selected index is stored
 * only in fastReplyFirstBinder, so updateSelectIndex and currentTitle always read the same
 * selection.
 */
package com.lantavel.main.ui.expression

import android.graphics.Color
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.lantavel.main.MainSdk
import com.lantavel.main.databinding.MainFragmentFastReplyBinding
import com.solroto.base.stateful.StatefulFragment
import com.xiaofan.adapter.AppAdapter
import com.xiaofan.extension.dp
import com.xiaofan.vm_action.loadable.StatefulRequest
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

class FastReplyFragment : StatefulFragment<MainFragmentFastReplyBinding, List<FastReplyFirstData>>() {


    /**
     * Holds the selected title index, which is shared by the title rows, updateUI,
     * updateSelectIndex and currentTitle.
     */
    internal val fastReplyFirstBinder = FastReplyFirstBinder()

    /**
     * Lazy, so it is first built when onViewCreated assigns it to rvTitle.
     */
    private val titleAdapter: AppAdapter by lazy {
        appAdapter {
            addItemBinder(FastReplyFirstData::class.java, fastReplyFirstBinder)
        }
    }
    private val secondAdapter: AppAdapter by lazy {
        appAdapter {
            addItemBinder(FastReplySecondData::class.java, FastReplySecondBinder())
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.rvTitle.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
            adapter = titleAdapter
            // A tap on a title marks it as selected and swaps the lower list to that category's
            // items.
            titleAdapter.setOnItemClickListener { _, _, position ->
                updateSelectIndex(position)
            }
        }
        binding.rvSecond.run {
            layoutManager = LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)
            adapter = secondAdapter
            // A transparent 40 dp divider adds only vertical space between reply rows.
            addItemDecoration(
                HorizontalDividerItemDecoration.Builder(requireContext())
                    .color(Color.TRANSPARENT)
                    .size(40.dp)
                    .build()
            )
        }

        // Starts requestData, whose result reaches updateUI.
        loadData(StatefulRequest.showDataLoading)
    }

    override suspend fun requestData() = MainSdk.repo.fastReplyList()

    override fun updateUI(data: List<FastReplyFirstData>?) {
        // A null result is treated as an empty list, which clears the titles and second-level
        // items and skips the selection step.
        val newData: List<FastReplyFirstData> = data ?: emptyList()
        titleAdapter.setList(newData)
        if (newData.isNotEmpty()) {
            // Re-apply the remembered index after a reload, or the first title when it is out of
            // range, so the second list matches the highlighted title.
            val rememberedIndex = fastReplyFirstBinder.currentSelectIndex()
            updateSelectIndex(if (rememberedIndex < newData.size) rememberedIndex else 0)
        } else {
            secondAdapter.setList(emptyList())
        }
    }

    /**
     * Stores the index in the binder before touching the lists. An index past the end still gets
     * stored but leaves the second list as it is; for example, index 5 with 3 titles loaded
     * changes nothing below.
     */
    private fun updateSelectIndex(selectIndex: Int) {
        fastReplyFirstBinder.updateSelectIndex(selectIndex)
        titleAdapter.data.let {
            if (selectIndex < it.size) {
                val category = it[selectIndex] as FastReplyFirstData
                secondAdapter.setList(category.list)
            }
        }
    }

    /**
     * Expects titles to be loaded and the stored index to be within them, because the list is
     * indexed with no bounds check.
     */
    fun currentTitle(): String {
        val selectParentIndex = fastReplyFirstBinder.currentSelectIndex()
        titleAdapter.data.let {
            return (it[selectParentIndex] as FastReplyFirstData).title
        }
    }
}

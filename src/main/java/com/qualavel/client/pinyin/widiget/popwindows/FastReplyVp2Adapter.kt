/*
 * Binds each FastReplyList page to its own vertical RecyclerView of replies. Every bind builds a
 * fresh inner adapter, and a click in it passes the chosen reply's content string to the callback.
 * One lazily built transparent 8 dp divider is shared by all pages.
 */
package com.qualavel.client.pinyin.widiget.popwindows

import android.graphics.Color

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.blankj.utilcode.util.SizeUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brinotia.inputmethod.R
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration

internal class FastReplyVp2Adapter(
    val callback: (String) -> Unit
) : BaseQuickAdapter<FastReplyList, BaseViewHolder>(R.layout.mc_input_pop_norvotro_list) {

    /**
     * A single instance, so the remove and add during binding act on the same object.
     */
    private val decoration: HorizontalDividerItemDecoration by lazy {
        HorizontalDividerItemDecoration.Builder(context)
            .size(SizeUtils.dp2px(8f))
            .color(Color.TRANSPARENT)
            .build()
    }

    override fun convert(helper: BaseViewHolder, item: FastReplyList) {
        val adapter = FastReplyItemAdapter()
        // Reads from the item captured at bind time, so position must index into that item's list.
        adapter.setOnItemClickListener { _, _, position ->
            callback(item.list[position].content)
        }
        val rv: RecyclerView = helper.getView(R.id.rv)
        rv.layoutManager = LinearLayoutManager(rv.context)
        rv.adapter = adapter
        // Removing first keeps a recycled view from gaining a second copy of the divider on each
        // rebind.
        rv.removeItemDecoration(decoration)
        rv.addItemDecoration(decoration)
        adapter.setList(item.list)
    }

}

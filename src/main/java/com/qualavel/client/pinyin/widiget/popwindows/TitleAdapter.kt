/*
 * Lists FastReplyClassification titles and highlights one checked tab with white text and a
 * checked background. The others get a fixed text color and no background. updateCheckedIndex
 * moves the highlight by rebinding only the old and new rows.
 */
package com.qualavel.client.pinyin.widiget.popwindows

import android.graphics.Color
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brinotia.inputmethod.R

internal class TitleAdapter :
        BaseQuickAdapter<FastReplyClassification, BaseViewHolder>(R.layout.mc_input_pop_norvotro_title_item) {


    /**
     * Starts at 0, so the first title is highlighted until updateCheckedIndex is called.
     */
    private var checkedIndex = 0

    override fun convert(holder: BaseViewHolder, item: FastReplyClassification) {
        val textView: TextView = holder.getView(R.id.tvTitle)
        // The layout position is compared with checkedIndex, so the highlight follows list order.
        val position = holder.layoutPosition
        val checked = position == checkedIndex
        val textColor = if (checked) Color.WHITE else -0xcccccd
        // Resource 0 clears any background left from an earlier checked bind.
        val bgRes = if (checked) R.drawable.bg_mc_input_pop_norvotro_title_checked else 0
        textView.text = item.title
        textView.setTextColor(textColor)
        textView.setBackgroundResource(bgRes)
    }

    fun updateCheckedIndex(index: Int) {
        val oldIndex = checkedIndex
        checkedIndex = index
        // Both rows are refreshed; when index equals the old one, that row is simply rebound
        // twice. The index is not range-checked here.
        notifyItemChanged(oldIndex)
        notifyItemChanged(index)
    }

}

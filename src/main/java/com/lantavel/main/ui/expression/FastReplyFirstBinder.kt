/*
 * Binds the first-level fast-reply tabs and marks one of them as selected by adapter position,
 * starting at 0.
 */
package com.lantavel.main.ui.expression

import com.chad.library.adapter.base.binder.QuickViewBindingItemBinder
import com.lantavel.main.R
import com.lantavel.main.databinding.MainItemFastReplyFirstBinding
import com.xiaofan.adapter.AppBinder

internal class FastReplyFirstBinder : AppBinder<FastReplyFirstData, MainItemFastReplyFirstBinding>() {

    /**
     * Both the old and the new positions are notified, so both rows rebind. For example, going
     * from 0 to 2 repaints row 0 as unselected and row 2 as selected. Passing the current index
     * notifies the same row twice.
     */
    fun updateSelectIndex(index: Int) {
        adapter.notifyItemChanged(selectIndex)
        selectIndex = index
        adapter.notifyItemChanged(selectIndex)
    }
    fun currentSelectIndex():Int {
        return selectIndex
    }

    private var selectIndex = 0

    override fun convert(
        holder: QuickViewBindingItemBinder.BinderVBHolder<MainItemFastReplyFirstBinding>,
        data: FastReplyFirstData
    ) {
        holder.viewBinding.run {
            tvTitle.text = data.title
            // A resource id of 0 clears the background on unselected rows.
            tvTitle.setBackgroundResource(
                if (selectIndex == holder.layoutPosition) R.drawable.__main_bg_btn_norvotro_first_select else 0
            )
            // The text is opaque white when the tab is selected and opaque grey otherwise.
            tvTitle.setTextColor(
                if (selectIndex == holder.layoutPosition) 0xffffffff.toInt() else 0xff666666.toInt()
            )
        }
    }
}

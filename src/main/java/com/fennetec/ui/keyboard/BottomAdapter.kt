package com.fennetec.ui.keyboard

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fennetec.R

/**
 * Tab row of the added packs, one cover per pack; at most one tab is highlighted (none while the
 * hot grid shows).
 */
class BottomAdapter : BaseQuickAdapter<HotPackData, BaseViewHolder>(R.layout.keyboard_item_pack_tab) {

    private var selectedPosition = -1

    override fun convert(holder: BaseViewHolder, item: HotPackData) {
        Glide.with(context).load(item.cover).into(holder.getView<ImageView>(R.id.ivCover))
        holder.itemView.isSelected = holder.layoutPosition - headerLayoutCount == selectedPosition
    }

    fun refreshData(list: List<HotPackData>) {
        selectedPosition = -1
        setList(list)
    }

    fun notifySelectChanged(position: Int) {
        selectedPosition = position
        notifyDataSetChanged()
    }

    fun notifySelectNothing() {
        notifySelectChanged(-1)
    }
}

package com.fennetec.ui.keyboard

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fennetec.R

/** Grid of hot packs not yet added: cover, title, description and the add button (tvCollect). */
class HotAdapter : BaseQuickAdapter<HotPackData, BaseViewHolder>(R.layout.keyboard_item_hot_pack),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: HotPackData) {
        Glide.with(context).load(item.cover).into(holder.getView<ImageView>(R.id.ivCover))
        holder.setText(R.id.tvTitle, item.title)
        holder.setText(R.id.tvDesc, item.desc)
    }
}

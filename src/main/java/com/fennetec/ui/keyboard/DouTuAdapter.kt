package com.fennetec.ui.keyboard

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fennetec.R

/** Grid cells of the dou tu panel: each shows the image's thumbnail. */
class DouTuAdapter : BaseQuickAdapter<DouTuData, BaseViewHolder>(R.layout.keyboard_item_dou_tu),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: DouTuData) {
        Glide.with(context).load(item.thumbUrl).into(holder.getView<ImageView>(R.id.ivImage))
    }
}

package com.fennetec.ui.keyboard

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.fennetec.R

/** Cells of the suggestion strip: each shows the suggested image's thumbnail. */
class EmotionBrainAdapter :
    BaseQuickAdapter<EmotionBrainData, BaseViewHolder>(R.layout.keyboard_item_emotion_brain),
    LoadMoreModule {

    override fun convert(holder: BaseViewHolder, item: EmotionBrainData) {
        Glide.with(context).load(item.thumbUrl).into(holder.getView<ImageView>(R.id.ivImage))
    }
}

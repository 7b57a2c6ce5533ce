/*
 * Binds each ModeItem to a row showing its modelName as text and its iconRes as the image.
 */
package com.qualavel.client.pinyin.widiget.popwindows

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.brinotia.inputmethod.R
import com.qualavel.client.pinyin.inputmode.ModeItem

class SettingModeAdapter : BaseQuickAdapter<ModeItem, BaseViewHolder>(R.layout.item_setting_mode) {
    override fun convert(helper: BaseViewHolder, item: ModeItem) {
        item.apply {
            helper.setText(R.id.modeName, modelName)
            helper.setImageResource(R.id.iconModeIv, iconRes)
        }
    }

}

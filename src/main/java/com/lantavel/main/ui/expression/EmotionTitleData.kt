package com.lantavel.main.ui.expression

/** A section title of the expression page; [type] 0 opens the dou-tu list, 1 the pack list. */
data class EmotionTitleData(val title: String, val type: Int) {
    companion object {
        val douTu = EmotionTitleData("热门斗图", 0)
        val collection = EmotionTitleData("表情合集", 1)
    }
}

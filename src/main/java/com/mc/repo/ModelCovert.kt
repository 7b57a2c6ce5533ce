/*
 * Converts data between the keyboard-side types, the expression-screen types and the network types
 * for emoji pictures, hot packs and quick replies. Most functions come in pairs, one for each
 * direction. Nested lists are converted element by element through the lower-level converter in
 * the same file, so a hot pack maps its pictures and a classification maps its lists and then
 * their items. The two network converters at the end build quick-reply classifications from
 * YuDanRes and YuDanItem, and they accept null lists.
 */
package com.mc.repo

import com.fennetec.ui.keyboard.DouTuData
import com.fennetec.ui.keyboard.EmotionData
import com.fennetec.ui.keyboard.HotPackData
import com.lantavel.main.ui.expression.EmotionDouTuData
import com.lantavel.main.ui.expression.EmotionHotPackData
import com.lantavel.main.ui.expression.EmotionPicData
import com.lantavel.main.ui.expression.FastReplyFirstData
import com.lantavel.main.ui.expression.FastReplySecondData
import com.lantavel.main.ui.expression.FastReplyThirdData
import com.mc.net.YuDanItem
import com.mc.net.YuDanRes
import com.qualavel.client.pinyin.widiget.popwindows.FastReplyClassification
import com.qualavel.client.pinyin.widiget.popwindows.FastReplyItem
import com.qualavel.client.pinyin.widiget.popwindows.FastReplyList
import com.xiaofan.extension.nonNull

/**
 * 转换数据类
 */
fun EmotionDouTuData.toDouTuData(): DouTuData {
    return DouTuData(id, url, thumbUrl)
}

fun DouTuData.toEmotionDouTuData(): EmotionDouTuData {
    return EmotionDouTuData(id, url, thumbUrl)
}

fun EmotionData.toEmotionPicData(): EmotionPicData {
    return EmotionPicData(id, url, thumbUrl)
}

fun EmotionPicData.toEmotionData(): EmotionData {
    return EmotionData(id, url, thumbUrl)
}

fun HotPackData.toEmotionHotPackData(): EmotionHotPackData {
    // Each picture goes through toEmotionPicData, so a pack of three pictures gives three
    // EmotionPicData in the same order.
    return EmotionHotPackData(id, cover, title, desc, list.map { it.toEmotionPicData() })
}

fun EmotionHotPackData.toHotPackData(): HotPackData {
    return HotPackData(id, cover, title, desc, list.map { it.toEmotionData() })
}

fun FastReplyThirdData.toFastReplyItem(): FastReplyItem {
    return FastReplyItem(content)
}

fun FastReplyItem.toFastReplyThirdData(): FastReplyThirdData {
    return FastReplyThirdData(content)
}

fun FastReplySecondData.toFastReplyList(): FastReplyList {
    return FastReplyList(title, desc, list.map { it.toFastReplyItem() })
}

fun FastReplyList.toFastReplySecondData(): FastReplySecondData {
    // Only this direction passes isCollect; the reverse conversion above builds FastReplyList from
    // title, desc and items alone.
    return FastReplySecondData(title, desc, list.map { it.toFastReplyThirdData() }, isCollect)
}

fun FastReplyFirstData.toFastReplyClassification(): FastReplyClassification {
    return FastReplyClassification(title, list.map { it.toFastReplyList() })
}

fun FastReplyClassification.toFastReplyFirstData(): FastReplyFirstData {
    return FastReplyFirstData(title, list.map { it.toFastReplySecondData() })
}

fun YuDanRes.toFastReplyClassification(): FastReplyClassification {
    // A null list becomes an empty list, which gives a classification with no reply lists.
    return FastReplyClassification(this.classification.nonNull(), this.list.orEmpty().map { it.toFastReplyList() })
}

fun YuDanItem.toFastReplyList(): FastReplyList {
    // Each string becomes one FastReplyItem, and a null contentList gives no items.
    val items = this.contentList.orEmpty().map { FastReplyItem(it) }
    // The description is the first reply's text: contentList ["hi","ok"] gives desc "hi" and two
    // items, while an empty list passes null to nonNull.
    return FastReplyList(this.title.nonNull(), items.firstOrNull()?.content.nonNull(), items)
}

package com.mc.repo

import com.fennetec.ui.keyboard.EmotionPackWidgetData

/**
 * What the keyboard's pack panel shows: the first page of packs not yet added, and the packs the
 * user added (with their pictures).
 */
suspend fun EmotionPackRepo.getEmotionPackWidgetDataFromMock(): EmotionPackWidgetData =
    EmotionPackWidgetData(hotList = hotPackList(1, 20), collectList = collectedPackList())

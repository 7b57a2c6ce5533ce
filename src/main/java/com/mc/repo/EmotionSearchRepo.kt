/*
 * Runs a keyword search through the launcher API and turns each result into EmotionSearchData,
 * using the result's position in the response as its id; a failed call yields an empty list.
 */
package com.mc.repo

import com.fennetec.ui.keyboard.EmotionSearchData
import com.fennetec.ui.keyboard.EmotionSearchWidget
import com.mc.net.launcherApiSafe
import com.xiaofan.extension.nonNull

class EmotionSearchRepo : EmotionSearchWidget.Repo {
    override suspend fun emotionSearchData(
        keyword: String,
        pageIndex: Int,
        pageSize: Int
    ): List<EmotionSearchData> {
        val data = launcherApiSafe { emotionSearchRequest(keyword) } ?: emptyList()
        return data.mapIndexed { index, res ->
            EmotionSearchData(index, nonNull(res.img), nonNull(res.imgThumb))
        }
    }
}

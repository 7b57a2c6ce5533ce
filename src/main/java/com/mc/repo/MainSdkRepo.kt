/*
 * Implements the main SDK's repository contract by forwarding each call to mc-side repositories
 * and converting models between the two sides with to… mapping functions, in both directions. Most
 * methods are single delegations with no state kept in this class. emotionPageData is the
 * exception: it queries mcApi directly and builds one mixed, ordered list of section titles and
 * items. Skin data passes through unconverted, and the input-count and layout calls are not
 * suspend functions.
 */
package com.mc.repo

import com.lantavel.main.MainSdk
import com.lantavel.main.ui.expression.EmotionDouTuData
import com.lantavel.main.ui.expression.EmotionHotPackData
import com.lantavel.main.ui.expression.EmotionPicData
import com.lantavel.main.ui.expression.EmotionTitleData
import com.lantavel.main.ui.expression.FastReplyFirstData
import com.lantavel.main.ui.expression.FastReplySecondData
import com.lantavel.main.ui.skin.SkinData
import com.mc.net.launcherApiSafe
import com.mc.net.mcApi
import com.xiaofan.extension.nonNull

//主sdk对接mc数据
class MainSdkRepo : MainSdk.Repo {

    override suspend fun emotionPageData(): List<Any> {
        // The result is heterogeneous (List<Any>), and its order is the page order: the dou-tu
        // title, up to 8 dou-tu items, the collection title, then up to 12 album packs.
        return mutableListOf<Any>().apply {
            val douTuTitle = EmotionTitleData.douTu

            add(douTuTitle)

            // A null response is treated as no records, so the title added above still appears
            // with no items under it.
            val douTuDataList = launcherApiSafe {
                mcApi.expressionHot(1, 8)
            }

            // only the first 8 hot expressions are shown on the page
            val douTuItems = (douTuDataList?.records ?: listOf()).mapIndexed { index, item ->
                EmotionDouTuData(index, item.img.nonNull(), item.imgThumb.nonNull())
            }.take(8)

            addAll(douTuItems)

            val collectionTitle = EmotionTitleData.collection

            add(collectionTitle)

            // The album list is requested as page 1 with size 12, and all returned records are
            // kept without a take limit.
            val hotList = launcherApiSafe {
                mcApi.albumList(1, 12)
            }

            // Each pack is built with an empty list as its last argument, so this page list
            // carries no pack contents; emotionHotPackDetail fetches those separately.
            val hotPacks = (hotList?.records ?: listOf()).mapIndexed { _, item ->
                EmotionHotPackData(
                    item.id.nonNull(),
                    item.coverUrl.nonNull(),
                    item.title.nonNull(),
                    item.subTitle.nonNull(),
                    listOf()
                )
            }

            addAll(hotPacks)

        }
    }

    override suspend fun emotionDouTuList(pageIndex: Int, pageSize: Int): List<EmotionDouTuData> {
        return DouTuRepo.hotList(pageIndex, pageSize).map {
            it.toEmotionDouTuData()
        }
    }

    override suspend fun myEmotionDouTuList(): List<EmotionDouTuData> {
        return DouTuRepo.collectList().map {
            it.toEmotionDouTuData()
        }
    }

    /**
     * The check is a linear scan of the full collected list, fetched anew on every call. An item
     * counts as collected only if both url and thumbUrl are equal.
     */
    override suspend fun isEmotionDouTuCollected(emotionDouTuData: EmotionDouTuData): Boolean {
        DouTuRepo.collectList().forEach {
            if (it.url == emotionDouTuData.url &&
                it.thumbUrl == emotionDouTuData.thumbUrl
            ) {
                return true
            }
        }

        return false
    }

    override suspend fun addEmotionDouTu(emotionDouTuData: EmotionDouTuData): Boolean {
        return DouTuRepo.addDouTu(emotionDouTuData.toDouTuData())
    }

    override suspend fun removeEmotionDouTu(emotionDouTuData: EmotionDouTuData): Boolean {
        return DouTuRepo.removeDouTu(emotionDouTuData.toDouTuData())
    }

    override suspend fun emotionHotPackList(pageIndex: Int, pageSize: Int): List<EmotionHotPackData> {
        return EmotionPackRepo.hotPackList(pageIndex, pageSize).map {
            it.toEmotionHotPackData()
        }
    }

    /**
     * Unlike the dou-tu check, pack membership is decided by id alone.
     */
    override suspend fun isEmotionHotPackCollected(emotionHotPackData: EmotionHotPackData): Boolean {
        EmotionPackRepo.collectedPackList().forEach {
            if (it.id == emotionHotPackData.id){
                return true
            }
        }

        return false
    }

    /**
     * The id is expected to come from EmotionHotPackData.id, such as the ids filled in by
     * emotionPageData.
     */
    override suspend fun emotionHotPackDetail(id: Int): List<EmotionPicData> {
        return EmotionPackRepo.packDetail(id).map {
            it.toEmotionPicData()
        }
    }

    override suspend fun addEmotionHotPack(emotionHotPackData: EmotionHotPackData): Boolean {
        return EmotionPackRepo.addHotPack(emotionHotPackData.toHotPackData())
    }

    override suspend fun removeEmotionHotPack(emotionHotPackData: EmotionHotPackData): Boolean {
        return EmotionPackRepo.removeHotPack(emotionHotPackData.toHotPackData())
    }

    override suspend fun myEmotionHotPackList(): List<EmotionHotPackData> {
        return EmotionPackRepo.collectedPackList().map {
            it.toEmotionHotPackData()
        }
    }

    override suspend fun fastReplyList(): List<FastReplyFirstData> {
        return FastReplyRepo.fastReplyList().map {
            it.toFastReplyFirstData()
        }
    }

    override suspend fun myFastReplyList(): List<FastReplyFirstData> {
        return FastReplyRepo.collectList().map {
            it.toFastReplyFirstData()
        }
    }

    /**
     * The SDK item is converted with toFastReplyList and stored under the given classification.
     */
    override suspend fun addFastReply(classification: String, data: FastReplySecondData): Boolean {
        return FastReplyRepo.addFastReply(
            classification,
            data.toFastReplyList()
        )
    }

    override suspend fun removeFastReply(data: FastReplySecondData): Boolean {
        return FastReplyRepo.removeFastReply(
            data.toFastReplyList()
        )
    }

    /**
     * Only the title is passed, so two replies that share a title get the same collected status.
     */
    override suspend fun isFastReplyCollect(data: FastReplySecondData): Boolean {
        return FastReplyRepo.isCollect(data.title)
    }

    override suspend fun skinList(pageIndex: Int, pageSize: Int): List<SkinData> {
        return SkinRepo.skinList(pageIndex, pageSize)
    }

    override suspend fun mySkinList(): List<SkinData>  {
        return SkinRepo.mySkinList()
    }

    override suspend fun addSkinData(data: SkinData): Boolean  {
        return SkinRepo.add(data)
    }

    override suspend fun removeSkinData(data: SkinData): Boolean  {
        return SkinRepo.remove(data)
    }

    /**
     * The argument is nullable; a null value is forwarded to SkinRepo.updateUseSkin unchanged.
     */
    override suspend fun updateUseSkin(data: SkinData?): Boolean  {
        return SkinRepo.updateUseSkin(data)
    }

    override suspend fun currentUseSkin(): SkinData?  {
        return SkinRepo.currentUseSkin()
    }

    /**
     * These counters and the layout calls below are synchronous, so they run on the caller's
     * thread rather than inside a coroutine.
     */
    override fun todayInputCount(): Long = InputRepo.todayInputCount()

    override fun totalInputCount(): Long = InputRepo.totalInputCount()

    override fun currentLayout(): Int = McInputLayoutRepo.currentLayout()

    override fun switchLayout(layout: Int) {
        McInputLayoutRepo.switchLayout(layout)
    }

}

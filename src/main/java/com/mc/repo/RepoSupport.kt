package com.mc.repo

import com.mc.net.AlbumDetailRes
import com.mc.net.AlbumListRes
import com.mc.net.AlbumSearchItem
import com.mc.net.ConfigGetNlsTokenRes
import com.mc.net.ExpressionAssociationRes
import com.mc.net.ExpressionHotRes
import com.mc.net.PetInteractionRes
import com.mc.net.Res
import com.mc.net.SkinRes
import com.mc.net.YuDanRes
import com.mc.net.mcApi
import com.tencent.mmkv.MMKV

/** Each repo keeps its own store, named after the repo; the shell writes them and the keyboard's process reads them. */
fun Any.createCache(): MMKV = MMKV.mmkvWithID("mc_" + javaClass.simpleName, MMKV.MULTI_PROCESS_MODE)

fun Any.createDouTuCache(): MMKV = MMKV.mmkvWithID("mc_DouTuRepo", MMKV.MULTI_PROCESS_MODE)

fun Any.createEmotionBrainCache(): MMKV = MMKV.mmkvWithID("mc_EmotionBrainRepo", MMKV.MULTI_PROCESS_MODE)

// Requests the repos hand to launcherApiSafe: the "...Request"/"...Block"/"...Data" forms taking
// arguments return the call itself, the others make the call.

fun hotListRequest(pageIndex: Int, pageSize: Int): suspend () -> Res<ExpressionHotRes> =
    { mcApi.expressionHot(pageIndex, pageSize) }

fun emotionBrainListRequest(keyword: String): suspend () -> Res<List<ExpressionAssociationRes>> =
    { mcApi.expressionAssociation(keyword) }

fun fastReplyListBlock(): suspend () -> Res<List<YuDanRes>> = { mcApi.yuDanList() }

fun getAliTokenData(): suspend () -> Res<ConfigGetNlsTokenRes> = { mcApi.configGetNlsToken() }

suspend fun hotPackListRequest(pageIndex: Int, pageSize: Int): Res<AlbumListRes> =
    mcApi.albumList(pageIndex, pageSize)

suspend fun packDetailRequest(packId: Int): Res<List<AlbumDetailRes>> = mcApi.albumDetail(packId)

suspend fun skinListBlock(pageIndex: Int, pageSize: Int): Res<SkinRes> =
    mcApi.skinList(pageIndex, pageSize)

suspend fun petInteractionBlock(): Res<PetInteractionRes> = mcApi.petInteraction()

/** The first page of images found for [keyword]. */
suspend fun emotionSearchRequest(keyword: String): Res<List<AlbumSearchItem>> {
    val res = mcApi.albumSearch(keyword, 1, 30)
    return Res(res.code, res.msg, res.data?.records)
}

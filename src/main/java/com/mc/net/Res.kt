package com.mc.net

/**
 * The envelope of every McApi answer: [code] 200 means success, [msg] says why not, [data] is the
 * payload (null on failure).
 */
data class Res<T>(
    val code: Int? = null,
    val msg: String? = null,
    val data: T? = null,
)

/** One page of a paged list. */
data class PageRes<T>(
    val records: List<T>? = null,
    val total: Int? = null,
    val size: Int? = null,
    val current: Int? = null,
    val pages: Int? = null,
)

/** A hot dou-tu image. */
data class ExpressionHotItem(val id: Int? = null, val img: String? = null, val imgThumb: String? = null)

/** An emotion pack (album) in a list. */
data class AlbumItem(
    val id: Int? = null,
    val coverUrl: String? = null,
    val title: String? = null,
    val subTitle: String? = null,
)

/** An image of an album found by keyword. */
data class AlbumSearchItem(val id: Int? = null, val img: String? = null, val imgThumb: String? = null)

/** A keyboard skin in the list. */
data class SkinItem(
    val id: Int? = null,
    val name: String? = null,
    val previewUrl: String? = null,
    val skinUrl: String? = null,
)

typealias ExpressionHotRes = PageRes<ExpressionHotItem>
typealias AlbumListRes = PageRes<AlbumItem>
typealias AlbumSearchRes = PageRes<AlbumSearchItem>
typealias SkinRes = PageRes<SkinItem>

/** One picture of an album. */
data class AlbumDetailRes(val id: Int? = null, val imgUrl: String? = null, val imgThumbUrl: String? = null)

/** An image suggested for the text being typed. */
data class ExpressionAssociationRes(val id: Int? = null, val img: String? = null, val imgThumb: String? = null)

/** What the keyboard pet says when tapped. */
data class PetInteractionRes(val content: String? = null)

/** The speech service token; [expireTime] is in seconds. */
data class ConfigGetNlsTokenRes(val accessToken: String? = null, val expireTime: Long? = null)

/** A fast-reply (语弹) category with its replies. */
data class YuDanRes(val classification: String? = null, val list: List<YuDanItem>? = null)

/** A titled group of reply texts. */
data class YuDanItem(val title: String? = null, val contentList: List<String>? = null)

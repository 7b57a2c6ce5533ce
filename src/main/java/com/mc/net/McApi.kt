/*
 * Declares the Retrofit endpoints: paged lists that take pageNum and size, search and detail
 * lookups, one POST, and config and token fetches. Each method suspends and returns a Res wrapper
 * whose data launcherApiSafe or ConfigRepo unwraps. The paths start with "/", so Retrofit resolves
 * them against the host of the base URL.
 */
package com.mc.net

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface McApi {
    @GET("/pet-keyboard/album/list")
    suspend fun albumList(@Query("pageNum") pageNum: Int, @Query("size") size: Int): Res<AlbumListRes>

    @GET("/pet-keyboard/album/detail")
    suspend fun albumDetail(@Query("id") id: Int): Res<List<AlbumDetailRes>>

    @GET("/pet-keyboard/album/search")
    suspend fun albumSearch(
        @Query("keyword") keyword: String,
        @Query("pageNum") pageNum: Int,
        @Query("size") size: Int
    ): Res<AlbumSearchRes>

    @GET("/pet-keyboard/expression/hot")
    suspend fun expressionHot(@Query("pageNum") pageNum: Int, @Query("size") size: Int): Res<ExpressionHotRes>

    /**
     * The text is sent as a query parameter, which Retrofit URL-encodes.
     */
    @GET("/pet-keyboard/expression/association")
    suspend fun expressionAssociation(@Query("content") content: String): Res<List<ExpressionAssociationRes>>

    /**
     * This POST sends no body and no parameters.
     */
    @POST("/pet-keyboard/pet/interaction")
    suspend fun petInteraction(): Res<PetInteractionRes>


    @GET("/pet-keyboard/config/list")
    suspend fun configList(): Res<List<ConfigItemRes>>

    @GET("/pet-keyboard/yudan/list")
    suspend fun yuDanList(): Res<List<YuDanRes>>

    @GET("/pet-keyboard/skin/list")
    suspend fun skinList(@Query("pageNum") pageNum: Int, @Query("size") size: Int): Res<SkinRes>

    @GET("/pet-keyboard/config/getNlsToken")
    suspend fun configGetNlsToken(): Res<ConfigGetNlsTokenRes>

}

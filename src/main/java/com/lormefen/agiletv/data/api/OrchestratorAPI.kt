/*
 * Declares the Retrofit GET endpoints for screens and profile rows, each returning the raw
 * Response<ResponseBody> for the caller to parse. getScreen pages with limit and offset, while the
 * other two page with page and size and carry an Authorization header passed in by the caller.
 */
package com.lormefen.agiletv.data.api

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

interface OrchestratorAPI {

    @GET
    suspend fun getScreen(
            @Url url: String,
            @Query("pageUrl") pageUrl: String,
            @Query("limit") limit: Int?,
            @Query("offset") offset: Int,
            @Query("includeOnlyChannels") includeOnlyChannels: String? = null,
            @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
            @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_Description,CA_LiveChannels,CA_LiveChannelPid,CA_Year,CA_HasCatchup",
            @Query("allowedAgeRating") allowedAgeRating: String? = null): Response<ResponseBody>

    /**
     * The leading slash makes Retrofit resolve this path from the host root, discarding any path
     * in the base URL. Null arguments are left out of the request.
     */
    @GET("/api/agiletv-orchestrator/v1/profiles/{profileId}/rows/keepwatching")
    suspend fun getKeepWatching(
            @Header("Authorization") header: String?,
            @Path("profileId") profileId: String?,
            @Query("ageRating") ageRating: String?,
            @Query("appVersion") appVersion: String?,
            @Query("deviceType") deviceType: String?,
            @Query("locale") locale: String?,
            @Query("page") page: Int,
            @Query("size") size: Int): Response<ResponseBody>


    /**
     * Fetches an address the caller gives in full and appends page and size to its query.
     */
    @GET
    suspend fun getServiceWithCount(
            @Header("Authorization") header: String?,
            @Url url: String?,
            @Query("page") page: Int,
            @Query("size") size: Int): Response<ResponseBody>

}

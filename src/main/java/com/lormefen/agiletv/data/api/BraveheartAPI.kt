/*
 * Declares the Retrofit service contract for a catalog and customer backend. Each suspend method
 * maps to one HTTP call and returns the raw Response<ResponseBody>, so callers check the status
 * and parse the JSON themselves. Catalog-scoped paths fill the {catalog} segment from
 * AppConfiguration.catalogName, read at each call unless the caller passes another value. The @Url
 * methods take their address from the caller and only append query parameters. Customer and
 * profile calls take the session token as a query parameter, so the caller must hold one first.
 * Many defaults fix which images, attributes, relations and fields the server includes.
 */
package com.lormefen.agiletv.data.api

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Has no implementation of its own; Retrofit generates one. Paths starting with a slash resolve
 * from the host root of the base URL given to that Retrofit instance, so any path part of that
 * base URL is dropped for them. Kotlin default arguments are filled in on the caller's side before
 * the generated proxy sees the call, so every default below reaches the request like an explicit
 * value.
 */
interface BraveheartAPI {

    /**
     * Only pid has no default, and several pids can be joined into the one pids value. Unlike
     * getContents, this asks for Episode and Season relations and always sends
     * relatedContents=true. CA_LiveChannelPid defaults to the literal string None. Passing null
     * instead leaves it out, because Retrofit skips null query values.
     */
    @GET("/v1/catalogs/{catalog}/es-es/contents")
    suspend fun getContentDetailByPid(@Path("catalog") catalog: String = AppConfiguration.catalogName,
                                      @Query("pids") pid: String,
                                      @Query("relatedContents") relatedContents: Boolean = true,
                                      @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
                                      @Query("includeRelations") includeRelations: String = "Episode,Season",
                                      @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products",
                                      @Query("CA_LiveChannelPid") includeChannels: String? = "None")
            : Response<ResponseBody>

    /**
     * Uses the same endpoint as getContentDetailByPid but has a longer attribute list and optional
     * filters. Example: a call that passes only pids and relatedContents sends the catalog path
     * plus pids, relatedContents, includeAttributes, includeImages, includeRelations,
     * applyFiltersToQueryPids=false and uniqueMediaPids=false. Every nullable parameter left null
     * is left out of the query.
     */
    @GET("/v1/catalogs/{catalog}/es-es/contents")
    suspend fun getContents(@Path("catalog") catalog: String = AppConfiguration.catalogName,
                            @Query("pids") pids:String,
                            @Query("relatedContents") relatedContents: Boolean,
                            @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_Description,CA_EpisodeNumber,CA_SeasonNumber,CA_HasCatchup,CA_CanWatchCatchup,CA_CanWatchPremiumCatchup,CA_LiveChannelPid,CA_MMOTT_NPVR",
                            @Query("includeImages")  includeImages: String = "Banner,Cover,Icon,LandscapeCover",
                            @Query("includeRelations") includeRelations: String = "Actor,Director,Deeplink,Series",
                            @Query("includeChildrenRelations") includeChildrenRelations:String?=null,
                            @Query("includeOnlyChannels") includeOnlyChannels:String?=null,
                            @Query("allowedAgeRating")  allowedAgeRating: String? = null,
                            @Query("applyFiltersToQueryPids")  applyFiltersToQueryPids: Boolean = false,
                            @Query("streamingType") streamingType:String? = null,
                            @Query("uniqueMediaPids") uniqueMediaPids: Boolean= false): Response<ResponseBody>


    @GET
    suspend fun getContents(@Url path: String, @Query("allowedAgeRating")  parentalRating: String?, @Query("includeOnlyChannels") channelIds: String?) : Response<ResponseBody>

    /**
     * limit and offset are nullable here and are sent only when set. Example: limit=20 with
     * offset=40 appends limit=20&offset=40, while leaving both null lets the server apply its own
     * paging. The age filter goes out under the key CA_AgeRatingPidFilter, not allowedAgeRating as
     * in the other calls. includeAttributes and includeImages are always sent.
     */
    @GET
    suspend fun getItemsFromServiceByPid(@Url url: String = String.EMPTY,
                                         @Query("limit") limit: Int? = null,
                                         @Query("offset") offset: Int? = null,
                                         @Query("CA_AgeRatingPidFilter")  allowedAgeRating: String? = null,
                                         @Query("CA_ShowOnlyContentsWithoutParent")  showOnlyContentsWithoutParent: Boolean? = null,
                                         @Query("contentTypes") contentTypes: String? = null,
                                         @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products",
                                         @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
                                         @Query("orderBy") orderBy: String? = null): Response<ResponseBody>


    /**
     * Unlike getItemsFromServiceByPid, limit and offset are non-nullable and default to 30 and 0,
     * so every request carries them. Channel paging is separate: channelsLimit and channelsOffset
     * are sent only when the caller sets them.
     */
    @GET
    suspend fun getContentsLimited(@Url path: String = String.EMPTY,
                                   @Query("limit") limit: Int = 30,
                                   @Query("offset") offset: Int = 0 ,
                                   @Query("channelsLimit") channelLimit: Int? = null,
                                   @Query("channelsOffset") channelOffset: Int? = null,
                                   @Query("allowedAgeRating")  parentalRating: String? = null,
                                   @Query("includeOnlyChannels") channelIds: String? = null): Response<ResponseBody>

    /**
     * filterFutureSchedules, limit and offset are always sent. similarToPid, the age rating,
     * hasProductPermission, includeOnlyChannels and time are added only when non-null. The Long
     * requestTime goes out as its decimal digits under the key time. The Kotlin name
     * subscriptionPremiumProviders maps to hasProductPermission, as it does in the other
     * recommendation and search calls.
     */
    @GET
    suspend fun getRecommendations(@Url path: String = String.EMPTY,
                                   @Query("filterFutureSchedules") filterFutureSchedules: Boolean = true,
                                   @Query("limit") limit: Int = 30,
                                   @Query("offset") offset: Int = 0,
                                   @Query("similarToPid") similarToPid: String? = null,
                                   @Query("allowedAgeRating") parentalRating: String? = null,
                                   @Query("hasProductPermission") subscriptionPremiumProviders: String? = null,
                                   @Query("includeOnlyChannels") channelIds: String? = null,
                                   @Query("time") requestTime: Long?= null
    ): Response<ResponseBody>



    /**
     * Takes the same query set as getRecommendations except similarToPid and time. The defaults
     * are the same too: filterFutureSchedules=true, limit 30, offset 0.
     */
    @GET
    suspend fun getSimilarContentsByLast(@Url path: String = String.EMPTY,
                                         @Query("filterFutureSchedules") filterFutureSchedules: Boolean = true,
                                         @Query("limit") limit: Int = 30,
                                         @Query("offset") offset: Int = 0,
                                         @Query("allowedAgeRating") parentalRating: String? = null,
                                         @Query("hasProductPermission") subscriptionPremiumProviders: String? = null,
                                         @Query("includeOnlyChannels") channelIds: String? = null): Response<ResponseBody>


    /**
     * pids, startTime and endTime have no defaults. The Longs are sent as plain numbers, so the
     * caller must supply them in the unit the server reads. contentTypes defaults to
     * ContentType.LIVE.pid, read at each call. orderBy defaults to Start:A, and fields limits the
     * returned schedule fields to the listed names.
     */
    @GET("/v1/catalogs/{catalog}/es-es/contents/schedulesByChannel")
    suspend fun getSchedules(@Path("catalog") catalog: String = AppConfiguration.catalogName,
                             @Query("allowedAgeRating") allowedAgeRating: String? = null,
                             @Query("channelPids") pids: String,
                             @Query("contentTypes") contentTypes: String = ContentType.LIVE.pid,
                             @Query("fields") fields: String = "Pid,Title,AvailableUntil,End,Start,KeywordId,ImdbRating,AgeRatingPid,LiveSeriesPid,LiveChannelPid,LiveProgramPid,LiveContentType,HasCatchup",
                             @Query("includeRelations") includeRelations: String = "invalidField",
                             @Query("orderBy") orderBy: String = "Start:A",
                             @Query("start") startTime: Long,
                             @Query("end") endTime: Long,
                             @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
                             @Query("includeAttributes") includeAttributes: String = "CA_GenreNames,CA_EpisodeNumber,CA_SeasonNumber,CA_HasCatchup,CA_MMOTT_NPVR,CA_Description,CA_Year")
    :Response<ResponseBody>

    //*********************************  LIVE QUERYS *****************************************/

    @GET("/v1/catalogs/{catalog}/es-es/customers/{id}/profiles/{profileId}/recommendations")
    suspend fun getDetailRelated(@Path("catalog") catalog: String = AppConfiguration.catalogName,
                                 @Path("id") id: String, @Path("profileId") profileId: String,
                                 @Query("filterFutureSchedules") filterFutureSchedules: Boolean = true,
                                 @Query("similarToPid") similarToPid: String,
                                 @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
                                 @Query("limit") limit: Int = 30,
                                 @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_LiveChannelPid",
                                 @Query("contentTypes") contentTypes: String,
                                 @Query("allowedAgeRating")  parentalRating: String? = null,
                                 @Query("removeDuplicatedParentContentOccurrences") removeDuplicatedParentContentOccurrences: Boolean = true,
                                 @Query("shuffleResult") shuffleResult: Boolean = true,
                                 @Query("hasProductPermission") subscriptionPremiumProviders: String? = null,
                                 @Query("includeOnlyChannels") includeOnlyChannels: String? = null,
                                 @Query("token") token: String): Response<ResponseBody>



    /**
     * Hits the same recommendations path as getDetailRelated but has no
     * removeDuplicatedParentContentOccurrences or shuffleResult parameters, so neither key is
     * sent. It adds optional liveContentTypes, contentGenrePids and filterHasCatchup.
     * filterHasCatchup is a nullable Boolean: null omits the key, while false sends
     * filterHasCatchup=false.
     */
    @GET("/v1/catalogs/{catalog}/es-es/customers/{id}/profiles/{profileId}/recommendations")
    suspend fun getLiveDetailRelated(@Path("catalog") catalog: String = AppConfiguration.catalogName,
                                     @Path("id") id: String, @Path("profileId") profileId: String,
                                     @Query("filterFutureSchedules") filterFutureSchedules: Boolean = true,
                                     @Query("similarToPid") similarToPid: String,
                                     @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
                                     @Query("limit") limit: Int = 30,
                                     @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_LiveChannelPid",
                                     @Query("contentTypes") contentTypes: String,
                                     @Query("liveContentTypes") liveContentTypes: String? = null,
                                     @Query("allowedAgeRating")  parentalRating: String? = null,
                                     @Query("contentGenrePids") contentGenrePids: String? = null,
                                     @Query("filterHasCatchup") filterHasCatchup: Boolean? = null,
                                     @Query("hasProductPermission") subscriptionPremiumProviders: String? = null,
                                     @Query("includeOnlyChannels") includeOnlyChannels: String? = null,
                                     @Query("token") token: String): Response<ResponseBody>


    /**
     * Reads under the catalog-scoped customer path. changeSubscriptionStatus writes to a path
     * without a catalog segment, so the read and the write use different URLs for the same
     * customer.
     */
    @GET("/v1/catalogs/{catalog}/es-es/customers/{id}/subscription")
    suspend fun getUserSubscriptions(@Path("catalog") catalog: String = AppConfiguration.catalogName,
                                     @Path("id") id: String,
                                     @Query("token") token: String): Response<ResponseBody>



    /**
     * The JsonArray body is written by whatever converter the Retrofit instance has for Gson
     * types. Its element layout is not checked here, so the caller must build what the server
     * expects. The token still travels in the query, not in the body.
     */
    @PUT("/v1/customers/{id}/subscription")
    suspend fun changeSubscriptionStatus(@Path("id") id: String,
                                         @Query("token") token: String,
                                         @Body body: JsonArray): Response<ResponseBody>

    /**
     * term, contentTypes, subscriptionPremiumProviders and token have no defaults.
     * subscriptionPremiumProviders is nullable but must still be passed, and null drops
     * hasProductPermission. Retrofit percent-encodes term, so callers pass the user's raw text.
     * With the defaults, limit 100 and offset 0 request the first 100 matches, searched across
     * title, actor, director and keywords.
     */
    @GET("/v1/catalogs/{catalog}/es-es/customers/{id}/profiles/{profileId}/contents/search")
    suspend fun search(@Path("catalog") catalog: String = AppConfiguration.catalogName,
                       @Path("id") customerId: String,
                       @Path("profileId") profileId: String,
                       @Query("term") term: String,
                       @Query("allowedAgeRating") allowedAgeRating: String? = null,
                       @Query("contentTypes") contentTypes: String,
                       @Query("enableSuggestions") enableSuggestions: Boolean = true,
                       @Query("fields") fields: String = "AgeRatingPid,ChannelNumber,ContentDuration,End,LiveChannelPid,LiveProgramPid,LiveSeriesType,ScoreWeight,Start,Year,AvailableUntil",
                       @Query("filterPastAndFutureSchedules") filterPastAndFutureSchedules: Boolean = true,
                       @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_CanFastForward,CA_CanTimeShift,CA_ChannelType,CA_LiveChannelPid",
                       @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
                       @Query("includeRelations") includeRelations: String = "Director,Actor,LiveSchedule,LiveChannel",
                       @Query("kidsContentsOnly") kidsContentsOnly: Boolean = false,
                       @Query("limit") limit: Int = 100,
                       @Query("offset") offset: Int = 0,
                       @Query("relatedContents") relatedContents: Boolean = true,
                       @Query("searchFields") searchFields: String = "title,actor,director,keywords",
                       @Query("hasProductPermission") subscriptionPremiumProviders: String?,
                       @Query("includeOnlyChannels") includeOnlyChannels: String? = null,
                       @Query("token") token: String): Response<ResponseBody>
    //********************************* END LIVE QUERYS *****************************************/

    //********************************* PROFILE QUERYS  *****************************************/
    @GET("/v1/catalogs/{catalog}/es-es/customers/{id}/profiles/{profileId}/tags/contents")
    suspend fun getTags(@Path("catalog") catalog: String = AppConfiguration.catalogName,
                        @Path("id") id: String,
                        @Path("profileId") profileId: String,
                        @Query("pids") pid: String? = null,
                        @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
                        @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_LiveChannelPid",
                        @Query("kidsContentsOnly") kidsContentsOnly: Boolean = false,
                        @Query("filterBookmarkedContents") filterBookmarkedContents: Boolean = true,
                        @Query("includeOnlyChannels") includeOnlyChannels: String? = null,
                        @Query("allowedAgeRating")  parentalRating: String? = null,
                        @Query("token") token: String): Response<ResponseBody>



    /**
     * A PUT with no request body. tagName is placed in the path and percent-encoded by Retrofit.
     * pids is optional, so a null pids sends only the token.
     */
    @PUT("/v1/catalogs/{catalog}/es-es/customers/{id}/profiles/{profileId}/tags/{tagName}")
    suspend fun tagAutoIncrementContent(@Path("catalog") catalog: String = AppConfiguration.catalogName,
                                        @Path("id") id: String,
                                        @Path("profileId") profileId: String,
                                        @Path("tagName") tagName: String,
                                        @Query("pids") pids: String? = null,
                                        @Query("token") token: String): Response<ResponseBody>

    //********************************* END PROFILE QUERYS  *****************************************/

    //********************************* CLIENT QUERYS *****************************************/


    @GET("/v2/auth/renewToken")
    suspend fun renewToken(@Query("token") token: String, @Query("platformVersion") platformVersion: String? = null, @Query("source") source:String) : Response<ResponseBody>

    /**
     * Takes no customer id or token. providerId and source have fixed defaults, and
     * platformVersion is added only when non-null. The body comes back unparsed, so the caller
     * must extract whatever it needs from the response.
     */
    @GET("/v2/auth/loginValidateByEmail")
    suspend fun loginByEmailAndPass(@Query("email") email: String,
                                    @Query("password") password:String,
                                    @Query("providerId") providerId: String = "PV_RAKUTEN",
                                    @Query("platformVersion") platformVersion: String? = null,
                                    @Query("source") source: String="None"): Response<ResponseBody>

    /**
     * The JsonObject is sent unchanged as the request body, so the caller builds every field.
     * Nothing here separates adding a profile from modifying one; the same PUT to the same path is
     * used for both.
     */
    @PUT("/v1/customers/{id}/profiles/{profileId}")
    suspend fun addOrmodifyProfile(
        @Path("id") id: String,
        @Path("profileId") profileId: String,
        @Query("token") token: String,
        @Body body: JsonObject
    ): Response<ResponseBody>


    /**
     * The Kotlin parameter adminId fills the {id} segment, which the other customer calls fill
     * from id. No body is sent, and the token goes in the query as with the other profile calls.
     */
    @DELETE("/v1/customers/{id}/profiles/{profileId}")
    suspend fun delProfile(
        @Path("id") adminId: String,
        @Path("profileId") profileId: String,
        @Query("token") token: String
    ): Response<ResponseBody>
}

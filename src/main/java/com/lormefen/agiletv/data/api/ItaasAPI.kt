/*
 * Declares the Retrofit endpoints that query a content catalogue. Each suspend method builds one
 * GET request whose query string comes from its arguments, and returns the raw
 * Response<ResponseBody>, so the caller checks the status and parses the body itself. Most methods
 * share defaults for includeImages, includeAttributes and CA_LiveChannelPid=None, so callers pass
 * only the arguments that vary. Two methods take an @Url instead of a fixed path, so the caller
 * supplies the whole request address.
 */
package com.lormefen.agiletv.data.api

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit generates the implementation from the annotations, and the interface holds no state.
 * Kotlin fills in default values at each call site, so changing a default here affects every
 * caller that omits that argument.
 */
interface ItaasAPI {

    /**
     * Fetches contents tagged with the given CA_KeywordId. contentTypes defaults to the pid of
     * ContentType.LIVE, and includeAttributes is a single comma-separated list sent as one
     * parameter.
     */
    @GET("contents/all")
    suspend fun getContentFromPlaybill(
            @Query("CA_KeywordId") playbill: String,
            @Query("contentTypes") contentTypes: String = ContentType.LIVE.pid,
            @Query("CA_LiveChannelPid") includeChannels: String = "None",
            @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_LiveChannelPid"
    ): Response<ResponseBody>

    @GET("contents/all")
    suspend fun getMostVisitedContents(
            @Query("contenttypes") contentTypes: String = "MOV,SER",
            @Query("fields") fields: String = "Description,AgeRatingPid,Year,Duration,MoviesNumber,SeriesNumber,SeasonsNumber,Country,AvailableUntil,ImdbRating",
            @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products",
            @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
            @Query("limit") limit: Int = 20,
            @Query("offset") offset: Int = 0,
            @Query("orderBy") orderBy: String = "Visits:D",
            @Query("CA_LiveChannelPid") includeChannels: String = "None",
            @Query("CA_HasProductPermission") productSubscriptionTags: String?): Response<ResponseBody>

    /**
     * Has the same shape as getMostVisitedContents but with four content types and two
     * comma-separated sort keys, VisitsFromSearch first and then ScoreWeight. The default page
     * size is 30.
     */
    @GET("contents/all")
    suspend fun getPopularInSearches(
            @Query("contenttypes") contentTypes: String = "LSE,LPR,MOV,SER",
            @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_LiveChannelPid",
            @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
            @Query("orderBy") orderBy: String = "VisitsFromSearch:D,ScoreWeight:D",
            @Query("limit") limit: Int = 30,
            @Query("offset") offset: Int = 0,
            @Query("CA_LiveChannelPid") includeChannels: String = "None",
            @Query("CA_HasProductPermission") productSubscriptionTags: String?): Response<ResponseBody>


    /**
     * Looks up contents by pids, and relatedContents must always be given. allowedAgeRating
     * defaults to null, which leaves CA_AgeRatingPidFilter out of the URL, while includeChannels
     * is always sent, as None unless overridden.
     */
    @GET("contents")
    suspend fun getContentDetail(
            @Query("pids") pids: String,
            @Query("relatedContents") relatedContents: Boolean,
            @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
            @Query("includeRelations") includeRelations: String = "Actor,Director,Deeplink,Episode,FirstEpisode,Media,Provider,Series,Channel",
            @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_LiveChannels,LiveSchedule,CA_Description,CA_LiveProgram",
            @Query("CA_AgeRatingPidFilter") allowedAgeRating: String? = null,
            @Query("CA_LiveChannelPid") includeChannels: String = "None",
            @Query("CA_HasProductPermission") productSubscriptionTags: String?): Response<ResponseBody>

    @GET
    suspend fun getContents(
            @Url url: String? = String.EMPTY,
            @Query("limit") limit: Int? = null,
            @Query("offset") offset: Int? = null,
            @Query("CA_AgeRatingPidFilter") allowedAgeRating: String? = null,
            @Query("CA_LiveChannelPid") includeChannels: String = "None",
            @Query("CA_ShowOnlyContentsWithoutParent") showOnlyContentsWithoutParent: Boolean? = null,
            @Query("contentTypes") contentTypes: String? = null,
            @Query("fields") fields: String? = null,
            @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products",
            @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
            @Query("orderBy") orderBy: String? = null): Response<ResponseBody>

    /**
     * Unlike most methods here, this one sends no CA_LiveChannelPid parameter and asks for
     * provider-type contents with its own attribute list.
     */
    @GET
    suspend fun getProviders(
            // Called via Url so that the url of the next page of a paginated result can be passed
            // instead of offset and limit values
            @Url url: String = String.EMPTY,
            @Query("contenttypes") contentTypes: String = ContentType.PROVIDER.pid,
            @Query("includeAttributes") includeAttributes: String = "CA_CanFastForward,CA_CanTimeShift,CA_ChannelType"
    ): Response<ResponseBody>

    /**
     * providers goes into CA_ProviderId, and includeRelations=Provider asks for the provider
     * relation with each topic. Results come 30 at a time by default.
     */
    @GET("contents/all")
    suspend fun getTopicsFromProviders(
            @Query("CA_ProviderId") providers: String,
            @Query("contentTypes") contentTypes: String = ContentType.TOPIC.pid,
            @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products",
            @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
            @Query("includeRelations") includeRelations: String = "Provider",
            @Query("limit") limit: Int = 30,
            @Query("offset") offset: Int = 0
    ): Response<ResponseBody>

    /**
     * This second getContents overload is chosen by its pids and relatedContents parameters rather
     * than a url. It targets the same contents path as getContentDetail but with a wider relation
     * and attribute set, and with no age-rating or product filter.
     */
    @GET("contents")
    suspend fun getContents(
            @Query("pids") pids: String,
            @Query("relatedContents") relatedContents: Boolean,
            @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
            @Query("includeRelations") includeRelations: String = "LiveChannel,LiveProgram,LiveSeries,LiveSeason,LiveSchedule,Director,Actor,ParentContent,Series",
            @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_EpisodeNumber,CA_SeasonNumber,CA_HasCatchup,CA_CanWatchCatchup,CA_CanWatchPremiumCatchup,CA_LiveChannelPid,CA_MMOTT_NPVR,CA_Description",
            @Query("CA_LiveChannelPid") includeChannels: String = "None"
    ): Response<ResponseBody>

    /**
     * Retrofit encodes pid and substitutes it into the path, so pid X requests content/X/children.
     * limit and offset have no defaults, so each caller must supply them.
     */
    @GET("content/{pid}/children")
    suspend fun getArtistDetailByPid(
            @Path("pid") pid: String,
            @Query("includeImages") includeImages: String = "Banner,Cover,Icon,LandscapeCover",
            @Query("includeAttributes") includeAttributes: String = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_LiveChannelPid",
            @Query("contentTypes") contentTypes: String = "MOV,SER,LSE,LPR",
            @Query("limit") limit: Int,
            @Query("offset") offset: Int,
            @Query("CA_LiveChannelPid") includeChannels: String = "None",
            @Query("CA_HasProductPermission") productSubscriptionTags: String?
    ): Response<ResponseBody>
}

package com.lormefen.agiletv.data.api

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.models.bookmark.BookmarkDTO
import com.lormefen.agiletv.data.models.channel.ChannelProfileConfig
import com.lormefen.agiletv.data.models.dto.AddRecordingDTO
import com.lormefen.agiletv.data.models.profiles.AgileProfileBodyDTO
import com.lormefen.agiletv.data.models.reminders.AgileReminderDTO
import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * Retrofit service for the backend. Each call returns the raw Response<ResponseBody>, so Retrofit
 * does not throw on a non-2xx status; callers must check isSuccessful() and parse the body
 * themselves. The Authorization default is read from AppConfiguration on every call, not once, so
 * a changed header applies from the next request. Every fixed path starts with "/", which Retrofit
 * resolves against the host of the base URL and drops any path segment the base URL carries. In
 * the paged calls, passing null for page or size removes that query parameter instead of sending
 * the defaults (0 and 20, or 10 for bookmarks). Sort values take the form "field,direction", for
 * example "start,desc". The bookmark list calls have no default for statusIn, so a value must
 * always be passed.
 */
interface AgileAPI {
    /**
     * There is no body to send. The result is the raw response, so health is read from the HTTP
     * status rather than from a thrown exception.
     */
    @GET("/api/backend/health")
    suspend fun getBackendHealth(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader
    ): Response<ResponseBody>

    @GET
    suspend fun getMenuSubcategoriesSortingFields(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Url url: String? = String.EMPTY
    ): Response<ResponseBody>

    //Recording

    @GET("/api/recording-mgmt/users/{userId}/capacity")
    suspend fun getRecordingsCapacity(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch all the completed recordings of the given user.
     */
    @GET("/api/recording-mgmt/users/{userId}/completed-recordings")
    suspend fun getCompletedRecordings(
        @Header("Authorization") header: String? = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Query("page") page: Int? = 0,
        @Query("size") limit: Int? = 20,
        @Query("sort") sort: String? = "start,desc"
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch the detail of a single completed recording that a user has already recorded.
     * Request is already filtered by the user send as parameter.
     */
    @GET("/api/recording-mgmt/users/{userId}/completed-recordings/{recordingId}")
    suspend fun getCompletedRecordingDetail(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("recordingId") recordingId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch all the completed recordings of the given user by series id.
     * Request is already filtered by the user send as parameter.
     */
    @GET("/api/recording-mgmt/users/{userId}/completed-recordings/content/{seriesEmissionId}")
    suspend fun getCompletedRecordingSeriesId(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("seriesEmissionId") seriesEmissionId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to delete a single completed recording that a user has already recorded.
     * Request is already filtered by the user send as parameter.
     */
    @DELETE("/api/recording-mgmt/users/{userId}/completed-recordings/{recordingId}")
    suspend fun deleteCompletedRecording(
        @Header("Authorization") header: String? = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("recordingId") recordingId: String
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch all scheduled recordings of the given user.
     */
    @GET("/api/recording-mgmt/users/{userId}/scheduled-recordings")
    suspend fun getScheduledRecordings(
        @Header("Authorization") header: String? = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Query("page") page: Int? = 0,
        @Query("size") limit: Int? = 20,
        @Query("sort") sort: String? = "start,asc"
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch the detail of a single scheduled recording that a user has recorded.
     * Request is already filtered by the user send as parameter.
     */
    @GET("/api/recording-mgmt/users/{userId}/scheduled-recordings/{recordingId}")
    suspend fun getScheduledRecordingDetail(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("recordingId") recordingId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to add a scheduled recording to the list of the given user.
     */
    @POST("/api/recording-mgmt/users/{userId}/scheduled-recordings")
    suspend fun addRecording(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Body body: AddRecordingDTO
    ): Response<ResponseBody>

    /**
     * This request allows you to delete a single scheduled recording that a user has already recorded.
     * Request is already filtered by the user send as parameter.
     */
    @DELETE("/api/recording-mgmt/users/{userId}/scheduled-recordings/{recordingId}")
    suspend fun deleteScheduledRecording(
        @Header("Authorization") header: String? = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("recordingId") recordingId: String
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch all the scheduled recordings of the given user by series id.
     * Request is already filtered by the user send as parameter.
     */
    @GET("/api/recording-mgmt/users/{userId}/scheduled-recordings/content/{seriesEmissionId}")
    suspend fun getScheduledRecordingSeriesId(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("seriesEmissionId") seriesEmissionId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch all the scheduled recordings of the given user.
     */
    @GET("/api/recording-mgmt/users/{userId}/scheduled-emissions")
    suspend fun getScheduledRecordingsList(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch status of recordings by emission ids.
     */
    @GET("/api/recording-mgmt/users/{userId}/recordings/multiple")
    suspend fun getRecordingByEmissionIdMultiple(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Query("emissionIds") emissionIds: String? = String.EMPTY
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch status of a recording by emissionId.
     */
    @GET("/api/recording-mgmt/users/{userId}/recordings/{emissionId}")
    suspend fun getRecordingByEmissionId(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("emissionId") emissionId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch the reminders of a user.
     */
    @GET("/api/reminder-mgmt/users/{userId}/reminders")
    suspend fun getReminders(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Query("page") page: Int? = 0,
        @Query("size") limit: Int? = 20,
        @Query("sort") sort: String? = "created,asc"
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch an existing reminder of a user.
     */
    @GET("/api/reminder-mgmt/users/{userId}/reminders/{contentId}")
    suspend fun getReminder(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("contentId") contentId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to add a reminder of a user.
     */
    @PUT("/api/reminder-mgmt/users/{userId}/reminders/{contentId}")
    suspend fun addReminder(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("contentId") contentId: String?,
        @Body body: AgileReminderDTO
    ): Response<ResponseBody>

    /**
     * This request allows you to delete an existing reminder of a user.
     */
    @DELETE("/api/reminder-mgmt/users/{userId}/reminders/{contentId}")
    suspend fun deleteReminder(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("contentId") contentId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch the reminders of a user.
     */
    @GET("/api/reminder-mgmt/users/{userId}/profiles/{profileId}/reminders")
    suspend fun getRemindersByProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String,
        @Query("page") page: Int? = 0,
        @Query("size") limit: Int? = 20,
        @Query("sort") sort: String? = "created,asc"
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch an existing reminder of a user.
     */
    @GET("/api/reminder-mgmt/users/{userId}/profiles/{profileId}/reminders/{contentId}")
    suspend fun getReminderByProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String,
        @Path("contentId") contentId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to add a reminder of a user.
     */
    @PUT("/api/reminder-mgmt/users/{userId}/profiles/{profileId}/reminders/{contentId}")
    suspend fun addReminderByProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String,
        @Path("contentId") contentId: String?,
        @Body body: AgileReminderDTO
    ): Response<ResponseBody>

    /**
     * This request allows you to delete an existing reminder of a user.
     */
    @DELETE("/api/reminder-mgmt/users/{userId}/profiles/{profileId}/reminders/{contentId}")
    suspend fun deleteReminderByProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String,
        @Path("contentId") contentId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch bookmark-mgmt of a user.
     */
    @GET("/api/bookmark-mgmt/users/{userId}/bookmarks")
    suspend fun getBookmarks(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Query("page") page: Int? = 0,
        @Query("size") limit: Int? = 10,
        @Query("sort") sort: String? = "updated,desc",
        @Query("statusIn") statusIn: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch bookmark by contentId.
     */
    @GET("/api/bookmark-mgmt/users/{userId}/bookmarks/{contentId}")
    suspend fun getBookmark(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("contentId") contentId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to add or update a bookmark.
     */
    @PUT("/api/bookmark-mgmt/users/{userId}/bookmarks/{contentId}")
    suspend fun addOrUpdateBookmark(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("contentId") contentId: String?,
        @Body body: BookmarkDTO,
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch bookmark-mgmt of a user.
     */
    @GET("/api/bookmark-mgmt/users/{userId}/profiles/{profileId}/bookmarks")
    suspend fun getBookmarksByProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String,
        @Query("page") page: Int? = 0,
        @Query("size") limit: Int? = 10,
        @Query("sort") sort: String? = "updated,desc",
        @Query("statusIn") statusIn: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch bookmark by contentId.
     */
    @GET("/api/bookmark-mgmt/users/{userId}/profiles/{profileId}/bookmarks/{contentId}")
    suspend fun getBookmarkByProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String,
        @Path("contentId") contentId: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to add or update a bookmark.
     */
    @PUT("/api/bookmark-mgmt/users/{userId}/profiles/{profileId}/bookmarks/{contentId}")
    suspend fun addOrUpdateBookmarkByProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String,
        @Path("contentId") contentId: String?,
        @Body body: BookmarkDTO,
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch Channel-mgmt of a user.
     */
    @GET("/api/tvchannel-mgmt/v2/users/{userId}/{deviceType}/tvchannels")
    suspend fun getChannels(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("deviceType") deviceType: String?
    ): Response<ResponseBody>

    /**
     * This request allows you to add or update a channel to a favourite of a user.
     */
    @PUT("/api/tvchannel-mgmt/v2/users/{userId}/tvchannels/{channelId}")
    suspend fun updateChannel(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("channelId") channelId: String?,
        @Body body: ChannelProfileConfig
    ): Response<ResponseBody>

    /**
     * This request allows you to fetch Channel-mgmt of a user.
     */
    @GET("/api/tvchannel-mgmt/v2/users/{userId}/profiles/{profileId}/{deviceType}/tvchannels")
    suspend fun getChannelsByProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String,
        @Path("deviceType") deviceType: String?
    ): Response<ResponseBody>

    /**
     * This is the profile-scoped counterpart of updateChannel. As in updateChannel, the path has
     * no {deviceType} segment, although both channel fetch calls require one. The same
     * ChannelProfileConfig is sent whole as a PUT body.
     */
    @PUT("/api/tvchannel-mgmt/v2/users/{userId}/profiles/{profileId}/tvchannels/{channelId}")
    suspend fun updateChannelByProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String,
        @Path("channelId") channelId: String?,
        @Body body: ChannelProfileConfig
    ): Response<ResponseBody>

    //PROFILES

    /**
     * This request allows you to fetch present profiles of a user.
     */
    @GET("/api/profile-mgmt/users/{userId}/profiles")
    suspend fun queryProfiles(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?
    ): Response<ResponseBody>

    /**
     * This posts to the profile collection without a profileId; the new profile is described only
     * by the body. updateProfile reuses the same AgileProfileBodyDTO but addresses an existing
     * profile through /{profileId} with PUT. Under HTTP semantics this POST is not idempotent,
     * while that PUT is.
     */
    @POST("/api/profile-mgmt/users/{userId}/profiles")
    suspend fun addProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Body body: AgileProfileBodyDTO
    ): Response<ResponseBody>

    /**
     * This request allows you to update a profile of a user.
     */
    @PUT("/api/profile-mgmt/users/{userId}/profiles/{profileId}")
    suspend fun updateProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String?,
        @Body body: AgileProfileBodyDTO
    ): Response<ResponseBody>

    /**
     * This request allows you to delete a profile of a user.
     */
    @DELETE("/api/profile-mgmt/users/{userId}/profiles/{profileId}")
    suspend fun deleteProfile(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("userId") userId: String?,
        @Path("profileId") profileId: String?
    ): Response<ResponseBody>


    @GET("/api/ad-service/v1/url")
    suspend fun getAdServiceUrl(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Query("action") actions: String?,
        @Query("advertisementGroups") adGroups: String?,
        @Query("bossId") bossId: String?,
        @Query("contentSourceType") contentTypes: String?,
        @Query("deviceType") deviceType: String?,
        @Query("email") email: String?,
        @Query("locale") locale: String?,
        @Query("productId") productId: String?,
        @Query("region") region: String?,
        @Query("stbModel") stbModel: String?,
        @Query("version") version: String?
    ): Response<ResponseBody>

    @GET("/api/contents/next-content-mgmt/{language}/content/{contentType}/{contentId}")
    suspend fun getNextContent(
        @Header("Authorization") header: String = AppConfiguration.agileAuthenticationHeader,
        @Path("language") language: String,
        @Path("contentId") contentId: String?,
        @Path("contentType") contentType: String?,
        @Query("catalog") catalog: String?,
        @Query("bossId") bossId: String?,
        @Query("version") version: String,
        @Query("deviceType") deviceType: String,
        @Query("user") userId: String?,
        @Query("channelId") channelId: String?,
        @Query("seriesPid") seriesPid: String?,
        @Query("seasonNumber") seasonNumber: Int?,
        @Query("providerId") providerId: String?
    ): Response<ResponseBody>
}

/*
 * Adapts the calls on AgileAPI to the app's domain models, and reports every failure through the
 * reporting methods inherited from BaseRemoteDataSource. Each public method follows the same path.
 * It makes the API call inside a try block, and any thrown exception is reported with the caller's
 * name and turned into Result.Error with ResponseCode.UNKNOWN and an empty message. Otherwise the
 * raw Response is parsed with gson through create or createList. On success the DTO is transformed
 * into its BO, and on failure the error is reported and copied into a new Result.Error. Methods
 * that take an optional profileId call the user-scoped endpoint when it is null and the
 * profile-scoped one otherwise. Recording methods dispatch on AgileRecordingStatus to private
 * COMPLETED or SCHEDULED helpers, and some writes clear cached HTTP paths through
 * cacheInvalidator.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.events.AnalyticsErrors
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.api.AgileAPI
import com.lormefen.agiletv.data.cache.http.CacheInvalidator
import com.lormefen.agiletv.data.cache.http.Path
import com.lormefen.agiletv.data.models.bookmark.BookmarkDTO
import com.lormefen.agiletv.data.models.bookmark.BookmarkListDTO
import com.lormefen.agiletv.data.models.channel.ChannelDTO
import com.lormefen.agiletv.data.models.channel.ChannelProfileConfig
import com.lormefen.agiletv.data.models.dto.AdServiceUrlDTO
import com.lormefen.agiletv.data.models.dto.AddRecordingDTO
import com.lormefen.agiletv.data.models.dto.AddRecordingResponseDTO
import com.lormefen.agiletv.data.models.dto.AgileRecordingDTO
import com.lormefen.agiletv.data.models.dto.AgileRecordingDTOList
import com.lormefen.agiletv.data.models.dto.AgileRecordingSpaceDTO
import com.lormefen.agiletv.data.models.dto.HealthDTO
import com.lormefen.agiletv.data.models.dto.SubcategoriesSortFieldsDTOList
import com.lormefen.agiletv.data.models.nextcontent.NextContentDTO
import com.lormefen.agiletv.data.models.profiles.AgileProfileBodyDTO
import com.lormefen.agiletv.data.models.profiles.AgileProfileListDTO
import com.lormefen.agiletv.data.models.reminders.AgileReminderDTO
import com.lormefen.agiletv.data.models.reminders.AgileReminderListDTO
import com.lormefen.agiletv.data.remote.AgileRemoteDataSource
import com.lormefen.agiletv.data.remote.base.BaseRemoteDataSource
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.data.utils.createList
import com.lormefen.agiletv.domain.model.AdServiceUrlBO
import com.lormefen.agiletv.domain.model.BackendHealthBO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ProfileListBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.RecordingSpaceBO
import com.lormefen.agiletv.domain.model.ReminderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.enums.AdServiceAction
import com.lormefen.agiletv.domain.model.enums.AdServiceContentType
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.subcategories.SortFieldsBO
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.ConnectivityChecker
import com.lormefen.agiletv.utils.parallelMap
import com.lormefen.agiletv.utils.parseDeleteRecordingIdParam
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import okhttp3.ResponseBody
import retrofit2.Response

/**
 * This class is the implementation of the Agile data source in the remote source. It joins the API
 * call and the parsing of the response to manage the results and obtain the final model
 */
class AgileRemoteDataSourceImpl(
    analytics: AnalyticsYoubora,
    connectivityChecker: ConnectivityChecker,
    private val api: AgileAPI,
    private val cacheInvalidator: CacheInvalidator,
    private val gson: Gson
) : BaseRemoteDataSource(analytics, connectivityChecker), AgileRemoteDataSource {

    /**
     * Error category this class hands to its base class. Every error reported here is tagged
     * AGILE.
     */
    override val analyticsErrorType = AnalyticsErrors.AnalyticsErrorType.AGILE

    /**
     * Fetches all profiles of a user. The body is parsed as AgileProfileListDTO and transformed as
     * a whole into ProfileListBO.
     */
    override suspend fun queryProfiles(userId: String?): Result<ProfileListBO> {
        val apiResponse = try {
            api.queryProfiles(userId = userId)
        } catch (e: Exception) {
            // The caller name comes from the enclosing method of an anonymous object, found by
            // reflection. That lookup can yield null, hence the safe call. The exception and its
            // message are reported alongside the name.
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            // No Response exists on this path, so there is no HTTP status to pass on. The error
            // uses the UNKNOWN code and an empty message, and keeps the exception for the caller.
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        // create covers both an HTTP failure and a body that cannot be parsed, and returns
        // Result.Error for either. Only a parsed AgileProfileListDTO reaches transform.
        return when (val result = apiResponse.create(AgileProfileListDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                // This overload gets both the Response and the parsed error, unlike the exception
                // path, which only has a name and an exception. The Error is then rebuilt with the
                // same code, message and exception, so its type matches the method's return type.
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Creates a profile and returns the id the server assigned to it. The external profile and
     * braveheart fields are only sent on creation; updateProfile does not send them.
     */
    override suspend fun addProfile(
        userId: String?,
        name: String?,
        parentalLevel: String?,
        icon: String?,
        extProfileId: String?,
        braveheartId: String?,
        braveheartToken: String?
    ): Result<String> {
        val apiResponse = try {
            // The body is built inside the try block, so an exception while constructing it is
            // reported and returned in the same way as a failed request.
            val dto = AgileProfileBodyDTO(
                name = name,
                parentalLevel = parentalLevel,
                icon = icon,
                externalProfileId = extProfileId,
                braveheartId = braveheartId,
                braveheartToken = braveheartToken
            )
            api.addProfile(userId = userId, body = dto)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        // The response reuses AgileProfileBodyDTO, and only its id is kept. If the server omits
        // the id, the result is Success with an empty string, not an error.
        return when (val result = apiResponse.create(AgileProfileBodyDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.id.orEmpty())
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Sends profileId twice, as the path parameter and as the body's id. Only name, parental level
     * and icon are included, so fields set at creation are not resent.
     */
    override suspend fun updateProfile(
        userId: String?, profileId: String?, name: String?,
        parentalLevel: String?, icon: String?
    ): Result<Boolean> {
        val apiResponse = try {
            val dto = AgileProfileBodyDTO(
                id = profileId,
                name = name,
                parentalLevel = parentalLevel,
                icon = icon
            )
            api.updateProfile(userId = userId, profileId = profileId, body = dto)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        // The result depends only on the HTTP status. The response body is never read.
        return parseBooleanJsonResponse(apiResponse)
    }

    /**
     * Deletes a profile. Success means the server answered with one of the accepted status codes.
     */
    override suspend fun deleteProfile(userId: String?, profileId: String?): Result<Boolean> {
        val apiResponse = try {
            api.deleteProfile(userId = userId, profileId = profileId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return parseBooleanJsonResponse(apiResponse)
    }

    /**
     * Pages through reminders. page, limit and sort are passed through unchanged, including nulls.
     * A null profileId selects the user-level list, and any other value, even an empty string,
     * selects that profile's list.
     */
    override suspend fun getReminders(
        userId: String?,
        profileId: String?,
        page: Int?, limit: Int?, sort: String?
    ): Result<List<ReminderBO>> {
        val apiResponse = try {
            if (profileId == null) api.getReminders(userId = userId, page = page, limit = limit, sort = sort)
            else api.getRemindersByProfile(
                userId = userId, profileId = profileId, page = page, limit = limit, sort = sort
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        // Each reminder DTO is turned into a ReminderBO with parallelMap. The result only contains
        // the reminders array, so no total count is returned.
        return when (val result = apiResponse.create(AgileReminderListDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.reminders.parallelMap { it.transform() })
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Fetches one reminder by contentId. The endpoint is chosen by whether profileId is null, as
     * in getReminders.
     */
    override suspend fun getReminder(
        userId: String?, profileId: String?, contentId: String?
    ): Result<ReminderBO> {
        val apiResponse = try {
            if (profileId == null) api.getReminder(userId = userId, contentId = contentId)
            else api.getReminderByProfile(userId = userId, profileId = profileId, contentId = contentId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return when (val result = apiResponse.create(AgileReminderDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Creates a reminder for contentId at the given timestamp. The result says whether the status
     * code was accepted, not what the server stored.
     */
    override suspend fun addReminder(
        userId: String?, profileId: String?, contentId: String?, timestamp: String?
    ): Result<Boolean> {
        val apiResponse = try {
            // Null contentId or timestamp become empty strings in the body. The path still
            // receives the raw contentId, which may be null.
            val dto = AgileReminderDTO(contentId.orEmpty(), timestamp.orEmpty())
            if (profileId == null)
                api.addReminder(userId = userId, contentId = contentId, body = dto)
            else api.addReminderByProfile(
                userId = userId, profileId = profileId, contentId = contentId, body = dto
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return parseBooleanJsonResponse(apiResponse)
    }

    /**
     * Removes a reminder. Unlike the bookmark and recording writes, reminder writes invalidate no
     * cached path.
     */
    override suspend fun deleteReminder(
        userId: String?, profileId: String?, contentId: String?
    ): Result<Boolean> {
        val apiResponse = try {
            if (profileId == null) api.deleteReminder(userId = userId, contentId = contentId)
            else api.deleteReminderByProfile(userId = userId, profileId = profileId, contentId = contentId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return parseBooleanJsonResponse(apiResponse)
    }

    /**
     * Pages through bookmarks, with statusIn passed through as a single string. The result is a
     * ServiceContentResponse, so it also carries a count.
     */
    override suspend fun getBookmarks(
        userId: String?,
        profileId: String?,
        page: Int?, limit: Int?, sort: String?, statusIn: String?
    ): Result<ServiceContentResponse> {
        val apiResponse = try {
            if (profileId == null) api.getBookmarks(
                userId = userId, page = page, limit = limit, sort = sort, statusIn = statusIn
            )
            else api.getBookmarksByProfile(
                userId = userId, profileId = profileId, page = page, limit = limit, sort = sort,
                statusIn = statusIn
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return when (val result = apiResponse.create(BookmarkListDTO::class.java, gson)) {
            is Result.Success -> {
                // catalogueItems is the server's total, not the size of this page. For example, a
                // page of 10 bookmarks out of 57 gives contentList with 10 items and
                // catalogueItems 57.
                val total = result.data.total
                val list = result.data.bookmarks.parallelMap { it.transform() }
                Result.Success(ServiceContentResponse(contentList = list, catalogueItems = total))
            }
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    override suspend fun getBookmark(
        userId: String?, profileId: String?, contentId: String?
    ): Result<BookmarkBO> {
        val apiResponse = try {
            if (profileId == null) api.getBookmark(userId = userId, contentId = contentId)
            else api.getBookmarkByProfile(userId = userId, profileId = profileId, contentId = contentId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return when (val result = apiResponse.create(BookmarkDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Creates or replaces the bookmark for contentId, as one call for both cases.
     */
    override suspend fun addOrUpdateBookmark(
        userId: String?, profileId: String?,
        contentId: String?, timestamp: String?,
        expiration: String?, bookmarkStatus: BookmarkStatus?
    ): Result<Boolean> {
        val apiResponse = try {
            // A null contentId becomes an empty string in the body. A null bookmarkStatus leaves
            // status null, and timestamp and expiration are sent as given.
            val dto = BookmarkDTO(
                contentId.orEmpty(), timestamp, expiration = expiration, status = bookmarkStatus?.status
            )
            if (profileId == null) api.addOrUpdateBookmark(
                userId = userId, contentId = contentId, body = dto
            ) else api.addOrUpdateBookmarkByProfile(
                userId = userId, profileId = profileId, contentId = contentId, body = dto
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        // The bookmarks cache is cleared as soon as the request returns without throwing, before
        // the status is checked. It is cleared even when the server rejects the write, and left as
        // is when the call throws.
        cacheInvalidator.invalidate(Path.AGILE_BOOKMARKS)
        return parseBooleanJsonResponse(apiResponse)
    }

    /**
     * Deletes a recording through the endpoint for its status. The id sent to the server is built
     * from mode, id and season together, not taken from recordingId alone.
     */
    override suspend fun deleteRecording(
        userId: String?,
        recordingId: String?,
        recordingSeason: String?,
        recordingMode: AgileRecordingMode?,
        status: AgileRecordingStatus?
    ): Result<Boolean> {

        // Defaults are applied before building the id: a null mode becomes
        // AgileRecordingMode.UNKNOWN and a null recordingId becomes an empty string.
        // recordingSeason is passed through and may be null.
        val paramRecordingId = parseDeleteRecordingIdParam(recordingMode ?: AgileRecordingMode.UNKNOWN, recordingId.orEmpty(), recordingSeason)
        // Only COMPLETED and SCHEDULED reach the API. A null or any other status returns an error
        // with the text "unknown status" and makes no request, so nothing is reported and no cache
        // is cleared.
        return when (status) {
            AgileRecordingStatus.COMPLETED -> deleteCompletedRecording(userId, paramRecordingId)
            AgileRecordingStatus.SCHEDULED -> deleteScheduledRecording(userId, paramRecordingId)
            else -> Result.Error(ResponseCode.UNKNOWN.code, "unknown status")
        }
    }

    /**
     * Lists recordings of one status. The paging parameters go to the matching private helper, and
     * any other status, including null, is rejected without a request.
     */
    override suspend fun getRecordingsList(
        userId: String?,
        status: AgileRecordingStatus?,
        page: Int?,
        limit: Int?,
        sort: String?
    ): Result<ServiceContentResponse> {
        return when (status) {
            AgileRecordingStatus.COMPLETED -> getCompletedRecordings(userId, page, limit, sort)
            AgileRecordingStatus.SCHEDULED -> getScheduledRecordings(userId, page, limit, sort)
            else -> Result.Error(ResponseCode.UNKNOWN.code, "unknown status")
        }
    }

    /**
     * Lists all scheduled recordings for the user, with no paging, as plain PvrBO items. It uses
     * getScheduledRecordingsList, not the paged getScheduledRecordings.
     */
    override suspend fun getScheduledEpisodesRecordingsList(userId: String?): Result<List<PvrBO>> {
        val apiResponse = try {
            api.getScheduledRecordingsList(userId = userId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        // The body is a bare JSON array. A TypeToken subclass keeps the generic element type,
        // which a plain class literal loses to erasure, so Gson can build List<AgileRecordingDTO>.
        val type = object : TypeToken<List<AgileRecordingDTO>>() {}.type
        return when (val result = apiResponse.createList<AgileRecordingDTO>(type, gson)) {
            is Result.Success -> Result.Success(result.data.parallelMap { it.transform() })
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }


    /**
     * Fetches recordings for several emissions in one request. emissionIdList is sent as one
     * string exactly as the caller built it, and the reply is parsed as a bare array.
     */
    override suspend fun getRecordingsListByIds(userId: String?, emissionIdList: String?): Result<List<PvrBO>> {
        val apiResponse = try {
            api.getRecordingByEmissionIdMultiple(userId = userId, emissionIds = emissionIdList)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        val type = object : TypeToken<List<AgileRecordingDTO>>() {}.type
        return when (val result = apiResponse.createList<AgileRecordingDTO>(type, gson)) {
            is Result.Success -> Result.Success(result.data.parallelMap { it.transform() })
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Schedules a recording and returns the created recording as PvrBO.
     */
    override suspend fun addRecording(
        userId: String?,
        contentId: String?,
        channelId: String?,
        recordingMode: AgileRecordingMode?,
        recordingSeason: String?
    ): Result<PvrBO> {
        val apiResponse = try {
            // A null contentId becomes an empty string. The mode is sent as the enum constant's
            // name, for example AgileRecordingMode.UNKNOWN becomes "UNKNOWN", and a null mode
            // stays null.
            val dto = AddRecordingDTO(contentId.orEmpty(), channelId, recordingSeason, recordingMode?.name)
            api.addRecording(userId = userId, body = dto)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        // Both recording paths are cleared before the response is parsed. This happens even when
        // the server rejects the request, but not when the call throws.
        cacheInvalidator.invalidate(Path.AGILE_RECORDINGS)
        cacheInvalidator.invalidate(Path.AGILE_RECORDING_MANAGEMENT)
        return when (val result = apiResponse.create(AddRecordingResponseDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Reads the user's recording space. The body is parsed as AgileRecordingSpaceDTO and
     * transformed into RecordingSpaceBO.
     */
    override suspend fun getRecordingsCapacity(
        userId: String?
    ): Result<RecordingSpaceBO> {
        val apiResponse = try {
            api.getRecordingsCapacity(userId = userId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return when (val result = apiResponse.create(AgileRecordingSpaceDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Fetches one recording. COMPLETED and SCHEDULED use separate detail endpoints, and any other
     * status is rejected without a request.
     */
    override suspend fun getRecordingDetailById(
        userId: String?,
        recordingId: String?,
        status: AgileRecordingStatus?
    ): Result<PvrBO> {
        return when (status) {
            AgileRecordingStatus.COMPLETED -> getCompletedRecordingDetailById(userId, recordingId)
            AgileRecordingStatus.SCHEDULED -> getScheduledRecordingDetailById(userId, recordingId)
            else -> Result.Error(ResponseCode.UNKNOWN.code, "unknown status")
        }
    }

    /**
     * Lists the recordings that belong to one series emission id, using the same status dispatch
     * as getRecordingsList.
     */
    override suspend fun getRecordingsFromSeriesId(
        userId: String?,
        seriesEmissionId: String?,
        status: AgileRecordingStatus?
    ): Result<ServiceContentResponse> {
        return when (status) {
            AgileRecordingStatus.COMPLETED -> getCompletedRecordingFromSeriesId(userId, seriesEmissionId)
            AgileRecordingStatus.SCHEDULED -> getScheduledRecordingFromSeriesId(userId, seriesEmissionId)
            else -> Result.Error(ResponseCode.UNKNOWN.code, "unknown status")
        }
    }

    /**
     * Looks a recording up by emission id, regardless of status. It parses the reply with the same
     * detail parser as the status-specific lookups.
     */
    override suspend fun getRecordingDetailByEmissionId(
        userId: String?,
        emissionId: String?
    ): Result<PvrBO> {
        val apiResponse = try {
            api.getRecordingByEmissionId(userId = userId, emissionId = emissionId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return parseRecordingDetailJsonResponse(apiResponse)
    }

    /**
     * Lists channels for a device type, scoped to a profile when profileId is not null. The reply
     * is a bare JSON array of ChannelDTO.
     */
    override suspend fun getChannels(
        userId: String?,
        profileId: String?,
        deviceType: String?
    ): Result<List<ChannelBO>> {
        val apiResponse = try {
            if (profileId == null) api.getChannels(userId = userId, deviceType = deviceType)
            else api.getChannelsByProfile(userId = userId, profileId = profileId, deviceType = deviceType)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        val type = object : TypeToken<List<ChannelDTO>>() {}.type
        return when (val result = apiResponse.createList<ChannelDTO>(type, gson)) {
            is Result.Success -> Result.Success(result.data.parallelMap { it.transform() })
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Writes a channel's favourite and locked flags.
     */
    override suspend fun updateChannel(
        userId: String?,
        profileId: String?,
        channelId: String?,
        isFavorite: Boolean,
        isLocked: Boolean
    ): Result<Boolean> {
        val apiResponse = try {
            // Both flags go in every body, so changing one requires the caller to pass the current
            // value of the other.
            val config = ChannelProfileConfig(isFavorite = isFavorite, isLocked = isLocked)
            if (profileId == null)
                api.updateChannel(userId = userId, channelId = channelId, body = config)
            else
                api.updateChannelByProfile(
                    userId = userId, profileId = profileId, channelId = channelId, body = config
                )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return parseBooleanJsonResponse(apiResponse)
    }

    /**
     * Takes no parameters. Its result maps HealthDTO into BackendHealthBO.
     */
    override suspend fun checkBackendHealth(): Result<BackendHealthBO> {
        val apiResponse = try {
            api.getBackendHealth()
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return when (val result = apiResponse.create(HealthDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * The sorting fields are fetched from a url given by the caller, not from a fixed path. The
     * result is parsed as SubcategoriesSortFieldsDTOList.
     */
    override suspend fun getMenuSubcategoriesSortingFields(url: String?): Result<SortFieldsBO> {
        val apiResponse = try {
            api.getMenuSubcategoriesSortingFields(url = url)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return when (val result = apiResponse.create(SubcategoriesSortFieldsDTOList::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Requests an ad service url. List parameters are flattened into single strings, and the
     * scalar ones are passed unchanged.
     */
    override suspend fun getAdServiceUrl(
        actions: List<AdServiceAction>?,
        adGroups: List<String>?,
        bossId: String?,
        contentSourceTypes: List<AdServiceContentType>?,
        deviceType: String?,
        email: String?,
        locale: String?,
        productId: String?,
        region: String?,
        stbModel: String?,
        version: String?
    ): Result<AdServiceUrlBO> {
        val apiResponse = try {
            // Enum lists are joined by each item's value with String.COMMA between items, so a
            // two-item list becomes first value, COMMA, second value. adGroups are joined as they
            // are. A null list stays null rather than becoming an empty string.
            api.getAdServiceUrl(
                actions = actions?.joinToString(String.COMMA) { it.value },
                adGroups = adGroups?.joinToString(String.COMMA),
                bossId = bossId,
                contentTypes = contentSourceTypes?.joinToString(String.COMMA) { it.value },
                deviceType = deviceType,
                email = email,
                locale = locale,
                productId = productId,
                region = region,
                stbModel = stbModel,
                version = version
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return when (val result = apiResponse.create(AdServiceUrlDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    /**
     * Asks which content should follow contentId. The result type is nullable, so Success can hold
     * null when transform finds nothing to show.
     */
    override suspend fun getNextContent(
        contentId: String?,
        contentType: String?,
        bossId: String?,
        userId: String?,
        channelId: String?,
        seriesPid: String?,
        seasonNumber: Int?,
        providerId: String?
    ): Result<NavigationRowItem?> {
        val apiResponse = try {
            // language is the fixed value "es-es". catalog, version and deviceType come from the
            // global AppConfiguration, not from parameters. A null providerId is replaced by the
            // literal "AgileTVLiveContents".
            api.getNextContent(
                language = "es-es",
                contentId = contentId,
                contentType = contentType,
                catalog = AppConfiguration.catalogName,
                bossId = bossId,
                version = AppConfiguration.versionName,
                deviceType = AppConfiguration.devicePlatform,
                userId = userId,
                channelId = channelId,
                seriesPid = seriesPid,
                seasonNumber = seasonNumber,
                providerId = providerId ?: "AgileTVLiveContents"
            )
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return when (val result = apiResponse.create(NextContentDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                reportError(apiResponse, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }
    }

    // Raw method which handles recordings deletion based on AgileRecordingStatus.SCHEDULED
    private suspend fun deleteScheduledRecording(userId: String?, recordingId: String): Result<Boolean> {
        // A recordingId that is already built is sent to the scheduled-deletion endpoint.
        val apiResponse = try {
            api.deleteScheduledRecording(userId = userId, recordingId = recordingId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        // Both recording caches are cleared before the status is checked, so they are cleared even
        // when the deletion is rejected. deleteCompletedRecording follows the same order.
        cacheInvalidator.invalidate(Path.AGILE_RECORDINGS)
        cacheInvalidator.invalidate(Path.AGILE_RECORDING_MANAGEMENT)
        return parseBooleanJsonResponse(apiResponse)
    }

    // Raw method which handles recordings deletion based on AgileRecordingStatus.COMPLETED
    private suspend fun deleteCompletedRecording(userId: String?, recordingId: String): Result<Boolean> {
        val apiResponse = try {
            // Same flow as deleteScheduledRecording, but it calls the endpoint for completed
            // recordings.
            api.deleteCompletedRecording(userId = userId, recordingId = recordingId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        cacheInvalidator.invalidate(Path.AGILE_RECORDINGS)
        cacheInvalidator.invalidate(Path.AGILE_RECORDING_MANAGEMENT)
        return parseBooleanJsonResponse(apiResponse)
    }

    // Raw method which handles recordings retrieval based on AgileRecordingStatus.SCHEDULED
    private suspend fun getScheduledRecordings(
        userId: String?,
        page: Int?,
        limit: Int?,
        sort: String?): Result<ServiceContentResponse> {
        val apiResponse = try {
            // Paged request for scheduled recordings. The reply goes to the shared list parser, so
            // paging state comes back through hasNext.
            api.getScheduledRecordings(userId = userId, page = page, limit = limit, sort = sort)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return parseRecordingListJsonResponse(apiResponse)
    }

    // Raw method which handles recordings retrieval based on AgileRecordingStatus.COMPLETED
    private suspend fun getCompletedRecordings(
        userId: String?,
        page: Int?,
        limit: Int?,
        sort: String?
    ): Result<ServiceContentResponse> {
        val apiResponse = try {
            // Paged request for completed recordings, parsed the same way as the scheduled list.
            api.getCompletedRecordings(userId = userId, page = page, limit = limit, sort = sort)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return parseRecordingListJsonResponse(apiResponse)
    }

    // Raw method which handles recording retrieval based on AgileRecordingStatus.SCHEDULED
    private suspend fun getScheduledRecordingDetailById(
        userId: String?, recordingId: String?
    ): Result<PvrBO> {
        val apiResponse = try {
            // Detail of one scheduled recording, parsed into a single PvrBO.
            api.getScheduledRecordingDetail(userId = userId, recordingId = recordingId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return parseRecordingDetailJsonResponse(apiResponse)
    }

    // Raw method which handles recording retrieval based on AgileRecordingStatus.COMPLETED
    private suspend fun getCompletedRecordingDetailById(
        userId: String?, recordingId: String?
    ): Result<PvrBO> {
        val apiResponse = try {
            // Detail of one completed recording, parsed with the same detail parser.
            api.getCompletedRecordingDetail(userId = userId, recordingId = recordingId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }
        return parseRecordingDetailJsonResponse(apiResponse)
    }

    // Raw method which handles recordings retrieval based on AgileRecordingStatus.SCHEDULED
    private suspend fun getScheduledRecordingFromSeriesId(
        userId: String?,
        seriesEmissionId: String?): Result<ServiceContentResponse> {
        val apiResponse = try {
            // The scheduled recordings of one series come back in the same list format as the
            // paged lists, so the same parser handles them.
            api.getScheduledRecordingSeriesId(userId = userId, seriesEmissionId = seriesEmissionId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }

        return parseRecordingListJsonResponse(apiResponse)
    }

    // Raw method which handles recordings retrieval based on AgileRecordingStatus.COMPLETED
    private suspend fun getCompletedRecordingFromSeriesId(
        userId: String?,
        seriesEmissionId: String?): Result<ServiceContentResponse> {
        val apiResponse = try {
            // The completed recordings of one series, parsed with the same list parser.
            api.getCompletedRecordingSeriesId(userId = userId, seriesEmissionId = seriesEmissionId)
        } catch (e: Exception) {
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            return Result.Error(ResponseCode.UNKNOWN.code, String.EMPTY, e)
        }

        return parseRecordingListJsonResponse(apiResponse)
    }

    // Parse json response to a list of scheduled and completed recordings
    private suspend fun parseRecordingListJsonResponse(response: Response<ResponseBody>)
            : Result<ServiceContentResponse> =
        when (val result = response.create(AgileRecordingDTOList::class.java, gson)) {
            is Result.Success -> {
                val dto = result.data
                // A missing list gives an empty contentList instead of an error.
                val list = dto.list?.parallelMap { it.transform() } ?: emptyList()
                // catalogueItems is the size of this page, not a server total, and -1 means the
                // list was absent. For example, 3 recordings give 3, and a null list gives an
                // empty contentList with -1.
                val size = dto.list?.size ?: -1
                // hasNext is copied as the server sent it. Callers need it to know whether to ask
                // for another page, because the count does not tell them.
                val hasNext = dto.hasNext
                Result.Success(ServiceContentResponse(contentList = list, catalogueItems = size, hasNext = hasNext))
            }
            is Result.Error -> {
                reportError(response, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }

    // Parse json response to retrieve only one scheduled or completed recording
    private fun parseRecordingDetailJsonResponse(response: Response<ResponseBody>)
            : Result<PvrBO> =
        when (val result = response.create(AgileRecordingDTO::class.java, gson)) {
            is Result.Success -> Result.Success(result.data.transform())
            is Result.Error -> {
                // The error is reported with the Response, then rebuilt as Result.Error<PvrBO>
                // with the same code, message and exception.
                reportError(response, result)
                Result.Error(result.code, result.error, result.exception)
            }
        }

    /**
     * Turns a write response into a Boolean using only the HTTP status. The body is ignored.
     */
    private fun parseBooleanJsonResponse(response: Response<ResponseBody>): Result<Boolean> =
        if (response.isSuccessful) {
            // A 2xx response is always Success. Its value is true only for SUCCESS, CREATED or
            // NO_CONTENT codes, so any other 2xx code gives Success(false) rather than an error.
            Result.Success(
                response.code() == ResponseCode.SUCCESS.code ||
                response.code() == ResponseCode.CREATED.code ||
                response.code() == ResponseCode.NO_CONTENT.code
            )
        } else {
            // Non-2xx responses carry the HTTP code and the status message, with no exception
            // attached. Unlike the create-based paths, this branch does not call reportError.
            Result.Error(response.code(), response.message())
        }
}

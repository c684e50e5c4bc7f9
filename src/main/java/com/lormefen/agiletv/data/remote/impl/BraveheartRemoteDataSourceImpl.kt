/*
 * Fetches content, schedules, recommendations, profiles and subscriptions from BraveheartAPI and
 * turns each HTTP response into domain results such as NavigationRowItem lists,
 * ServiceContentResponse, BraveheartLoginBO or a Boolean. Most methods follow one path: capture
 * the method name, switch to Dispatchers.IO, make the request, decode it with create into a DTO
 * class, then either call reportError and return a Result.Error, or call checkErrorCode and map
 * the items with transform. Exceptions raised inside that block are reported under the captured
 * name and become a Result.Error with ResponseCode.UNKNOWN.code and an empty message. Channel
 * lists and the profile id are read from PreferencesHelper each time a request is built, so every
 * call uses the preferences as they stand at that moment. getSimilarToContents, getTags and
 * addAutoIncrementTag hand their work to executeCall or executeAddAutoIncrementTag instead.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.events.AnalyticsErrors
import com.lormefen.agiletv.commons.utils.COMMA
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.data.api.BraveheartAPI
import com.lormefen.agiletv.data.models.dto.BraveheartCatchupResultDTO
import com.lormefen.agiletv.data.models.dto.BraveheartLoginDTO
import com.lormefen.agiletv.data.models.dto.BraveheartResultDTO
import com.lormefen.agiletv.data.models.dto.BraveheartScheduleResultDTO
import com.lormefen.agiletv.data.models.dto.BraveheartTotalCountResultDTO
import com.lormefen.agiletv.data.models.dto.BraveheartUserDetailsDTO
import com.lormefen.agiletv.data.models.dto.SubscriptionStatusListDTO
import com.lormefen.agiletv.data.remote.BraveheartRemoteDataSource
import com.lormefen.agiletv.data.remote.base.BaseRemoteDataSource
import com.lormefen.agiletv.data.utils.create
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.BraveheartCutvListContentBO
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.lormefen.agiletv.domain.model.enums.RelatedContentTypeEnum
import com.lormefen.agiletv.domain.model.enums.ResponseCode
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.ConnectivityChecker
import com.lormefen.agiletv.utils.parallelMap
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

/**
 * Every public method overrides BraveheartRemoteDataSource; analytics and connectivityChecker go
 * only to BaseRemoteDataSource, and braveheartApi makes every request in this class.
 */
class BraveheartRemoteDataSourceImpl(analytics: AnalyticsYoubora,
                                     connectivityChecker: ConnectivityChecker,
                                     internal val braveheartApi: BraveheartAPI)
    : BaseRemoteDataSource(analytics, connectivityChecker), BraveheartRemoteDataSource {
    /**
     * Fixed value sent as the platformVersion parameter of loginByEmailAndPass and renewToken; no
     * other request in this class carries it.
     */
    internal val platformVersion = "Android.10602"

    /**
     * Logs in with email and password, forwarding source untouched, and converts the decoded
     * BraveheartLoginDTO into a BraveheartLoginBO with transform().
     */
    override suspend fun loginWithMailAndPass(mail: String, password: String, source: String): Result<BraveheartLoginBO> {
        // Name of this method, reported along with unexpected failures
        val callerName = object {}.javaClass.enclosingMethod?.name
        // The request, the decoding and the mapping all run on Dispatchers.IO, so the caller's
        // dispatcher only waits for the result.
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.loginByEmailAndPass(email = mail,
                                                                  password = password,
                                                                  platformVersion = platformVersion,
                                                                  source = source)

                // create already sorts the response into Success or Error for the given DTO class;
                // this when only decides what to report and what to return.
                return@withContext when (val result = response.create(BraveheartLoginDTO::class.java)) {
                    is Result.Error -> {
                        // The base class reports the failed response, then a new Error with the
                        // same code, message and exception is built so it fits this method's
                        // return type.
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        // A successful decode still goes through checkErrorCode before mapping, so
                        // the base class sees the response on the success path too.
                        checkErrorCode(response = response, removeLastPath = false)
                        Result.Success(result.data.transform())
                    }
                }
            } catch (e: Exception) {
                // Any exception from the request, decode or transform lands here; it is reported
                // under the captured name, and callers get a Result.Error rather than an
                // exception.
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Exchanges an existing token for a fresh login result; the request differs from login only in
     * sending the token instead of credentials.
     */
    override suspend fun renewToken(token: String, source: String): Result<BraveheartLoginBO> {
        // Taken outside withContext, where the anonymous object would be enclosed by the block
        // rather than by this function; the name may be null and is passed to reportError as is.
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.renewToken(token = token,
                                                        platformVersion = platformVersion,
                                                        source = source)

                return@withContext when (val result = response.create(BraveheartLoginDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        // The renewed session is mapped exactly like a login, so callers handle
                        // both results the same way.
                        Result.Success(result.data.transform())
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Fetches content rows for path with an age filter and the allowed channel list, returning
     * only the mapped items with no count.
     */
    override suspend fun callFakeService(path: String,
                                         parentalRating: String,
                                         userProviders: List<ProviderBO>): Result<List<NavigationRowItem>> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                // channelIds comes from allowedChannelsSorted() with its defaults, so the channel
                // filter is taken from preferences, not from the caller.
                val response = braveheartApi.getContents(path = path,
                                                         parentalRating = parentalRating,
                                                         channelIds = allowedChannelsSorted())

                return@withContext when (val result = response.create(BraveheartResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            // A body without items yields an empty Success, not an Error; each
                            // item is mapped with false as the first transform argument, as in
                            // every non-recommendation mapping here.
                            val listNavigationRowItems = items?.parallelMap { it.transform(false, userProviders) }
                                    ?: emptyList()
                            Result
                                    .Success(listNavigationRowItems)
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Paged content request: limit and offset choose the page, and includeOnlyChannels comes from
     * the caller and may be null, unlike callFakeService which builds its own list.
     */
    override suspend fun callService(path: String,
                                     limit: Int,
                                     offset: Int,
                                     parentalRating: String?,
                                     includeOnlyChannels: String?,
                                     userProviders: List<ProviderBO>): Result<ServiceContentResponse> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.getContentsLimited(path = path,
                                                                limit = limit,
                                                                offset = offset,
                                                                parentalRating = parentalRating,
                                                                channelIds = includeOnlyChannels)

                // The body is decoded as a flat BraveheartResultDTO list, so the only count
                // available is how many items came back.
                return@withContext when (val result = response.create(BraveheartResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            val listNavigationRowItems = items?.parallelMap { it.transform(false, userProviders) }
                                    ?: emptyList()
                            // catalogueItems is the size of this page, not a catalogue total: a
                            // page of 20 items gives 20 whatever the server holds, and a missing
                            // items list gives 0.
                            Result
                                    .Success(ServiceContentResponse(contentList = listNavigationRowItems,
                                                                    catalogueItems = items?.size ?: 0))
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Sends the same request as callService, but decodes the body as
     * BraveheartTotalCountResultDTO, whose items wrap a contents list and a totalCount.
     */
    override suspend fun callServiceWithCount(path: String,
                                              limit: Int,
                                              offset: Int,
                                              parentalRating: String?,
                                              includeOnlyChannels: String?,
                                              userProviders: List<ProviderBO>): Result<ServiceContentResponse> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.getContentsLimited(path = path,
                                                                limit = limit,
                                                                offset = offset,
                                                                parentalRating = parentalRating,
                                                                channelIds = includeOnlyChannels)

                return@withContext when (val result = response.create(BraveheartTotalCountResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            // Contents sit one level down in items.contents; if either level is
                            // null the list is empty.
                            val listNavigationRowItems = items?.contents?.parallelMap { it.transform(false, userProviders) }
                                    ?: emptyList()
                            // catalogueItems is the server's totalCount: 20 contents with
                            // totalCount 135 report 135, letting callers see that more pages
                            // exist; a missing items object gives 0.
                            Result
                                    .Success(ServiceContentResponse(contentList = listNavigationRowItems,
                                                                    catalogueItems = items?.totalCount ?: 0))
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Fetches recommendations similar to similarToPid; the body layout depends on the API version
     * in path, so the DTO class and the source of the count change with it.
     */
    override suspend fun getRecommended(path: String,
                                        id: String,
                                        token: String,
                                        limit: Int,
                                        offset: Int,
                                        similarToPid: String,
                                        subscriptionPremiumProviders: String?,
                                        parentalRating: String,
                                        requestTime: Long?,
                                        userProviders: List<ProviderBO>): Result<ServiceContentResponse> {
        // Any path that contains the text v2 anywhere, for example one with a /v2/ segment, is
        // read as the counted layout; every other path uses the flat layout.
        return when (path.contains("v2")) {
            true -> {
                val callerName = object {}.javaClass.enclosingMethod?.name
                withContext(Dispatchers.IO) {
                    try {
                        // The request is the same in both branches; the channel list is read fresh
                        // from preferences, and requestTime may be null.
                        val response = braveheartApi.getRecommendations(similarToPid = similarToPid,
                                                                      channelIds = allowedChannelsSorted(),
                                                                      path = path,
                                                                      limit = limit,
                                                                      offset = offset,
                                                                      parentalRating = parentalRating,
                                                                      subscriptionPremiumProviders = subscriptionPremiumProviders,
                                                                      requestTime = requestTime)

                        // v2 body: contents and totalCount are nested under items, as in
                        // callServiceWithCount.
                        return@withContext when (val result = response.create(BraveheartTotalCountResultDTO::class.java)) {
                            is Result.Error -> {
                                reportError(response = response, result = result, removeLastPath = false)
                                Result
                                        .Error(result.code, result.error, result.exception)
                            }
                            is Result.Success -> {
                                checkErrorCode(response = response, removeLastPath = false)
                                return@withContext with(result.data) {
                                    // Recommendation items are mapped with true as the first
                                    // transform argument, where the other content calls pass
                                    // false.
                                    val listNavigationRowItems = items?.contents?.parallelMap { it.transform(true, userProviders) }
                                            ?: emptyList()
                                    // Here the count is the server total: 8 contents with
                                    // totalCount 40 give catalogueItems 40.
                                    Result
                                            .Success(ServiceContentResponse(contentList = listNavigationRowItems,
                                                                            catalogueItems = items?.totalCount ?: 0))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        reportError(callerName = callerName, exception = e, message = e.message)
                        return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                        error = String.EMPTY,
                                                        exception = e)
                    }
                }
            }
            false -> {
                val callerName = object {}.javaClass.enclosingMethod?.name
                withContext(Dispatchers.IO) {
                    try {
                        val response = braveheartApi.getRecommendations(similarToPid = similarToPid,
                                                                    channelIds = allowedChannelsSorted(),
                                                                    path = path,
                                                                    limit = limit,
                                                                    offset = offset,
                                                                    parentalRating = parentalRating,
                                                                    subscriptionPremiumProviders = subscriptionPremiumProviders,
                                                                    requestTime = requestTime)

                        // Without v2 the body is a flat items list, decoded as
                        // BraveheartResultDTO.
                        return@withContext when (val result = response.create(BraveheartResultDTO::class.java)) {
                            is Result.Error -> {
                                reportError(response = response, result = result, removeLastPath = false)
                                Result
                                        .Error(result.code, result.error, result.exception)
                            }
                            is Result.Success -> {
                                checkErrorCode(response = response, removeLastPath = false)
                                return@withContext with(result.data) {
                                    val listNavigationRowItems = items?.parallelMap { it.transform(true, userProviders) }
                                            ?: emptyList()
                                    // In this layout catalogueItems equals the number of items
                                    // returned: 8 items give 8, and no items give 0.
                                    Result
                                            .Success(ServiceContentResponse(contentList = listNavigationRowItems,
                                                                            catalogueItems = items?.size ?: 0))
                                }
                            }
                        }
                    } catch (e: Exception) {
                        reportError(callerName = callerName, exception = e, message = e.message)
                        return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                        error = String.EMPTY,
                                                        exception = e)
                    }
                }
            }
        }
    }

    /**
     * Hands the work to executeCall on Dispatchers.IO, passing only the path and paging values,
     * hasParams false, no prefetch and no prefetch callback.
     */
    override suspend fun getSimilarToContents(path: String,
                                              subscriptionPremiumProviders: String?,
                                              parentalRating: String,
                                              limit: Int,
                                              offset: Int,
                                              userProviders: List<ProviderBO>): Result<List<NavigationRowItem>> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            // Both orEmpty calls turn null into an empty string, so executeCall never receives
            // null for the premium providers or the caller name.
            executeCall(path = path,
                        limit = limit,
                        offset = offset,
                        parentalRating = parentalRating,
                        subscriptionPremiumProviders = subscriptionPremiumProviders.orEmpty(),
                        userProviders = userProviders,
                        onlyPrefetch = false,
                        onBuildPrefetchResponse = null,
                        hasParams = false,
                        callerName = callerName.orEmpty())
        }
    }

    /**
     * Loads schedules for liveChannelPids between startTime and endTime; allowedAgeRating may be
     * null, and onlyPrefetch skips parsing entirely.
     */
    override suspend fun getSchedules(liveChannelPids: String,
                                      allowedAgeRating: String?,
                                      startTime: Long,
                                      endTime: Long,
                                      userProviders: List<ProviderBO>,
                                      onlyPrefetch: Boolean): Result<List<NavigationRowItem>> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.getSchedules(allowedAgeRating = allowedAgeRating,
                                                          pids = liveChannelPids,
                                                          startTime = startTime,
                                                          endTime = endTime)
                // Prefetch only warms up the request; its content is not parsed
                if (onlyPrefetch) return@withContext when (response.isSuccessful) {
                    // A successful status gives an empty Success and any other status gives an
                    // Error holding only the HTTP code; neither case goes through reportError or
                    // checkErrorCode.
                    true -> Result.Success(data = emptyList<NavigationRowItem>())
                    false -> Result.Error(code = response.code())
                }

                // No return@withContext is needed: this when is the last expression of the try, so
                // its value becomes the value of the try and then of the block.
                when (val result = response.create(BraveheartScheduleResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            // The this qualifier is required: a bare result would name the local
                            // Result.Success from the when, not the DTO's result property; a
                            // missing result or items gives an empty list.
                            val listNavigationRowItems = this.result?.items?.parallelMap { it.transform(false, userProviders) }
                                    ?: emptyList()
                            Result
                                    .Success(listNavigationRowItems)
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Sends the same schedule request as getSchedules, without a prefetch option, and keeps only
     * the items whose isLiveNow() is true.
     */
    override suspend fun getSchedulesLiveNow(liveChannelPids: String, allowedAgeRating: String?, startTime: Long, endTime: Long, userProviders: List<ProviderBO>): Result<List<NavigationRowItem>> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.getSchedules(allowedAgeRating = allowedAgeRating,
                                                          pids = liveChannelPids,
                                                          startTime = startTime,
                                                          endTime = endTime)

                when (val result = response.create(BraveheartScheduleResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            // Filtering runs before mapping, so items that are not live are never
                            // transformed; if none are live, the Success holds an empty list.
                            val listNavigationRowItems = this.result?.items?.filter { it.isLiveNow() }?.parallelMap { it.transform(false, userProviders) }
                                    ?: emptyList()
                            Result
                                    .Success(listNavigationRowItems)
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Fetches catch-up content grouped by channel with two separate pages: limit and offset page
     * through contents, and channelsLimit and channelsOffset page through channels.
     */
    override suspend fun getCutvFromChannelList(path: String,
                                                limit: Int,
                                                offset: Int,
                                                channelsLimit: Int,
                                                channelsOffset: Int,
                                                parentalRating: String,
                                                includeOnlyChannels: String?,
                                                userProviders: List<ProviderBO>): Result<BraveheartCutvListContentBO> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.getContentsLimited(path = path,
                                                                limit = limit,
                                                                offset = offset,
                                                                channelLimit = channelsLimit,
                                                                channelOffset = channelsOffset,
                                                                parentalRating = parentalRating,
                                                                channelIds = includeOnlyChannels)

                // Decoded as BraveheartCatchupResultDTO, whose items use the one-argument
                // transform and are wrapped in BraveheartCutvListContentBO.
                return@withContext when (val result = response.create(BraveheartCatchupResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            // this.result again means the DTO property; a missing result or items
                            // list gives an empty contentList.
                            val listNavigationRowItems = this.result?.items?.parallelMap { it.transform(userProviders) }
                                    ?: emptyList()
                            Result.Success(BraveheartCutvListContentBO(contentList = listNavigationRowItems))
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Fetches one content's detail together with its episode and season relations; unlike most
     * methods here, it does not switch to Dispatchers.IO and runs in the caller's context.
     */
    override suspend fun getSeriesEpisodes(pid: String,
                                           isLive: Boolean,
                                           userProviders: List<ProviderBO>): Result<ServiceContentResponse> {
        // Only the request is inside this try; create and the item mapping below run outside it,
        // so an exception from them is not turned into a Result.Error and reaches the caller.
        val response = try {
            // isLive chooses what to include: false asks for Cover and Banner with Episode and
            // Season, true asks for LandscapeCover with LiveEpisode, LiveSchedule and LiveSeason,
            // and adds CA_LiveChannelPid.
            when (isLive) {
                false -> braveheartApi.getContentDetailByPid(pid = pid,
                                                             includeImages = "Cover,Banner",
                                                             includeRelations = "Episode,Season",
                                                             includeAttributes = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products",
                                                             includeChannels = allowedChannelsSorted())
                true -> braveheartApi.getContentDetailByPid(pid = pid,
                                                            includeImages = "LandscapeCover",
                                                            includeRelations = "LiveEpisode,LiveSchedule,LiveSeason",
                                                            includeAttributes = "CA_AgeRating,CA_AgeRatingPid,CA_Genres,CA_Products,CA_LiveChannelPid",
                                                            includeChannels = allowedChannelsSorted())
            }
        } catch (e: Exception) {
            // The name is taken right here in the catch, which belongs to the function body
            // itself, so no captured variable is needed.
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            // A plain return leaves the function, since there is no withContext block here to
            // return from.
            return Result.Error(code = ResponseCode.UNKNOWN.code,
                                error = String.EMPTY,
                                exception = e)
        }

        // The detail response is decoded as a flat BraveheartResultDTO list, the same class used
        // for content lists.
        return when (val result = response.create(BraveheartResultDTO::class.java)) {
            is Result.Error -> {
                // This method, getTags, addOrUpdateProfile and delProfile report with removeLastPath =
                // true. Every other call here passes false.
                reportError(response = response, result = result, removeLastPath = true)
                Result
                        .Error(result.code, result.error, result.exception)
            }
            is Result.Success -> {
                checkErrorCode(response = response, removeLastPath = true)
                val listNavigationRowItems = result.data.items?.parallelMap { it.transform(false, userProviders) } ?: emptyList()
                // catalogueItems is not set, so it keeps the default of ServiceContentResponse.
                Result.Success(ServiceContentResponse(contentList = listNavigationRowItems))
            }
        }
    }

    /**
     * Fetches specific contents by pids, optionally with their related contents, limited to the
     * allowed channels and an optional age rating.
     */
    override suspend fun getContents(pids: String,
                                     relatedContents: RelatedContentTypeEnum,
                                     allowedAgeRating: String?,
                                     streamingType: StreamingType?,
                                     userProviders: List<ProviderBO>,
                                     avoidDelayedChannels: Boolean): Result<List<NavigationRowItem>> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                // The enum becomes a flag, where any value other than NONE asks for related
                // contents; avoidDelayedChannels goes into the channel list, and the catch-up
                // filter stays on.
                val response = braveheartApi.getContents(pids = pids,
                                                               relatedContents = relatedContents != RelatedContentTypeEnum.NONE,
                                                               includeOnlyChannels = allowedChannelsSorted(
                                                                       avoidDelayedChannels = avoidDelayedChannels),
                                                               allowedAgeRating = allowedAgeRating)

                return@withContext when (val result = response.create(BraveheartResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            // With a non-null streamingType, each DTO is copied with streamingType
                            // set to type.value before mapping, replacing what the server sent, so
                            // two items give two copies with the same value; with null, items are
                            // mapped as received.
                            val listNavigationRowItems = items?.parallelMap { (streamingType?.let { type -> it.copy(streamingType = type.value) } ?: it).transform(false, userProviders) }
                                    ?: emptyList()
                            Result
                                    .Success(listNavigationRowItems)
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Reads the subscription states of user id; each entry of subs becomes a SubscriptionStatusBO
     * through transform(), and a missing subs gives an empty list.
     */
    override suspend fun getUserSubscriptions(id: String, token: String): Result<List<SubscriptionStatusBO>> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.getUserSubscriptions(id = id,
                                                                  token = token)

                return@withContext when (val result = response.create(SubscriptionStatusListDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            val listNavigationRowItems = subs?.parallelMap { it.transform() }
                                    ?: emptyList()
                            Result.Success(listNavigationRowItems)
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Sends one subscription change and returns nothing: the API response is not examined, so
     * callers cannot tell whether the change was applied.
     */
    override suspend fun setUserSubscriptionStatus(id: String, token: String, subscriptionPid: String, isSubscribed: Boolean) {
        try {
            // The body is a JSON array holding one object with providerId and isSubscribed, so
            // each call changes exactly one provider.
            val obj = JsonArray()
            val item = JsonObject()
            item.addProperty("providerId", subscriptionPid)
            item.addProperty("isSubscribed", isSubscribed)
            obj.add(item)
            braveheartApi.changeSubscriptionStatus(id = id,
                                                   token = token,
                                                   body = obj)
        } catch (e: Exception) {
            // The exception is reported and logged through Timber, then swallowed, so this method
            // does not throw for exceptions from building the body or from the request.
            reportError(callerName = object {}.javaClass.enclosingMethod?.name, exception = e, message = e.message)
            Timber.e(e)
        }
    }

    /**
     * Fetches contents related to similarToPid for user id, scoped to the current profile through
     * _profileId and filtered by content types, parental rating and premium providers.
     */
    override suspend fun getDetailRelated(id: String,
                                          token: String,
                                          limit: Int,
                                          similarToPid: String,
                                          contentTypes: String,
                                          parentalRating: String,
                                          subscriptionPremiumProviders: String?,
                                          userProviders: List<ProviderBO>): Result<ServiceContentResponse> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.getDetailRelated(id = id,
                                                              profileId = _profileId,
                                                              similarToPid = similarToPid,
                                                              limit = limit,
                                                              contentTypes = contentTypes,
                                                              parentalRating = parentalRating,
                                                              subscriptionPremiumProviders = subscriptionPremiumProviders,
                                                              token = token)

                return@withContext when (val result = response.create(BraveheartResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            // catalogueItems again counts only the items returned, and a missing
                            // list counts as 0.
                            val listNavigationRowItems = items?.parallelMap { it.transform(false, userProviders) }
                                    ?: emptyList()
                            Result
                                    .Success(ServiceContentResponse(contentList = listNavigationRowItems,
                                                                    catalogueItems = items?.size ?: 0))
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Live counterpart of getDetailRelated with the same flow, adding liveContentTypes and
     * contentGenrePids, both of which may be null.
     */
    override suspend fun getLiveDetailRelated(id: String,
                                              token: String,
                                              limit: Int,
                                              similarToPid: String,
                                              contentTypes: String,
                                              liveContentTypes: String?,
                                              parentalRating: String,
                                              contentGenrePids: String?,
                                              subscriptionPremiumProviders: String?,
                                              userProviders: List<ProviderBO>): Result<ServiceContentResponse> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.getLiveDetailRelated(id = id,
                                                                  profileId = _profileId,
                                                                  similarToPid = similarToPid,
                                                                  limit = limit,
                                                                  contentTypes = contentTypes,
                                                                  liveContentTypes = liveContentTypes,
                                                                  parentalRating = parentalRating,
                                                                  contentGenrePids = contentGenrePids,
                                                                  subscriptionPremiumProviders = subscriptionPremiumProviders,
                                                                  token = token)

                return@withContext when (val result = response.create(BraveheartResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            // Mapped exactly as in getDetailRelated, so both related lists reach
                            // callers in the same shape.
                            val listNavigationRowItems = items?.parallelMap { it.transform(false, userProviders) }
                                    ?: emptyList()
                            Result
                                    .Success(ServiceContentResponse(contentList = listNavigationRowItems,
                                                                    catalogueItems = items?.size ?: 0))
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Hands the work to executeCall with hasParams true, passing the user id, token, an optional
     * pid and the kids, bookmark and parental filters; no path or paging is given.
     */
    override suspend fun getTags(id: String,
                                 token: String,
                                 pid: String?,
                                 kidsContentsOnly: Boolean,
                                 filterBookmarkedContents: Boolean,
                                 parentalRating: String?,
                                 userProviders: List<ProviderBO>): Result<List<NavigationRowItem>> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            executeCall(onlyPrefetch = false,
                        onBuildPrefetchResponse = null,
                        hasParams = true,
                        callerName = callerName.orEmpty(),
                        id = id,
                        pid = pid,
                        kidsContentsOnly = kidsContentsOnly,
                        filterBookmarkedContents = filterBookmarkedContents,
                        parentalRating = parentalRating,
                        token = token,
                        userProviders = userProviders)
        }
    }

    /**
     * Hands the work to executeAddAutoIncrementTag, passing tagName with the list of pids for user
     * id, with hasParams false and no prefetch.
     */
    override suspend fun addAutoIncrementTag(id: String, token: String, tagName: String, pids: List<String>): Result<Boolean> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            executeAddAutoIncrementTag(onlyPrefetch = false,
                                       onBuildPrefetchResponse = null,
                                       hasParams = false,
                                       callerName = callerName.orEmpty(),
                                       id = id,
                                       tagName = tagName,
                                       pids = pids,
                                       token = token)
        }
    }

    /**
     * Creates or changes profile profileId under adminId; the decoded BraveheartUserDetailsDTO is
     * not used, and success is returned as true.
     */
    override suspend fun addOrUpdateProfile(token: String, adminId: String, profileId: String, name: String, password: String?, familyRole: Int?): Result<Boolean> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val obj = JsonObject()
                obj.addProperty("name", name)
                // password is added only when it is not null, so an edit without a new password
                // sends no password key at all.
                password?.let {
                    obj.addProperty("password", password)
                }
                // familyRole is added even when null, in which case Gson's addProperty stores a
                // JsonNull for it.
                obj.addProperty("familyRole", familyRole)
                // profilePINEnable is always sent as 0, whatever the profile had before.
                obj.addProperty("profilePINEnable", 0)
                // The arguments are positional: adminId, profileId, token and then the JSON body.
                val response = braveheartApi.addOrmodifyProfile(adminId, profileId, token, obj)
                return@withContext when (val result = response.create(BraveheartUserDetailsDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = true)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = true)
                        // The body contents are ignored; any decoded success maps to true.
                        return@withContext Result.Success(true)
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Deletes profileId, sending id as the adminId; like addOrUpdateProfile, it returns true on
     * any decoded success and ignores the body.
     */
    override suspend fun delProfile(token: String, id: String, profileId: String): Result<Boolean> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.delProfile(adminId = id, profileId = profileId, token = token)
                return@withContext when (val result = response.create(BraveheartUserDetailsDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = true)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = true)
                        return@withContext Result.Success(true)
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Paged listing at path, filtered by content types, top-level flag and order; some names
     * change on the way, since path is sent as url and filter as allowedAgeRating.
     */
    override suspend fun getItemsFromServiceByPid(path: String,
                                                  limit: Int,
                                                  offset: Int,
                                                  contentTypes: String,
                                                  filter: String,
                                                  showOnlyContentsWithoutParent: Boolean,
                                                  orderBy: String,
                                                  userProviders: List<ProviderBO>): Result<ServiceContentResponse> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.getItemsFromServiceByPid(url = path,
                                                                      limit = limit,
                                                                      offset = offset,
                                                                      allowedAgeRating = filter,
                                                                      showOnlyContentsWithoutParent = showOnlyContentsWithoutParent,
                                                                      contentTypes = contentTypes,
                                                                      orderBy = orderBy)

                // Decoded with the counted layout, so the result can report a total beyond this
                // page.
                return@withContext when (val result = response.create(BraveheartTotalCountResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            val listNavigationRowItems = items?.contents?.parallelMap { it.transform(false, userProviders) }
                                    ?: emptyList()
                            // catalogueItems is the server's totalCount, for example 10 contents
                            // with totalCount 57 give 57; a missing items object gives 0.
                            Result
                                    .Success(ServiceContentResponse(contentList = listNavigationRowItems,
                                                                    catalogueItems = items?.totalCount ?: 0))
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }

    /**
     * Searches term for customerId within the current profile, restricted to contentTypes and
     * optionally to kids content and premium providers.
     */
    override suspend fun search(customerId: String,
                                term: String,
                                contentTypes: String,
                                kidsContentsOnly: Boolean,
                                token: String,
                                subscriptionPremiumProviders: String?,
                                userProviders: List<ProviderBO>): Result<ServiceContentResponse> {
        val callerName = object {}.javaClass.enclosingMethod?.name
        return withContext(Dispatchers.IO) {
            try {
                val response = braveheartApi.search(customerId = customerId,
                                                    profileId = _profileId,
                                                    term = term,
                                                    contentTypes = contentTypes,
                                                    kidsContentsOnly = kidsContentsOnly,
                                                    subscriptionPremiumProviders = subscriptionPremiumProviders,
                                                    token = token)

                return@withContext when (val result = response.create(BraveheartResultDTO::class.java)) {
                    is Result.Error -> {
                        reportError(response = response, result = result, removeLastPath = false)
                        Result
                                .Error(result.code, result.error, result.exception)
                    }
                    is Result.Success -> {
                        checkErrorCode(response = response, removeLastPath = false)
                        return@withContext with(result.data) {
                            val listNavigationRowItems = items?.parallelMap { it.transform(false, userProviders) }
                                    ?: emptyList()
                            // catalogueItems is the number of hits returned in this response, and
                            // a missing list counts as 0.
                            Result
                                    .Success(ServiceContentResponse(contentList = listNavigationRowItems,
                                                                    catalogueItems = items?.size ?: 0))
                        }
                    }
                }
            } catch (e: Exception) {
                reportError(callerName = callerName, exception = e, message = e.message)
                return@withContext Result.Error(code = ResponseCode.UNKNOWN.code,
                                                error = String.EMPTY,
                                                exception = e)
            }
        }
    }


    /**
     * Overrides the base class error type with the BRAVEHEART value.
     */
    override val analyticsErrorType get() = AnalyticsErrors.AnalyticsErrorType.BRAVEHEART

    /**
     * Read from PreferencesHelper on every access, so a profile switch applies to the next
     * request; with no stored profile, or a null idOrDefault, the literal default is sent.
     */
    internal val _profileId: String
        get() = PreferencesHelper.profile?.idOrDefault ?: "default"

    /**
     * Every call in this class leaves filterCatchupDisabled at true, and only getContents sets
     * avoidDelayedChannels.
     */
    internal fun allowedChannelsSorted(filterCatchupDisabled: Boolean = true,
                                      avoidDelayedChannels: Boolean = false): String {
        // Builds the allowed channel list as one string joined with String.COMMA, reading
        // preferences on each call; filterCatchupDisabled is forwarded as onlyWithCutv.
        return PreferencesHelper.getAllowedChannelsSorted(separator = String.COMMA,
                                                          onlyWithCutv = filterCatchupDisabled,
                                                          avoidDelayedChannels = avoidDelayedChannels)
    }
}

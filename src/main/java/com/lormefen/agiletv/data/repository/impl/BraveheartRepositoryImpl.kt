/*
 * Turns calls on the BraveheartRepository interface into calls on a remote data source and unwraps
 * each Result, so callers never see an error. Depending on the method, a failure becomes an empty
 * list, an empty ServiceContentResponse or BraveheartCutvListContentBO, null or false. Most
 * content calls also pass the provider list that PreferencesHelper returns at the moment of the
 * call. The local data source is used only as a fallback for getFakeContents. The two schedule
 * methods share the in-memory cache: they read it before going to the network and write non-empty
 * results back afterwards, with keys built so the two cannot collide.
 */
package com.lormefen.agiletv.data.repository.impl

import com.lormefen.agiletv.data.cache.memory.MemoryCacheDataSource
import com.lormefen.agiletv.data.local.FakeLocalDataSource
import com.lormefen.agiletv.data.remote.BraveheartRemoteDataSource
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.BraveheartCutvListContentBO
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.lormefen.agiletv.domain.model.enums.RelatedContentTypeEnum
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.BraveheartRepository
import com.lormefen.agiletv.domain.utils.Result
import com.lormefen.agiletv.utils.currentTimeWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch

/**
 * All three sources are injected and the class holds no other fields, so each result depends only
 * on the arguments, the stored providers and what the memory cache currently holds.
 */
class BraveheartRepositoryImpl(
    private val remote: BraveheartRemoteDataSource,
    private val local: FakeLocalDataSource,
    private val memory: MemoryCacheDataSource
) : BraveheartRepository {

    /**
     * Tries the remote service first and the local rows second; any exception thrown along either
     * path ends in an empty list instead of reaching the caller.
     */
    override suspend fun getFakeContents(path: String, parentalRating: String): List<NavigationRowItem> {
        return try {
            when (val result = remote.callFakeService(path, parentalRating, getUserProviders())) {
                is Result.Success -> result.data
                is Result.Error -> {
                    // Fall back to the local row named by the last path segment
                    val rowKey = path.substring(path.lastIndexOf('/') + 1)
                    // Providers are read again here instead of reusing the ones sent to the
                    // remote. For path "home/rows/movies" the key is "movies"; a path with no '/'
                    // gives lastIndexOf -1, so the whole path becomes the key.
                    when (val localResult = local.getRowContents(rowKey, getUserProviders())) {
                        is Result.Success -> localResult.data
                        is Result.Error -> emptyList()
                    }
                }
            }
        } catch (_: Exception) {
            // Fake service error — return empty list
            emptyList()
        }
    }

    /**
     * Unlike getItemsFromService, this has no try/catch, so an exception thrown by the remote
     * source propagates; only a Result.Error becomes a BraveheartCutvListContentBO built from its
     * default arguments.
     */
    override suspend fun getCutvFromChannelList(
        path: String,
        limit: Int,
        offset: Int,
        channelsLimit: Int,
        channelsOffset: Int,
        parentalRating: String,
        includeOnlyChannels: String?
    ): BraveheartCutvListContentBO {
        val result = remote.getCutvFromChannelList(
            path, limit, offset, channelsLimit, channelsOffset, parentalRating, includeOnlyChannels, getUserProviders()
        )
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> BraveheartCutvListContentBO()
        }
    }

    override suspend fun getSchedulesLiveNow(liveChannelPids: String, allowedAgeRating: String?): List<NavigationRowItem> {
        // The window is computed once and used both in the key and in the request, so the cached
        // entry and the remote query cover the same bounds. When currentTimeWindow returns new
        // bounds the key changes, and the old entry is no longer looked up.
        val timeWindow = currentTimeWindow()
        // The prefix keeps this entry apart from getSchedules' one for the same pids, window and
        // rating, which holds the whole window rather than what is on now.
        val cacheKey = "liveNow_${liveChannelPids}_${timeWindow.startTimeSec}_${timeWindow.endTimeSec}_$allowedAgeRating"

        // Serve from the memory cache when available
        runCatching { memory.get<List<NavigationRowItem>>(cacheKey) }.onSuccess { return it }

        // The remote gets endTimeSec - 1 while the key keeps endTimeSec, so a window of 1000 to
        // 4600 is requested as 1000 to 4599.
        return when (val result = remote.getSchedulesLiveNow(
            liveChannelPids, allowedAgeRating,
            timeWindow.startTimeSec, timeWindow.endTimeSec - 1, getUserProviders()
        )) {
            is Result.Success -> {
                val programsList = result.data
                // coroutineScope does not return until the launched job ends, so the cache write
                // has finished before the list is returned; Dispatchers.IO only moves the write
                // onto another thread.
                coroutineScope {
                    launch(Dispatchers.IO) {
                        // Empty results are not cached, so a window with nothing on air goes to
                        // the remote again on every call.
                        if (programsList.isNotEmpty()) {
                            memory.put(cacheKey, programsList)
                        }
                    }
                }
                programsList
            }
            is Result.Error -> emptyList()
        }
    }

    override suspend fun getTags(
        id: String,
        token: String,
        pid: String?,
        kidsContentsOnly: Boolean,
        filterBookmarkedContents: Boolean,
        parentalRating: String?
    ): ServiceContentResponse {
        // The remote payload is wrapped in a new ServiceContentResponse instead of being returned
        // as is; getSimilarToContents does the same.
        val result = remote.getTags(
            id, token, pid, kidsContentsOnly, filterBookmarkedContents, parentalRating, getUserProviders()
        )
        return when (result) {
            is Result.Success -> ServiceContentResponse(result.data)
            is Result.Error -> ServiceContentResponse()
        }
    }

    /**
     * Follows the same cache-then-remote flow as getSchedulesLiveNow, but with caller-supplied
     * bounds instead of the current window.
     */
    override suspend fun getSchedules(
        liveChannelPids: String,
        allowedAgeRating: String?,
        startTime: Long,
        endTime: Long,
        onlyPrefetch: Boolean
    ): List<NavigationRowItem> {
        // The key has no prefix, which keeps it apart from the "liveNow_" keys. For pids "a,b",
        // 1000, 4600 and a null rating the key is "a,b_1000_4600_null", since string templates
        // print null as "null".
        val cacheKey = "${liveChannelPids}_${startTime}_${endTime}_$allowedAgeRating"

        // Serve from the memory cache when available
        runCatching { memory.get<List<NavigationRowItem>>(cacheKey) }.onSuccess { return it }

        // As in the live-now call, the end bound is reduced by one before the request, and
        // onlyPrefetch is forwarded to the remote source.
        when (val result = remote.getSchedules(
            liveChannelPids, allowedAgeRating,
            startTime, endTime - 1,
            getUserProviders(), onlyPrefetch
        )) {
            is Result.Success -> {
                val programsList = result.data
                coroutineScope {
                    launch(Dispatchers.IO) {
                        // A prefetch request never writes to the cache, but the lookup above still
                        // runs for it, so a prefetch can be answered from an earlier non-prefetch
                        // result with the same key.
                        if (!onlyPrefetch && programsList.isNotEmpty()) {
                            memory.put(cacheKey, programsList)
                        }
                    }
                }
                return programsList
            }
            is Result.Error -> return emptyList()
        }
    }

    /**
     * The remote already returns a ServiceContentResponse, so it is passed through unchanged.
     */
    override suspend fun getSeriesEpisodes(pid: String, isLive: Boolean): ServiceContentResponse {
        val result = remote.getSeriesEpisodes(pid, isLive, getUserProviders())
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    /**
     * Has the same shape as getItemsFromService but calls callServiceWithCount; both catch
     * exceptions as well as Result.Error and return an empty ServiceContentResponse in either
     * case.
     */
    override suspend fun getItemsFromServiceWithCount(
        path: String,
        limit: Int,
        offset: Int,
        parentalRating: String?,
        includeOnlyChannels: String?
    ): ServiceContentResponse {
        return try {
            when (val result = remote.callServiceWithCount(
                path, limit, offset, parentalRating, includeOnlyChannels, getUserProviders()
            )) {
                is Result.Success -> result.data
                is Result.Error -> ServiceContentResponse()
            }
        } catch (_: Exception) {
            ServiceContentResponse()
        }
    }

    override suspend fun getItemsFromService(
        path: String,
        limit: Int,
        offset: Int,
        parentalRating: String?,
        includeOnlyChannels: String?
    ): ServiceContentResponse {
        return try {
            when (val result = remote.callService(
                path, limit, offset, parentalRating, includeOnlyChannels, getUserProviders()
            )) {
                is Result.Success -> result.data
                is Result.Error -> ServiceContentResponse()
            }
        } catch (_: Exception) {
            ServiceContentResponse()
        }
    }

    override suspend fun getDetailRelated(
        id: String,
        token: String,
        limit: Int,
        similarToPid: String,
        contentTypes: String,
        parentalRating: String,
        subscriptionPremiumProviders: String?
    ): ServiceContentResponse {
        val result = remote.getDetailRelated(
            id, token, limit, similarToPid, contentTypes,
            parentalRating, subscriptionPremiumProviders, getUserProviders()
        )
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    /**
     * Extends getDetailRelated with live content types and genre pids; the nullable filters are
     * forwarded as given, and no defaults are filled in here.
     */
    override suspend fun getLiveDetailRelated(
        id: String,
        token: String,
        limit: Int,
        similarToPid: String,
        contentTypes: String,
        liveContentTypes: String?,
        parentalRating: String,
        contentGenrePids: String?,
        subscriptionPremiumProviders: String?
    ): ServiceContentResponse {
        val result = remote.getLiveDetailRelated(
            id, token, limit, similarToPid, contentTypes,
            liveContentTypes, parentalRating, contentGenrePids, subscriptionPremiumProviders, getUserProviders()
        )
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    /**
     * Unlike most content calls this one takes no parental rating, but the provider list is still
     * appended.
     */
    override suspend fun getItemsFromServiceByPid(
        path: String,
        limit: Int,
        offset: Int,
        contentTypes: String,
        filter: String,
        showOnlyContentsWithoutParent: Boolean,
        orderBy: String
    ): ServiceContentResponse {
        val result = remote.getItemsFromServiceByPid(
            path, limit, offset, contentTypes, filter, showOnlyContentsWithoutParent, orderBy, getUserProviders()
        )
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    override suspend fun search(
        customerId: String,
        term: String,
        contentTypes: String,
        kidsContentsOnly: Boolean,
        token: String,
        subscriptionPremiumProviders: String?
    ): ServiceContentResponse {
        val result = remote.search(
            customerId, term, contentTypes, kidsContentsOnly, token, subscriptionPremiumProviders, getUserProviders()
        )
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    override suspend fun getSimilarToContents(
        path: String,
        subscriptionPremiumProviders: String?,
        parentalRating: String,
        limit: Int,
        offset: Int
    ): ServiceContentResponse {
        val result = remote.getSimilarToContents(
            path, subscriptionPremiumProviders, parentalRating, limit, offset, getUserProviders()
        )
        return when (result) {
            is Result.Success -> ServiceContentResponse(result.data)
            is Result.Error -> ServiceContentResponse()
        }
    }

    /**
     * requestTime may be null and is forwarded unchanged.
     */
    override suspend fun getRecommended(
        path: String,
        id: String,
        token: String,
        limit: Int,
        offset: Int,
        similarToPid: String,
        subscriptionPremiumProviders: String?,
        parentalRating: String,
        requestTime: Long?
    ): ServiceContentResponse {
        return when (val result = remote.getRecommended(
            path, id, token, limit, offset, similarToPid, subscriptionPremiumProviders,
            parentalRating, requestTime, getUserProviders()
        )) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    /**
     * An error becomes null instead of an exception, and loginWithMailAndPass below does the same.
     * Neither call sends the user providers.
     */
    override suspend fun renewToken(token: String, source: String): BraveheartLoginBO? {
        return when (val result = remote.renewToken(token, source)) {
            is Result.Success -> result.data
            is Result.Error -> null
        }
    }

    override suspend fun loginWithMailAndPass(mail: String, password: String, source: String): BraveheartLoginBO? {
        return when (val result = remote.loginWithMailAndPass(mail, password, source)) {
            is Result.Success -> result.data
            is Result.Error -> null
        }
    }

    /**
     * The remote Result is discarded, so the caller is not told when a status update fails.
     */
    override suspend fun setSubscriptionStatus(id: String, token: String, pid: String, status: Boolean) {
        remote.setUserSubscriptionStatus(id, token, pid, status)
    }

    /**
     * An error gives an empty list, which callers cannot tell apart from a user with no
     * subscriptions.
     */
    override suspend fun getUserSubscriptions(id: String, token: String): List<SubscriptionStatusBO> {
        return when (val result = remote.getUserSubscriptions(id, token)) {
            is Result.Success -> result.data
            is Result.Error -> emptyList()
        }
    }

    override suspend fun addOrUpdateProfile(
        token: String,
        id: String,
        profileId: String,
        name: String,
        password: String?,
        familyRole: Int?
    ): Boolean {
        // Only the Result type matters here: any success payload is dropped and the call reduces
        // to true or false, as it does in delProfile.
        return when (remote.addOrUpdateProfile(token, id, profileId, name, password, familyRole)) {
            is Result.Success -> true
            is Result.Error -> false
        }
    }

    /**
     * Here the success payload is itself the Boolean, so a successful call can still return false.
     */
    override suspend fun addAutoIncrementTag(id: String, token: String, tagName: String, pids: List<String>): Boolean {
        return when (val result = remote.addAutoIncrementTag(id, token, tagName, pids)) {
            is Result.Success -> result.data
            is Result.Error -> false
        }
    }

    override suspend fun delProfile(token: String, id: String, profileId: String): Boolean {
        return when (remote.delProfile(token, id, profileId)) {
            is Result.Success -> true
            is Result.Error -> false
        }
    }

    override suspend fun getContents(
        pids: String,
        relatedContents: RelatedContentTypeEnum,
        allowedAgeRating: String?,
        streamingType: StreamingType?,
        avoidDelayedChannels: Boolean
    ): List<NavigationRowItem> {
        // avoidDelayedChannels comes after the providers in this remote call, while in the other
        // calls the provider list is last.
        val result = remote.getContents(
            pids, relatedContents, allowedAgeRating, streamingType,
            getUserProviders(), avoidDelayedChannels
        )
        return when (result) {
            is Result.Success -> result.data
            is Result.Error -> emptyList()
        }
    }

    /**
     * Read on every request, so a provider change applies to the next call.
     */
    private fun getUserProviders(): List<ProviderBO> {
        // Each method that sends providers calls this at request time, and getFakeContents calls
        // it a second time when it falls back to the local rows.
        return PreferencesHelper.getProviders()
    }
}

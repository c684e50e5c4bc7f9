/*
 * Declares the suspend calls for the Braveheart backend: login and token renewal, subscriptions,
 * content and schedule queries, search, recommendations, tags and profiles. Unlike the Agile
 * sources, most parameters are non-null, so callers must resolve ids, tokens and paths before
 * calling. Account-scoped calls take an id and token pair, while content queries take the
 * userProviders list instead. loginWithMailAndPass and renewToken both return BraveheartLoginBO;
 * renewToken takes an existing token rather than credentials.
 */
package com.lormefen.agiletv.data.remote

import com.lormefen.agiletv.domain.model.BraveheartCutvListContentBO
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.lormefen.agiletv.domain.model.enums.RelatedContentTypeEnum
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.Result

interface BraveheartRemoteDataSource {
    suspend fun loginWithMailAndPass(mail: String, password: String, source: String): Result<BraveheartLoginBO>
    suspend fun renewToken(token: String, source: String): Result<BraveheartLoginBO>
    suspend fun getUserSubscriptions(id: String, token: String): Result<List<SubscriptionStatusBO>>
    /**
     * This is the only call here with no return value, so the caller gets neither data nor a
     * Result to inspect.
     */
    suspend fun setUserSubscriptionStatus(
        id: String,
        token: String,
        subscriptionPid: String,
        isSubscribed: Boolean
    )

    /**
     * pids is one String, not a list. relatedContents is an enum here, whereas the Itaas
     * callServiceLive takes a Boolean. avoidDelayedChannels is required on every call.
     */
    suspend fun getContents(
        pids: String,
        relatedContents: RelatedContentTypeEnum,
        allowedAgeRating: String?,
        streamingType: StreamingType?,
        userProviders: List<ProviderBO>,
        avoidDelayedChannels: Boolean
    ): Result<List<NavigationRowItem>>

    /**
     * Combines the id and token pair with content filters. kidsContentsOnly and
     * filterBookmarkedContents are required flags, while pid and parentalRating may be null.
     */
    suspend fun getTags(
        id: String,
        token: String,
        pid: String?,
        kidsContentsOnly: Boolean,
        filterBookmarkedContents: Boolean,
        parentalRating: String?,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>>

    /**
     * Unlike getContents, pids arrives as a List<String>, and the outcome is a Boolean in Result.
     */
    suspend fun addAutoIncrementTag(
        id: String,
        token: String,
        tagName: String,
        pids: List<String>,
    ): Result<Boolean>

    /**
     * isLive is a required flag passed alongside the series pid.
     */
    suspend fun getSeriesEpisodes(
        pid: String,
        isLive: Boolean,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    /**
     * parentalRating is non-null here but nullable in callService, so the caller must settle on a
     * rating before this call.
     */
    suspend fun callFakeService(
        path: String,
        parentalRating: String,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>>

    /**
     * callServiceWithCount has the same parameters and return type, so only the method name chosen
     * at the call site tells the two apart.
     */
    suspend fun callService(
        path: String,
        limit: Int,
        offset: Int,
        parentalRating: String?,
        includeOnlyChannels: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    /**
     * Pages on two axes, with one limit/offset pair and a separate channelsLimit/channelsOffset
     * pair. It returns BraveheartCutvListContentBO rather than ServiceContentResponse, and
     * parentalRating is required here.
     */
    suspend fun getCutvFromChannelList(
        path: String,
        limit: Int,
        offset: Int,
        channelsLimit: Int,
        channelsOffset: Int,
        parentalRating: String,
        includeOnlyChannels: String?,
        userProviders: List<ProviderBO>
    ): Result<BraveheartCutvListContentBO>

    /**
     * Matches callService argument for argument; the only difference is the name.
     */
    suspend fun callServiceWithCount(
        path: String,
        limit: Int,
        offset: Int,
        parentalRating: String?,
        includeOnlyChannels: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    /**
     * contentTypes, filter and orderBy are required Strings, and showOnlyContentsWithoutParent is
     * a required flag.
     */
    suspend fun getItemsFromServiceByPid(
        path: String,
        limit: Int,
        offset: Int,
        contentTypes: String,
        filter: String,
        showOnlyContentsWithoutParent: Boolean,
        orderBy: String,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    /**
     * startTime and endTime are Longs. Apart from the onlyPrefetch flag, which getSchedulesLiveNow
     * lacks, the two signatures and return types match.
     */
    suspend fun getSchedules(
        liveChannelPids: String,
        allowedAgeRating: String?,
        startTime: Long,
        endTime: Long,
        userProviders: List<ProviderBO>,
        onlyPrefetch: Boolean
    ): Result<List<NavigationRowItem>>

    suspend fun getSchedulesLiveNow(
        liveChannelPids: String,
        allowedAgeRating: String?,
        startTime: Long,
        endTime: Long,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>>

    /**
     * Takes customerId and token instead of the id and token names used elsewhere.
     * subscriptionPremiumProviders is its only optional argument.
     */
    suspend fun search(
        customerId: String,
        term: String,
        contentTypes: String,
        kidsContentsOnly: Boolean,
        token: String,
        subscriptionPremiumProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    /**
     * Pages by limit only, with no offset, unlike getRecommended.
     */
    suspend fun getDetailRelated(
        id: String,
        token: String,
        limit: Int,
        similarToPid: String,
        contentTypes: String,
        parentalRating: String,
        subscriptionPremiumProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    /**
     * Same as getDetailRelated plus two optional filters, liveContentTypes and contentGenrePids.
     */
    suspend fun getLiveDetailRelated(
        id: String,
        token: String,
        limit: Int,
        similarToPid: String,
        contentTypes: String,
        liveContentTypes: String?,
        parentalRating: String,
        contentGenrePids: String?,
        subscriptionPremiumProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    /**
     * Takes both a path and the id/token pair, pages with limit and offset, and accepts an
     * optional requestTime.
     */
    suspend fun getRecommended(
        path: String,
        id: String,
        token: String,
        limit: Int,
        offset: Int,
        similarToPid: String,
        subscriptionPremiumProviders: String?,
        parentalRating: String,
        requestTime: Long?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    /**
     * Returns a plain list rather than ServiceContentResponse, even though it pages with limit and
     * offset.
     */
    suspend fun getSimilarToContents(
        path: String,
        subscriptionPremiumProviders: String?,
        parentalRating: String,
        limit: Int,
        offset: Int,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>>

    /**
     * A single call covers both adding and updating a profile under adminId. password and
     * familyRole are optional.
     */
    suspend fun addOrUpdateProfile(
        token: String,
        adminId: String,
        profileId: String,
        name: String,
        password: String?,
        familyRole: Int?,
    ): Result<Boolean>

    /**
     * Names the owning account argument id, whereas addOrUpdateProfile calls it adminId.
     */
    suspend fun delProfile(
        token: String,
        id: String,
        profileId: String
    ): Result<Boolean>
}

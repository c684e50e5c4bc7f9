/*
 * Declares suspending calls for login, token renewal, contents, schedules, search, subscriptions,
 * profiles and tags, most returning ServiceContentResponse or lists of NavigationRowItem. Several
 * methods put defaulted parameters before required ones, so callers who skip those defaults must
 * use named arguments.
 */
package com.lormefen.agiletv.domain.repository

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.BraveheartCutvListContentBO
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionStatusBO
import com.lormefen.agiletv.domain.model.enums.RelatedContentTypeEnum
import com.lormefen.agiletv.domain.model.enums.StreamingType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

interface BraveheartRepository {

    /**
     * The result type is nullable, so callers must handle a missing login.
     */
    suspend fun loginWithMailAndPass(mail: String, password: String, source: String)
    : BraveheartLoginBO?

    suspend fun renewToken(token: String, source: String): BraveheartLoginBO?

    suspend fun getFakeContents(
        path: String,
        parentalRating: String
    ): List<NavigationRowItem>

    /**
     * Takes two separate limit and offset pairs, one of them prefixed with channels;
     * includeOnlyChannels defaults to null.
     */
    suspend fun getCutvFromChannelList(
        path: String,
        limit: Int,
        offset: Int,
        channelsLimit: Int,
        channelsOffset: Int,
        parentalRating: String,
        includeOnlyChannels: String? = null
    ): BraveheartCutvListContentBO

    /**
     * pids is a single String, not a list; relatedContents defaults to NONE and
     * avoidDelayedChannels defaults to false.
     */
    suspend fun getContents(
        pids: String,
        relatedContents: RelatedContentTypeEnum = RelatedContentTypeEnum.NONE,
        allowedAgeRating: String? = null,
        streamingType: StreamingType? = null,
        avoidDelayedChannels: Boolean = false
    ): List<NavigationRowItem>

    suspend fun getSeriesEpisodes(pid: String, isLive: Boolean): ServiceContentResponse

    /**
     * All four trailing filters have defaults, so a call needs only id and token.
     */
    suspend fun getTags(
        id: String,
        token: String,
        pid: String? = null,
        kidsContentsOnly: Boolean = false,
        filterBookmarkedContents: Boolean = false,
        parentalRating: String? = null
    ): ServiceContentResponse

    suspend fun getItemsFromService(
        path: String,
        limit: Int,
        offset: Int,
        parentalRating: String?,
        includeOnlyChannels: String? = null
    ): ServiceContentResponse

    /**
     * Takes the same parameters and returns the same type as getItemsFromService.
     */
    suspend fun getItemsFromServiceWithCount(
        path: String,
        limit: Int,
        offset: Int,
        parentalRating: String?,
        includeOnlyChannels: String? = null
    ): ServiceContentResponse

    /**
     * Every parameter is required here, including the filter and orderBy strings.
     */
    suspend fun getItemsFromServiceByPid(
        path: String,
        limit: Int,
        offset: Int,
        contentTypes: String,
        filter: String,
        showOnlyContentsWithoutParent: Boolean,
        orderBy: String
    ): ServiceContentResponse

    /**
     * parentalRating is required after the defaulted subscriptionPremiumProviders, so skipping
     * that default needs named arguments.
     */
    suspend fun getSimilarToContents(
        path: String,
        subscriptionPremiumProviders: String? = null,
        parentalRating: String,
        limit: Int,
        offset: Int
    ): ServiceContentResponse

    /**
     * startTime and endTime are Long values, and onlyPrefetch defaults to false; skipping
     * allowedAgeRating means startTime and endTime must be named.
     */
    suspend fun getSchedules(
        liveChannelPids: String,
        allowedAgeRating: String? = null,
        startTime: Long,
        endTime: Long,
        onlyPrefetch: Boolean = false
    ): List<NavigationRowItem>


    suspend fun getSchedulesLiveNow(
        liveChannelPids: String,
        allowedAgeRating: String?
    ): List<NavigationRowItem>


    /**
     * No parameter has a default; only subscriptionPremiumProviders may be null.
     */
    suspend fun search(
        customerId: String,
        term: String,
        contentTypes: String,
        kidsContentsOnly: Boolean,
        token: String,
        subscriptionPremiumProviders: String?
    ): ServiceContentResponse


    suspend fun getUserSubscriptions(id: String, token: String):
            List<SubscriptionStatusBO>


    /**
     * Returns Unit, so no success value comes back to the caller.
     */
    suspend fun setSubscriptionStatus(
        id: String,
        token: String,
        pid: String,
        status: Boolean
    )

    suspend fun getDetailRelated(
        id: String,
        token: String,
        limit: Int,
        similarToPid: String,
        contentTypes: String,
        parentalRating: String,
        subscriptionPremiumProviders: String?
    ): ServiceContentResponse


    /**
     * Adds the nullable liveContentTypes and contentGenrePids to the parameters of
     * getDetailRelated.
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
        subscriptionPremiumProviders: String?
    )
            : ServiceContentResponse

    /**
     * similarToPid defaults to EMPTY and subscriptionPremiumProviders to null, but parentalRating
     * and requestTime have no defaults, so they must be named when those two are skipped.
     */
    suspend fun getRecommended(
        path: String,
        id: String,
        token: String,
        limit: Int,
        offset: Int,
        similarToPid: String = String.EMPTY,
        subscriptionPremiumProviders: String? = null,
        parentalRating: String,
        requestTime: Long?
    ): ServiceContentResponse

    suspend fun delProfile(token: String, id: String, profileId: String):
            Boolean

    /**
     * password and familyRole are nullable, while the other fields are required strings; the
     * result is a Boolean, like delProfile.
     */
    suspend fun addOrUpdateProfile(
        token: String,
        id: String,
        profileId: String,
        name: String,
        password: String?,
        familyRole: Int?
    ): Boolean


    /**
     * pids is a List here, unlike the single String pids of getContents.
     */
    suspend fun addAutoIncrementTag(
        id: String,
        token: String,
        tagName: String,
        pids: List<String>
    ): Boolean
}

/*
 * Declares the suspend calls for the Itaas backend: paged services, live and detail lookups,
 * popular and most-visited lists, provider topics, artist details, playbill content and the
 * provider list. Every call except getProviders takes the userProviders list. getProviders returns
 * a list of that same ProviderBO type.
 */
package com.lormefen.agiletv.data.remote

import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.Result

interface ItaasRemoteDataSource {
    suspend fun callService(
        path: String,
        limit: Int,
        offset: Int,
        filter: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    /**
     * relatedContents is a Boolean here, while the Braveheart getContents takes an enum for the
     * argument of the same name.
     */
    suspend fun callServiceLive(
        pids: String,
        relatedContents: Boolean,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>>

    /**
     * path is nullable here, unlike in callService and in the Braveheart callFakeService.
     */
    suspend fun callFakeService(
        path: String?,
        filter: String?,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>>

    /**
     * Same parameters and return type as callService; only the name differs.
     */
    suspend fun callSubscriptionService(
        path: String,
        limit: Int,
        offset: Int,
        filter: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    suspend fun getContentDetails(
        pids: String,
        relatedContents: Boolean,
        filter: String?,
        productSubscriptionProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    suspend fun getPopularInSearches(
        productSubscriptionProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>>

    /**
     * providers is one required String, separate from the userProviders list.
     */
    suspend fun getTopicsFromProviders(
        providers: String,
        limit: Int,
        offset: Int,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    suspend fun getMostVisitedContents(
        productSubscriptionProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<List<NavigationRowItem>>

    suspend fun getArtistDetails(
        pid: String,
        limit: Int,
        offset: Int,
        productSubscriptionProviders: String?,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    suspend fun getContentFromPlaybill(
        playbill: String,
        userProviders: List<ProviderBO>
    ): Result<ServiceContentResponse>

    suspend fun getProviders(): Result<List<ProviderBO>>
}

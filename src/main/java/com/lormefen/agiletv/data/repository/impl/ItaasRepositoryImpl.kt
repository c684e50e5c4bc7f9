/*
 * Wraps a remote content service behind the repository interface and turns each Result into plain
 * data, with an empty list or a default ServiceContentResponse when the call reports an error.
 * Before each remote call except getProviders, the user's stored providers are read from
 * PreferencesHelper and passed along with the request arguments. getFakeContents alone falls back
 * to a local source, keyed by the path's last segment, and also turns thrown exceptions into an
 * empty list. getContentsByKeyword delegates to getItemsFromService, so it takes the same provider
 * and error handling.
 */
package com.lormefen.agiletv.data.repository.impl

import com.lormefen.agiletv.data.local.FakeLocalDataSource
import com.lormefen.agiletv.data.remote.ItaasRemoteDataSource
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.repository.ItaasRepository
import com.lormefen.agiletv.domain.utils.Result

/**
 * Holds no mutable state of its own; because providers are read fresh on every request, a change
 * in preferences applies to the next call.
 */
class ItaasRepositoryImpl(
    private val remote: ItaasRemoteDataSource,
    private val local: FakeLocalDataSource
) : ItaasRepository {

    /**
     * On Error the caller gets a default-constructed ServiceContentResponse, the same value it
     * would get for any other failure, so failure is not reported separately; the providers string
     * is forwarded as given, next to the stored list.
     */
    override suspend fun getTopicsFromProviders(providers: String, limit: Int, offset: Int): ServiceContentResponse {
        val userProviders = getUserProviders()
        return when (val result = remote.getTopicsFromProviders(providers, limit, offset, userProviders)) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    /**
     * Failure yields an empty list.
     */
    override suspend fun getProviders(): List<ProviderBO> =
        when (val result = remote.getProviders()) {
            is Result.Success -> result.data
            is Result.Error -> emptyList()
        }

    /**
     * A null productSubscriptionProviders is forwarded unchanged to the remote call.
     */
    override suspend fun getMostVisitedContents(productSubscriptionProviders: String?): List<NavigationRowItem> {
        val userProviders = getUserProviders()
        return when (val result = remote.getMostVisitedContents(productSubscriptionProviders, userProviders)) {
            is Result.Success -> result.data
            is Result.Error -> emptyList()
        }
    }

    override suspend fun getPopularInSearches(productSubscriptionProviders: String?): List<NavigationRowItem> {
        val userProviders = getUserProviders()
        return when (val result = remote.getPopularInSearches(productSubscriptionProviders, userProviders)) {
            is Result.Success -> result.data
            is Result.Error -> emptyList()
        }
    }

    /**
     * Differs from getItemsFromService only in calling callSubscriptionService, with the same
     * arguments and the same empty response on error.
     */
    override suspend fun getSubscribedContents(path: String, limit: Int, offset: Int, filter: String?): ServiceContentResponse {
        val userProviders = getUserProviders()
        return when (val result = remote.callSubscriptionService(path, limit, offset, filter, userProviders)) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    override suspend fun getItemsFromService(path: String, limit: Int, offset: Int, filter: String?): ServiceContentResponse {
        val userProviders = getUserProviders()
        return when (val result = remote.callService(path, limit, offset, filter, userProviders)) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    override suspend fun getFakeContents(path: String?, filter: String?): List<NavigationRowItem> {
        // The try covers the remote call, the path handling and the local read, so an exception
        // thrown by any of them, including a null path reaching path!! after a remote error, ends
        // in the empty list below.
        try {
            val userProviders = getUserProviders()
            when (val result = remote.callFakeService(path, filter, userProviders)) {
                is Result.Success -> return result.data
                is Result.Error -> {
                    // Fall back to local contents, keyed by the last path segment
                    val substring = path!!.substring(path.lastIndexOf('/') + 1)
                    // With path "rows/home/featured" the key above is "featured", since
                    // lastIndexOf('/') is 9; a path without '/' gives -1 + 1 = 0 and keeps the
                    // whole path. Providers are read again here instead of reusing userProviders.
                    val localUserProviders = getUserProviders()
                    return when (val localResult = local.getRowContents(substring, localUserProviders)) {
                        is Result.Success -> localResult.data
                        is Result.Error -> emptyList()
                    }
                }
            }
        } catch (e: Exception) {
            // Same result as both sources reporting an error.
            return emptyList()
        }
    }

    /**
     * pids and the relatedContents flag are passed through to callServiceLive as given.
     */
    override suspend fun getLiveContents(pids: String, relatedContents: Boolean): List<NavigationRowItem> {
        val userProviders = getUserProviders()
        return when (val result = remote.callServiceLive(pids, relatedContents, userProviders)) {
            is Result.Success -> result.data
            is Result.Error -> emptyList()
        }
    }

    override suspend fun getArtistDetails(pid: String, limit: Int, offset: Int, productSubscriptionProviders: String?): ServiceContentResponse {
        val userProviders = getUserProviders()
        return when (val result = remote.getArtistDetails(pid, limit, offset, productSubscriptionProviders, userProviders)) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    override suspend fun getContentDetails(pids: String, relatedContents: Boolean, filter: String?, productSubscriptionProviders: String?): ServiceContentResponse {
        val userProviders = getUserProviders()
        return when (val result = remote.getContentDetails(pids, relatedContents, filter, productSubscriptionProviders, userProviders)) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    /**
     * The playbill string is forwarded as is; an error gives an empty default response.
     */
    override suspend fun getContentFromPlaybill(playbill: String): ServiceContentResponse {
        val userProviders = getUserProviders()
        return when (val result = remote.getContentFromPlaybill(playbill, userProviders)) {
            is Result.Success -> result.data
            is Result.Error -> ServiceContentResponse()
        }
    }

    // The listing is read through the same url-based service call as the rows. lightRequest
    // selects nothing more on this endpoint.
    override suspend fun getContentsByKeyword(
        contentType: String,
        lightRequest: Boolean,
        numItems: Int,
        offset: Int,
        parentalFilter: String?
    ): ServiceContentResponse =
        getItemsFromService("contents/all?contenttypes=$contentType", numItems, offset, parentalFilter)

    /**
     * Reads from the PreferencesHelper object directly rather than through a constructor
     * dependency.
     */
    private fun getUserProviders(): List<ProviderBO> = PreferencesHelper.getProviders()
}

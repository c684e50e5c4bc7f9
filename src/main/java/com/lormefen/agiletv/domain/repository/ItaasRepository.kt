/*
 * Declares the suspending catalogue reads the domain layer relies on, leaving the transport to an
 * implementation. Most calls return a ServiceContentResponse, several paged by limit and offset.
 * The live, most-visited, popular-in-searches and fake calls instead return NavigationRowItem
 * lists ready for a row, and getProviders returns ProviderBO values. Every method suspends, so
 * callers must run inside a coroutine.
 */
package com.lormefen.agiletv.domain.repository

import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

interface ItaasRepository {

    /**
     * The filter and productSubscriptionProviders strings are nullable, so a caller may pass null
     * to leave either one out.
     */
    suspend fun getContentDetails(pids: String,
                                  relatedContents: Boolean,
                                  filter: String?,
                                  productSubscriptionProviders: String?): ServiceContentResponse

    suspend fun getProviders(): List<ProviderBO>

    suspend fun getTopicsFromProviders(providers: String, limit: Int, offset: Int): ServiceContentResponse

    suspend fun getArtistDetails(pid: String,
                                 limit: Int,
                                 offset: Int,
                                 productSubscriptionProviders: String?): ServiceContentResponse

    suspend fun getItemsFromService(path: String,
                                    limit: Int,
                                    offset: Int,
                                    filter: String?): ServiceContentResponse

    /**
     * Takes exactly the same arguments as getItemsFromService, so a caller chooses between the two
     * by method, not by parameters.
     */
    suspend fun getSubscribedContents(path: String,
                                      limit: Int,
                                      offset: Int,
                                      filter: String?): ServiceContentResponse

    suspend fun getLiveContents(pids: String,
                                relatedContents: Boolean): List<NavigationRowItem>

    suspend fun getMostVisitedContents(productSubscriptionProviders: String?): List<NavigationRowItem>

    suspend fun getPopularInSearches(productSubscriptionProviders: String?): List<NavigationRowItem>

    /**
     * Both arguments are nullable, so an implementation must cope with neither being given.
     */
    suspend fun getFakeContents(path: String?,
                                filter: String?): List<NavigationRowItem>

    suspend fun getContentFromPlaybill(playbill: String): ServiceContentResponse

    /**
     * Contents of one content type (its pid prefix, e.g. ContentType.LIVE.pid) from the
     * contents/all listing, one page of numItems from offset.
     */
    suspend fun getContentsByKeyword(contentType: String,
                                     lightRequest: Boolean,
                                     numItems: Int,
                                     offset: Int,
                                     parentalFilter: String?): ServiceContentResponse
}

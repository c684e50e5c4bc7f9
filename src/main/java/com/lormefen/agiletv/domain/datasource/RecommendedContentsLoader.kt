/*
 * Fetches one page of recommended contents for a navigation row and a login. It fills the row
 * endpoint's placeholders from urlParams, the login id and token, the profile id and catalog
 * entries, then calls getRecommended on helper.braveheart with the paging, parental filter and
 * request time. When the row lists commercial types, a joined subscription/premium provider
 * parameter built from subsPremium is added to the call. If that parameter comes out empty, an
 * empty response is returned and no request is made.
 */
package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionAndPremiumBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRow

/**
 * Loads recommended rows
 */
internal class RecommendedContentsLoader(
    private val row: NavigationRow,
    private val urlParams: Map<String, String>,
    private val subsPremium: SubscriptionAndPremiumBO,
    private val helper: RowContentHelper,
    private val maxItems: Int,
    private val offset: Int,
    private val requestTime: Long?,
    private val catalogName: String
) : suspend (BraveheartLoginBO) -> ServiceContentResponse {

    override suspend fun invoke(login: BraveheartLoginBO): ServiceContentResponse {
        val endpoint = row.endpoint
        // Later puts win: the login and profile values replace any same keys in urlParams, and the
        // catalog entries are computed from the map built so far and applied last.
        val tokens = mutableMapOf<String, String>().apply {
            putAll(urlParams)
            put("{id}", login.getId())
            put("{profile_id}", helper.getProfileId())
            put("{token}", login.getToken())
            putAll(RowContentHelperUtils.addCatalogToURL(catalogName, row.endpoint, this))
        }.toMap()
        val parsedUrl = RowContentHelperUtils.parseParams(endpoint, tokens)
        var response: ServiceContentResponse
        // The let lambda ends in an assignment, so it yields Unit rather than null, and the run
        // branch executes only when commercialTypes is null.
        row.commercialTypes?.let { types ->
            val commercialParams = RowContentHelperUtils.getSubscriptionPremiumParams(types, subsPremium)
            val subPremParam = RowContentHelperUtils.joinSubscriptionPremiumParams(types, commercialParams)
            // This is a non-local return from invoke: a row with commercial types but no matching
            // providers gets an empty response without a request.
            if (subPremParam.isEmpty()) return ServiceContentResponse()
            response = helper.braveheart.getRecommended(
                path = parsedUrl,
                id = login.getId(),
                token = login.getToken(),
                limit = maxItems,
                offset = offset,
                subscriptionPremiumProviders = subPremParam,
                parentalRating = helper.getParentalFilter(),
                requestTime = requestTime,
            )
        } ?: run {
            // Rows without commercial types are requested with no provider filter.
            response = helper.braveheart.getRecommended(
                path = parsedUrl,
                id = login.getId(),
                token = login.getToken(),
                limit = maxItems,
                offset = offset,
                parentalRating = helper.getParentalFilter(),
                requestTime = requestTime,
            )
        }
        return response
    }
}

/*
 * Builds the "similar to" request for one row. The endpoint's placeholders are resolved from
 * urlParams, the login id and token, the profile id and catalog entries, and the resulting path
 * goes to getSimilarToContents with the parental filter and paging. Unlike the recommended loader,
 * the login reaches the service only through these URL tokens, and no request time is sent. Rows
 * with commercial types add a joined subscription/premium provider parameter, or get an empty
 * response when that parameter is empty.
 */
package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionAndPremiumBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRow

/**
 * Loads "similar to" rows
 */
internal class SimilarToContentsLoader(
    private val row: NavigationRow,
    private val urlParams: Map<String, String>,
    private val subsPremium: SubscriptionAndPremiumBO,
    private val helper: RowContentHelper,
    private val maxItems: Int,
    private val offset: Int,
    private val catalogName: String
) : suspend (BraveheartLoginBO) -> ServiceContentResponse {

    override suspend fun invoke(login: BraveheartLoginBO): ServiceContentResponse {
        val parsedUrl = RowContentHelperUtils.parseParams(
            path = row.endpoint,
            urlParams = mutableMapOf<String, String>().apply {
                putAll(urlParams)
                put("{id}", login.getId())
                put("{profile_id}", helper.getProfileId())
                put("{token}", login.getToken())
                putAll(RowContentHelperUtils.addCatalogToURL(catalogName, row.endpoint, this))
            }.toMap(),
        )
        var response: ServiceContentResponse
        // The let block's value is Unit, so the fallback call runs only for rows whose
        // commercialTypes is null.
        row.commercialTypes?.let { types ->
            val commercialParams = RowContentHelperUtils.getSubscriptionPremiumParams(types, subsPremium)
            val subPremParam = RowContentHelperUtils.joinSubscriptionPremiumParams(types, commercialParams)
            // Returns from invoke itself and skips the service call.
            if (subPremParam.isEmpty()) return ServiceContentResponse()
            response = helper.braveheart.getSimilarToContents(
                path = parsedUrl,
                subscriptionPremiumProviders = subPremParam,
                parentalRating = helper.getParentalFilter(),
                limit = maxItems,
                offset = offset,
            )
        } ?: run {
            response = helper.braveheart.getSimilarToContents(
                path = parsedUrl,
                parentalRating = helper.getParentalFilter(),
                limit = maxItems,
                offset = offset
            )
        }
        return response
    }
}

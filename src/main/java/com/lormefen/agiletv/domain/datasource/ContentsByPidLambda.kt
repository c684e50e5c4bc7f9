package com.lormefen.agiletv.domain.datasource

import android.net.Uri

import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionAndPremiumBO
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.navigation.NavigationRow

/**
 * Lambda for loading contents by parent ID.
 *
 * This operator lambda encapsulates the logic for fetching items from Braveheart's
 * `/children` endpoint. It handles:
 * - Building the URL with path variables (catalog, product, user ID, profile, token)
 * - Applying subscription and premium filters when commercial types are defined
 * - Applying parental rating restrictions
 *
 * @param braveheartUrl The Braveheart API base URL.
 * @param productPid The PID of the parent content.
 * @param catalogName The catalog name for URL construction.
 * @param urlParams Raw URL parameters with placeholders.
 * @param row The navigation row defining the filters.
 * @param subsPremium Subscription and premium filter parameters.
 * @param isSafeMode Whether safe mode is enabled.
 * @param subscriptionParental Whether subscription parental filtering is enabled.
 * @param helper The RowContentHelper for API calls.
 * @param limit Maximum items to fetch.
 * @param offset Pagination offset.
 * @param itemContentTypes Comma-separated content type filter.
 * @param showOnlyContentsWithoutParent Whether to filter top-level items only.
 * @param orderBy Sort order parameter.
 */
internal class ContentsByPidLambda(
    private val braveheartUrl: String,
    private val productPid: String,
    private val catalogName: String,
    private val urlParams: Map<String, String>,
    private val row: NavigationRow,
    private val subsPremium: SubscriptionAndPremiumBO,
    private val isSafeMode: Boolean,
    private val subscriptionParental: Boolean,
    private val helper: RowContentHelper,
    private val limit: Int,
    private val offset: Int,
    private val itemContentTypes: String,
    private val showOnlyContentsWithoutParent: Boolean,
    private val orderBy: String,
) {
    /**
     * Executes the row content loading by parent ID.
     *
     * @param bo The login session containing user credentials.
     * @return ServiceContentResponse with items, or empty if the subscription filters left the path unchanged.
     */
    suspend operator fun invoke(bo: BraveheartLoginBO): ServiceContentResponse {
        // The template ends at "children"; "?" is appended next so the parameters parsed below
        // form a query string, and the {catalog} placeholder is left for addCatalogToURL to fill.
        var url = "${braveheartUrl}v2/catalogs/{catalog}/es-es/content/$productPid/children"

        // Build URL with catalog and user parameters
        url = "?".let { url += it; url }
        // urlParams is copied with toMutableMap before the session values are added, so the
        // constructor's map keeps its placeholders and can be reused for another session.
        url = RowContentHelperUtils.parseParams(
            url,
            RowContentHelperUtils.addCatalogToURL(
                catalogName,
                url,
                urlParams.toMutableMap().apply {
                    this["{id}"] = bo.getId()
                    this["{profile_id}"] = helper.getProfileId()
                    this["{token}"] = bo.getToken()
                }
            )
        )

        // Apply subscription and premium filters when commercial types are defined
        val dataEndpoint =
            if (row.commercialTypes != null) {
                RowContentHelperUtils.fillPathWithSubscriptionAndPremiumParams(
                    Uri.parse(url).buildUpon(),
                    BackEnd.BRAVEHEART,
                    row.commercialTypes,
                    subsPremium,
                    isSafeMode,
                    true
                ).toString()
            } else {
                url
            }

        // Nothing to show when the filters leave the path unchanged
        if (row.commercialTypes != null && dataEndpoint == url) {
            // When commercial types are set but the filled path equals url, no subscription or
            // premium parameter was added, so an empty response is returned without calling the
            // service.
            return ServiceContentResponse()
        }

        // Apply subscription parental filter if enabled
        val parentalFilter =
            if (subscriptionParental) ParentalRating.restrictParentalContent(helper.getParentalFilter())
            else helper.getParentalFilter()

        // dataEndpoint already holds the query built above; paging, content types, parental
        // filter, parent filter and order are passed separately.
        return helper.braveheart.getItemsFromServiceByPid(
            dataEndpoint,
            limit,
            offset,
            itemContentTypes,
            parentalFilter,
            showOnlyContentsWithoutParent,
            orderBy
        )
    }
}

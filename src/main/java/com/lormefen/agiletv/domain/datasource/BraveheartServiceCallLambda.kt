package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.enums.RowSubtype

/**
 * Performs a Braveheart row-level service call.
 *
 * @param bo Login business object
 * @param subtype Row subtype (FAVORITES or default)
 * @param helper Row content helper
 * @param path Service endpoint path
 * @param urlParams URL parameters
 * @param limit Maximum items to return
 * @param offset Pagination offset
 * @param catalogName Catalog identifier
 * @return ServiceContentResponse with content items
 */
internal suspend fun braveheartServiceCallLambda(
    bo: BraveheartLoginBO,
    subtype: RowSubtype,
    helper: RowContentHelper,
    path: String,
    urlParams: Map<String, String>,
    limit: Int,
    offset: Int,
    catalogName: String
): ServiceContentResponse {
    // Both branches build the same parameter map and pass the same filters. FAVORITES differs only
    // by also asking for the item count.
    return when (subtype) {
        RowSubtype.FAVORITES -> {
            helper.braveheart.getItemsFromServiceWithCount(
                urlParams.toMutableMap().apply {
                    // toMutableMap copies urlParams, so the caller's map is never changed. Login
                    // and profile values overwrite any entries under the same keys.
                    put("{id}", bo.getId())
                    put("{profile_id}", helper.getProfileId())
                    put("{token}", bo.getToken())
                    // This runs after id, profile and token are set, so addCatalogToURL sees them
                    // through this map. Its returned entries replace existing keys.
                    putAll(
                        RowContentHelperUtils.addCatalogToURL(
                            catalogName,
                            path,
                            this
                        )
                    )
                }.let { paramsMap ->
                    RowContentHelperUtils.parseParams(
                        path,
                        paramsMap
                    )
                },
                limit,
                offset,
                helper.getParentalFilter(),
                PreferencesHelper.getAllowedChannels()
            )
        }
        else -> {
            // The parameters match the FAVORITES branch, but no count is requested.
            helper.braveheart.getItemsFromService(
                urlParams.toMutableMap().apply {
                    put("{id}", bo.getId())
                    put("{profile_id}", helper.getProfileId())
                    put("{token}", bo.getToken())
                    putAll(
                        RowContentHelperUtils.addCatalogToURL(
                            catalogName,
                            path,
                            this
                        )
                    )
                }.let { paramsMap ->
                    RowContentHelperUtils.parseParams(
                        path,
                        paramsMap
                    )
                },
                limit,
                offset,
                helper.getParentalFilter(),
                PreferencesHelper.getAllowedChannels()
            )
        }
    }
}

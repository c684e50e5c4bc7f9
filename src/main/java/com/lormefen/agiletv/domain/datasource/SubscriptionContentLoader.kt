/*
 * Loads a "My Subscription" row. The row's backend is resolved to a configured base URL, and the
 * endpoint, with its placeholders filled, is appended to it. A Uri.Builder of that address goes to
 * helper.getBackendSubscriptionContent along with the paging, subscription/premium data and
 * parental filter. When subscriptionParental is set, the filter is first tightened through
 * ParentalRating.restrictParentalContent. Rows whose backend is neither BRAVEHEART nor ITAAS yield
 * an empty response without any request.
 */
package com.lormefen.agiletv.domain.datasource

import android.net.Uri

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionAndPremiumBO
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.navigation.NavigationRow

/**
 * Loads "My Subscription" rows
 */
internal class SubscriptionContentLoader(
    private val row: NavigationRow,
    private val urlParams: Map<String, String>,
    private val subscriptionParental: Boolean,
    private val helper: RowContentHelper,
    private val subsPremium: SubscriptionAndPremiumBO,
    private val limit: Int?,
    private val offset: Int?,
    private val isSafeMode: Boolean,
    private val catalogName: String
) : suspend (BraveheartLoginBO) -> ServiceContentResponse {
    /**
     * with(row) makes backend resolve on the row, and the helper call's result becomes the return
     * value.
     */
    override suspend fun invoke(login: BraveheartLoginBO): ServiceContentResponse = with(row) {
        val baseUrl = when (backend) {
            BackEnd.BRAVEHEART -> AppConfiguration.braveheartUrl
            BackEnd.ITAAS -> AppConfiguration.itaasUrl
            else -> String.EMPTY
        }
        // This also stops here when the configured URL for a known backend is itself empty.
        if (baseUrl.isEmpty()) return ServiceContentResponse()

        val endpoint = row.endpoint
        val tokens = mutableMapOf<String, String>().apply {
            putAll(urlParams)
            put("{id}", login.getId())
            put("{profile_id}", helper.getProfileId())
            put("{token}", login.getToken())
            putAll(RowContentHelperUtils.addCatalogToURL(catalogName, row.endpoint, this))
        }.toMap()
        // The parsed endpoint is concatenated directly onto the base URL, so any separator has to
        // come from one of the two strings.
        val parsedUrl = baseUrl + RowContentHelperUtils.parseParams(endpoint, tokens)
        val parentalFilterContent = if (subscriptionParental) {
            ParentalRating.restrictParentalContent(helper.getParentalFilter())
        } else {
            helper.getParentalFilter()
        }
        val uri = Uri.parse(parsedUrl)
        // buildUpon returns a Uri.Builder preset with this URI's parts, and the helper receives
        // that builder rather than a finished Uri.
        val builder = uri.buildUpon()

        helper.getBackendSubscriptionContent(
            backend = backend,
            endpoint = row,
            subsPremium = subsPremium,
            itemsUri = builder,
            limit = limit,
            offset = offset,
            parentalFilter = parentalFilterContent,
            isSafeMode = isSafeMode
        )
    }
}

package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.utils.addChannelIcon
import com.lormefen.agiletv.domain.utils.replaceUserIncludeOnlyChannels

/**
 * Fetches the content of a Braveheart catchup row.
 *
 * @param bo Login business object containing user ID and token
 * @param row The catchup navigation row
 * @param catalogName Catalog identifier
 * @param helper Row content helper
 * @param requestTimeSec Request timestamp in seconds
 * @param limit Maximum items to return
 * @param offset Pagination offset
 * @return ServiceContentResponse with catchup items
 */
internal suspend fun braveheartCatchupContentLambda(
    bo: BraveheartLoginBO,
    row: NavigationRow,
    catalogName: String,
    helper: RowContentHelper,
    requestTimeSec: Long,
    limit: Int,
    offset: Int
): ServiceContentResponse {
    // Placeholders in the row endpoint are filled from the login, the profile and the catalog
    // before any channel or time parameter is looked at.
    var response = RowContentHelperUtils.parseParams(
        row.endpoint,
        mapOf(
            "{catalog}" to catalogName,
            "{id}" to bo.getId(),
            "{profile_id}" to helper.getProfileId(),
            "{token}" to bo.getToken()
        )
    ).let { url ->
        val urlWithChannels = if (url.contains("includeOnlyChannels")) {
            // An endpoint that already names includeOnlyChannels keeps its own filter. The user's
            // allowed channels apply only when it has none.
            url
        } else {
            url.replaceUserIncludeOnlyChannels(
                PreferencesHelper.getAllowedChannels(),
                row.includeOnlyChannels
            )
        }
        // Any URL that already contains "time" is kept as is. Otherwise requestTimeSec is
        // appended, so every page fetched for one request uses the same time.
        val urlWithTime = if (urlWithChannels.contains("time")) {
            urlWithChannels
        } else {
            "$urlWithChannels&time=$requestTimeSec"
        }

        urlWithTime
    }
        .let { finalUrl ->
            helper.braveheart.getItemsFromServiceWithCount(
                AppConfiguration.braveheartUrl + finalUrl,
                limit,
                offset,
                helper.getParentalFilter()
            )
        }

    // An empty result is returned unchanged. Otherwise each item gets its channel icon.
    if (response.contentList.isNotEmpty()) {
        val contentList = response.contentList.map {
            addChannelIcon(it)
        }
        response = response.copy(contentList = contentList)
    }

    return response
}

package com.lormefen.agiletv.domain.datasource

import android.net.Uri
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.domain.model.BraveheartLoginBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionAndPremiumBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.utils.addChannelIcon
import com.lormefen.agiletv.domain.utils.replaceUserIncludeOnlyChannels
import com.lormefen.agiletv.domain.utils.truncatedTo
import org.threeten.bp.temporal.ChronoUnit

/**
 * Fetches Braveheart subscription catchup content.
 *
 * @param bo Login business object
 * @param row The navigation row being processed
 * @param urlParams URL parameters
 * @param subscriptionParental Whether the parental filter is restricted further
 * @param helper Row content helper
 * @param subsPremium Subscription and premium status
 * @param limit Optional maximum items to return
 * @param offset Optional pagination offset
 * @param isSafeMode Whether safe mode is enabled
 * @param catalogName Catalog identifier
 * @return ServiceContentResponse with catchup content items
 */
internal suspend fun braveheartSubscriptionCatchupContentLambda(
    bo: BraveheartLoginBO,
    row: NavigationRow,
    urlParams: Map<String, String>,
    subscriptionParental: Boolean,
    helper: RowContentHelper,
    subsPremium: SubscriptionAndPremiumBO,
    limit: Int?,
    offset: Int?,
    isSafeMode: Boolean,
    catalogName: String
): ServiceContentResponse {
    val urlParamsMap = urlParams.toMutableMap().apply {
        put("{id}", bo.getId())
        put("{profile_id}", helper.getProfileId())
        put("{token}", bo.getToken())
        // Login and profile keys are put first so addCatalogToURL sees them. Its entries then
        // overwrite matching keys, and the caller's map stays untouched because it was copied.
        putAll(RowContentHelperUtils.addCatalogToURL(catalogName, row.endpoint, this))
    }

    // The base URL is prefixed here, so the includeOnlyChannels and time checks below test the
    // full address.
    val parsedUrl = "${AppConfiguration.braveheartUrl}${RowContentHelperUtils.parseParams(row.endpoint, urlParamsMap)}"
    var builder = Uri.parse(parsedUrl).buildUpon()
    if (!parsedUrl.contains("includeOnlyChannels")) {
        // An explicitly empty channel list on the row adds the user's allowed channels as a new
        // parameter. A null or non-empty list goes through replaceUserIncludeOnlyChannels, which
        // rebuilds the builder from the resulting string.
        if (row.includeOnlyChannels?.isEmpty() == true) {
            builder.appendQueryParameter(
                "includeOnlyChannels",
                PreferencesHelper.getAllowedChannels()
            )
        } else {
            builder = parsedUrl.replaceUserIncludeOnlyChannels(
                PreferencesHelper.getAllowedChannels(),
                row.includeOnlyChannels
            )
                .let { Uri.parse(it) }
                .buildUpon()
        }
    }

    if (!parsedUrl.contains("time")) {
        // The time value comes from the current clock truncated with ChronoUnit.MINUTES, not from
        // a caller-supplied timestamp.
        val nowMinutes = System.currentTimeMillis().truncatedTo(ChronoUnit.MINUTES)
        builder.appendQueryParameter(
            "time",
            nowMinutes.toString()
        )
    }

    // Subscription rows can tighten the parental filter through restrictParentalContent. Otherwise
    // the helper's filter is used unchanged.
    val parental = if (subscriptionParental) {
        ParentalRating.restrictParentalContent(helper.getParentalFilter())
    } else {
        helper.getParentalFilter()
    }

    return helper.getBackendSubscriptionContent(
        row.backend,
        row,
        subsPremium,
        builder,
        limit,
        offset,
        parental,
        isSafeMode
    ).let { serviceResponse ->
        if (serviceResponse.contentList.isNotEmpty()) {
            // Channel icons are added only when items came back. An empty response is returned as
            // received.
            val contentList = serviceResponse.contentList.map {
                addChannelIcon(it)
            }
            serviceResponse.copy(contentList = contentList)
        } else {
            serviceResponse
        }
    }
}

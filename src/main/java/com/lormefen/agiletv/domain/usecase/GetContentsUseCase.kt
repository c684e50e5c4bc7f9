/*
 * Fills one navigation row with content and returns a copy of it. run picks a fetch path through
 * RowContentHelper by the row's type. Along the way it records the catalogue total on the passed
 * row, plus a paging flag, an alternative title and a space value in locals. It then optionally
 * works out a section with loadSection on Android TV, drops expired bookmark and PVR items, and
 * trims the list with the domain subList extension. sortItemsByInput serves only the editorial
 * path and restores the input order after details are fetched in two separate batches.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.commons.utils.SPACE
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ExploreCategoryBO
import com.lormefen.agiletv.domain.model.SectionBO
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionAndPremiumBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.addChannelIcon
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.domain.utils.isEnableHideKeepWatching
import com.lormefen.agiletv.domain.utils.subList
import com.lormefen.agiletv.domain.utils.truncatedTo
import org.threeten.bp.temporal.ChronoUnit

/**
 * Use case whose run turns a NavigationRow description into a populated copy; all data access goes
 * through rowHelper.
 */
class GetContentsUseCase(private val rowHelper: RowContentHelper) : UseCase<GetContentsUseCase.Params, NavigationRow>() {

    /**
     * Inputs for one row load: macCode and authentication feed the placeholder map, navType plus
     * the two hide flags decide whether keep-watching is suppressed, offlineMode only affects LIVE
     * rows and useRemoteConsolidation only EDITORIAL rows.
     */
    data class Params(
        val authentication: String = String.EMPTY,
        val catalogName: String,
        val categories: List<ExploreCategoryBO> = emptyList(),
        val isSafeMode: Boolean,
        val macCode: String,
        val navigationRow: NavigationRow,
        val navType: NavigationType = NavigationType.NONE,
        val offlineMode: Boolean = false,
        val subscriptionAndPremium: SubscriptionAndPremiumBO,
        val isEnableHideKeepWatchingHome: Boolean,
        val isEnableHideKeepWatchingMyTv: Boolean,
        val useRemoteConsolidation: Boolean = false
    )

    override suspend fun run(params: Params): NavigationRow {

        // Placeholders replaced in the row requests
        val replaceableStrings = mapOf(
            "{mac}" to params.macCode,
            "{authentication}" to params.authentication
        )

        /**
         * Set only for MYTV rows of subtype RECORDINGS_FINISHED, from the recordings space
         * truncated by toInt; it becomes the space of the returned copy and is 0 otherwise.
         */
        var neededElements = 0

        var rowTitle = String.EMPTY
        /**
         * Only the MYTV branch writes this, copying the response's hasNext; loadSection compares
         * it with == true, so null behaves like false.
         */
        var hasNewItems: Boolean? = false
        var section: SectionBO? = null

        /**
         * catalogueItems is reset to 0 on the caller's own row object before fetching, so branches
         * that never set it (CATCHUP_LOADED, APPS, LIVE, empty responses) leave 0; loadSection
         * later reads this same field for GRID rows.
         */
        val rowItems: List<NavigationRowItem> = params.navigationRow.apply { catalogueItems = 0 }.let { row ->
            when (row.rowType) {

                RowType.CATCHUP_LOADED -> row.items

                RowType.CONTACT_INFO -> emptyList()

                RowType.CONTENTS -> rowHelper.getExploreContents(row, params.categories)

                RowType.APPS -> rowHelper.getAppsContent(row)

                RowType.EDITORIAL -> {
                    // With remote consolidation the items are kept in their given order and only
                    // get a channel icon from addChannelIcon.
                    if (params.useRemoteConsolidation) {
                        row.items.map { addChannelIcon(it) }
                    } else {
                        // Catch-ups and the rest are detailed by separate calls and concatenated
                        // catch-ups first, so they are reordered to the input order: input [V1,
                        // C1, V2] is fetched as [C1', V1', V2'] and sorted back to [V1', C1',
                        // V2'].
                        val catchup = row.items.filterIsInstance<CatchUpBO>()
                        val vod = row.items.filter { !catchup.contains(it) }
                        val catchupContent = rowHelper.getItaasEditorialCatchupDetails(catchup)
                        val vodContent = rowHelper.getItaasEditorialVodDetails(vod)

                        val recoveredItems = sortItemsByInput(row.items, catchupContent + vodContent)
                        recoveredItems
                    }
                }

                RowType.EDITORIAL_FAKE -> rowHelper.getFakeContents(row, replaceableStrings)

                RowType.LIVE -> {
                    if (params.offlineMode) {
                        rowHelper.getOfflineContents()
                    } else {
                        rowHelper.getLiveContents(row.maxItems)
                    }
                }

                RowType.MYTV -> {
                    // The space is read before the subtype dispatch, so it is set even when no
                    // recordings come back.
                    if (row.rowSubtype == RowSubtype.RECORDINGS_FINISHED) {
                        neededElements = rowHelper.getRecordingsSpace().toInt()
                    }

                    // return@let makes this result the value of the outer let, which becomes
                    // rowItems.
                    return@let when (row.rowSubtype) {

                        RowSubtype.FAVORITES -> rowHelper.getFavoritesRow()

                        RowSubtype.KEEP_WATCHING -> {
                            // When hiding is enabled an empty ServiceContentResponse is returned,
                            // so the emptiness check below decides the result as for any fetched
                            // response.
                            if (isEnableHideKeepWatching(params.navType, params.isEnableHideKeepWatchingHome, params.isEnableHideKeepWatchingMyTv)) {
                                ServiceContentResponse()
                            } else {
                                rowHelper.getKeepWatchingRow(row, limit = row.maxItems)
                            }
                        }

                        RowSubtype.KIDS_FAVORITES -> rowHelper.getFavoritesRow(true)

                        RowSubtype.RECORDINGS_FINISHED, RowSubtype.RECORDINGS_SCHEDULED -> {
                            rowHelper.getRecordingsRow(row, limit = row.maxItems,)
                        }

                        else -> ServiceContentResponse()
                    }.let { rowResponse ->
                        if (rowResponse.contentList.isEmpty()) {
                            emptyList()
                        } else {
                            row.catalogueItems = rowResponse.catalogueItems
                            hasNewItems = rowResponse.hasNext
                            rowResponse.contentList
                        }
                    }
                }

                RowType.PARENTAL_SUBSCRIPTION,
                RowType.SUBSCRIPTION,
                RowType.TOPICS -> {
                    // This Boolean is true only for PARENTAL_SUBSCRIPTION and goes in as
                    // subscriptionParental, so SUBSCRIPTION and TOPICS share the same call with
                    // the flag false.
                    val rowResponse = row.rowType == RowType.PARENTAL_SUBSCRIPTION
                    rowHelper.getSubscriptionContent(params.catalogName, row, params.subscriptionAndPremium, replaceableStrings, subscriptionParental = rowResponse, isSafeMode = params.isSafeMode).let { rowResponse ->
                        row.catalogueItems = rowResponse.catalogueItems
                        rowResponse.contentList
                    }
                }

                RowType.RECOMMENDED -> rowHelper.getRecommendedContents(params.catalogName, row, replaceableStrings, params.subscriptionAndPremium).let { rowResponse ->
                    row.catalogueItems = rowResponse.catalogueItems
                    val items = rowResponse.contentList
                    items
                }

                // The request time is the current epoch milliseconds truncated to whole minutes; a
                // null or empty response yields an empty list and leaves catalogueItems at 0.
                RowType.SEARCH -> rowHelper.getCatchupContent(params.catalogName, row, row.maxItems, requestTime = System.currentTimeMillis().truncatedTo(ChronoUnit.MINUTES)).let { rowResponse ->
                    when {
                        rowResponse == null -> emptyList()
                        rowResponse.contentList.isEmpty() -> emptyList()
                        else -> {
                            row.catalogueItems = rowResponse.catalogueItems
                            rowResponse.contentList
                        }
                    }
                }.orEmpty()

                RowType.SIMILAR_CONTENTS -> rowHelper.getSimilarToContents(row, params.catalogName, replaceableStrings, params.subscriptionAndPremium).let { response ->
                    when {
                        response.contentList.isEmpty() -> emptyList()
                        else -> {
                            // The first item only names the row; the rest are the contents
                            rowTitle = "${row.title}${String.SPACE}${response.contentList[0].title}"
                            // Example: 11 entries with catalogueItems 11 give the title "<row
                            // title> <first entry title>", a catalogueItems of 10 and the entries
                            // at indices 1 to 10.
                            row.catalogueItems = response.catalogueItems - 1
                            response.contentList.subList(1, response.contentList.size)
                        }
                    }
                }

                RowType.SUBSCRIPTION_CATCHUP -> {
                    rowHelper.getSubscriptionCatchupContent(params.catalogName, row, params.subscriptionAndPremium, replaceableStrings, isSafeMode = params.isSafeMode).let { rowResponse ->
                        row.catalogueItems = rowResponse.catalogueItems
                        rowResponse.contentList
                    }
                }

                RowType.GENRES,
                RowType.PREMIUM_PROVIDERS -> {

                    // Same helper as the subscription rows but called without
                    // subscriptionParental, and here the catalogue total is kept only when content
                    // came back.
                    rowHelper.getSubscriptionContent(params.catalogName, row, params.subscriptionAndPremium, replaceableStrings, isSafeMode = params.isSafeMode).let { rowResponse ->
                        when {
                            rowResponse.contentList.isEmpty() -> emptyList()
                            else -> {
                                row.catalogueItems = rowResponse.catalogueItems
                                rowResponse.contentList
                            }
                        }
                    }
                }

                else -> rowHelper.getBackendContent(params.catalogName, row, replaceableStrings, row.maxItems).let { response ->
                    when {
                        // Every row type not listed above uses the generic backend fetch, where
                        // null and empty responses both give an empty list.
                        response == null -> emptyList()
                        response.contentList.isEmpty() -> emptyList()
                        else -> {
                            row.catalogueItems = response.catalogueItems
                            response.contentList
                        }
                    }
                }
            }
        }

        /**
         * With no items the incoming row itself is returned rather than a copy, now carrying
         * catalogueItems 0.
         */
        return if (rowItems.isNotEmpty()) {

            // Outside Android TV, section stays null when it reaches subList.
            if (isAndroidTVDevice()) {

                section = loadSection(params.navigationRow, rowItems, params.navType, hasNewItems)
            }

            // Holds the title: the combined SIMILAR_CONTENTS title when one was built, else the
            // row's own title.
            val requestedItems = if (rowTitle.isEmpty()) {
                params.navigationRow.title
            } else {
                rowTitle
            }

            params.navigationRow.copy(
                items = rowItems.filter {
                    when (it.contentType) {
                        ContentType.BOOKMARK -> it.millisToExpire() > 0L
                        ContentType.PVR -> it.millisToExpire() > 0L
                        else -> true
                    }
                }.subList(limit = params.navigationRow.maxItems, section = section),
                title = requestedItems,
                showTitle = params.navigationRow.showTitle,
                space = neededElements
            )
        } else {
            params.navigationRow
        }
    }

    /**
     * For the listed redirections a section is always built from the item at index maxItems - 1
     * when the list is longer than a positive maxItems, otherwise from the last item: maxItems 10
     * with 25 items uses items[9], and maxItems 0 uses the last item. Any redirection not handled
     * here gives null.
     */
    private fun loadSection(row: NavigationRow, items: List<NavigationRowItem>, navType: NavigationType, hasNewItems: Boolean?): SectionBO? {
        return when {
            items.isNotEmpty() -> when (row.sectionRedirection) {

                SectionRedirection.APPS_GAMES,
                SectionRedirection.EPG,
                SectionRedirection.HOME,
                SectionRedirection.KIDS,
                SectionRedirection.LIVE,
                SectionRedirection.MY_TV,
                SectionRedirection.SEARCH,
                SectionRedirection.SETTINGS -> SectionBO(
                    if (items.size > row.maxItems && row.maxItems > 0) {
                        items[row.maxItems - 1].toMiniInfo()
                    } else {
                        items.lastOrNull()?.toMiniInfo() ?: NavigationMiniInfo(ContentType.UNKNOWN, String.EMPTY, String.EMPTY)
                    },
                    row.sectionRedirection
                )

                // GRID only gets a section when the catalogue holds more than a positive maxItems,
                // or when the row reported more pages: maxItems 10 with catalogueItems 40 gives a
                // section, while catalogueItems 8 with hasNewItems false gives null.
                SectionRedirection.GRID -> if ((items.isNotEmpty() && row.maxItems > 0 && row.catalogueItems > row.maxItems) || ((hasNewItems == true) && items.isNotEmpty())) {
                    SectionBO(
                        (if (items.size > row.maxItems && row.maxItems > 0) {
                            items[row.maxItems - 1]
                        } else {
                            items.last()
                        }).toMiniInfo(), row.sectionRedirection
                    )
                } else {
                    null
                }

                else -> null
            }

            else -> null
        }
    }

    // Orders the recovered items as in originalItems: catch-ups match by playbill, the rest by pid
    private fun sortItemsByInput(originalItems: List<NavigationRowItem>, listToSort: List<NavigationRowItem>): List<NavigationRowItem> {
        // Each original takes the first matching recovered item; a match already added is skipped,
        // and originals without a match are left out, so the result can be shorter than either
        // input.
        val listAux = mutableListOf<NavigationRowItem>()
        for (orig in originalItems) {
            listToSort.find {
                when (it) {
                    is CatchUpBO -> {
                        // A recovered CatchUpBO matches a catch-up original by the playbill of its
                        // asset, where two null values also match, and any other original by pid.
                        if (orig is CatchUpBO) {
                            it.asset?.playbill == orig.asset?.playbill
                        } else {
                            it.pid == orig.pid
                        }
                    }

                    else -> it.pid == orig.pid
                }
            }?.also { if (!listAux.contains(it)) listAux.add(it) }
        }
        return listAux
    }
}

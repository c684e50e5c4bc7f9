/*
 * A paging source feeds a mosaic grid with navigation row items, fetching each page through the
 * row-type-specific call on RowContentHelper. On each load, the page key is turned into an offset,
 * and requestContent fetches on the IO dispatcher. It then reports emptiness or success to
 * MosaicDataLoadedCallback on Main and, for the initial source, runs series and movie presence
 * checks before mapping the result into a NavigationRow. load then derives itemsBefore, itemsAfter
 * and the adjacent keys from that row and the expected total. Two pieces of state are kept per
 * instance: rowLoadedData, which mutes failure reports after any content arrives, and
 * requestTimeSec, a single time value shared by every page.
 */
package com.lormefen.agiletv.presentation.ui.navigation.utils

import androidx.paging.PagingSource
import androidx.paging.PagingState

import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils
import com.lormefen.agiletv.domain.model.ServiceContentResponse
import com.lormefen.agiletv.domain.model.SubscriptionAndPremiumBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.getUserContentAndPremiumSubscriptions
import com.lormefen.agiletv.domain.utils.isEnableHideKeepWatching
import com.lormefen.agiletv.domain.utils.truncatedTo
import com.lormefen.agiletv.featureflags.FeatureFlagManager
import com.lormefen.agiletv.presentation.common.MosaicDataLoadedCallback

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.threeten.bp.temporal.ChronoUnit

/**
 * Pages are keyed by zero-based page index, and each page spans loadSize items, so the offset sent
 * to the backend is loadSize times the key.
 */
class MosaicDataProvider(
    private val dsParams: Params,
    private val featureFlagManager: FeatureFlagManager,
    private val rowContentHelper: RowContentHelper,
    internal val callback: MosaicDataLoadedCallback
) :
    PagingSource<Int, NavigationRowItem>() {

    /**
     * Becomes true on the first non-empty response and is never reset here, so an empty later page
     * cannot report "no content" after data was shown.
     */
    internal var rowLoadedData = false

    /**
     * Computed once per instance from currentTimeMillis through truncatedTo with minute units, so
     * every page of the recommended, catch-up and search rows is requested with the same time.
     */
    private var requestTimeSec = System.currentTimeMillis().truncatedTo(ChronoUnit.MINUTES)

    companion object {
        // Key used when Paging passes no key; prevKey stops at this value.
        private const val INITIAL_PAGE_INDEX = 0
    }

    /**
     * GENRES defaults to movies, series and topics. The PREMIUM_PROVIDERS row with that one item
     * id is forced to topics even if itemContentTypes is set. Every other row uses
     * itemContentTypes, or movies and series when it is null.
     */
    private fun filterContentTypes(): String {
        return if (dsParams.navRow.rowType == RowType.GENRES) {
            dsParams.itemContentTypes ?: "${ContentType.MOVIE.pid},${ContentType.SERIES.pid},${ContentType.TOPIC.pid}"
        } else {
            if (dsParams.navRow.rowType == RowType.PREMIUM_PROVIDERS
                && dsParams.itemId == "PRV_TY_NGEO_VOD"
            ) {
                ContentType.TOPIC.pid
            } else {
                dsParams.itemContentTypes ?: "${ContentType.MOVIE.pid},${ContentType.SERIES.pid}"
            }
        }
    }

    /**
     * Only the exact substring is rewritten; an endpoint without it comes back unchanged.
     */
    private fun replaceContentTypesInPath(path: String): String {
        return path.replace("contentTypes=MOV,SER", "contentTypes=${filterContentTypes()}")
    }

    /**
     * Example: loadSize 20 and key 2 give offset 40; with totalItems 50, maxItems 45 and 10 items
     * returned, the total is 50, itemsBefore is 40, the remaining count is 0, so nextKey is null.
     */
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, NavigationRowItem> {
        val startTime = System.currentTimeMillis()
        val pageIndex = params.key ?: INITIAL_PAGE_INDEX
        val offset = params.loadSize * pageIndex
        val row = requestContent(params.loadSize, offset, pageIndex)

        // The larger of the caller's count and the backend's catalogue count wins; a missing
        // backend count is -1 and thus never chosen over a non-negative totalItems.
        val totalElements = max(dsParams.totalItems, row.maxItems)
        // Clamping keeps itemsBefore from exceeding the total when a key points past the end.
        val adjustedOffset = min(offset, totalElements)
        // This can go negative if the backend returns more than the total predicts, which is why
        // itemsAfter is clamped below.
        val remainingElementsCount = totalElements - adjustedOffset - row.items.size

        // The reported duration includes the backend request and the Main-thread callbacks inside
        // requestContent.
        callback.onPageLoaded(pageIndex, System.currentTimeMillis() - startTime)

        return LoadResult.Page(
            data = row.items,
            prevKey = (pageIndex - 1).takeIf { it >= INITIAL_PAGE_INDEX },
            nextKey = (pageIndex + 1).takeIf {
                // Paging stops when a page comes back empty, even if the count says more remain.
                row.items.isNotEmpty() && remainingElementsCount > 0
            },
            itemsBefore = adjustedOffset,
            itemsAfter = max(0, remainingElementsCount)
        )
    }

    /**
     * Takes the page nearest the anchor and rebuilds its own key from a neighbour key; with no
     * anchor it returns null and load restarts at page 0.
     */
    override fun getRefreshKey(state: PagingState<Int, NavigationRowItem>): Int? {
        return state.anchorPosition?.let { anchorPosition ->
            state.closestPageToPosition(anchorPosition)?.prevKey?.plus(1)
                ?: state.closestPageToPosition(anchorPosition)?.nextKey?.minus(1)
        }
    }

    /**
     * Reports to the callback whether the row holds any item of the given type, only for GENRES,
     * PREMIUM_PROVIDERS and TOPICS rows. It first looks in the page already loaded; if the type is
     * absent, it probes the backend with a one-item request filtered to that type. Types other
     * than SERIES and MOVIE produce no callback.
     */
    internal suspend fun checkIfContentTypesExist(
        contentTypeToCheck: ContentType,
        subscriptionAndPremium: SubscriptionAndPremiumBO,
        response: ServiceContentResponse,
        mapValues: Map<String, String>
    ) {
        val onResult = { contentType: ContentType, success: Boolean ->
            if (contentType == ContentType.SERIES) {
                callback.onHasSeriesResult(success)
            } else if (contentType == ContentType.MOVIE) {
                callback.onHasMovieResult(success)
            }
        }

        if (listOf(RowType.GENRES, RowType.PREMIUM_PROVIDERS, RowType.TOPICS).contains(dsParams.navRow.rowType)) {
            // Callbacks run on Main, while getChildren moves its own request to IO.
            withContext(Dispatchers.Main) {
                if (response.contentList.any { it.contentType == contentTypeToCheck }) {
                    onResult(contentTypeToCheck, true)
                } else {
                    // Limit 1 and offset 0 are enough to learn whether any item of this type
                    // exists at all.
                    val childResponse = getChildren(
                        catalogName = AppConfiguration.catalogName,
                        limit = 1,
                        offset = 0,
                        subscriptionAndPremium = subscriptionAndPremium,
                        urlParams = mapValues,
                        contentTypes = contentTypeToCheck.pid
                    )
                    onResult(
                        contentTypeToCheck,
                        childResponse.contentList.isNotEmpty() && childResponse.contentList.any {
                            it.contentType == contentTypeToCheck
                        }
                    )
                }
            }
        }
    }

    /**
     * With a null or blank itemId no request is made and an empty response is returned. Otherwise
     * contents are fetched by item id, with the content-type filter from filterContentTypes unless
     * the caller passes its own. The children flag is set only when genreTitle equals "Infantil"
     * exactly, and the genre flag only for GENRES rows.
     */
    internal suspend fun getChildren(
        catalogName: String,
        limit: Int,
        offset: Int,
        subscriptionAndPremium: SubscriptionAndPremiumBO,
        urlParams: Map<String, String> = emptyMap(),
        contentTypes: String? = null
    ): ServiceContentResponse = withContext(Dispatchers.IO) {
        if (dsParams.itemId.isNullOrBlank()) {
            val contentList = ServiceContentResponse()
            return@withContext contentList
        } else {
            val response = rowContentHelper.getContentsByPid(
                catalogName,
                dsParams.navRow,
                dsParams.itemId,
                limit,
                offset,
                contentTypes ?: filterContentTypes(),
                dsParams.genreTitle == "Infantil",
                subscriptionAndPremium,
                dsParams.navRow.rowType == RowType.GENRES,
                RowContentHelperUtils.getOrderByParameter(dsParams.navRow.orderBy, subscriptionAndPremium).orEmpty(),
                AgileApplication.isSafeMode,
                AppConfiguration.braveheartUrl,
                urlParams
            )
            return@withContext response
        }
    }

    /**
     * Returns a NavigationRow whose maxItems comes from the backend's catalogue count, or -1 when
     * none is given.
     */
    private suspend fun requestContent(
        limit: Int,
        offset: Int,
        pageIndex: Int
    ) = withContext(Dispatchers.IO) {
        // This map carries only the mac placeholder, whereas the EDITORIAL_FAKE and default
        // branches use mapValues, which also includes navType.
        val urlParams = mapOf("{mac}" to dsParams.mac)
        val subscriptionAndPremium = getUserContentAndPremiumSubscriptions()

        val response = when (dsParams.navRow.rowType) {
            // This branch receives only the limit; offset is not passed.
            RowType.LIVE -> {
                ServiceContentResponse(contentList = rowContentHelper.getLiveContents(limit))
            }

            RowType.PARENTAL_SUBSCRIPTION, RowType.SUBSCRIPTION -> {
                rowContentHelper.getSubscriptionContent(
                    catalogName = AppConfiguration.catalogName,
                    row = dsParams.navRow,
                    subsPremium = subscriptionAndPremium,
                    urlParams = urlParams,
                    limit = limit,
                    offset = offset,
                    subscriptionParental = (dsParams.navRow.rowType == RowType.PARENTAL_SUBSCRIPTION),
                    isSafeMode = AgileApplication.isSafeMode
                )
            }

            RowType.EDITORIAL_FAKE -> {
                val fakeContents = rowContentHelper.getFakeContents(
                    row = dsParams.navRow,
                    urlParams = dsParams.mapValues()
                )
                ServiceContentResponse(contentList = fakeContents)
            }

            RowType.SUBSCRIPTION_CATCHUP -> {
                rowContentHelper.getSubscriptionCatchupContent(
                    catalogName = AppConfiguration.catalogName,
                    row = dsParams.navRow,
                    subsPremium = subscriptionAndPremium,
                    urlParams = urlParams,
                    limit = limit,
                    offset = offset,
                    isSafeMode = AgileApplication.isSafeMode
                )
            }

            RowType.RECOMMENDED -> {
                // The endpoint is rewritten on a copy, so dsParams.navRow keeps its original path
                // for later pages.
                rowContentHelper.getRecommendedContents(
                    catalogName = AppConfiguration.catalogName,
                    row = dsParams.navRow.copy(
                        endpoint = replaceContentTypesInPath(dsParams.navRow.endpoint)
                    ),
                    urlParams = urlParams,
                    subsPremium = subscriptionAndPremium,
                    maxItems = limit,
                    offset = offset,
                    requestTime = requestTimeSec
                )
            }

            RowType.SIMILAR_CONTENTS -> {
                rowContentHelper.getSimilarToContents(
                    row = dsParams.navRow.copy(
                        endpoint = replaceContentTypesInPath(dsParams.navRow.endpoint)
                    ),
                    catalogName = AppConfiguration.catalogName,
                    urlParams = urlParams,
                    subsPremium = subscriptionAndPremium,
                    maxItems = limit,
                    offset = offset,
                )
            }

            RowType.CATCHUP_LOADED -> {
                rowContentHelper.getCutvPaginatedByChannel(
                    limit = limit,
                    offset = offset,
                    row = dsParams.navRow,
                    requestTime = requestTimeSec,
                    catalogName = AppConfiguration.catalogName
                )
            }

            RowType.CAST -> {
                rowContentHelper.getContentByArtist(
                    itemId = dsParams.itemId.orEmpty(),
                    limit = limit,
                    offset = offset
                )
            }

            // Only a keep-watching row that the feature flags do not hide is fetched, and it is
            // paged by pageIndex rather than offset. Any other MYTV row yields an empty response
            // and takes the no-content path below.
            RowType.MYTV -> {
                if (dsParams.navRow.isKeepWatchingRow() && !isEnableHideKeepWatching(
                        dsParams.navType,
                        featureFlagManager.isEnableHideKeepWatchingHome(),
                        featureFlagManager.isEnableHideKeepWatchingMyTv()
                    )
                ) {
                    rowContentHelper.getKeepWatchingRow(dsParams.navRow, pageIndex, limit)
                } else {
                    ServiceContentResponse()
                }
            }

            RowType.SEARCH -> {
                rowContentHelper.getCatchupContent(
                    catalogName = AppConfiguration.catalogName,
                    row = dsParams.navRow,
                    offset = offset,
                    limit = limit,
                    requestTime = requestTimeSec
                )
            }

            RowType.GENRES, RowType.PREMIUM_PROVIDERS, RowType.TOPICS -> {
                // TOPICS rows reached through a section redirection are loaded from providers
                // instead of by item id.
                if ((dsParams.navRow.rowType == RowType.TOPICS) && dsParams.isFromSectionRedirection) {
                    rowContentHelper.getTopicsFromProviders(dsParams.navRow, limit, offset)
                } else {
                    getChildren(
                        catalogName = AppConfiguration.catalogName,
                        limit = limit,
                        offset = offset,
                        subscriptionAndPremium = subscriptionAndPremium,
                        urlParams = urlParams,
                    )
                }
            }

            else -> {
                rowContentHelper.getBackendContent(
                    catalogName = AppConfiguration.catalogName,
                    row = dsParams.navRow,
                    urlParams = dsParams.mapValues(),
                    maxItems = limit,
                    offset = offset
                )
            }
        }

        // All callback notifications are made on Main.
        withContext(Dispatchers.Main) {
            if (response == null || response.contentList.isEmpty()) {
                // A failure is reported only while no page has yet returned content.
                if (!rowLoadedData) {
                    callback.onContentLoaded(false)
                    callback.onHasSeriesResult(false)
                    callback.onHasMovieResult(false)
                }
            } else {
                rowLoadedData = true
                // Only the initial source runs the presence checks. withContext does not return
                // until both launched checks finish, so the page is delivered after them.
                if (dsParams.isInitial) {
                    launch {
                        checkIfContentTypesExist(
                            contentTypeToCheck = ContentType.SERIES,
                            subscriptionAndPremium = subscriptionAndPremium,
                            response = response,
                            mapValues = urlParams
                        )
                    }
                    launch {
                        checkIfContentTypesExist(
                            contentTypeToCheck = ContentType.MOVIE,
                            subscriptionAndPremium = subscriptionAndPremium,
                            response = response,
                            mapValues = urlParams
                        )
                    }
                }

                // This is reached without waiting for the launched checks, so content success is
                // reported before the series and movie results.
                callback.onContentLoaded(true)
            }
        }

        // Response items pass through mapToLiveSchedules, and a null response becomes an empty
        // list.
        return@withContext NavigationRow(
            items = rowContentHelper.mapToLiveSchedules(response?.contentList.orEmpty()),
            maxItems = response?.catalogueItems ?: -1
        )
    }

    /**
     * Holds all inputs of one paging source; navRow.rowType selects the fetch branch, and
     * totalItems is the item count expected before any response.
     */
    data class Params(
        val mac: String,
        val totalItems: Int,
        val itemId: String?,
        val genreTitle: String?,
        val itemContentTypes: String?,
        val navRow: NavigationRow,
        val navType: NavigationType,
        val isFromSectionRedirection: Boolean,
        val isInitial: Boolean
    ) {
        /**
         * Keys are URL template placeholders in braces, mapped to this instance's values.
         */
        fun mapValues() = hashMapOf(
            "{navType}" to navType.name,
            "{mac}" to mac
        )
    }
}

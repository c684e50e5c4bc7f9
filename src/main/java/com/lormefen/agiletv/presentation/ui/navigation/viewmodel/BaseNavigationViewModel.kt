/*
 * Drives a rows-based browse screen. It fetches a navigation (a list of rows, paged NAV_PAGE_LIMIT
 * at a time), then fetches each row's contents and pushes finished rows to the screen through
 * LiveData. loadRows or getNewScreenChunk call GetNavigationUseCase, and getScreenInfo then fans
 * out one GetContentsUseCase request per row. Each result passes through adjustRow and refreshRow,
 * which emits it on the carousel or row stream, or parks it until onResume. Catch-up navigations
 * instead take their first row as a reference and load channel contents in chunks of
 * NAV_CUTV_PAGE_LIMIT, while the season and PVR variants of loadRows replace the whole navigation
 * at once. State shared across calls includes _navigation, _navigationType, emptyRows and the
 * pending-row list, and getNewScreenChunk relies on an earlier loadRows having set them.
 */
package com.lormefen.agiletv.presentation.ui.navigation.viewmodel

import android.app.Activity
import android.app.Application

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.SectionBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.SectionRedirection
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.subcategories.SortFieldItem
import com.lormefen.agiletv.domain.usecase.GetChannelLockUseCase
import com.lormefen.agiletv.domain.usecase.GetContentsUseCase
import com.lormefen.agiletv.domain.usecase.GetCutvContentsFromAllUserChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetIsRestartRequiredUseCase
import com.lormefen.agiletv.domain.usecase.GetNavigationUseCase
import com.lormefen.agiletv.domain.usecase.GetSeriesEpisodesUseCase
import com.lormefen.agiletv.domain.usecase.QuerySubPVRUseCase
import com.lormefen.agiletv.domain.utils.getUserContentAndPremiumSubscriptions
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.domain.utils.isOfflineMode
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.utils.restartApp
import com.lormefen.agiletv.utils.setDisplayChannelIconVisibility
import com.lormefen.agiletv.utils.livedata.LiveEvent
import com.lormefen.agiletv.commons.utils.COMMA

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.flatMapMerge
import kotlinx.coroutines.flow.onCompletion

open class BaseNavigationViewModel(
    applicationContext: Application,
    private val getChannelLockUseCase: GetChannelLockUseCase,
    internal val getContentsUseCase: GetContentsUseCase,
    private val getCutvContentsFromAllUserChannelsUseCase: GetCutvContentsFromAllUserChannelsUseCase,
    private val getIsRestartRequiredUseCase: GetIsRestartRequiredUseCase,
    private val getNavigationUseCase: GetNavigationUseCase,
    private val getSeriesEpisodesUseCase: GetSeriesEpisodesUseCase,
    private val querySubPVRUseCase: QuerySubPVRUseCase
) : BaseViewModel(applicationContext) {

    companion object {
        /**
         * Rows asked for per navigation page, both by the first loadRows and by each
         * getNewScreenChunk; also the divisor that turns an offset into the page number reported
         * to analytics.
         */
        private const val NAV_PAGE_LIMIT = 8
        /**
         * Channels asked for per catch-up chunk, and the divisor used to count chunks for the load
         * event.
         */
        private const val NAV_CUTV_PAGE_LIMIT = 10
    }

    private val _loaded by lazy { MutableLiveData(false) }
    private val _navigationType by lazy { MutableLiveData<NavigationType>() }
    private val _navigation by lazy { MutableLiveData<NavigationBO>() }

    internal val _showEmptyBackground = MutableLiveData<Boolean>()
    internal val _showMyTvEmptyBg = MutableLiveData<Boolean>()
    /**
     * Starts false, so rows fetched by refreshRow(rowIndex, …) are emitted until safeMode(true) is
     * called; while it is true those results are dropped.
     */
    private val _isSafeModeEnabled: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * getScreenInfo reads the value this holds before its own completion to decide the categories
     * splash, so anything that sets it true earlier changes whether the splash appears.
     */
    internal val _itemsLoaded = MutableLiveData(false)
    internal val _showTitle = MutableLiveData(false)
    private val _displayTopButton = MutableLiveData(false)

    private val _newRow by lazy { MutableLiveData<NavigationRow>() }
    /**
     * One-shot event carrying a batch of rows: either placeholder rows from loadRowsSkeleton or
     * the rows of a later catch-up chunk.
     */
    private val _newRowsForPage by lazy { MutableLiveData<LiveEvent<List<NavigationRow>>>() }
    private val _newCarouselRow by lazy { MutableLiveData<NavigationRow>() }
    private val _showGradient = MutableLiveData(true)
    /**
     * One-shot event whose payload is true only when a HOME load completes online while
     * _itemsLoaded is still false.
     */
    private val _showCategoriesSplash by lazy { MutableLiveData<LiveEvent<Boolean>>() }

    /**
     * _bookmarks, _recordings and _cachedBookmarkPvr are reset together by
     * clearBookmarksAndRecordings.
     */
    private val _bookmarks = ArrayList<BookmarkBO>()
    private val _recordings = ArrayList<PvrBO>()
    private var _cachedBookmarkPvr = false
    /**
     * Package names matched against ApplicationBO.packageName in getNotInstalledApps; on
     * APPS_AND_GAMES, rows other than INSTALLED_APPS lose every item whose package is listed here.
     */
    private val _installedPackages = ArrayList<String>()
    /**
     * Finished rows that had no active observer when they arrived; onResume drains them in arrival
     * order.
     */
    private val _completeRowsPending = ArrayList<NavigationRow>()

    /**
     * First row of a catch-up navigation, set by loadRows. getNewScreenChunk takes the chunked
     * catch-up path only while this row's type is CATCHUP_REFERENCE, and getCutvContentsByChunk
     * requests nothing while it is null.
     */
    private var catchupRowReference: NavigationRow? = null

    /**
     * Nothing in this class adds to this list; refreshRow reads it when currentIndex is true, and
     * the MY_TV empty-background checks read it too.
     */
    val rowList: MutableList<NavigationRow> = ArrayList()

    /**
     * Incremented by getScreenInfo for every row whose contents came back empty, and added to the
     * offset in getNewScreenChunk: with offset 8 and 3 empty rows, the next page request starts at
     * row 11.
     */
    internal var emptyRows: Int = 0
    /**
     * Holds the offset of the last page getNewScreenChunk requested, and drops back to 0 once
     * offset plus emptyRows reaches the navigation total.
     */
    var lastRowIndexCandidate = 0
        private set

    /**
     * Reshapes one fetched row before it is emitted; rows from refreshRow(rowIndex, …),
     * loadRowInDataset and adjustRows pass through here.
     */
    private fun adjustRow(
        navigationType: NavigationType,
        newRow: NavigationRow
    ): NavigationRow {
        // On apps and games, every row except the installed-apps row drops items whose package is
        // in _installedPackages.
        return if (navigationType == NavigationType.APPS_AND_GAMES && newRow.rowSubtype != RowSubtype.INSTALLED_APPS) {
            newRow.copy(
                items = getNotInstalledApps(newRow)
            )
        } else if ((navigationType == NavigationType.CATCHUP && newRow.rowType == RowType.SEARCH && newRow.rowSubtype == RowSubtype.CATCHUP_REFERENCE) || newRow.rowType == RowType.CATCHUP_LOADED) {
            // Catch-up rows hide the channel icon on each CatchUpBO item. The rebuilt list puts
            // all CatchUpBO items first and SectionBO items after them, and drops items of any
            // other type, so [S1, C1, C2] becomes [C1, C2, S1].
            val adjustedChannelItems =
                newRow.items.filterIsInstance<CatchUpBO>()
                    .setDisplayChannelIconVisibility(false)
            newRow.copy(items = adjustedChannelItems + newRow.items.filterIsInstance<SectionBO>())
        } else {
            newRow
        }
    }

    /**
     * Applies adjustRow to each row of a list and keeps the order; INSTALLED_APPS rows pass
     * through untouched whatever the navigation type.
     */
    internal fun adjustRows(
        navigationType: NavigationType,
        rows: List<NavigationRow>
    ): List<NavigationRow> =
        rows.map { nRow ->
            if (nRow.rowSubtype != RowSubtype.INSTALLED_APPS) {
                adjustRow(navigationType, nRow)
            } else {
                nRow
            }
        }

    /**
     * Loads one chunk of catch-up rows across the user's channels. It starts at channel offset,
     * takes NAV_CUTV_PAGE_LIMIT channels and uses catchupRowReference as the template row. For
     * offset 0 with a navigation, the result becomes that navigation's rows; for a later offset it
     * is emitted as extra rows for the page.
     */
    private fun getCutvContentsByChunk(
        offset: Int,
        navigationBO: NavigationBO?,
        navigationType: NavigationType,
        sortFieldItem: SortFieldItem?,
        youboraLabel: String?,
        start: Long
    ) {
        // Without a reference row nothing is requested, and no load event is reported.
        catchupRowReference?.let {
            with(AppConfiguration) {
                getCutvContentsFromAllUserChannelsUseCase.invoke(
                    viewModelScope,
                    params = GetCutvContentsFromAllUserChannelsUseCase.Params(
                        referenceRow = it,
                        braveheartUrl = braveheartUrl,
                        catalogName = catalogName,
                        parentalRating = ParentalRating.fromAnyToItaas(PreferencesHelper.profile?.parentalLevel),
                        userChannelList = PreferencesHelper.channelData,
                        sortFieldItem = sortFieldItem,
                        channelOffset = offset,
                        channelLimit = NAV_CUTV_PAGE_LIMIT
                    ),
                    onSuccess = { rows ->
                        if (offset == 0 && navigationBO != null) {
                            // The first chunk replaces the navigation's rows with the adjusted
                            // catch-up rows and marks the screen loaded. With offset 0 and a null
                            // navigation, as getNewScreenChunk passes, neither branch runs and
                            // only the load event is reported.
                            _navigation.value =
                                navigationBO.copy(rows = adjustRows(navigationType, rows))
                            _loaded.value = true
                        } else if (offset > 0) {
                            _newRowsForPage.value = LiveEvent(rows)
                        }
                        if (youboraLabel != null) {
                            // Counts chunks by rounding offset / NAV_CUTV_PAGE_LIMIT up: offset 25
                            // gives 2 + 1 = 3, offset 20 gives 2, and offset 0 gives 0.
                            val chunks =
                                offset / NAV_CUTV_PAGE_LIMIT + if (offset % NAV_CUTV_PAGE_LIMIT > 0) 1 else 0
                            analytics.reportLoadEvent(
                                youboraLabel,
                                chunks,
                                start,
                                System.currentTimeMillis()
                            )
                        }
                    }
                )
            }
        }
    }

    /**
     * Items that are not ApplicationBO are kept, since their package name reads as null and the
     * list holds only non-null names; an item is dropped only when its package name is listed.
     */
    private fun getNotInstalledApps(newRow: NavigationRow): List<NavigationRowItem> =
        newRow.items.filterNot { _installedPackages.contains((it as? ApplicationBO)?.packageName) }

    private fun getSubtypeRowsIndexes(rowSubtype: RowSubtype): Map<Int, RowSubtype> =
        _navigation.value?.rows?.withIndex()?.filter { it.value.rowSubtype == rowSubtype }
            ?.let { subtypeRows ->
                val map = LinkedHashMap<Int, RowSubtype>()
                // Keys are positions within all rows of the navigation.
                // With rows [A, B(x), C(x)] the result is {1: x, 2: x}.
                subtypeRows.forEach { (i, _) ->
                    map[i] = rowSubtype
                }
                map
            } ?: emptyMap()

    /**
     * Emits placeholder rows carrying only an index, one for each position from fromIndex up to
     * but not including toIndex: (10, 15) gives rows for indexes 10 to 14.
     */
    private fun loadRowsSkeleton(fromIndex: Int, toIndex: Int) {
        _newRowsForPage.value =
            LiveEvent((fromIndex until toIndex).map { i -> NavigationRow(index = i) })
    }

    /**
     * Routes one finished row to the screen. Carousel rows go to the carousel stream, and on
     * Android TV also to the row stream; other rows go to the row stream. A row whose target
     * stream has no active observer is parked instead.
     */
    private fun refreshRow(row: NavigationRow?) {
        row?.let {
            when {
                row.isCarouselRow() && _newCarouselRow.hasActiveObservers() -> {
                    _newCarouselRow.value = row
                    if (isAndroidTVDevice()) {
                        _newRow.value = row
                    }
                }
                !row.isCarouselRow() && _newRow.hasActiveObservers() -> {
                    _newRow.value = row
                }
                else -> {
                    // Rows with no active observer are kept here and emitted when the screen
                    // resumes. A row equal to one already pending is not added twice.
                    if (_completeRowsPending.indexOf(row) == -1) {
                        _completeRowsPending.add(row)
                    }
                }
            }
        }
    }

    /**
     * The screen's observers are active again once it resumes, so the rows that finished loading
     * while they were not are emitted now, in the order they came.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The list is copied and cleared before the replay, because refreshRow may put rows back
        // into _completeRowsPending if observers are still inactive. Iterating the live list while
        // it changes would throw, and with the copy the re-added rows simply stay pending for the
        // next resume.
        val rows = _completeRowsPending.toList()
        _completeRowsPending.clear()
        rows.forEach { refreshRow(it) }
    }

    /**
     * Emits the row at index when a season or PVR navigation arrives. Both callers run this before
     * replacing _navigation, so the size check compares against the previous navigation. If the
     * new navigation is shorter, the current row at index is emitted with its items emptied:
     * current 3 rows, new 2 and index 1 empty row 1. Otherwise the new row at index is emitted if
     * it exists, and a negative index does nothing.
     */
    internal fun updateOrCreateRow(nav: NavigationBO, index: Int) {
        if (index > -1) {
            if (nav.rows.size < (_navigation.value?.rows?.size ?: 0)) {
                getNavigation().value?.let { it ->
                    val row = it.rows?.get(index)
                    val rowToUpdate = row?.let { it.copy(items = emptyList()) }
                    refreshRow(rowToUpdate)
                }
            } else if (index < nav.rows.size) {
                refreshRow(nav.rows[index])
            }
        }
    }

    /**
     * Asks GetIsRestartRequiredUseCase on viewModelScope and restarts the app from activity only
     * when the answer is true.
     */
    fun checkRequireUpdate(activity: Activity) {
        viewModelScope.let {
            getIsRestartRequiredUseCase.invoke(it, onSuccess = { restart ->
                if (restart) {
                    restartApp(activity)
                }
            })
        }
    }

    /**
     * Resets the bookmark and recording caches in one step, leaving the flag false and both lists
     * empty together.
     */
    fun clearBookmarksAndRecordings() {
        _cachedBookmarkPvr = false
        _bookmarks.clear()
        _recordings.clear()
    }

    /**
     * Combines the position maps of several subtypes into one, subtype by subtype in the order
     * given. Positions come from the current navigation, and an absent navigation yields an empty
     * map.
     */
    fun getAllSubtypeRowsIndexes(rowSubtype: List<RowSubtype>): Map<Int, RowSubtype> {
        val ret = LinkedHashMap<Int, RowSubtype>()
        // Each subtype's map is keyed by row position, so entries of different subtypes do not
        // share a key.
        rowSubtype.forEach {
            ret.putAll(getSubtypeRowsIndexes(it))
        }
        return ret
    }

    /**
     * Rows of the current navigation that are neither carousel rows nor redirect to the
     * apps-and-games section, in their original order; empty when no navigation is loaded.
     */
    fun getFilteredRows(): List<NavigationRow> {
        return getNavigation().value?.rows?.filter {
            !it.isCarouselRow() && it.sectionRedirection != SectionRedirection.APPS_GAMES
        } ?: emptyList()
    }

    /**
     * Requests the next page of the screen. Catch-up screens fetch the channel chunk at offset;
     * other screens request NAV_PAGE_LIMIT rows from offset plus emptyRows, show placeholders for
     * that range, then fill them through getScreenInfo.
     */
    fun getNewScreenChunk(offset: Int, sortFieldItem: SortFieldItem?, youboraLabel: String?) {
        val start = System.currentTimeMillis()
        if (catchupRowReference?.rowType == RowType.CATCHUP_REFERENCE) {
            // Passing null as the navigation means the stored navigation is never replaced here;
            // only chunks past offset 0 reach the screen, through _newRowsForPage.
            getCutvContentsByChunk(
                offset,
                null,
                _navigationType.value ?: NavigationType.HOME,
                sortFieldItem,
                youboraLabel,
                start
            )
        } else {
            _navigation.value?.let {
                val rowOffset = offset + emptyRows
                // Stops once the shifted offset reaches the navigation's total. Example: offset 8,
                // emptyRows 2 and total 15 give rowOffset 10, so rows 10 to 14 are requested.
                if (rowOffset < it.total) {
                    lastRowIndexCandidate = offset
                    _navigationType.value?.let { navType ->
                        with(PreferencesHelper) {
                            val getNavigationUseCaseParams = GetNavigationUseCase.Params(
                                type = navType,
                                offlineMode = isOfflineMode(),
                                productId = productId,
                                userChannelsLineUp = getAllowedChannelsSorted(
                                    String.COMMA
                                ),
                                useRemoteConsolidation = featureFlagManager.isConsolidationEnabled(),
                                offset = rowOffset,
                                rowsLimit = NAV_PAGE_LIMIT,
                                serviceUrl = agileConfigBO.consolidatedServiceUrl
                            )
                            val loadOffsetStart = getNavigationUseCaseParams.offset
                            // The end of the placeholder range is capped at the total, so 10 + 8 =
                            // 18 becomes 15.
                            val loadOffsetEnd =
                                (getNavigationUseCaseParams.offset + (getNavigationUseCaseParams.rowsLimit
                                    ?: NAV_PAGE_LIMIT)).coerceAtMost(it.total)
                            loadRowsSkeleton(loadOffsetStart, loadOffsetEnd)
                            // The returned page is not stored in _navigation; only its rows'
                            // contents are fetched and emitted, through getScreenInfo. A null
                            // result emits nothing but still reports the load event.
                            getNavigationUseCase.invoke(
                                viewModelScope,
                                params = getNavigationUseCaseParams,
                                onSuccess = { navigation ->
                                    navigation?.let { nav ->
                                        getScreenInfo(
                                            nav,
                                            navType,
                                            isOfflineMode()
                                        )
                                    }
                                    if (youboraLabel != null) {
                                        // The reported page is offset divided by NAV_PAGE_LIMIT,
                                        // without the emptyRows shift: offset 16 reports page 2.
                                        analytics.reportLoadEvent(
                                            youboraLabel,
                                            offset / NAV_PAGE_LIMIT,
                                            start,
                                            System.currentTimeMillis()
                                        )
                                    }
                                }
                            )
                        }
                    }
                } else {
                    lastRowIndexCandidate = 0
                }
            }
        }
    }

    /**
     * Loads the first page of a screen of the given type and stores its navigation; sortFieldItem
     * is used only when the result is a catch-up navigation.
     */
    fun loadRows(
        navigationType: NavigationType,
        sortFieldItem: SortFieldItem?,
        youboraLabel: String?
    ) {
        // Set before the request, so getNewScreenChunk finds the type once the first page is in.
        _navigationType.value = navigationType
        val start = System.currentTimeMillis()
        with(PreferencesHelper) {
            getNavigationUseCase.invoke(
                viewModelScope,
                params = GetNavigationUseCase.Params(
                    type = navigationType,
                    offlineMode = isOfflineMode(),
                    productId = productId,
                    userChannelsLineUp = getAllowedChannelsSorted(
                        String.COMMA
                    ),
                    useRemoteConsolidation = featureFlagManager.isConsolidationEnabled(),
                    rowsLimit = NAV_PAGE_LIMIT,
                    serviceUrl = agileConfigBO.consolidatedServiceUrl
                ),
                onSuccess = { navigation ->
                    navigation?.let {
                        // A catch-up navigation keeps its first row as the reference for chunked
                        // loading, and takes its rows from the first channel chunk instead of from
                        // getScreenInfo.
                        if (it.isCatchupNavigation()) {
                            this@BaseNavigationViewModel.catchupRowReference =
                                it.rows.firstOrNull()
                            getCutvContentsByChunk(
                                0,
                                it,
                                navigationType,
                                sortFieldItem,
                                youboraLabel,
                                start
                            )
                        } else {
                            // REMOVE APP ROW IF HOME AND OFFLINE MODE
                            val nav =
                                if (navigationType == NavigationType.HOME && AgileApplication.applicationState.noInternetConnectionInOfflineMode) {
                                    // When home has no connection in offline mode, APPS rows are
                                    // removed before anything is stored or fetched.
                                    it.copy(rows = it.rows.filterNot { row -> row.rowType == RowType.APPS })
                                } else if (navigationType == NavigationType.APPS_AND_GAMES) {
                                    // Apps and games rows are filtered at navigation level, so
                                    // installed apps are gone from the stored navigation before
                                    // getScreenInfo fetches row contents.
                                    it.copy(rows = adjustRows(navigationType, it.rows))
                                } else {
                                    it
                                }
                            // The navigation is stored before getScreenInfo starts, so index-based
                            // refreshes and getNewScreenChunk can read it while rows are still
                            // loading.
                            _navigation.value = nav
                            _loaded.value = true
                            getScreenInfo(nav, navigationType, isOfflineMode())
                            youboraLabel?.let { ylbl ->
                                analytics.reportLoadEvent(
                                    ylbl,
                                    page = 0,
                                    start = start,
                                    end = System.currentTimeMillis()
                                )
                            }
                        }
                    }
                }
            )
        }
    }

    /**
     * Refreshes the first row of the given subtype; when no row matches or no navigation is
     * loaded, the index becomes -1 and refreshRow returns at once.
     */
    fun refreshRowByRowSubtype(rowSubtype: RowSubtype, navigationType: NavigationType) {
        val rowIndex = _navigation.value?.rows?.indexOfFirst { nRow ->
            nRow.rowSubtype == rowSubtype
        }
        refreshRow(rowIndex ?: -1, navigationType)
    }

    /**
     * Same as refreshRowByRowSubtype, but it matches on row type.
     */
    fun refreshRowByRowType(rowType: RowType, navigationType: NavigationType) {
        val rowIndex = _navigation.value?.rows?.indexOfFirst { nRow ->
            nRow.rowType == rowType
        }
        refreshRow(rowIndex ?: -1, navigationType)
    }

    /**
     * Refetches one row's contents and emits the result through adjustRow and refreshRow(row).
     * With currentIndex true, rowIndex points into rowList; otherwise it points into the current
     * navigation's rows.
     */
    fun refreshRow(rowIndex: Int, navigationType: NavigationType, currentIndex: Boolean = false) {
        if (rowIndex < 0) return
        val rowListToUse = if (currentIndex) rowList else _navigation.value?.rows
        val userContentAndPremiumSubscriptions = getUserContentAndPremiumSubscriptions()
        // The row is read by position, so rowIndex has to lie within the chosen list.
        rowListToUse?.get(rowIndex)?.let { row ->
            with(AppConfiguration) {
                getContentsUseCase.invoke(
                    viewModelScope,
                    params = GetContentsUseCase.Params(
                        catalogName = catalogName,
                        isSafeMode = AgileApplication.isSafeMode,
                        macCode = macCode,
                        navigationRow = row,
                        navType = navigationType,
                        subscriptionAndPremium = userContentAndPremiumSubscriptions,
                        isEnableHideKeepWatchingHome =
                        featureFlagManager.isEnableHideKeepWatchingHome(),
                        isEnableHideKeepWatchingMyTv =
                        featureFlagManager.isEnableHideKeepWatchingMyTv(),
                        useRemoteConsolidation = featureFlagManager.isConsolidationEnabled()
                    ),
                    onSuccess = { newRow ->
                        if (isSafeModeEnabled().value == false) {
                            // Results are emitted only while safe mode reads exactly false. On
                            // Android TV home while online, the live row is emitted only when it
                            // has items, and _itemsLoaded records whether it had any; other rows
                            // are emitted either way.
                            if (isAndroidTVDevice() && navigationType == NavigationType.HOME && !isOfflineMode() && newRow.rowType === RowType.LIVE) {
                                _itemsLoaded.value =
                                    if (newRow.items.isNotEmpty()) {
                                        refreshRow(adjustRow(navigationType, newRow))
                                        true
                                    } else {
                                        false
                                    }
                            } else {
                                refreshRow(adjustRow(navigationType, newRow))
                            }
                        }
                        if (navigationType == NavigationType.MY_TV) {
                            // This is based on rowList, not on the row just fetched, so it
                            // reflects the list as the caller keeps it (its adapter takes the row
                            // on its next post, so the list is read on a later turn).
                            viewModelScope.launch(Dispatchers.Main) {
                                _showMyTvEmptyBg.value =
                                    rowList.isEmpty() || rowList.all { nRow ->
                                        nRow.items.isEmpty()
                                    }
                            }
                        }
                    }
                )
            }
        }
    }

    /**
     * Shows a navigation the caller already holds, without fetching any row contents; the flags
     * are set at once from whether it has rows.
     */
    fun loadRows(navigationType: NavigationType, navigationBO: NavigationBO) {
        _navigationType.value = navigationType
        _loaded.value = true
        _navigation.value = navigationBO
        _itemsLoaded.value = navigationBO.rows.isNotEmpty()
        _showEmptyBackground.value = navigationBO.rows.isEmpty()
        _showTitle.value = true
    }

    /**
     * Loads the episodes of series pid as a SEASONS navigation; the text arguments and the user id
     * go straight to the use case.
     */
    fun loadRows(
        seasonText: String,
        todayText: String,
        yesterdayText: String,
        pid: String,
        rowIndex: Int? = null
    ) {
        _navigationType.value = NavigationType.SEASONS
        // When rowIndex is given, that row is emitted through updateOrCreateRow before the
        // navigation is replaced. _loaded is set true even when no rows come back.
        getSeriesEpisodesUseCase.invoke(
            viewModelScope,
            params = GetSeriesEpisodesUseCase.Params(
                pid = pid,
                seasonText = seasonText,
                todayText = todayText,
                yesterdayText = yesterdayText,
                userId = userId
            ),
            onSuccess = { nav ->
                rowIndex?.let { updateOrCreateRow(nav, it) }
                _navigation.value = nav
                _itemsLoaded.value = nav.rows.isNotEmpty()
                _loaded.value = true
                _showEmptyBackground.value = nav.rows.isEmpty()
                _showTitle.value = true
            }
        )
    }

    /**
     * Loads the entries under a PVR item as a PVR navigation; the item is queried as RECORDED when
     * already recorded and as SCHEDULED otherwise.
     */
    fun loadRows(
        seasonText: String,
        noSeasonText: String,
        item: PvrBO,
        rowIndex: Int? = null,
        todayText: String,
        yesterdayText: String
    ) {
        _navigationType.value = NavigationType.PVR
        // Unlike the seasons variant, _loaded here is true only when rows came back.
        querySubPVRUseCase.invoke(
            viewModelScope,
            params = QuerySubPVRUseCase.Params(
                seasonText = seasonText,
                noSeasonText = noSeasonText,
                title = item.title,
                periodPVRId = item.pid,
                status = if (item.isRecorded) PvrStatus.RECORDED else PvrStatus.SCHEDULED,
                isTvShow = item.isTVShowContent(),
                todayText = todayText,
                yesterdayText = yesterdayText
            ),
            onSuccess = { nav ->
                rowIndex?.let { updateOrCreateRow(nav, it) }
                _navigation.value = nav
                _itemsLoaded.value = nav.rows.isNotEmpty()
                _loaded.value = nav.rows.isNotEmpty()
                _showEmptyBackground.value = nav.rows.isEmpty()
                _showTitle.value = true
            }
        )
    }

    /**
     * Fetches contents for every row of nav at once and emits each row as its request finishes, so
     * rows arrive in completion order rather than navigation order. Returns the launched Job.
     */
    internal fun getScreenInfo(
        nav: NavigationBO,
        navigationType: NavigationType,
        offlineMode: Boolean
    ) = viewModelScope.launch {
        val userContentAndPremiumSubscriptions = getUserContentAndPremiumSubscriptions()
        // One params object per row; flatMapMerge then runs the per-row flows concurrently and
        // merges their results.
        nav.rows
            .map { row ->
                GetContentsUseCase.Params(
                    catalogName = AppConfiguration.catalogName,
                    categories = nav.categories,
                    isSafeMode = AgileApplication.isSafeMode,
                    macCode = AppConfiguration.macCode,
                    navigationRow = row,
                    navType = navigationType,
                    offlineMode = offlineMode,
                    subscriptionAndPremium = userContentAndPremiumSubscriptions,
                    isEnableHideKeepWatchingHome =
                    featureFlagManager.isEnableHideKeepWatchingHome(),
                    isEnableHideKeepWatchingMyTv =
                    featureFlagManager.isEnableHideKeepWatchingMyTv(),
                    useRemoteConsolidation = featureFlagManager.isConsolidationEnabled()
                )
            }
            .asFlow()
            .flatMapMerge { params -> getContentsUseCase.invokeWithFlow(Dispatchers.IO, params) }
            .onCompletion {
                // onCompletion runs after the last row has been collected, and also when the flow
                // ends through cancellation or an error.
                when (navigationType) {
                    NavigationType.MY_TV -> {
                        // The caller's adapter takes each row on its next post (RowsAdapter.updateRow),
                        // so rowList is read on a later turn of the main thread.
                        viewModelScope.launch(Dispatchers.Main) {
                            _showMyTvEmptyBg.value =
                                rowList.isEmpty() || rowList.all { nRow -> nRow.items.isEmpty() }
                            // For MY_TV, _itemsLoaded follows rowList rather than the rows fetched
                            // here.
                            _itemsLoaded.value = rowList.isNotEmpty()
                        }
                    }
                    else -> {
                        // The splash flag is computed before _itemsLoaded is set true. It is
                        // therefore true only for a HOME load that finishes online while nothing
                        // had yet marked items as loaded; later pages give false.
                        _showCategoriesSplash.value =
                            LiveEvent(!this@BaseNavigationViewModel.isOfflineMode() && _itemsLoaded.value == false &&
                                    navigationType == NavigationType.HOME)
                        _itemsLoaded.value = true
                    }
                }
            }
            .collect { row ->
                if (row.items.isEmpty()) {
                    // Each empty row shifts the row offset of later getNewScreenChunk calls by
                    // one.
                    emptyRows++
                }
                loadRowInDataset(navigationType, row)
            }
    }

    /**
     * Emits one fetched row after adjustRow; getScreenInfo calls it for each collected row.
     */
    internal fun loadRowInDataset(
        navigationType: NavigationType,
        newRow: NavigationRow
    ) {
        refreshRow(adjustRow(navigationType, newRow))
    }

    fun displayTopButton(show: Boolean) {
        _displayTopButton.value = show
    }

    /**
     * Read-only LiveData views of the state above, for the screen to observe.
     */
    fun getItemsLoaded(): LiveData<Boolean> = _itemsLoaded
    fun getLoaded(): LiveData<Boolean> = _loaded
    fun getNavigation(): LiveData<NavigationBO> = _navigation
    fun getNavigationType(): LiveData<NavigationType> = _navigationType
    fun getNewCarouselRow(): LiveData<NavigationRow> = _newCarouselRow
    fun getNewRow(): LiveData<NavigationRow> = _newRow
    fun getNewRowsForPage(): LiveData<LiveEvent<List<NavigationRow>>> = _newRowsForPage
    fun getShowMyTvEmptyBg(): LiveData<Boolean> = _showMyTvEmptyBg
    /**
     * Read from preferences on each access, so it follows the current user rather than a cached
     * value.
     */
    protected val userId: String
        get() = PreferencesHelper.getAgileUserId()

    /**
     * refreshRow(rowIndex, …) reads this on each result; safeMode writes it through
     * LiveData.value, which has to be called on the main thread.
     */
    fun isSafeModeEnabled(): LiveData<Boolean> = _isSafeModeEnabled
    fun safeMode(enabled: Boolean) {
        _isSafeModeEnabled.value = enabled
    }
}

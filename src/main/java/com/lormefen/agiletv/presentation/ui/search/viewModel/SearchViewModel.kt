/*
 * Runs a search screen: each query fires three requests one after another (VOD, then live, then
 * cast), each filling its own list and setting a loaded flag. Mediator sources on those flags
 * publish one NavigationRow per non-empty list through searchRow and recompute searchFinished. A
 * generation counter makes callbacks from an older query stop both their work and the rest of
 * their chain. Recorded PVR items fetched at construction are merged into the live results by
 * title, and that list is then cut to items whose channel has a mobile license. Most-visited and
 * popular rows load through separate calls into their own LiveData.
 */
package com.lormefen.agiletv.presentation.ui.search.viewModel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.RowContentHelperUtils
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.CommercialTypeBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.PvrExpandSubtask
import com.lormefen.agiletv.domain.model.enums.PvrStatus
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.SearchType
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.usecase.GetMostVisitedContentsUseCase
import com.lormefen.agiletv.domain.usecase.GetPopularInSearchesUseCase
import com.lormefen.agiletv.domain.usecase.GetRecordingsUseCase
import com.lormefen.agiletv.domain.usecase.SearchUseCase
import com.lormefen.agiletv.domain.utils.addChannelIcon
import com.lormefen.agiletv.domain.utils.getMethodName
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsScrollStateHolder
import com.lormefen.agiletv.presentation.ui.search.model.SearchUiParams
import com.lormefen.agiletv.utils.getYouboraLabel

class SearchViewModel(
    applicationContext: Application,
    private val searchUseCase: SearchUseCase,
    getRecordingsUseCase: GetRecordingsUseCase,
    private val getMostVisitedContentsUseCase: GetMostVisitedContentsUseCase,
    private val getPopularInSearchesUseCase: GetPopularInSearchesUseCase,
    val rowsScrollStateHolder: RowsScrollStateHolder
) : BaseViewModel(applicationContext) {

    /**
     * Read once at construction, falling back to an empty map when preferences hold none; every
     * request below derives its provider subscription tags from it.
     */
    private val staticRowsConfigurations: Map<String, CommercialTypeBO> =
        PreferencesHelper.staticRowsConfiguration ?: emptyMap()

    val rowList: MutableList<NavigationRow> = mutableListOf()

    /**
     * Lazy so the three titles are resolved from string resources only when the first search row
     * is built.
     */
    private val _searchUiParams by lazy {
         SearchUiParams(
             applicationContext.getString(R.string.internal_search_vod),
             applicationContext.getString(R.string.internal_search_live),
             applicationContext.getString(R.string.internal_search_person))
    }
    /**
     * Each publication replaces the previous value, so an observer receives the VOD, live and cast
     * rows one at a time rather than as a list.
     */
    val searchRow: LiveData<NavigationRow>
        get() = _searchRow
    private val _searchRow: MutableLiveData<NavigationRow> by lazy { MutableLiveData() }

    /**
     * Being a MediatorLiveData, its added sources (and so the row publishing in init) run only
     * while searchFinished has an active observer.
     */
    private val _searchFinished = MediatorLiveData<Boolean>()
    val searchFinished: MediatorLiveData<Boolean>
        get() = _searchFinished
    val mostVisitedRow: LiveData<NavigationRow>
        get() = _mostVisitedRow
    private val _mostVisitedRow: MutableLiveData<NavigationRow> by lazy { MutableLiveData() }
    val popularRow: LiveData<NavigationRow>
        get() = _popularRow
    private val _popularRow: MutableLiveData<NavigationRow> by lazy { MutableLiveData() }

    /**
     * Empty until the recordings callback in init returns; a search that reaches the live stage
     * before then merges no recordings.
     */
    private var _recordings: List<PvrBO> = mutableListOf()

    private val _searchVodList: MutableList<NavigationRowItem> = mutableListOf()
    private val _searchVodLoaded = MutableLiveData(false)
    private val _searchLiveList: MutableList<NavigationRowItem> = mutableListOf()
    private val _searchLiveLoaded = MutableLiveData(false)
    private val _searchCastList: MutableList<NavigationRowItem> = mutableListOf()
    private val _searchCastLoaded = MutableLiveData(false)
    /**
     * Bumped by startSearching; each request captures the value it started with and drops its
     * result if it no longer matches.
     */
    private var searchGeneration = 0
    /**
     * Taken at construction and used as the start time of the load event reported once
     * most-visited contents arrive.
     */
    private var initialStart: Long = 0

    init {
        initialStart = System.currentTimeMillis()
        // Resetting the flags in startSearching also triggers this callback with false, which the
        // check below ignores.
        _searchFinished.addSource(_searchVodLoaded) { loaded ->
            if (loaded) {
                if (_searchVodList.isNotEmpty()) {
                    // The row index comes from SearchType.VOD.order, not from arrival order, so
                    // each row keeps its fixed position.
                    _searchRow.value = NavigationRow(
                        contentId = "vod",
                        index = SearchType.VOD.order,
                        title = _searchUiParams.vodTitle,
                        showTitle = true,
                        showLabels = true,
                        rowType = RowType.SEARCH,
                        items = _searchVodList,
                        customViewId = R.id.search_result_carousel_vod
                    )
                }

                // Runs even when the list is empty, so a search with no VOD hits still counts as
                // loaded.
                checkSearchFinished()

            }
        }
        _searchFinished.addSource(_searchLiveLoaded) { loaded ->
            if (loaded) {
                if (_searchLiveList.isNotEmpty()) {
                    _searchRow.value = NavigationRow(
                        contentId = "live",
                        index = SearchType.LIVE.order,
                        title = _searchUiParams.liveTitle,
                        showTitle = true,
                        showLabels = true,
                        rowType = RowType.SEARCH,
                        showIconLabels = true,
                        items = _searchLiveList,
                        customViewId = R.id.search_result_carousel_live
                    )
                }
                checkSearchFinished()

            }
        }
        _searchFinished.addSource(_searchCastLoaded) { loaded ->
            if (loaded) {
                if (_searchCastList.isNotEmpty()) {
                    // The cast row sets no showTitle or showLabels flags and scales its items by
                    // 0.556.
                    _searchRow.value = NavigationRow(
                        contentId = "cast",
                        index = SearchType.CAST.order,
                        title = _searchUiParams.castTitle,
                        rowType = RowType.CAST,
                        scaleFactor = 0.556f,
                        items = _searchCastList,
                        customViewId = R.id.search_result_carousel_cast
                    )
                }

                checkSearchFinished()

            }
        }

        // Fetches only recordings in RECORDED status, without expanded subtasks, for the stored
        // user id.
        getRecordingsUseCase(scope = viewModelScope, params = GetRecordingsUseCase.Params(
            status = PvrStatus.RECORDED,
            expand = PvrExpandSubtask.NO,
            userId = PreferencesHelper.getAgileUserId())) {
            _recordings = it.toMutableList()
        }
    }

    /**
     * True only when all three flags are true; for example, after VOD and live have loaded but
     * cast has not, this stays false.
     */
    private fun checkSearchFinished() {
        _searchFinished.value = _searchVodLoaded.value == true
                && _searchLiveLoaded.value == true
                && _searchCastLoaded.value == true
    }


    /**
     * Filters out the live/recorded programs
     * which don't have a mobile license
     *
     */
    private fun List<NavigationRowItem>.filterLicenseLessChannels() : List<NavigationRowItem> {
        // Items of any type not listed here are kept; ChannelBO uses its own flag, and every other
        // listed type is checked through its live channel pids.
        return filter {
            when (it) {
                is CatchUpBO -> findMatchingChannelHasMobileLicense(listOf(it.liveChannelPid))
                is ChannelBO -> it.hasMobileLicense
                is EpisodeBO -> findMatchingChannelHasMobileLicense(it.liveChannelPids)
                is LiveBO -> findMatchingChannelHasMobileLicense(listOf(it.liveChannelPid))
                is LiveSeriesBO -> findMatchingChannelHasMobileLicense(it.liveChannelPids)
                is PvrBO -> findMatchingChannelHasMobileLicense(listOf(it.liveChannelPid))
                is ProgramBO -> findMatchingChannelHasMobileLicense(it.liveChannelPids)
                else -> true
            }
        }
    }

    /**
     * Returns true if the list of liveChannelPids
     * have at least one matching ChannelBO with `hasMobileLicense` flag set
     *
     * @param liveChannelPids The channels to check
     */
    private fun findMatchingChannelHasMobileLicense(liveChannelPids: List<String>?) : Boolean {
        // Channel data comes from preferences on every call, and both sides have the channel pid
        // prefix removed before comparing. A null pid list gives false, and an empty list also
        // gives false because any() finds nothing.
        val channelList = PreferencesHelper.channelData
        return liveChannelPids?.any {
            val foundChannel = channelList.find { channel -> channel.pid.removePidPrefix(ContentType.CHANNEL) == it.removePidPrefix(ContentType.CHANNEL) }
            foundChannel?.hasMobileLicense == true
        } ?: false
    }

    /**
     * The flags must be reset before the generation bump and the new request, so searchFinished
     * cannot turn true again until all three stages of this query have landed.
     */
    fun startSearching(query: String) {
        _searchVodLoaded.value = false
        _searchLiveLoaded.value = false
        _searchCastLoaded.value = false
        searchGeneration++
        searchQueryContents(query)
    }

    private fun searchQueryContents(query: String, searchType: SearchType = SearchType.VOD) {
        // Captured now so the callback can tell whether a newer query has started meanwhile.
        val generation = searchGeneration
        searchUseCase(
            scope = viewModelScope,
            params = SearchUseCase.Params(
                term = query,
                searchType.contentTypes,
                kidsContentsOnly = false,
                subscriptionPremiumProviders = RowContentHelperUtils
                                        .getStaticRowProviderSubscriptionTags(RowType.CONFIGURATION_SEARCH.tag,
                                        staticRowsConfigurations),
                source = getMethodName(object{}.javaClass),
            )
        ) searchResult@{
            // With query "a" as generation 1 and "ab" started as generation 2, a late result for
            // "a" sees 1 != 2 and returns here, so its later stages are never launched.
            if (generation != searchGeneration) return@searchResult
            // onEach tags every item with a customInfo prefix and returns the same list.
            val foundList = it.onEach { item -> item.customInfo = "search_result_content_"
            }
            // Results are chained: VOD, then LIVE, then CAST
            when (searchType) {
                SearchType.VOD -> {
                    _searchVodList.clear()
                    _searchVodList.addAll(foundList)
                    _searchVodLoaded.value = true

                    // The live request starts only after VOD results arrive, so the three stages
                    // of one query never run at the same time.
                    searchQueryContents(query, SearchType.LIVE)
                }
                SearchType.LIVE -> {
                    // Recordings whose title contains the query (ignoring case) are added after
                    // the live results, and only this combined list goes through the license
                    // filter; VOD and cast results are not filtered.
                    val filteredLiveList = (foundList + _recordings.filter {
                        it.title.contains(query, true)
                    }).filterLicenseLessChannels()
                    _searchLiveList.clear()
                    _searchLiveList.addAll(filteredLiveList)
                    _searchLiveLoaded.value = true
                    // The cast request is chained only from here, so it depends on the live stage
                    // completing.
                    searchQueryContents(query, SearchType.CAST)
                }
                SearchType.CAST -> {
                    _searchCastList.clear()
                    _searchCastList.addAll(foundList)
                    _searchCastLoaded.value = true
                }
                else -> {}
            }
        }
    }

    /**
     * The title is supplied by the caller. The row always takes index 0, and its items are tagged
     * before they are published.
     */
    fun loadMostVisitedContents(title: String) {
        getMostVisitedContentsUseCase(
            scope = viewModelScope,
            params = GetMostVisitedContentsUseCase.Params(
                RowContentHelperUtils
                    .getStaticRowProviderSubscriptionTags(RowType.CONFIGURATION_SEARCH.tag,
                    staticRowsConfigurations)
            )
        ) {
            val foundList = it.onEach { item ->
                item.customInfo = "most_visited_result_content_"
            }
            _mostVisitedRow.value = NavigationRow(
                contentId = "mostVisited",
                index = 0,
                title = title,
                showTitle = true,
                showLabels = true,
                rowType = RowType.SEARCH,
                customViewId = R.id.search_result_carousel_mostVisited,
                items = foundList
            )
            // A load event is reported only when a label exists for NavigationType.SEARCH; its
            // duration runs from view model creation, not from this call.
            getYouboraLabel(NavigationType.SEARCH)?.let {
                analytics.reportLoadEvent(it, 0, initialStart, System.currentTimeMillis())
            }
        }
    }

    fun loadPopularInSearches(title: String) {
        getPopularInSearchesUseCase(
            scope = viewModelScope,
            params = GetPopularInSearchesUseCase.Params(
                RowContentHelperUtils
                    .getStaticRowProviderSubscriptionTags(RowType.CONFIGURATION_SEARCH.tag,
                        staticRowsConfigurations)
            )
        ) {
            val foundList = it.onEach { item ->
                item.customInfo = "popular_result_content_"
            }
            // Unlike the most-visited row, each item here passes through addChannelIcon and the
            // row shows icon labels.
            _popularRow.value = NavigationRow(
                contentId = "popular",
                index = 0,
                title = title,
                showTitle = true,
                showLabels = true,
                rowType = RowType.SEARCH,
                showIconLabels = true,
                customViewId = R.id.search_result_carousel_popular,
                items = foundList.map { item ->
                    addChannelIcon(item)
                }
            )
        }
    }

    /**
     * Counts the stored lists of the latest completed stages; the live count is taken after
     * license filtering and includes matched recordings.
     */
    val numberOfResults: Int
        get() = _searchVodList.size + _searchLiveList.size + _searchCastList.size

    /**
     * Clears the shared scroll state holder when this view model is destroyed.
     */
    override fun onCleared() {
        super.onCleared()
        rowsScrollStateHolder.clearScrollState()
    }
}

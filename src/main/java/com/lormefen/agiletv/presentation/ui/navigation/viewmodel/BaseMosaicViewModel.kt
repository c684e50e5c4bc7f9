/*
 * Base view model for mosaic (grid) screens that loads row items and exposes them to the UI as
 * LiveData. loadRows picks one of three paths: live rows and My TV rows fetch the full list
 * through a use case and publish it in _mosaicRowList, while every other row gets a Paging 3 pager
 * whose LiveData replaces _mosaicRowListPaginated. The paging source receives this view model as
 * its MosaicDataLoadedCallback, so page-load reports come back through onPageLoaded as one-shot
 * events. Once a list is published, removeItem and reorderMyTVData change it by copying, editing
 * and republishing it.
 */
package com.lormefen.agiletv.presentation.ui.navigation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import androidx.paging.liveData
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.application.AppConfiguration
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.datasource.RowContentHelper
import com.lormefen.agiletv.domain.usecase.GetContentsUseCase
import com.lormefen.agiletv.domain.usecase.GetMosaicMyTVUseCase
import com.lormefen.agiletv.domain.usecase.GetRemainingSpaceUseCase
import com.lormefen.agiletv.domain.utils.getUserContentAndPremiumSubscriptions
import com.lormefen.agiletv.presentation.common.MosaicDataLoadedCallback
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.presentation.ui.navigation.enums.OrderContentCriteria
import com.lormefen.agiletv.presentation.ui.navigation.utils.MosaicDataProvider
import com.lormefen.agiletv.utils.livedata.LiveEvent
import kotlinx.coroutines.cancel

abstract class BaseMosaicViewModel(
    applicationContext: Application,
    private val getContentsUseCase: GetContentsUseCase,
    private val getMosaicMyTVUseCase: GetMosaicMyTVUseCase,
    private val getRemainingSpaceUseCase: GetRemainingSpaceUseCase,
    internal val rowContentHelper: RowContentHelper
) : BaseViewModel(applicationContext),
    MosaicDataLoadedCallback {

    /**
     * Starts false; each loadRows path and loadStaticRows set it to true, and setLoaded lets the
     * screen reset it.
     */
    protected val _loaded by lazy { MutableLiveData(false) }
    private var _recordingsSpace: MutableLiveData<Int> = MutableLiveData(0)
    protected val _mosaicRowList by lazy { MutableLiveData<List<NavigationRowItem>>() }
    /**
     * Starts true, and no method in this class changes it.
     */
    protected val _mosaicContentLoaded by lazy { MutableLiveData(true) }
    protected val _pageLoadedAndTime by lazy { MutableLiveData<LiveEvent<PageLoadedAndTime>>() }
    /**
     * Assigned only by the paged branch of loadRows, so getMosaicRowListPaginated must not be
     * called before that branch has run, or Kotlin throws UninitializedPropertyAccessException.
     */
    protected lateinit var _mosaicRowListPaginated: LiveData<PagingData<NavigationRowItem>>
    private val _showGradient: MutableLiveData<Boolean> = MutableLiveData(true)

    fun getRecordingsSpace(): LiveData<Int> {
        return _recordingsSpace
    }

    fun loadRows(
        navigationType: NavigationType,
        navigationRow: NavigationRow,
        totalItems: Int,
        itemPid: String = String.EMPTY,
        itemContentTypes: String? = null,
        title: String = String.EMPTY,
        isFromSectionRedirection: Boolean = false,
        isInitial: Boolean = false
    ) {
        // The live and My TV branches turn loading off in their result callbacks; the paged branch
        // does not turn it off here.
        setLoading(true)

        when {
            // The branches are checked in order and only the first match runs, so a row that
            // counts as both live and My TV takes the live path.
            navigationRow.isLiveRow() -> {
                getContentsUseCase(
                    viewModelScope,
                    params = GetContentsUseCase.Params(
                        catalogName = AppConfiguration.catalogName,
                        isSafeMode = AgileApplication.isSafeMode,
                        macCode = AppConfiguration.macCode,
                        navigationRow = navigationRow.copy(maxItems = totalItems),
                        navType = navigationType,
                        subscriptionAndPremium = getUserContentAndPremiumSubscriptions(),
                        isEnableHideKeepWatchingHome = featureFlagManager.isEnableHideKeepWatchingHome(),
                        isEnableHideKeepWatchingMyTv = featureFlagManager.isEnableHideKeepWatchingMyTv()
                    )
                ) { navigationRow ->
                    _mosaicRowList.value = navigationRow.items
                    _loaded.value = true
                    setLoading(false)
                }
            }

            navigationRow.isMyTVRow() -> {
                getMosaicMyTVUseCase(
                    viewModelScope,
                    params = GetMosaicMyTVUseCase.Params(
                        navRow = navigationRow,
                        limit = totalItems
                    )
                ) { rowList ->
                    _mosaicRowList.value = rowList
                    _loaded.value = true
                    setLoading(false)
                }
            }

            else -> {
                val params = MosaicDataProvider.Params(
                    mac = AppConfiguration.macCode,
                    totalItems = totalItems,
                    itemId = itemPid,
                    genreTitle = title,
                    itemContentTypes = itemContentTypes,
                    navRow = navigationRow,
                    navType = navigationType,
                    isFromSectionRedirection = isFromSectionRedirection,
                    isInitial = isInitial,
                )
                // Caps the page size at PAGE_LIMIT_DEFAULT; for example totalItems 10 gives pages
                // of 10, while 0 or 50 gives 32.
                val pageSize = if (totalItems in 1..PAGE_LIMIT_DEFAULT) {
                    totalItems
                } else {
                    PAGE_LIMIT_DEFAULT
                }
                // Prefetch starts half a page before the end, so with pages of 32 the next page is
                // requested when 16 items remain.
                val pagingConfig = PagingConfig(
                    pageSize = pageSize, prefetchDistance = pageSize / 2,
                    initialLoadSize = pageSize
                )

                // Each call builds a new Pager and replaces the LiveData, so observers must fetch
                // it again through the getter. cachedIn keeps loaded pages for as long as
                // viewModelScope lives. The factory builds a new MosaicDataProvider on each
                // invalidation and passes this view model as its callback.
                _mosaicRowListPaginated = Pager(
                    pagingConfig,
                    pagingSourceFactory = {
                        MosaicDataProvider(
                            dsParams = params,
                            featureFlagManager = featureFlagManager,
                            rowContentHelper = rowContentHelper,
                            callback = this
                        )
                    }
                ).liveData.cachedIn(viewModelScope)
                // Set before any page is fetched, so here it only means the pager is ready.
                _loaded.value = true
            }
        }
    }

    /**
     * Publishes a list that is already known, without any use case call, and marks the screen as
     * loaded.
     */
    fun loadStaticRows(staticRowList: List<NavigationRowItem>) {
        _mosaicRowList.value = staticRowList
        _loaded.value = true
        setLoading(false)
    }

    override fun onCleared() {
        super.onCleared()
        viewModelScope.cancel()
    }

    //region Navigation Row
    fun removeItem(rowIndex: Int, navigationType: NavigationType) {
        // Only My TV lists are edited. rowIndex must be within the current list, or removeAt
        // throws. The list is copied so observers receive a new instance.
        if (navigationType == NavigationType.MY_TV) {
            _mosaicRowList.value?.let {
                val list = it.toMutableList()
                list.removeAt(rowIndex)
                _mosaicRowList.value = list
            }
        }
    }

    /**
     * Sorts a copy of the current list and republishes it. The sorts are stable, and items that
     * are not PvrBO have a null key. Because Kotlin orders null first, those items go to the start
     * when sorting ascending and to the end when sorting descending.
     */
    fun reorderMyTVData(orderCriteria: OrderContentCriteria, rowSubtype: RowSubtype) {
        _mosaicRowList.value?.let {
            val list = it.toMutableList()
            when (orderCriteria) {
                // Oldest runs in opposite directions by subtype: scheduled recordings are sorted
                // with the latest start first, and finished recordings with the earliest start
                // first.
                OrderContentCriteria.Oldest -> {
                    when (rowSubtype) {
                        RowSubtype.RECORDINGS_SCHEDULED ->
                            if (list.size > 1) list.sortByDescending { item ->
                                (item as? PvrBO)?.startTime
                            }

                        RowSubtype.RECORDINGS_FINISHED ->
                            if (list.size > 1) list.sortBy { item ->
                                (item as? PvrBO)?.startTime
                            }

                        else -> {}
                    }
                }

                // MoreRecent reverses both of the Oldest orders.
                OrderContentCriteria.MoreRecent -> {
                    when (rowSubtype) {
                        RowSubtype.RECORDINGS_SCHEDULED ->
                            if (list.size > 1) list.sortBy { item ->
                                (item as? PvrBO)?.startTime
                            }

                        RowSubtype.RECORDINGS_FINISHED ->
                            if (list.size > 1) list.sortByDescending { item ->
                                (item as? PvrBO)?.startTime
                            }

                        else -> {}
                    }
                }

                OrderContentCriteria.AZ ->
                    // Leading/trailing exclamation and question marks are ignored when ordering by title
                    if (list.size > 1) list.sortBy { item -> item.title.trim('!', '¡', '?', '¿') }

                else -> {}
            }
            // Runs even when no sort was applied, so observers are notified anyway.
            _mosaicRowList.value = list
        }
    }

    /**
     * Asks for the remaining space only on finished-recording rows; the result is delivered
     * through getRecordingsSpace().
     */
    fun getRecordingsSpace(navRow: NavigationRow) {
        // On demand check
        if (navRow.rowSubtype == RowSubtype.RECORDINGS_FINISHED) {
            getRemainingSpaceUseCase(viewModelScope) {
                _recordingsSpace.value = it
            }
        }
    }

    fun getLoaded(): LiveData<Boolean> {
        return _loaded
    }

    fun getMosaicContentLoaded(): LiveData<Boolean> {
        return _mosaicContentLoaded
    }

    fun getMosaicRowList(): LiveData<List<NavigationRowItem>> {
        return _mosaicRowList
    }

    fun getMosaicRowListPaginated(): LiveData<PagingData<NavigationRowItem>> {
        return _mosaicRowListPaginated
    }

    fun getPageLoadedAndTime(): LiveData<LiveEvent<PageLoadedAndTime>> {
        return _pageLoadedAndTime
    }

    fun getShowGradient(): LiveData<Boolean> {
        return _showGradient
    }

    /**
     * Each report is wrapped in a new LiveEvent holding the page number and time it was given.
     */
    override fun onPageLoaded(page: Int, time: Long) {
        _pageLoadedAndTime.value = LiveEvent(
            PageLoadedAndTime(
                page = page,
                time = time
            )
        )
    }

    fun setLoaded(loaded: Boolean) {
        _loaded.value = loaded
    }

    fun showGradient(show: Boolean) {
        _showGradient.value = show
    }

    protected companion object {
        /**
         * Largest page size used by the pager in loadRows.
         */
        private const val PAGE_LIMIT_DEFAULT = 32
    }

    /**
     * Page number and time as passed to onPageLoaded.
     */
    data class PageLoadedAndTime(
        val page: Int,
        val time: Long
    )
}

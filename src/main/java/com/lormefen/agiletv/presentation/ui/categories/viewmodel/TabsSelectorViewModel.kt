/*
 * Holds the category and subcategory tab selection for a screen: it loads menu sections and sort
 * fields through two use cases and turns the current selection into one TabSelectorViewState.
 * loadData starts both loads, and their callbacks store results in private fields, pick defaults
 * and rebuild the view state. Each user action (section, subcategory, sort field, safe mode)
 * changes those fields and then calls updateViewState, so the published state matches them. Most
 * actions also fire one-shot LiveEvent signals that tell the view to refresh content or react to a
 * new selection. Publishing uses LiveData.value, so these methods and callbacks must run on the
 * main thread.
 */
package com.lormefen.agiletv.presentation.ui.categories.viewmodel

import android.app.Application
import android.text.SpannableString

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.MenuSectionExpandedBO
import com.lormefen.agiletv.domain.model.enums.BackEnd
import com.lormefen.agiletv.domain.model.enums.DisplayMode
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.subcategories.SortFieldItem
import com.lormefen.agiletv.domain.model.subcategories.SortFieldsBO
import com.lormefen.agiletv.domain.usecase.GetMenuSubcategoriesSortingFieldsUseCase
import com.lormefen.agiletv.domain.usecase.GetMenuSubcategoriesUseCase
import com.lormefen.agiletv.presentation.ui.categories.model.CategoryItem
import com.lormefen.agiletv.presentation.ui.categories.model.TabSelectorViewState
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType
import com.lormefen.agiletv.utils.livedata.LiveEvent
import com.lormefen.agiletv.utils.replaceEndpointOrderByValue

import java.util.Locale

/**
 * The application is used only to read the safe-mode title string when the view state is built.
 */
class TabsSelectorViewModel(
    application: Application,
    private val getMenuSubcategoriesUseCase: GetMenuSubcategoriesUseCase,
    private val getMenuSubcategoriesSortingFieldsUseCase: GetMenuSubcategoriesSortingFieldsUseCase
) : AndroidViewModel(application), LifecycleObserver {

    //Events
    private val _openSortDialog: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    /**
     * Each event is posted as a new LiveEvent holding true, and no code here posts false, so the
     * payload carries nothing beyond the signal itself.
     */
    private val _openKidsPinDialog: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    private val _onNewCategorySelected: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    private val _onNewSubCategorySelected: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData<LiveEvent<Boolean>>() }
    /**
     * Fired whenever a selection or sort change makes the shown content stale.
     */
    private val _requireContentRefresh: MutableLiveData<LiveEvent<Boolean>> by lazy { MutableLiveData<LiveEvent<Boolean>>() }

    //view states
    private val _viewState: MutableLiveData<TabSelectorViewState> by lazy { MutableLiveData<TabSelectorViewState>() }

    //view params
    private var isSafeModeEnabled: Boolean = false
    /**
     * The full section list from the last load; while it is empty, loadSubcategories fetches even
     * without a refresh.
     */
    private var categoryItems: List<MenuSectionExpandedBO> = emptyList()
    /**
     * Null before the first load, when the load returned no sections, or after
     * onNewSectionSelected is given an unknown pid.
     */
    private var categorySelected: MenuSectionExpandedBO? = null
    private var subcategorySelected: NavigationRow? = null
    /**
     * Empty until the sort fields load; the default flag on each item marks the chosen sort and is
     * rewritten by selectSortField and onNewSectionSelected.
     */
    private var sortFieldItems: List<SortFieldItem> = emptyList()
    /**
     * Index of the item the backend flagged as default, used to restore that choice on a section
     * change; 0 when none was flagged.
     */
    private var defaultSortIndex: Int = 0
    //Endpoint applied to FeaturedRows subcategories
    private var defaultEndpoint: String = String.EMPTY

    private fun loadSubcategories(subcategorySelectedPid: String?, refresh: Boolean) {
        if (categoryItems.isEmpty() || refresh) {
            getMenuSubcategoriesUseCase(
                this.viewModelScope,
                params = GetMenuSubcategoriesUseCase.Params(PreferencesHelper.productId)) {
                // The requested pid is passed through so the callback can reselect that section.
                onMenuSubcategoriesLoaded(it, subcategorySelectedPid)
            }
        }
    }

    private fun loadSortingFields(refresh: Boolean) {
        if (sortFieldItems.isEmpty() || refresh) {
            // Sort field titles are requested in the device language from the configured
            // datasource URL.
            getMenuSubcategoriesSortingFieldsUseCase(
                this.viewModelScope,
                params = GetMenuSubcategoriesSortingFieldsUseCase.Params(Locale.getDefault().language, PreferencesHelper.agileConfigBO.contentSortingDatasourceUrl)
            ) { this.onMenuSubcategoriesSortingFieldsLoaded(it) }
        }
    }

    private fun onMenuSubcategoriesSortingFieldsLoaded(result: SortFieldsBO?) {
        // Flags [false, true, false] give 1; with no flag, indexOfFirst returns -1, takeIf turns
        // it into null and the elvis gives 0, as a null result also does.
        defaultSortIndex = result?.items?.indexOfFirst { it.default }?.takeIf{it > -1} ?: 0
        sortFieldItems = result?.items ?: emptyList()
        updateViewState()
    }

    private fun onMenuSubcategoriesLoaded(sectionItems: List<MenuSectionExpandedBO>, sectionSelectedPid: String?) {
        categoryItems = sectionItems
        // Falls back to the first section when the pid is null or not found; an empty list leaves
        // this null.
        categorySelected = sectionItems.find{ it.pid == sectionSelectedPid } ?: sectionItems.firstOrNull()
        subcategorySelected = categorySelected?.subsections?.firstOrNull()
        // Keeps the first subcategory's endpoint, which onNewSubcategorySelected later puts on
        // FEATURED_ROWS rows.
        defaultEndpoint = subcategorySelected?.endpoint ?: ""

        // The state is published before the events fire, so observers that react to them read the
        // new selection.
        updateViewState()
        requireContentRefresh()
        notifyNewCategorySelected()
        notifyNewSubcategorySelected()
    }

    /**
     * Rebuilds the whole state from the fields, so a field change stays invisible to the view
     * until this runs; sort rows get SortField actions whose index is the position selectSortField
     * takes.
     */
    private fun updateViewState() {

        // In safe mode the toolbar shows the reminder string instead of the section title, and the
        // subcategory bar is hidden whatever the subsections are.
        _viewState.value = TabSelectorViewState(
            toolbarTitle = if (isSafeModeEnabled) getApplication<Application>().getString(R.string.safe_mode_reminder_title) else categorySelected?.title ?: "",
            isSafeModeEnabled = isSafeModeEnabled,
            isSafeModeBtnVisible = categorySelected?.showSafeMode == true,
            isSubCategoriesBarVisible = !categorySelected?.subsections.isNullOrEmpty() && !this.isSafeModeEnabled,
            categoryItems = categoryItems.map {
                // Only the row whose pid matches the selected section is marked selected, and its
                // action carries that pid.
                BottomSheetActionItem(
                    title = SpannableString(it.title),
                    isSelected = it.pid == categorySelected?.pid,
                    action = BottomSheetActionType.SectionItemSelected(it.pid)
        )
            },
            subcategoryItems = categorySelected
                ?.subsections
                ?.map { navigationRow ->
                    CategoryItem(
                        pid = navigationRow.contentId,
                        title = navigationRow.title ?: "",
                        isSelected = navigationRow.contentId == subcategorySelected?.contentId
                    )
                } ?: emptyList(),
            sortFieldItems = sortFieldItems.mapIndexed { index, item ->
                BottomSheetActionItem(
                    title = SpannableString(item.title),
                    isSelected = item.default,
                    action = BottomSheetActionType.SortField(index)
                )
            },
            content = subcategorySelected,
        )
    }

    /**
     * Reads the last published state, not subcategorySelected, so it returns null until
     * updateViewState has run once.
     */
    fun getContentRowDefinition() = _viewState.value?.content

    fun isCurrentSectionSelectAllowsSafeMode() = categorySelected?.showSafeMode ?: false

    /**
     * Joins "Category", the section's label and the subcategory's label (empty when there is
     * none); labels "Movies" and "Drama" give "CategoryMoviesDrama", and the result is null with
     * no section.
     */
    fun getYouboraLabel(): String? = categorySelected?.run {
        "Category${youboraLabel}${subcategorySelected?.youboraLabel ?: ""}"
    }

    /**
     * Each load's callback rebuilds the view state on its own, so a state is published for each
     * load that completes.
     */
    fun loadData(subcategorySelectedPid: String?, refresh: Boolean) {
        loadSubcategories(subcategorySelectedPid, refresh)
        loadSortingFields(refresh)
    }

    /**
     * Ignored before sections load or when the pid is already selected; an unknown pid sets
     * categorySelected to null, and the subcategory fields stay as they were because the also
     * block runs only on a match.
     */
    fun onNewSectionSelected(pid: String) {
        if (categoryItems.isNotEmpty() && categorySelected?.pid != pid) {
            categorySelected = categoryItems.find { it.pid == pid }?.also {
                subcategorySelected =  it.subsections?.firstOrNull()
                defaultEndpoint = subcategorySelected?.endpoint ?: ""
            }

            // Restores the backend default: with defaultSortIndex 1 the flags become [false, true,
            // false, …]; endpoints are not rewritten here.
            sortFieldItems = sortFieldItems.mapIndexed { index, item ->
                item.copy(default = index == defaultSortIndex)
            }

            updateViewState()
            requireContentRefresh()
            notifyNewCategorySelected()
            notifyNewSubcategorySelected()
        }
    }

    /**
     * Does nothing without a selected section or when the pid is already selected; an unknown pid
     * sets subcategorySelected to null.
     */
    fun onNewSubcategorySelected(pid: String) {
        categorySelected?.let { category ->
            if (subcategorySelected?.contentId !=  pid) {
                subcategorySelected = category.subsections?.find{ it.contentId == pid }

                //FeaturedRows use the section's default endpoint
                if (subcategorySelected?.displayMode == DisplayMode.FEATURED_ROWS) {
                    // Only the selected copy gets the remembered endpoint, so the row in the
                    // section list keeps its own.
                    subcategorySelected = subcategorySelected?.copy(endpoint = defaultEndpoint)
                }

                updateViewState()
                requireContentRefresh()
                // Unlike a section change, only the subcategory event fires.
                notifyNewSubcategorySelected()
            }
        }
    }

    /**
     * The flag is stored even with no section selected, but the state is rebuilt only inside the
     * let, so in that case the view sees it at the next update.
     */
    fun onSafeModeChanged(safeMode: Boolean) {
        isSafeModeEnabled = safeMode
        categorySelected?.let { category ->

            if(subcategorySelected?.displayMode == DisplayMode.FEATURED_ROWS) {
                // Already on a FEATURED_ROWS row, so only the title and bar visibility change and
                // no refresh is requested.
                updateViewState()
            } else {
                // Switches to the section's first FEATURED_ROWS row and refreshes; this path runs
                // for both enabling and disabling, and with no such row nothing is rebuilt.
                category.subsections?.firstOrNull{ it.displayMode == DisplayMode.FEATURED_ROWS }?.let {
                    subcategorySelected = it
                    updateViewState()
                    requireContentRefresh()
                }
            }
        }
    }

    /**
     * Flags only the item at sortFieldPosition; an out-of-range position clears every flag and
     * skips the endpoint changes, yet the state is still rebuilt and a refresh requested.
     */
    fun selectSortField(sortFieldPosition: Int) {
        sortFieldItems = sortFieldItems.mapIndexed { index, item ->
            item.copy(default = index == sortFieldPosition)
        }

        subcategorySelected?.let { subcategory ->
            sortFieldItems.getOrNull(sortFieldPosition)?.let { sortField ->
                if (subcategory.backend == BackEnd.PUB_FRONTAL) {
                    // For PUB_FRONTAL the sort item is set on each subsection's orderCriteria,
                    // changing those rows in place instead of copying them.
                    categorySelected?.subsections?.forEach{ it.orderCriteria = sortField }
                } else {
                    // Other backends get a backend-specific value that is written into each
                    // endpoint; null skips the rewrite.
                    val sortFieldValue = sortField.getSortFieldValue(subcategory.backend)
                    if (sortFieldValue != null) {
                        // The section copy and the selected row are rewritten separately because
                        // subcategorySelected can be a distinct object, such as a FEATURED_ROWS
                        // copy carrying the default endpoint.
                        categorySelected = categorySelected?.copy(subsections = categorySelected?.subsections?.map { it.replaceEndpointOrderByValue(sortFieldValue) }?: emptyList())
                        subcategorySelected = subcategorySelected?.let{ it.replaceEndpointOrderByValue(sortFieldValue) }
                    }
                }
            }
        }

        updateViewState()
        requireContentRefresh()
    }

    /**
     * Fires no events and requests no refresh; with no match or no section the selection becomes
     * null.
     */
    fun selectSubcategoryByDisplayMode(displayMode: DisplayMode) {
        subcategorySelected = categorySelected?.subsections?.firstOrNull{it.displayMode == displayMode}
        updateViewState()
    }

    fun openKidsPinDialog() { _openKidsPinDialog.value = LiveEvent(true) }

    fun openSortDialog() { _openSortDialog.value = LiveEvent(true) }

    private fun notifyNewCategorySelected() { _onNewCategorySelected.value = LiveEvent(true) }

    private fun notifyNewSubcategorySelected() { _onNewSubCategorySelected.value = LiveEvent(true) }

    private fun requireContentRefresh() { _requireContentRefresh.value = LiveEvent(true) }

    fun getOpenKidsPinDialog(): LiveData<LiveEvent<Boolean>> = _openKidsPinDialog

    fun getOpenSortDialog(): LiveData<LiveEvent<Boolean>> = _openSortDialog

    fun getOnNewCategorySelected(): LiveData<LiveEvent<Boolean>> = _onNewCategorySelected

    fun getOnNewSubCategorySelected(): LiveData<LiveEvent<Boolean>> = _onNewSubCategorySelected

    fun getRequireContentRefresh(): LiveData<LiveEvent<Boolean>> = _requireContentRefresh

    /**
     * The mutable backing fields are exposed only as read-only LiveData, so views can observe but
     * not post state.
     */
    fun getViewState(): LiveData<TabSelectorViewState> = _viewState
}

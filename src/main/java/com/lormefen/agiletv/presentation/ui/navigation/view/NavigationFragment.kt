/*
 * Shows navigation rows through a RowsAdapter fed by NavigationViewModel LiveData, plus an
 * optional carousel. getFragmentArgs fills mNavType and one data source. loadRows turns that
 * source into a single view-model request once the observers are set. The fragment answers clicks,
 * long clicks, show-more and chunk requests itself. Row updates are applied while the screen is
 * shown and otherwise queued in rowsPending until onResume.
 */
package com.lormefen.agiletv.presentation.ui.navigation.view

import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.databinding.FragmentNavigationBinding
import com.lormefen.agiletv.domain.model.MenuSectionBO
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.model.subcategories.SortFieldItem
import com.lormefen.agiletv.presentation.common.ActionDialogListener
import com.lormefen.agiletv.presentation.common.BaseReceiverFragment
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.presentation.common.OnRequestNewCutvChunk
import com.lormefen.agiletv.presentation.common.OnRowClickListener
import com.lormefen.agiletv.presentation.common.OnRowLongClickListener
import com.lormefen.agiletv.presentation.common.OnRowShowMoreClickListener
import com.lormefen.agiletv.presentation.ui.dialog.view.DeleteDialog
import com.lormefen.agiletv.presentation.ui.navigation.adapter.CarouselAdapter
import com.lormefen.agiletv.presentation.ui.navigation.adapter.NavigationScrollListener
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowAdapterParams
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowViewHolderParams
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsAdapter
import com.lormefen.agiletv.presentation.ui.navigation.viewmodel.NavigationViewModel
import com.lormefen.agiletv.utils.getLocationOnScreen as getPointOnScreen
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import com.lormefen.agiletv.utils.showSharedFragment

/**
 * Screen of navigation rows (home, My TV, kids, a category's rows, the episodes of a detail). As
 * the destination navigation_dest (or bottom_menu_mytv_input, My TV) it reads NavigationFragmentArgs;
 * as a child screen it is built with newInstance.
 */
class NavigationFragment :
    BaseReceiverFragment<FragmentNavigationBinding, NavigationViewModel>(
        R.layout.fragment_navigation,
        NavigationViewModel::class
    ), OnRowClickListener, OnRowLongClickListener, OnRowShowMoreClickListener, OnRequestNewCutvChunk, ActionDialogListener {

    private var pvr: PvrBO? = null
    private var liveSeriesPid: String? = null
    private var sortCriteria: SortFieldItem? = null
    private var youboraLabel: String? = null
    /**
     * Rows handed over by newInstance; when set they are shown as they are, without a request.
     */
    private var staticRows: List<NavigationRow>? = null
    private var rowsAdapter: RowsAdapter? = null

    /**
     * findNavController throws when the fragment is not hosted in a NavHost, as for a child built
     * with newInstance, and that case gives null.
     */
    override fun getNavController(): NavController? = runCatching { findNavController() }.getOrNull()

    override fun isBottomBarVisible() = mNavType == NavigationType.HOME || mNavType == NavigationType.MY_TV

    override fun getFragmentArgs(args: Bundle) {
        super.getFragmentArgs(args)
        // Both newInstance builders set this key, so its presence tells their bundles apart from
        // safe-args bundles.
        if (args.containsKey(NAVIGATION_TYPE_EXTRA)) {
            // Below Android 13 the cast yields null for a missing or different value, and null
            // falls back to NONE.
            mNavType = (if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getSerializable(NAVIGATION_TYPE_EXTRA, NavigationType::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getSerializable(NAVIGATION_TYPE_EXTRA) as? NavigationType
            }) ?: NavigationType.NONE
            sortCriteria = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable(SORT_CRITERIA_EXTRA, SortFieldItem::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable(SORT_CRITERIA_EXTRA)
            }
            youboraLabel = args.getString(YOUBORA_LABEL_EXTRA)
            // Only the rows variant of newInstance writes this key, and a missing key leaves
            // staticRows null.
            staticRows = args.getString(ROWS_EXTRA)?.let { rowsFromJson(it) }
        } else {
            // On the safe-args path only navType, the PvrBO and the live series pid are set;
            // sortCriteria and youboraLabel stay null.
            val safeArgs = NavigationFragmentArgs.fromBundle(args)
            mNavType = safeArgs.navType
            pvr = safeArgs.navigation
            liveSeriesPid = safeArgs.liveSeriesPid
        }
    }

    override fun setUpDataBinding(binding: FragmentNavigationBinding, viewModel: NavigationViewModel) {
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        lifecycle.addObserver(viewModel)
        // The adapter shares the view model's row list and scroll state holder, and this fragment
        // answers its item, show-more and long clicks.
        rowsAdapter = RowsAdapter(
            viewModel.rowList,
            RowAdapterParams(RowViewHolderParams(onRowItemClick = this, onRowShowMoreClick = this, onRowLongClick = this)),
            viewModel.rowsScrollStateHolder
        )
        binding.rowsList.adapter = rowsAdapter
        // mNavType is read here once, so getFragmentArgs must already have set it. This fragment
        // is the chunk callback, answered by onGetNewChunkFrom.
        binding.rowsList.addOnScrollListener(NavigationScrollListener(mNavType, this, 0))
        binding.navigationToolbar.menu.findItem(R.id.home_profile_menu_input)?.actionView
            ?.setOnClickListener { navigationActions.openHomeProfile() }
    }

    override fun onGetNewChunkFrom(offset: Int) {
        // Each further chunk reuses the sort criterion and label of the first load, so paged rows
        // follow the same order.
        mViewModel.getNewScreenChunk(offset, sortCriteria, youboraLabel)
    }

    override fun observeViewModel(viewModel: NavigationViewModel) {
        // A full navigation replaces every row, while getNewRow swaps one row and paged rows are
        // appended.
        viewModel.getNavigation().observe(viewLifecycleOwner) { navigation ->
            rowsAdapter?.replaceDataSet(navigation.rows)
        }
        viewModel.getNewRow().observe(viewLifecycleOwner) { row ->
            rowsAdapter?.updateRow(row)
        }
        viewModel.getNewRowsForPage().observe(viewLifecycleOwner, LiveEventObserver { rows ->
            rowsAdapter?.addPagedDataSet(rows)
        })
        // Each carousel emission builds a fresh CarouselAdapter on the child fragment manager and
        // the view lifecycle, replacing the previous one.
        viewModel.getNewCarouselRow().observe(viewLifecycleOwner) { row ->
            mBinding.homeCarouselInput.setAdapter(
                CarouselAdapter(childFragmentManager, viewLifecycleOwner.lifecycle).apply { addItems(row.items) }
            )
        }
        loadRows()
    }

    override fun onResume() {
        super.onResume()
        mViewModel.onResumeView(mNavType)
        // Replays the subtypes queued while hidden, with an empty action and item id "-1", as for
        // a local delete.
        if (rowsPending.isNotEmpty()) updatesReceived(String(), rowsPending, "-1")
    }

    override fun onNetworkRecovered() {
        super.onNetworkRecovered()
        // loadRows returns early while networkLost is set, so this reload picks up the request
        // that was skipped.
        loadRows()
    }

    override fun onDestroyView() {
        // Detaching and dropping the adapter, which holds this fragment as listener, makes later
        // rowsAdapter?. calls do nothing until setUpDataBinding builds a new one.
        mBinding.rowsList.adapter = null
        rowsAdapter = null
        super.onDestroyView()
    }

    override fun onRowItemClicked(row: NavigationRow, item: NavigationRowItem) {
        // A menu section opens its section screen with the section selected.
        if (item is MenuSectionBO) {
            navigationActions.openTabsSelectorFragment(item.pid)
        } else {
            // Other items open with the whole row as context. indexOf finds the first equal item
            // and gives -1 if none matches.
            navigationActions.onRowClicked(row.items, row.items.indexOf(item))
        }
    }

    override fun onRowItemLongClicked(row: NavigationRow, item: NavigationRowItem, view: View, isDoubleRow: Boolean) {
        // As in My TV's mosaic: a long press offers to delete the item, over this screen.
        if (mNavType == NavigationType.MY_TV) {
            // The dialog gets the item's screen position, this fragment as listener and the row's
            // layout data, and is placed over navigation_content under the tag "delete".
            val dialog = DeleteDialog.newInstance(item, view.getPointOnScreen(), this, false, isDoubleRow, row.showLabels, row.rowSubtype)
            showSharedFragment(dialog, view, "delete", R.id.navigation_content)
        }
    }

    override fun onItemDeletedListener(deleted: Boolean, rowSubTypeList: List<RowSubtype>) {
        // A refused delete changes nothing; a successful one informs other receivers and refreshes
        // the affected subtypes here.
        if (deleted) {
            notifyChanges(BaseReceiverType.ASSETS, rowSubTypeList)
            updatesReceived(String(), rowSubTypeList, "-1")
        }
    }

    override fun onRowShowMoreClick(row: NavigationRow) {
        navigationActions.openGrid(row.toMosaicParams(mNavType), false)
    }

    override fun updatesReceived(action: String, rowsAffected: List<RowSubtype>, itemId: String) {
        // Updates are applied while the screen is shown, otherwise queued for onResume.
        if (isVisible && isResumed) {
            // Each affected subtype is refreshed for this screen's type. The queue is then cleared
            // even when the call came from a broadcast rather than from onResume.
            rowsAffected.forEach { mViewModel.refreshRowByRowSubtype(it, mNavType) }
            rowsPending = listOf()
        } else
            addToRowsPending(rowsAffected)
    }

    private fun loadRows() {
        if (networkLost) return
        // Copies into locals so the null checks smart-cast. The first non-null source wins.
        // Example: a safe-args screen with both a PvrBO and a series pid loads the PvrBO's rows
        // and ignores the pid.
        val rows = staticRows
        val pvrItem = pvr
        val seriesPid = liveSeriesPid
        when {
            rows != null -> mViewModel.loadRows(mNavType, NavigationBO(rows = rows))
            pvrItem != null -> mViewModel.loadRows(
                getString(R.string.mini_info_season),
                getString(R.string.mini_info_no_season),
                pvrItem,
                null,
                getString(R.string.date_formatter_is_today),
                getString(R.string.date_formatter_is_yesterday)
            )
            seriesPid != null -> mViewModel.loadRows(
                getString(R.string.mini_info_season),
                getString(R.string.date_formatter_is_today),
                getString(R.string.date_formatter_is_yesterday),
                seriesPid
            )
            else -> mViewModel.loadRows(mNavType, sortCriteria, youboraLabel)
        }
    }

    companion object {
        private const val NAVIGATION_TYPE_EXTRA = "navigation_type_extra"
        private const val SORT_CRITERIA_EXTRA = "sort_criteria_extra"
        private const val YOUBORA_LABEL_EXTRA = "youbora_label_extra"
        private const val ROWS_EXTRA = "navigation_rows_extra"
        /**
         * This key and the next one name entries in the maps given to the rows newInstance; they
         * are not bundle keys.
         */
        private const val NAVIGATION_ROW_EXTRA = "navigationRowExtra"
        private const val NAVIGATION_ROW_ITEMS_EXTRA = "navigationRowItemsExtra"

        fun newInstance(
            navigationType: NavigationType,
            sortCriteria: SortFieldItem? = null,
            youboraLabel: String? = null
        ) = NavigationFragment().apply {
            arguments = bundleOf(
                NAVIGATION_TYPE_EXTRA to navigationType,
                SORT_CRITERIA_EXTRA to sortCriteria,
                YOUBORA_LABEL_EXTRA to youboraLabel
            )
        }

        /**
         * Each map holds a row as JSON under "navigationRowExtra" and its items under
         * "navigationRowItemsExtra". The items are kept with their class names so the exact
         * subtypes come back.
         */
        fun newInstance(navigationType: NavigationType, rows: List<Map<String, Any>>) =
            NavigationFragment().apply {
                // Example: a map with a row JSON string and two items becomes [rowJson,
                // [[item1Json, item1ClassName], [item2Json, item2ClassName]]]. A missing item list
                // becomes empty, null items are dropped, and a non-String row value makes the cast
                // throw.
                val encoded = rows.map { row ->
                    val items = (row[NAVIGATION_ROW_ITEMS_EXTRA] as? List<*>).orEmpty().filterNotNull()
                    listOf(
                        row[NAVIGATION_ROW_EXTRA] as String,
                        items.map { listOf(GsonHolder.gson.toJson(it), it.javaClass.name) }
                    )
                }
                arguments = bundleOf(
                    NAVIGATION_TYPE_EXTRA to navigationType,
                    ROWS_EXTRA to GsonHolder.gson.toJson(encoded)
                )
            }

        /**
         * Gson reads the outer JSON as plain lists of strings. The first two elements of each
         * entry are the row JSON and its item pairs.
         */
        private fun rowsFromJson(json: String): List<NavigationRow> =
            (GsonHolder.gson.fromJson(json, List::class.java) as List<*>).map { entry ->
                val (rowJson, items) = entry as List<*>
                val row = GsonHolder.gson.fromJson(rowJson as String, NavigationRow::class.java)
                row.copy(items = (items as List<*>).mapNotNull { item ->
                    val (itemJson, className) = item as List<*>
                    // Class.forName restores the stored subtype and throws for an unknown name. A
                    // class that is not a NavigationRowItem gives null and is dropped.
                    GsonHolder.gson.fromJson(itemJson as String, Class.forName(className as String)) as? NavigationRowItem
                })
            }
    }
}

/*
 * Shows a navigation row as a focusable grid, filled either from items serialized into the
 * navigation arguments or from rows that MosaicViewModel loads. getFragmentArgs fills navRow,
 * navRowItems and itemId, which are read by setUpDataBinding and every later method, so it has to
 * run first. setUpMosaicView picks one of two adapters, and observeViewModel attaches the LiveData
 * observers that feed it once the view model reports loaded. Scroll state and lastPosition are
 * saved before pauses and dialogs and restored afterwards so focus returns to the same item.
 * Updates that arrive while the fragment is hidden are queued in rowsPending and replayed from
 * onResume.
 */
package com.lormefen.agiletv.presentation.ui.navigation.view

import com.lormefen.agiletv.commons.utils.EMPTY
import android.content.res.Configuration
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.paging.PagingData
import androidx.recyclerview.widget.RecyclerView
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.commons.utils.GsonHolder
import com.lormefen.agiletv.databinding.FragmentMosaicBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.EpisodeBO
import com.lormefen.agiletv.domain.model.KeepWatchingBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.MovieBO
import com.lormefen.agiletv.domain.model.ProgramBO
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.RedirectionBO
import com.lormefen.agiletv.domain.model.SeriesBO
import com.lormefen.agiletv.domain.model.TopicBO
import com.lormefen.agiletv.domain.model.YoutubeBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.DisplayMode
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.enums.TagBreadCrumb
import com.lormefen.agiletv.domain.model.navigation.MosaicParams
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.capitalize
import com.lormefen.agiletv.presentation.common.ActionDialogListener
import com.lormefen.agiletv.presentation.common.BaseReceiverFragment
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener
import com.lormefen.agiletv.presentation.ui.dialog.enums.FilterDialogType
import com.lormefen.agiletv.presentation.ui.dialog.enums.OrderDialogType
import com.lormefen.agiletv.presentation.ui.dialog.view.DeleteDialog
import com.lormefen.agiletv.presentation.ui.navigation.adapter.ItemViewHolderParams
import com.lormefen.agiletv.presentation.ui.navigation.adapter.MosaicItemsAdapter
import com.lormefen.agiletv.presentation.ui.navigation.adapter.MosaicMyTVItemsAdapter
import com.lormefen.agiletv.presentation.ui.navigation.enums.OrderContentCriteria
import com.lormefen.agiletv.presentation.ui.navigation.viewmodel.MosaicViewModel
import com.lormefen.agiletv.utils.getLocationOnScreen as getPointOnScreen
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import com.lormefen.agiletv.utils.secureNotifyItemRangeChanged
import com.lormefen.agiletv.utils.showSharedFragment
import com.google.android.flexbox.FlexboxLayoutManager
import org.koin.android.ext.android.inject
import java.util.Locale

class MosaicFragment :
    BaseReceiverFragment<FragmentMosaicBinding, MosaicViewModel>(
        R.layout.fragment_mosaic,
        MosaicViewModel::class
    ), OnRowItemClickListener, OnRowItemLongClickListener, ActionDialogListener {

    private val safeArgs: MosaicFragmentArgs by navArgs()

    companion object {
        // Puts the MosaicParams under the "params" argument key, the same argument that
        // getFragmentArgs reads back through safeArgs.params.
        fun newInstance(mosaicParams: MosaicParams) =
            MosaicFragment().apply {
                arguments = bundleOf("params" to mosaicParams)
            }
    }

    /**
     * Receives the capitalized toolbar title when setUpDataBinding shows the toolbar.
     */
    private var originalTitle: String? = null
    private val flexboxLayoutManager: FlexboxLayoutManager by inject()
    private lateinit var navRowItems: List<NavigationRowItem>
    private lateinit var navRow: NavigationRow
    /**
     * setUpMosaicView sets only one of these two adapters, so the other stays null; the paged one
     * is fed PagingData and the other one full lists.
     */
    private var mosaicAdapter: MosaicItemsAdapter? = null
    private var myTVMosaicAdapter: MosaicMyTVItemsAdapter? = null
    /**
     * Adapter position that gets focus again after a pause, dialog or reload; parcelable holds the
     * matching layout manager state.
     */
    private var lastPosition: Int = 0
    private var showToolbar = true
    private var filterDialogType = FilterDialogType.ALL
    private var orderDialogType = OrderDialogType.OLDEST_AZ
    private var youboraLabel: String? = null
    private var parcelable: Parcelable? = null
    /**
     * Prefers the MyTV adapter and falls back to the paged one, so both getters need
     * setUpMosaicView to have created an adapter, or the !! throws.
     */
    private val currentPos: Int
        get() = (myTVMosaicAdapter?.currentPosition ?: mosaicAdapter!!.currentPosition)

    private val itemCount: Int
        get() = (myTVMosaicAdapter?.itemCount ?: mosaicAdapter!!.itemCount)

    /**
     * Keeps observeViewModel from attaching the row observers more than once per view;
     * onDestroyView resets it for the next view.
     */
    private var rowObserversAdded = false
    private var isContentByPidGrid: Boolean = false
    private var totalElements: Int = 0
    private var multipleContentsByID: Boolean = false
    private var detailMosaic: Boolean = false
    private lateinit var itemId: String

    override fun getNavController(): NavController = findNavController()

    override fun getFragmentArgs(args: Bundle) {
        super.getFragmentArgs(args)
        val nParams = safeArgs.params
        mNavType = nParams.navType
        navRow = nParams.navRow
        val auxMap = nParams.navRowItems
        // Each key is a serialized item and its value the name of the item's class
        val mapFromStr = try {
            // Unparsable JSON yields null here, which leaves navRowItems empty, and the row is
            // then loaded through the view model instead.
            GsonHolder.gson.fromJson(auxMap, Map::class.java)
        } catch (e: Exception) {
            null
        }
        val auxRows: List<NavigationRowItem> = mapFromStr?.let { map ->
            mutableListOf<NavigationRowItem>().apply {
                map.forEach {
                    // Each entry is rebuilt with the class named in its value; the safe cast drops
                    // any result that is not a NavigationRowItem.
                    val obj = GsonHolder.gson.fromJson(it.key as String, Class.forName(it.value as String)) as? NavigationRowItem
                    obj?.let { _ ->
                        add(obj)
                    }
                }
            }
        } ?: listOf()
        // A non-empty list makes loadRowItems use loadStaticRows and makes setUpMosaicView choose
        // the MyTV list adapter.
        navRowItems = auxRows
        totalElements = nParams.totalElements
        isContentByPidGrid = nParams.isContentByPidGrid
        itemId = nParams.itemId
        multipleContentsByID = nParams.multipleContentsByID
        showToolbar = nParams.showToolbar
        detailMosaic = nParams.detailMosaic
        youboraLabel = nParams.youboraLabel
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Only the MyTV list adapter is rebound in full after a configuration change; the paged
        // grid is left alone.
        if (myTVMosaicAdapter != null) {
            mBinding.mosaicRecyclerView.adapter?.let {
                it.secureNotifyItemRangeChanged(0, it.itemCount)
            }
        }
    }

    override fun onDestroyView() {
        mosaicAdapter?.run {
            // Clears the paged data and marks the view model as not loaded, so the next getLoaded
            // emission of a recreated view goes to loadRowItems.
            submitData(viewLifecycleOwner.lifecycle, PagingData.empty())
            mViewModel.setLoaded(false)
        }
        myTVMosaicAdapter?.addDataSet(listOf())
        rowObserversAdded = false
        // The injected flexboxLayoutManager lives as long as the fragment, and a layout manager
        // can belong to only one RecyclerView, so it is detached before the view goes.
        mBinding.mosaicRecyclerView.run {
            adapter = null
            layoutManager = null
        }
        super.onDestroyView()
    }

    override fun onItemClicked(item: NavigationRowItem) {
        // Stores the breadcrumb for this row before any navigation action runs.
        PreferencesHelper.setTagBreadcrumb(TagBreadCrumb.getTagBreadCrumbByNavigationRow(mNavType, navRow))
        when (item) {
            is ApplicationBO -> navigationActions.openSelectedApp(item.packageName)
            is ArtistBO -> navigationActions.startArtistContent(item)
            is KeepWatchingBO, is BookmarkBO -> {
                navigationActions.startCustomContent(mNavType, item)
                // Queues KEEP_WATCHING so that onResume passes it to updatesReceived when the user
                // comes back from the content.
                addToRowsPending(arrayListOf(RowSubtype.KEEP_WATCHING))
            }
            is CatchUpBO, is LiveSeriesBO, is MovieBO, is SeriesBO, is ProgramBO ->
                navigationActions.startDetailActivity(item.pid, item.contentType)
            is EpisodeBO -> {
                // An episode that is a recording opens its details as PVR content instead of its
                // own content type.
                navigationActions.startDetailActivity(item.pid, if (item.isRecording) ContentType.PVR else item.contentType)
            }
            is LiveBO -> {
                // A live item that is on air plays at once; otherwise its detail screen opens.
                if (item.isLiveNow()) {
                    navigationActions.startMedia(item, true)
                } else {
                    navigationActions.startDetailActivity(item.pid, item.contentType)
                }
            }
            is PvrBO -> {
                navigationActions.startCustomContent(mNavType, item)
                // Except when recordNum is "1", queues both the keep-watching and
                // finished-recordings subtypes to be replayed on return.
                if (item.recordNum != "1") addToRowsPending(
                    arrayListOf(
                        RowSubtype.KEEP_WATCHING,
                        RowSubtype.RECORDINGS_FINISHED
                    )
                )
            }
            is RedirectionBO ->
                navigationActions.startRedirection(item)
            is TopicBO -> {
                val params = item.toMosaicParams(navRow, mNavType)
                navigationActions.openGrid(params)
            }
            is YoutubeBO -> {
                if (item.contentType == ContentType.YOUTUBE_KIDS)
                    navigationActions.startYoutubeKidsContent(item.externalLink)
                else
                    navigationActions.startYoutubeContent(item.externalLink)
            }
        }
    }

    override fun onItemDeletedListener(deleted: Boolean, rowSubTypeList: List<RowSubtype>) {
        // After a deletion the change is broadcast first; keep-watching rows go through
        // updatesReceived, while other rows drop the item at the focused position locally and
        // refresh the recordings space.
        if (deleted) {
            notifyChanges(BaseReceiverType.ASSETS, rowSubTypeList)
            if (rowSubTypeList.contains(RowSubtype.KEEP_WATCHING))
                updatesReceived(RowSubtype.KEEP_WATCHING.tag, rowSubTypeList, "-1")
            else {
                mViewModel.removeItem(currentPos, mNavType)
                mViewModel.getRecordingsSpace(navRow)
            }
        } else
            scrollToLastPosition()
    }

    override fun onItemLongClicked(item: NavigationRowItem, view: View, isDoubleRow: Boolean): Boolean {
        var res = false
        // Only MY_TV rows open the delete dialog and consume the long click; other rows return
        // false.
        if (mNavType == NavigationType.MY_TV) {
            val dialog = DeleteDialog.newInstance(item, view.getPointOnScreen(), this, true, isDoubleRow, navRow.showLabels, navRow.rowSubtype)
            // Saved before the dialog takes focus, so onItemDeletedListener can restore it when
            // nothing is deleted.
            savePosition()
            showSharedFragment(dialog, view, "delete", R.id.navigation_content)
            res = true
        }
        return res
    }

    override fun onNetworkRecovered() {
        super.onNetworkRecovered()
        // loadRowItems skips loading while networkLost is set, so the row is loaded again here
        // once the network returns.
        loadRowItems()
    }

    override fun onPause() {
        super.onPause()
        savePosition()
    }

    override fun onResume() {
        super.onResume()
        // Pending updates are replayed with this row's own tag, so a reloadable subtype reloads;
        // without pending updates only focus is restored.
        val pending = rowsPending.isNotEmpty()
        if (pending)
            updatesReceived(navRow.rowSubtype.tag, rowsPending, "-1")
        else
            scrollToLastPosition()
    }

    override fun reportEventNavigation() {
        // The navigation event is reported only for non-grid display modes and only when the
        // mosaic is not a detail mosaic.
        if (navRow.displayMode != DisplayMode.GRID && navRow.displayMode != DisplayMode.MAIN_GRID && !detailMosaic)
            analytics?.onEventNavigation(
                AnalyticsEventType.SCREEN_NAVIGATION,
                MosaicFragment::class.simpleName
            )
    }

    /**
     * Worked case: lastPosition 12 with 10 items steps through savePosition(11), (10) and (9) and
     * stops at 9; each step saves the layout state again.
     */
    fun scrollToLastPosition(pos: Int = lastPosition) {
        mBinding.mosaicRecyclerView.run {
            layoutManager?.onRestoreInstanceState(parcelable)
            lastPosition = pos
            // Step back until the position fits into the current item count
            while (lastPosition >= itemCount) {
                savePosition(lastPosition - 1)
            }
            // Posted so the lookup runs after the next layout pass; when no view holder is bound
            // at that position nothing gets focus.
            post { findViewHolderForAdapterPosition(lastPosition)?.itemView?.requestFocus() }
        }
    }

    override fun updatesReceived(action: String, rowsAffected: List<RowSubtype>, itemId: String) {
        // A hidden or paused fragment only queues the affected subtypes; onResume replays them
        // through this method.
        if (isVisible && isResumed) {
            // A lastPosition of 0 is taken as not saved yet and is replaced by the current
            // position.
            if (lastPosition == 0) savePosition()
            // Reloads only when the action matches this row's subtype and the subtype is one that
            // subRowAllowsReload accepts; otherwise focus is just restored.
            if (action == navRow.rowSubtype.tag && subRowAllowsReload())
                loadRowItems()
            else
                scrollToLastPosition()
            rowsPending = listOf()
        } else
            addToRowsPending(rowsAffected)
    }

    override fun observeViewModel(viewModel: MosaicViewModel) {
        viewModel.getLoaded().observe(viewLifecycleOwner, { loaded ->
            if (loaded && rowsPending.isEmpty()) {
                if (myTVMosaicAdapter != null) {
                    viewModel.getRecordingsSpace(navRow)
                    if (!rowObserversAdded) viewModel.getMosaicRowList().observe(viewLifecycleOwner) {
                        // An empty MyTV list leaves the screen through the back action instead of
                        // showing an empty grid.
                        if (it.isEmpty())
                            activityOnBackPressed()
                        else {
                            myTVMosaicAdapter?.addDataSet(it)
                            if (viewModel.getMosaicRowList() != it)
                                scrollToLastPosition()
                        }
                    }
                } else {
                    if (!rowObserversAdded) viewModel.getMosaicRowListPaginated().observe(viewLifecycleOwner) {
                        mosaicAdapter?.submitData(viewLifecycleOwner.lifecycle, it)
                        if (viewModel.getMosaicRowListPaginated() != it)
                            scrollToLastPosition()
                    }
                }
                if (!rowObserversAdded) viewModel.getMosaicContentLoaded().observe(viewLifecycleOwner) {
                    // Toggles between the grid and the empty-contents layout from the
                    // content-loaded flag.
                    mBinding.mosaicRecyclerView.visibility = if (it) View.VISIBLE else View.GONE
                    mBinding.listActivityFragmentEmptyDatasource.clEmptyContents.visibility = if (it) View.GONE else View.VISIBLE
                }
                rowObserversAdded = true
            } else
                loadRowItems()
            // Reapplies a non-default order after loading; MORE_RECENT_AZ calls
            // orderContent(Oldest), which sets orderDialogType back to MORE_RECENT_AZ, so the
            // chosen order stays in effect across reloads.
            if (orderDialogType != OrderDialogType.OLDEST_AZ) {
                val orderContent: OrderContentCriteria = when (orderDialogType) {
                    OrderDialogType.MORE_RECENT_AZ -> OrderContentCriteria.Oldest
                    OrderDialogType.OLDEST_AZ -> OrderContentCriteria.MoreRecent
                    OrderDialogType.OLDEST_MORERECENT -> OrderContentCriteria.AZ
                }
                orderContent(orderContent)
            }
        })
        // Observed with the fragment as owner rather than the view; nothing is reported while
        // youboraLabel is null.
        viewModel.getPageLoadedAndTime().observe(this, LiveEventObserver {
            analytics?.reportLoadEvent(youboraLabel ?: return@LiveEventObserver, it.page, 0L, it.time)
        })
    }

    override fun setUpDataBinding(binding: FragmentMosaicBinding, viewModel: MosaicViewModel) {
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        // The view model observes the fragment lifecycle itself, not the view lifecycle that the
        // binding uses.
        lifecycle.addObserver(viewModel)
        binding.isToolbarVisible = showToolbar
        // The recordings space is shown only for the finished-recordings subtype, the same rows
        // for which getRecordingsSpace is requested.
        binding.showRecordingsSpace = navRow.rowSubtype == RowSubtype.RECORDINGS_FINISHED
        setUpMosaicView(binding.mosaicRecyclerView)
        viewModel.showGradient(showToolbar)
        if (showToolbar) {
            // Capitalized with the device locale; the toolbar becomes the action bar only if the
            // host is an AppCompatActivity.
            val title = navRow.title?.capitalize(Locale.getDefault())
            title?.let { originalTitle = it }
            binding.mosaicToolbar.title = title
            (activity as? AppCompatActivity)?.setSupportActionBar(binding.mosaicToolbar)
        }
    }

    private fun loadRowItems(contentTypes: String? = null) {
        // Does nothing while the network is lost, leaving rowsPending untouched until
        // onNetworkRecovered calls it again.
        if (!networkLost) {
            if (navRowItems.isNotEmpty())
                mViewModel.loadStaticRows(navRowItems)
            else {
                // Only cast, genre, premium provider and topic rows send itemId as the extra
                // value; other rows send String.EMPTY.
                val extraBundle =
                    when (navRow.rowType) {
                        RowType.CAST, RowType.GENRES, RowType.PREMIUM_PROVIDERS, RowType.TOPICS -> itemId
                        else -> null
                    }
                mViewModel.loadRows(mNavType, navRow, totalElements, extraBundle ?: String.EMPTY, contentTypes, navRow.title ?: String.EMPTY)
            }
            // A started load covers every queued update, so the queue is emptied.
            rowsPending = listOf()
        }
    }

    /**
     * Restores focus, asks the view model to reorder the MyTV data, then stores the dialog type
     * that maps back to this criterion in observeViewModel, for example AZ to OLDEST_MORERECENT.
     */
    private fun orderContent(orderCriteria: OrderContentCriteria) {
        scrollToLastPosition(lastPosition)
        mViewModel.reorderMyTVData(orderCriteria, navRow.rowSubtype)
        orderDialogType = when (orderCriteria) {
            OrderContentCriteria.AZ -> OrderDialogType.OLDEST_MORERECENT
            OrderContentCriteria.Oldest -> OrderDialogType.MORE_RECENT_AZ
            OrderContentCriteria.MoreRecent -> OrderDialogType.OLDEST_AZ
        }
    }

    private fun savePosition(pos: Int = currentPos) {
        // Captures the layout manager state together with the position, so scrollToLastPosition
        // can restore both.
        parcelable = mBinding.mosaicRecyclerView.layoutManager?.onSaveInstanceState()
        lastPosition = pos
    }

    private fun setUpMosaicView(mosaicView: RecyclerView) {
        mosaicView.layoutManager = flexboxLayoutManager
        val viewHolderParams = ItemViewHolderParams(
            this,
            this,
            showLabels = navRow.showLabels,
            showIconLabels = navRow.showIconLabels,
            isCatchupLoadedRow = navRow.isCatchupLoadedRow(),
            isGridView = true,
            placeHolderSize = navRow.placeHolderSize
        )
        mosaicView.itemAnimator = null

        // The paged adapter serves only rows that have no static items and are neither MyTV nor
        // live rows; the others use the list adapter fed by getMosaicRowList.
        if (navRowItems.isEmpty() && !navRow.isMyTVRow() && !navRow.isLiveRow()) {
            mosaicAdapter = MosaicItemsAdapter(viewHolderParams).apply {
                // With PREVENT_WHEN_EMPTY the RecyclerView holds back scroll state restoration
                // until the adapter has items.
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                mosaicView.adapter = this
            }
        } else {
            myTVMosaicAdapter = MosaicMyTVItemsAdapter(viewHolderParams).apply {
                stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
                mosaicView.adapter = this
            }
        }
    }

    /**
     * updatesReceived reloads only rows of these six subtypes; any other row just gets its focus
     * restored.
     */
    private fun subRowAllowsReload(): Boolean =
        navRow.run {
            (rowSubtype == RowSubtype.FAVORITES ||
                rowSubtype == RowSubtype.KIDS_FAVORITES ||
                rowSubtype == RowSubtype.RECORDINGS_FINISHED ||
                rowSubtype == RowSubtype.RECORDINGS_SCHEDULED ||
                rowSubtype == RowSubtype.KEEP_WATCHING ||
                rowSubtype == RowSubtype.INSTALLED_APPS)
        }

    /**
     * True for both the regular and the kids favorites subtypes.
     */
    fun isFavorite(): Boolean =
        navRow.run {
            (rowSubtype == RowSubtype.FAVORITES ||
                rowSubtype == RowSubtype.KIDS_FAVORITES)
        }
}

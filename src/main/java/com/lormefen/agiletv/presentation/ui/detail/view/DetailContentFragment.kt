/*
 * Shows the detail screen of one content item and turns the user's actions on it into view-model
 * calls, dialogs, playback or external-app launches. getFragmentArgs copies the navigation
 * arguments into DetailViewModel. loadContent then requests the detail on every resume and after
 * network recovery, and the result reaches the screen through data binding, a tabbed pager, an
 * actions list and a rows list. Most behaviour is reactive: observers registered in
 * observeViewModel turn one-shot view-model events into snackbars, the recordings dialog,
 * analytics events, navigation and asset-change broadcasts. A PlayerViewModel scoped to the
 * activity is asked to reload recordings after each recording change here, so both screens stay in
 * step. In overlap mode the screen sits in a draggable bottom sheet whose callbacks pop the back
 * stack and report drag state to a parent DetailContentListener.
 */
package com.lormefen.agiletv.presentation.ui.detail.view

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.SpannableString
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.MenuHost
import androidx.core.view.MenuProvider
import androidx.lifecycle.Lifecycle
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import androidx.navigation.NavController
import androidx.transition.TransitionInflater
import androidx.work.WorkManager
import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.analytics.events.EventAnalyticsType
import com.lormefen.agiletv.databinding.FragmentDetailContentBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.LiveSeriesBO
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.domain.model.enums.TagBreadCrumb
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.isLiveSeriesPid
import com.lormefen.agiletv.presentation.common.BaseReceiverFragment
import com.lormefen.agiletv.presentation.common.BaseReceiverType
import com.lormefen.agiletv.presentation.common.BottomSheetListener
import com.lormefen.agiletv.presentation.common.DetailContentListener
import com.lormefen.agiletv.presentation.common.OnDetailActionItemClickListener
import com.lormefen.agiletv.presentation.common.OnProviderItemListener
import com.lormefen.agiletv.presentation.common.OnRowClickListener
import com.lormefen.agiletv.presentation.common.RateDetailListener
import com.lormefen.agiletv.presentation.common.RecordingsDialogListener
import com.lormefen.agiletv.presentation.ui.detail.adapter.DetailContentActionsAdapter
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionType
import com.lormefen.agiletv.presentation.ui.detail.viewmodel.DetailViewModel
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType
import com.lormefen.agiletv.presentation.ui.dialog.view.ProviderPickerDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.RateDetailContentDialog
import com.lormefen.agiletv.presentation.ui.dialog.view.RecordingsDialog
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowAdapterParams
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowViewHolderParams
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsAdapter
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import com.lormefen.agiletv.utils.configureCallbacks
import com.lormefen.agiletv.utils.getAvailableMedias
import com.lormefen.agiletv.utils.getCurrentLocationOnScreen
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import com.lormefen.agiletv.utils.notifyAssetChange
import com.lormefen.agiletv.utils.setDisplayHeight
import com.lormefen.agiletv.utils.setUpMediaRouteButton
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.card.MaterialCardView
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * Implements the listener interfaces of the dialogs, adapters and menu host it creates, so each of
 * them calls straight back into this fragment.
 */
class DetailContentFragment : BaseReceiverFragment<FragmentDetailContentBinding, DetailViewModel>(
    R.layout.fragment_detail_content,
    DetailViewModel::class
), BottomSheetListener, OnRowClickListener, OnProviderItemListener,
    RecordingsDialogListener, RateDetailListener, OnDetailActionItemClickListener, MenuProvider {

    /**
     * Scoped to the host activity, so recording reloads requested here land in the same instance
     * the player screen uses.
     */
    private val playerViewModel by sharedViewModel<PlayerViewModel>()
    /**
     * Holds the default for every argument; getFragmentArgs reads the raw Bundle first and falls
     * back to these values.
     */
    private val safeArgs: DetailContentFragmentArgs by navArgs()
    internal val workManager by inject<WorkManager>()

    /**
     * Only assigned in overlap mode, so it stays null when the sheet is not draggable.
     */
    private var bottomSheetBehavior: BottomSheetBehavior<MaterialCardView>? = null
    /**
     * Used as the fallback channel for series recording and as the analytics identifier in
     * detailWatchNow, where null becomes an empty string.
     */
    private var channelId: String? = null
    private var detailContentPagerAdapter: DetailContentPagerAdapter? = null
    private var detailContentListener: DetailContentListener? = null
    /**
     * When true, the toolbar's back arrow behaves like the system back; otherwise it clears the
     * detail back stack.
     */
    internal var fromPlayer = false
    /**
     * Controls whether the bottom sheet can be dragged and whether its dismiss and drag callbacks
     * are installed.
     */
    private var overlapMode = false
    /**
     * Passed unchanged as the last argument of getDetail in loadContent.
     */
    private var isFutureContent = false

    /**
     * Visibility-change observation is off when nested in a DetailRowContentFragment and on in
     * every other case, including when there is no parent fragment.
     */
    override fun isVisibilityChangedObserverEnabled() = parentFragment !is DetailRowContentFragment

    /**
     * Row view holders get this fragment as their click listener, so taps in the extra-info rows
     * arrive in onRowItemClicked.
     */
    private val adapterParams = RowAdapterParams(RowViewHolderParams(null, null, this))

    override fun getNavController(): NavController = findNavController()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sets the base class navigation type before the view is built.
        mNavType = NavigationType.NONE
        returnTransition = TransitionInflater.from(requireContext())
            .inflateTransition(R.transition.detail_content_return_transition)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        (parentFragment as? DetailContentListener)?.let {
            detailContentListener = it
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (activity as? MenuHost)?.addMenuProvider(this, viewLifecycleOwner, Lifecycle.State.RESUMED)
    }

    override fun onDetach() {
        super.onDetach()
        detailContentListener = null
    }

    override fun observeViewModel(viewModel: DetailViewModel) {
        // A null item while channelId is set goes to the startMedia branch. Any other emission
        // tells the parent that content has loaded. For a non-null item, the previous favourite
        // observer is removed first, so only one FavoriteChangedObserver, bound to the current
        // item, is active at a time.
        viewModel.item.observe(viewLifecycleOwner) { item ->
            if (item == null && channelId != null) {
                viewModel.item.value?.let {
                    navigationActions.startMedia(it)
                }
            } else {
                detailContentListener?.onContentLoaded()
                item?.let {
                    viewModel.favouriteChanged.removeObservers(viewLifecycleOwner)
                    viewModel.favouriteChanged.observe(viewLifecycleOwner, FavoriteChangedObserver(this, it, viewModel))
                }
            }
        }
        // The shape of the pid decides the type: a live-series pid opens a LIVESERIES detail, and
        // anything else opens a SERIES detail.
        viewModel.navigationSeriesContainer.observe(viewLifecycleOwner, LiveEventObserver { seriesContainerPid ->
            navigationActions.startDetailActivity(
                id = seriesContainerPid,
                contentType = if (seriesContainerPid.isLiveSeriesPid()) ContentType.LIVESERIES else ContentType.SERIES
            )
        })
        viewModel.actionsAvailable.observe(viewLifecycleOwner) {
            // A null action list is ignored, so the adapter keeps its previous actions.
            if (it != null) {
                (mBinding.clDataContent.rvDetailContentActions.adapter as? DetailContentActionsAdapter)?.addDataSet(
                    it
                )
            }
        }
        // Rows are routed by contentId: ROW_0 fills the similar-content tab, ROW_1 the more-detail
        // tab and ROW_2 the extra-info list. Any other id is dropped.
        viewModel.rowUpdated.observe(viewLifecycleOwner, LiveEventObserver { row ->
            when (row.contentId) {
                "ROW_0" -> detailContentPagerAdapter?.showSimilarContentTab(row)
                "ROW_1" -> detailContentPagerAdapter?.showMoreDetailContentTab(row)
                "ROW_2" -> (mBinding.rvExtraInfoList.adapter as? RowsAdapter)?.updateRow(row)
            }
        })
        viewModel.isMoreEpisodesTabEnabled.observe(viewLifecycleOwner, LiveEventObserver {
            // The more-episodes tab is only shown once this event arrives, never on its own.
            detailContentPagerAdapter?.showMoreEpisodesTab()
        })

        // Record/remove record/manage record

        viewModel.recordingConfirmation.observe(viewLifecycleOwner, LiveEventObserver { item ->
            val type = (item as? LiveBO)?.liveContentType
                ?: (item as? LiveSeriesBO)?.liveContentType ?: LiveContentType.SERIES
            // The type falls back to SERIES for items that are neither LiveBO nor LiveSeriesBO.
            // The channel is a live event's parent channel, else the first channel of a live
            // series, else null.
            val channelPid = (item as? LiveBO)?.parentChannelPid()
                ?: (item as? LiveSeriesBO)?.liveChannelPids?.firstOrNull()
            val contentPid = item.pid
            // Each of these three flags is true when the matching LiveData holds any non-null
            // value; its content is not inspected.
            val recordingScheduled = mViewModel.hasRecording.value != null
            val hasSeatedRecording = mViewModel.hasSeasonRecording.value != null
            val hasRecording = mViewModel.hasEpisodeRecording.value != null
            val isLive = item is LiveBO
            val isSeatedRecordable = viewModel.seasonRecordable.value == true
            // The recording container is the series pid from the live info when there is one,
            // otherwise the item's own pid.
            val containerPid = item.liveItemInfo()?.liveSeriesPid ?: item.pid
            // A live series offers only its channels that also appear in
            // PreferencesHelper.allowedChannels. Other items get a one-element list with
            // channelPid, or null when no channel was found.
            val channelPids = (item as? LiveSeriesBO)?.getAllowedChannels(PreferencesHelper.allowedChannels)
                ?: channelPid?.let { pid -> arrayListOf(pid) }
            // After a recording choice, RecordingDialogCallback handles the result and an asset
            // change for scheduled recordings, tagged with the item pid, is broadcast. The dialog
            // tag is the companion's canonical name, or its simple name when that is null.
            RecordingsDialog.newInstance(
                channelPids,
                contentPid,
                containerPid,
                type,
                this,
                recordingScheduled,
                hasSeatedRecording,
                hasRecording,
                isLive,
                isSeatedRecordable
            ) { pid, added ->
                RecordingDialogCallback(this, item)(pid, added)
                requireContext().notifyAssetChange(
                    BaseReceiverType.ASSETS,
                    arrayListOf(RowSubtype.RECORDINGS_SCHEDULED),
                    item.pid
                )
            }.show(
                parentFragmentManager,
                RecordingsDialog.Companion::class.java.canonicalName
                    ?: RecordingsDialog.Companion::class.java.simpleName
            )
        })

        viewModel.recordingNotAllowed.observe(viewLifecycleOwner, LiveEventObserver {
            if (it) {
                // Only a true event shows the message; false is ignored.
                showSnackBar(R.string.toast_recording_not_allowed)
            }
        })

        viewModel.reminderSuccess.observe(viewLifecycleOwner, LiveEventObserver(ReminderObserver(viewModel, this)))

        // The asset-change broadcast is sent for both outcomes. Only a scheduled result shows the
        // added message, logs the record analytics and reloads the player's recordings; otherwise
        // the deleted-error message is shown.
        viewModel.recordingSuccess.observe(viewLifecycleOwner, LiveEventObserver { scheduled ->
            requireContext().notifyAssetChange(
                BaseReceiverType.ASSETS,
                arrayListOf(RowSubtype.RECORDINGS_SCHEDULED)
            )
            if (scheduled) {
                showSnackBar(R.string.toast_recording_added)
                // With no item loaded yet, the event is sent with an empty tagPid and
                // ContentType.UNKNOWN.
                analyticsDetailRecord(
                    tagPid = viewModel.item.value?.tagPid ?: "",
                    contentType = viewModel.item.value?.contentType?: ContentType.UNKNOWN,
                    active = true
                )
                playerViewModel.getRecordings()
            } else {
                showSnackBar(R.string.toast_deleted_error)
            }
        })

        // Only a true event is acted on. Besides analytics and the broadcast, both the player's
        // recordings and this detail's recordings are reloaded.
        viewModel.recordingStopped.observe(viewLifecycleOwner, LiveEventObserver { stopped ->
            if (stopped) {
                analyticsDetailRecord(
                    tagPid = viewModel.item.value?.tagPid ?: "",
                    contentType = viewModel.item.value?.contentType ?: ContentType.UNKNOWN,
                    active = false
                )
                requireContext().notifyAssetChange(
                    BaseReceiverType.ASSETS,
                    arrayListOf(RowSubtype.RECORDINGS_SCHEDULED)
                )
                playerViewModel.getRecordings()
                // The detail's own recordings are read again and the stop is shown.
                viewModel.item.value?.let { viewModel.getRecordings(it) }
                showSnackBar(R.string.toast_stop_success)
            }
        })

        viewModel.recordUpdates.observe(viewLifecycleOwner, LiveEventObserver {
            if (it) {
                // ACTIVE is reported true when hasSeriesRecording holds no value at the time of
                // the update.
                analyticsDetailRecord(
                    tagPid = viewModel.item.value?.tagPid ?: "",
                    contentType = viewModel.item.value?.contentType?: ContentType.UNKNOWN,
                    active = viewModel.hasSeriesRecording.value == null
                )
                requireContext().notifyAssetChange(
                    BaseReceiverType.ASSETS,
                    arrayListOf(RowSubtype.RECORDINGS_SCHEDULED)
                )
                playerViewModel.getRecordings()
            }
        })

        viewModel.hasCatchup.observe(viewLifecycleOwner) {
            // Only an explicit false shows the message; null and true are silent.
            if (it == false) {
                showSnackBar(R.string.toast_event_unavailable)
            }
        }

        viewModel.onWatchContent.observe(viewLifecycleOwner, LiveEventObserver(PlayButtonObserver(viewModel, this)))

        // The mini-info image URL is forwarded to the view model whenever mini info is present.
        viewModel.miniInfo.observe(viewLifecycleOwner) {
            it?.let { miniInfo ->
                mViewModel.setImageUrl(miniInfo.getImageUrl())
            }
        }
        // Bookmark changes made in the player reach this detail through BookmarksLoadObserver.
        playerViewModel.bookmarkChanged.observe(
            viewLifecycleOwner,
            LiveEventObserver(BookmarksLoadObserver(viewModel)))
    }

    /**
     * Refreshes recordings in both view models. It is called when the screen becomes visible and
     * when the recordings dialog is dismissed.
     */
    fun updateRecordings() {
        mViewModel.updateRecordings()
        playerViewModel.getRecordings()

    }

    override fun setUpDataBinding(binding: FragmentDetailContentBinding, viewModel: DetailViewModel) {
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Registers the view model as an observer of the fragment's lifecycle, so it receives the
        // fragment's lifecycle callbacks.
        lifecycle.addObserver(viewModel)
        binding.executePendingBindings()
        binding.clDataContent.detailContentPager.apply {
            // Swiping is disabled, so pages change only through the tab layout attached below.
            setDisplayHeight()
            isUserInputEnabled = false
            detailContentPagerAdapter = DetailContentPagerAdapter(
                requireContext(),
                childFragmentManager,
                lifecycle
            )
            adapter = detailContentPagerAdapter
        }

        // Tab titles are asked from the pager adapter by position; with no adapter a tab gets a
        // null title.
        TabLayoutMediator(
            binding.clDataContent.detailContentTabLayout,
            binding.clDataContent.detailContentPager
        ) { tab, position ->
            tab.text = detailContentPagerAdapter?.getTitleFor(position)
        }.attach()

        // Starts hidden and expands after a short delay
        BottomSheetBehavior.from(binding.bottomSheetCardView).apply {
            // The sheet starts hidden and expands after 500 ms. In non-overlap mode it is not
            // draggable and no callbacks are installed.
            state = BottomSheetBehavior.STATE_HIDDEN
            binding.bottomSheetCardView.postDelayed({
                state = BottomSheetBehavior.STATE_EXPANDED
            }, 500)

            isDraggable = overlapMode
            if (overlapMode) {
                bottomSheetBehavior = this
                // The callbacks pop the back stack and report drag start and end to the parent
                // listener through onContentDragging.
                configureCallbacks(
                    {
                        findNavController().popBackStack()
                    },
                    {
                        detailContentListener?.onContentDragging(false)
                    },
                    {
                        detailContentListener?.onContentDragging(true)
                    }
                )
            }
        }

        // fromPlayer picks between behaving like the system back and clearing the detail back
        // stack.
        binding.detailToolbar.setNavigationOnClickListener {
            if (fromPlayer) activityOnBackPressed()
            else navigationActions.clearDetailBackStack()
        }

        val menu = binding.detailToolbar.menu
        // The cast button is set up on the toolbar's own menu here and again on the activity menu
        // in onCreateMenu.
        setUpMediaRouteButton(menu, R.id.menu_item_cast)

        // Starts empty and only receives rows through updateRow for ROW_2. Scroll state is kept in
        // the view model, which outlives the view.
        binding.rvExtraInfoList.adapter = RowsAdapter(
            dataSet = mutableListOf(),
            adapterParams = adapterParams,
            rowsScrollStateHolder = viewModel.rowsScrollStateHolder
        )

        // Starts empty and is filled by the actionsAvailable observer; clicks come back to
        // onDetailActionItemClick.
        binding.clDataContent.rvDetailContentActions.adapter = DetailContentActionsAdapter(this)

    }

    /**
     * Each value is first read from the raw Bundle under its string key, and the navArgs value is
     * used when the key is absent. The content type is read as a tag string and mapped through
     * ContentType.byTag.
     */
    override fun getFragmentArgs(args: Bundle) {
        super.getFragmentArgs(args)
        fromPlayer = args.getBoolean("from_player", safeArgs.fromPlayer)
        overlapMode = args.getBoolean("overlap_mode", safeArgs.overlapMode)
        isFutureContent = args.getBoolean("is_future_content", safeArgs.isFutureContent)
        with(mViewModel) {
            assetType = args.getString("navigation_asset_type") ?: safeArgs.assetType
            contentId = args.getString("navigation_content_id") ?: safeArgs.contentId
            contentType = args.getString("navigation_content_type")?.let {
                ContentType.byTag(it)
            } ?: safeArgs.contentType
            // From API 33 the typed getSerializable overload is used; older versions cast the
            // untyped result. A value of another type gives null, so the safeArgs status is used.
            recordingStatus = (if (Build.VERSION.SDK_INT >= 33) {
                args.getSerializable("recording_status", AgileRecordingStatus::class.java)
            } else {
                args.getSerializable("recording_status") as? AgileRecordingStatus
            }) ?: safeArgs.recordingStatus
        }
    }

    override fun onVisibilityChanged(visible: Boolean) {
        super.onVisibilityChanged(visible)
        // Becoming hidden does nothing; only becoming visible refreshes recordings.
        if (visible) {
            updateRecordings()
        }
    }

    override fun onNetworkRecovered() {
        super.onNetworkRecovered()
        // Reloads after connectivity returns, the same way onResume does.
        loadContent()
    }

    override fun onResume() {
        super.onResume()
        loadContent()
    }

    override fun onDestroyView() {
        // The pager adapter is cleared and detached before super, so nothing refers to it once the
        // view is gone.
        detailContentPagerAdapter?.clear()
        detailContentPagerAdapter = null
        mBinding.clDataContent.detailContentPager.adapter = null
        super.onDestroyView()
    }

    /**
     * Supplies one extra bottom-sheet action that opens an external app; onAction carries it out.
     */
    override fun onBuildExtraActions(): List<BottomSheetActionItem> = listOf(
        BottomSheetActionItem(
            title = SpannableString(getString(R.string.channel_only_available_on_tv_action_title)),
            subtitle = getString(R.string.detail_watch_now),
            icon = ContextCompat.getDrawable(requireContext(), R.drawable.logo_suscription_mitele),
            action = BottomSheetActionType.OpenApp
        )
    )

    override fun onAction(action: BottomSheetActionType) {
        // OpenApp launches the package returned by liveChannel.barkerPackage(), or an empty
        // package name when there is none. Every other action is ignored.
        when (action) {
            is BottomSheetActionType.OpenApp -> navigationActions.openSelectedApp(mViewModel.liveChannel.barkerPackage() ?: "")
            else -> {}
        }
    }

    //region Menú Opciones, provider y cast
    override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
        // Inflates the detail menu and sets up the cast button on the activity's menu.
        menuInflater.inflate(R.menu.menu_detail, menu)
        setUpMediaRouteButton(menu, R.id.menu_item_cast)
    }

    override fun onPrepareMenu(menu: Menu) {
        super.onPrepareMenu(menu)
    }
    /**
     * Returns false for every item, so no menu selection is consumed here.
     */
    override fun onMenuItemSelected(menuItem: MenuItem): Boolean = false
    override fun onMenuClosed(menu: Menu) {
        super.onMenuClosed(menu)
    }

    /**
     * With exactly one provider, it opens at once. With two or more, a picker is shown and the
     * choice returns through onProviderSelected. An empty or null list does nothing.
     */
    internal fun onWatchByProvider() {
        mViewModel.playProviders.value?.let { providers ->
            if (providers.size == 1) {
                openMediaOrProvider(providers.first())
            } else if (providers.size > 1) {
                ProviderPickerDialog.newInstance(
                    providers,
                    this
                ).show(
                    parentFragmentManager,
                    ProviderPickerDialog.Companion::class.java.canonicalName
                        ?: ProviderPickerDialog.Companion::class.java.simpleName
                )
            }
        }
    }

    override fun onProviderSelected(item: ProductProviderBO) {
        openMediaOrProvider(item)
    }

    private fun openMediaOrProvider(provider: ProductProviderBO) {
        val detailNavigationItem = mViewModel.detailNavigationItem
        // Without media for this provider, the content is opened in the provider's app
        if (getAvailableMedias(detailNavigationItem?.mediaList, provider.pid).isEmpty()) {
            startExternalProvider(provider)
        } else {
            // In the playback path, the analytics event uses the view model's contentId and
            // current item title, with empty strings when they are missing.
            analytics?.onEventPress(
                AnalyticsEventType.DETAIL_MEDIA_PROVIDER, mapOf(
                    EventAnalyticsType.IDENTIFIER.name to (mViewModel.contentId ?: ""),
                    EventAnalyticsType.SERVICE.name to provider.packageName,
                    EventAnalyticsType.SECTION.name to provider.contentType.tag,
                    EventAnalyticsType.TITLE.name to provider.title,
                    EventAnalyticsType.CONTENT.name to (mViewModel.item.value?.title ?: "")
                )
            )
            mViewModel.viewManagement()
            // Playback only starts when there is a watchable item; the player back stack is
            // cleared first so the new player replaces any earlier one.
            mViewModel.getCurrentWatchableItem()?.let {
                navigationActions.clearPlayerBackStack()
                navigationActions.startMedia(it)
            }
        }
    }
    private fun startExternalProvider(provider: ProductProviderBO) {
        // With no watchable item, nothing happens: no broadcast, no analytics and no launch.
        mViewModel.getCurrentWatchableItem()?.let {
            mViewModel.viewManagement()
            // Broadcasts a similar-contents asset change for the watched pid before the external
            // app is opened.
            requireContext().notifyAssetChange(
                BaseReceiverType.ASSETS,
                arrayListOf(RowSubtype.SIMILAR_CONTENTS),
                it.pid
            )
            analytics?.onEventPress(
                AnalyticsEventType.DETAIL_EXTERNAL_PROVIDER, mapOf(
                    EventAnalyticsType.IDENTIFIER.name to (it.tagPid),
                    EventAnalyticsType.SERVICE.name to provider.packageName,
                    EventAnalyticsType.SECTION.name to provider.contentType.tag,
                    EventAnalyticsType.TITLE.name to provider.title,
                    EventAnalyticsType.CONTENT.name to it.title
                )
            )

            //Modificar parametros de activity apertura externa
            when (provider.pid) {
                "PRV_TY_STARZ" -> {
                    // For three specific provider pids, the package and class names are replaced
                    // before launch. The class name starts with a dot, so it is relative to the
                    // new package. All other providers launch as received.
                    val newProvider = provider.copy(
                        packageName = "com.starz.starzplay.android",
                        className = ".mobile.activity.LaunchActivity"
                    )
                    navigationActions.startProviderIntent(newProvider)
                }
                "PRV_TY_AMAZON" -> {
                    val newProvider = provider.copy(
                        packageName = "com.amazon.amazonvideo.livingroom",
                        className = ".mobile.activity.LaunchActivity"
                    )
                    navigationActions.startProviderIntent(newProvider)
                }
                "PRV_TY_RAKUTEN" -> {
                    val newProvider = provider.copy(
                        packageName = "tv.wuaki",
                        className = ".mobile.activity.LaunchActivity"
                    )
                    navigationActions.startProviderIntent(newProvider)
                }
                else -> navigationActions.startProviderIntent(provider)
            }

        }
    }
    //endregion

    //region Acciones

    override fun onDetailActionItemClick(actionItem: DetailActionItem, itemView: View) {
        // Only record, reminder, favourite and like actions are handled; every other type is
        // ignored.
        when (actionItem.type) {
            DetailActionType.RECORD,
            DetailActionType.RECORD_MANAGEMENT -> {
                // When no single episode can be recorded, the whole series is recorded on every
                // allowed channel of a live series, falling back to channelId; if neither yields a
                // channel, nothing is recorded. Each channel's result is reported on its own and,
                // on success, reloads the recordings, so N channels cause N refreshes.
                if (mViewModel.anyEpisodeRecordable.value == false) {
                    // Se recogen todos los episodios de todos los canales
                    ((mViewModel.item.value as? LiveSeriesBO)?.getAllowedChannels(
                        PreferencesHelper.allowedChannels
                    ) ?: emptyList()).ifEmpty {
                        channelId?.let { listOf(it) } ?: emptyList()
                    }.forEach { channel ->
                        mViewModel.item.value?.let { item ->
                            mViewModel.recordSeries(item.pid, channel, RecordingResultCallback(mViewModel, item))
                        }
                    }
                } else if (mViewModel.recordOnlyCurrentEmission.value == true && mViewModel.hasRecordingOfThisEmission()) {
                    // This branch runs when only the current emission should be recorded and it
                    // already has a recording. Both removals can run: the episode recording and
                    // the season recording are each removed when their LiveData holds a value.
                    mViewModel.hasThisEpisodeRecording.value?.let {
                        mViewModel.removeThisRecording(AgileRecordingMode.SINGLE)
                    }
                    mViewModel.hasThisSeasonRecording.value?.let {
                        mViewModel.removeThisRecording(AgileRecordingMode.SEASON)
                    }
                } else {
                    // La acción suele ser esta, si ya hay episodios grabados, el recordingManagement
                    // y la decisión de grabar lo harán
                    mViewModel.recordingManagement()
                }
            }
            DetailActionType.REMINDER -> {
                // Reminder state and its result are handled by the view model; the outcome comes
                // back through the reminderSuccess observer.
                mViewModel.reminderManagement()
            }
            DetailActionType.FAVORITE -> {
                // The favourite toggle is handled by the view model; the outcome comes back
                // through the favouriteChanged observer.
                mViewModel.favoriteManagement()
            }
            DetailActionType.LIKE -> onLikeActionClicked(actionItem, itemView)
            else -> Unit
        }
    }

    /**
     * Shows the rating dialog at the tapped view's screen position and hides the like action. The
     * action becomes visible again only in onCancelPressed.
     */
    private fun onLikeActionClicked(detailActionItem: DetailActionItem, view: View) {
        RateDetailContentDialog
            .newInstance(
                this,
                view.getCurrentLocationOnScreen()
            ).show(
                parentFragmentManager,
                (RateDetailContentDialog.Companion::class.java.canonicalName ?: RateDetailContentDialog.Companion::class.java.simpleName)
            )
        mViewModel.updateActionVisibility(detailActionItem.type, false)
    }

    override fun onCancelPressed() {
        // Calls RateDetailListener's implementation explicitly before showing the like action
        // again.
        super<RateDetailListener>.onCancelPressed()
        mViewModel.updateActionVisibility(DetailActionType.LIKE, true)
    }

    override fun onLikePressed() {
        // rateLike runs before the event is built, so ACTIVE carries the value of hasLike after
        // rating.
        mViewModel.rateLike()
        analytics?.onEventPress(
            AnalyticsEventType.DETAIL_RATE, mapOf(
                EventAnalyticsType.IDENTIFIER.name to (mViewModel.item.value?.pid ?: ""),
                EventAnalyticsType.TITLE.name to (mViewModel.item.value?.title ?: ""),
                EventAnalyticsType.ACTIVE.name to mViewModel.hasLike.toString()
            )
        )
    }

    override fun onDislikePressed() {
        // ACTIVE here is the inverse of hasDislike, read after rateSad has run.
        mViewModel.rateSad()
        analytics?.onEventPress(
            AnalyticsEventType.DETAIL_RATE, mapOf(
            EventAnalyticsType.IDENTIFIER.name to (mViewModel.item.value?.pid?: ""),
            EventAnalyticsType.TITLE.name to (mViewModel.item.value?.title ?: ""),
            EventAnalyticsType.ACTIVE.name to (!mViewModel.hasDislike).toString()
            )
        )
    }

    /**
     * Nothing happens on dismiss, whatever the result.
     */
    override fun onDismiss(isSucceed: Boolean) { }

    /**
     * Closing the recordings dialog refreshes recordings in both view models.
     */
    override fun onDismissListener() {
        updateRecordings()
    }
    //endregion

    override fun onRowItemClicked(row: NavigationRow, item: NavigationRowItem) {
        // The breadcrumb is set to DETAILS before any branch, so it is recorded even for provider
        // and live taps.
        PreferencesHelper.setTagBreadcrumb(TagBreadCrumb.DETAILS)
        val title = mViewModel.item.value?.title ?: ""
        // Providers go through openMediaOrProvider. Artists open artist content. A live event that
        // is on now plays directly with no analytics event. Every other item, including a live
        // event that is not on now, logs a related-row event and opens its own detail.
        when (item) {
            is ProductProviderBO -> openMediaOrProvider(item)
            is ArtistBO -> {
                analytics?.onEventPress(
                    AnalyticsEventType.DETAIL_CAST,
                    mapOf(
                        EventAnalyticsType.TITLE.name to (item.title),
                        EventAnalyticsType.SECTION.name to (item.contentType.tag),
                        EventAnalyticsType.CONTENT.name to title
                    )
                )
                navigationActions.startArtistContent(item)
            }
            is LiveBO -> {
                if (item.isLiveNow()) {
                    navigationActions.startMedia(item)
                } else {

                    analytics?.onEventPress(
                        AnalyticsEventType.DETAIL_RELATED_ROW,
                        mapOf(
                            EventAnalyticsType.IDENTIFIER.name to item.pid,
                            EventAnalyticsType.TITLE.name to item.title,
                            EventAnalyticsType.SECTION.name to item.contentType.tag,
                            EventAnalyticsType.CONTENT.name to title
                        )
                    )
                    navigationActions.startDetailActivity(item.pid, item.contentType)
                }
            }
            else -> {
                analytics?.onEventPress(
                    AnalyticsEventType.DETAIL_RELATED_ROW,
                    mapOf(
                        EventAnalyticsType.IDENTIFIER.name to item.pid,
                        EventAnalyticsType.TITLE.name to item.title,
                        EventAnalyticsType.SECTION.name to item.contentType.tag,
                        EventAnalyticsType.CONTENT.name to title,
                    )
                )
                navigationActions.startDetailActivity(item.pid, item.contentType)
            }
        }
    }

    /**
     * A null item does nothing. Otherwise the content is started and the watch-now event is sent
     * with the fixed service value "Now".
     */
    internal fun detailWatchNow(item: NavigationRowItem?) {
        item?.let { navItem ->

            navigationActions.startCustomContent(
                NavigationType.NONE,
                navItem
            )

            analytics?.onEventPress(
                AnalyticsEventType.DETAIL_WATCH_NOW, mapOf(
                    EventAnalyticsType.SERVICE.name to "Now",
                    EventAnalyticsType.TITLE.name to navItem.title,
                    EventAnalyticsType.IDENTIFIER.name to channelId.orEmpty()
                )
            )
        }
    }

    /**
     * Logs a record event with the content type's tag as the service and ACTIVE as the text "true"
     * or "false".
     */
    internal fun analyticsDetailRecord(tagPid: String, contentType: ContentType, active: Boolean) {
        analytics?.onEventPress(
            AnalyticsEventType.DETAIL_RECORD,
            mapOf(
                EventAnalyticsType.IDENTIFIER.name to tagPid,
                EventAnalyticsType.SERVICE.name to contentType.tag,
                EventAnalyticsType.ACTIVE.name to if (active) "true" else "false"
            )
        )
    }

    /**
     * Asset-change broadcasts received by this fragment trigger nothing here.
     */
    override fun updatesReceived(action: String, rowsAffected: List<RowSubtype>, itemId: String) {
    }

    /**
     * Does nothing while offline. When connected, the detail is only requested if contentId is
     * set, but the providers row is always loaded. The future-content flag is the fragment's own,
     * reached through the labelled this.
     */
    private fun loadContent() {
        if (isConnected()) with(mViewModel) {
            contentId?.let {
                getDetail(
                    it,
                    this.contentType,
                    assetType,
                    recordingStatus,
                    true,
                    this@DetailContentFragment.isFutureContent
                )
            }
            loadProvidersRow()
        }
    }

    companion object {
        /**
         * Creates an instance of [DetailContentFragment] to show the detail content
         * screen.
         *
         * @param contentId The NavigationRowItem ID as String.
         * @param contentTypeTag The NavigationRowItem ContentType as tag String.
         */
        fun newInstance(
            contentId: String,
            contentTypeTag: String? = null,
            assetType: String? = null,
            recordingStatus: AgileRecordingStatus = AgileRecordingStatus.UNKNOWN,
            fromPlayer: Boolean = false,
            overlapMode: Boolean = true,
            isFutureContent: Boolean = false,
        ): DetailContentFragment = DetailContentFragment().apply {
            // A null or blank tag is stored as ContentType.UNKNOWN instead of a tag string. For
            // example, newInstance("42") stores that type plus recording status UNKNOWN,
            // from_player false, overlap_mode true and is_future_content false.
            arguments = bundleOf(
                "recording_status" to recordingStatus,
                "navigation_content_id" to contentId,
                "navigation_content_type" to (contentTypeTag.takeUnless {
                    contentTypeTag.isNullOrBlank()
                } ?: ContentType.UNKNOWN),
                "navigation_asset_type" to assetType,
                "from_player" to fromPlayer,
                "overlap_mode" to overlapMode,
                "is_future_content" to isFutureContent,
            )
        }
    }

}

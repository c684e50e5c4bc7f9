/*
 * Shows a full program guide as a pager with one page per channel and a tab strip of channel logos
 * kept in step with it. setUpDataBinding wires the binding and toolbar and then calls setUpTabs.
 * setUpTabs builds the adapter from the shared player channel list, attaches the logo tabs, jumps
 * once to the last tuned channel and clears the loading flag a second later. Tab alpha marks the
 * selected logo. Dates and record requests go through this fragment's view model, and recording
 * results from the shared player model show a snackbar and reload recordings.
 */
package com.lormefen.agiletv.presentation.ui.epg.view

import android.os.Handler
import android.os.Looper
import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.FragmentFullGuideEpgBinding
import com.lormefen.agiletv.databinding.ItemChannelLogoBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CatchUpBO
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.DatesDialogListener
import com.lormefen.agiletv.presentation.common.FullGuideEpgEventListener
import com.lormefen.agiletv.presentation.ui.dialog.model.DateItem
import com.lormefen.agiletv.presentation.ui.dialog.view.DatesDialog
import com.lormefen.agiletv.presentation.ui.epg.adapter.ChannelViewPagerAdapter
import com.lormefen.agiletv.presentation.ui.epg.viewModel.FullGuideEPGViewModel
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import com.lormefen.agiletv.utils.showDialog
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class FullGuideEPGFragment :
    BaseFragment<FragmentFullGuideEpgBinding, FullGuideEPGViewModel>(
        R.layout.fragment_full_guide_epg, FullGuideEPGViewModel::class
    ),
    FullGuideEpgEventListener, DatesDialogListener, TabLayout.OnTabSelectedListener {

    // Player view model shared with the activity
    private val playerSharedViewModel by sharedViewModel<PlayerViewModel>()

    /**
     * Created once with this fragment as listener. onExpandDatesClicked shows it and
     * onDateSelected dismisses it.
     */
    private val datesDialog = DatesDialog.newInstance(this)

    // Scroll to the last tuned-in channel only the first time the tabs are set up
    private var hasToScroll = true
    /**
     * Bound to the main looper so the delayed loading reset in setUpTabs runs on the UI thread.
     */
    private val handler = Handler(Looper.getMainLooper())
    private var adapter: ChannelViewPagerAdapter? = null

    /**
     * indexOfFirst gives -1 when no channel's pid equals lastChannel, for example with an empty
     * list, and then no tab is selected. The flag is cleared before the search, so a miss is not
     * retried.
     */
    private fun focusOnLastTunedInChannel() {
        if (hasToScroll) {
            hasToScroll = false
            mBinding.apply {
                val pos = playerSharedViewModel.channels.indexOfFirst { it.pid() == PreferencesHelper.lastChannel }
                if (pos > -1) {
                    tabLayout.selectTab(tabLayout.getTabAt(pos))
                }
            }
        }
    }

    private fun setUpTabs(binding: FragmentFullGuideEpgBinding): Boolean {
        // Only ChannelBO entries become pages, and a null list value gives an empty adapter.
        val channelListWrapper =
            (playerSharedViewModel.channelList.value as List<ChannelsWrapper>?)?.filterIsInstance<ChannelBO>() ?: emptyList()

        adapter =
            ChannelViewPagerAdapter(this, channelListWrapper) {
                // The adapter receives this callback and decides when to ask the view model to
                // check the initial channels.
                mViewModel.checkInitialChannelsLoaded()
            }.also { adapter ->
                binding.clEpgChannelsFilter.adapter = adapter
            }

        // The mediator makes one tab per adapter page, but the logo is read from
        // playerSharedViewModel.channels at the same position. That list must therefore hold at
        // least as many items as the filtered page list.
        TabLayoutMediator(binding.tabLayout, binding.clEpgChannelsFilter) { tab, position ->
            tab.customView = ItemChannelLogoBinding.inflate(layoutInflater, tab.view, false).apply {
                channel = playerSharedViewModel.channels[position]
            }.root

            // Each new tab starts dimmed; the selection callbacks below brighten it.
            setTabAlpha(tab, false)
        }.attach()
        // With no indicator drawn, alpha alone shows which tab is selected.
        binding.tabLayout.setSelectedTabIndicator(null)
        binding.tabLayout.addOnTabSelectedListener(this)
        // The listener only sees changes made after it is added, so the tab selected at this point
        // is brightened directly.
        setTabAlpha(binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition), true)
        focusOnLastTunedInChannel()
        // Returns whether postDelayed queued the task. Loading is cleared 1000 ms later whether or
        // not pages have loaded.
        return handler.postDelayed({ mViewModel.setIsLoading(false) }, 1000)
    }

    override fun getDates(callback: (List<DateItem>) -> Unit) {
        mViewModel.getDates(callback)
    }

    override fun onDateSelected(item: DateItem) {
        datesDialog.dismiss()
        mViewModel.setDateSelected(item)
    }

    override fun onVisibilityChanged(isVisible: Boolean) {
        super.onVisibilityChanged(isVisible)
        if (isVisible) {
            // When the guide becomes visible, the current page refreshes its recordings, but only
            // if it is a SchedulesPageFragment.
            adapter?.getFragmentAtPosition(mBinding.clEpgChannelsFilter.currentItem)?.let {
                if (it is SchedulesPageFragment) it.updateRecordings()
            }
        }
    }

    override fun observeViewModel(viewModel: FullGuideEPGViewModel) {
        viewModel.getDateSelected().observe(viewLifecycleOwner) {
            mBinding.btnExpandDates.text = it.displayName
        }
        // Recordable schedules go to the shared player model. Unrecordable catch-up items are
        // ignored silently, and any other item gets a snackbar chosen by isRecordingEnabledSoon.
        viewModel.getRecordEvent().observe(viewLifecycleOwner, LiveEventObserver { schedule: SchedulesWrapper ->
            if (schedule.canBeRecorded()) {
                playerSharedViewModel.recordingManagement(schedule)
            } else if (schedule !is CatchUpBO) {
                showSnackBar(if (schedule.isRecordingEnabledSoon()) R.string.toast_recording_soon else R.string.toast_recording_not_allowed)
            }
        })
        // Recordings are reloaded after both success and failure.
        playerSharedViewModel.recordingSuccess.observe(viewLifecycleOwner, LiveEventObserver {
            showSnackBar(if (it) R.string.toast_recording_added else R.string.toast_deleted_error)
            playerSharedViewModel.getRecordings()
        })
        playerSharedViewModel.deletedSuccess.observe(viewLifecycleOwner, LiveEventObserver {
            showSnackBar(if (it) R.string.toast_stop_success else R.string.toast_deleted_error)
            playerSharedViewModel.getRecordings()
        })
    }

    override fun setUpDataBinding(binding: FragmentFullGuideEpgBinding, viewModel: FullGuideEPGViewModel) {
        binding.listener = this
        binding.viewModel = viewModel
        binding.lifecycleOwner = this
        // Lets the view model follow this fragment's lifecycle events.
        lifecycle.addObserver(viewModel)
        binding.executePendingBindings()
        setActivityActionBar(binding.fullEpgToolbar)
        // Tabs are set up last, after the binding has its view model and the toolbar is in place.
        setUpTabs(binding)
    }

    /**
     * A null tab or a tab without a custom view is left unchanged.
     */
    private fun setTabAlpha(tab: TabLayout.Tab?, selected: Boolean) {
        tab?.customView?.alpha = if (selected) 1f else 0.2f
    }

    override fun onExpandDatesClicked() {
        showDialog(datesDialog)
    }

    override fun onTabReselected(tab: TabLayout.Tab?) {
        setTabAlpha(tab, true)
    }

    override fun onTabSelected(tab: TabLayout.Tab?) {
        setTabAlpha(tab, true)
    }

    override fun onTabUnselected(tab: TabLayout.Tab?) {
        setTabAlpha(tab, false)
    }

    companion object
}

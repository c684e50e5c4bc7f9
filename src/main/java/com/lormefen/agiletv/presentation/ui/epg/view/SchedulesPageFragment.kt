/*
 * Shows one channel's programme list as a page inside a parent guide fragment, and reloads it
 * whenever the parent's selected date changes. The channel is read from the arguments and passed
 * to a NowAndNextAdapter, whose callbacks for taps, schedule requests and now-and-next updates
 * come back to this fragment. The fragment then routes them to its own view model, the parent's
 * FullGuideEPGViewModel or the PlayerViewModel shared through Koin. Barker channels may open a
 * bottom sheet, whose chosen action returns through onAction. Recording updates reach the adapter
 * only while the page's view is resumed, through the inner lifecycle owner.
 */
package com.lormefen.agiletv.presentation.ui.epg.view

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.text.SpannableString
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import androidx.navigation.fragment.findNavController
import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.FragmentSchedulesPageBinding
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.SchedulesWrapper
import com.lormefen.agiletv.domain.model.TimeWindow
import com.lormefen.agiletv.domain.model.enums.LaunchPoint
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.BottomSheetListener
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig
import com.lormefen.agiletv.presentation.ui.epg.viewModel.FullGuideEPGViewModel
import com.lormefen.agiletv.presentation.ui.epg.viewModel.SchedulesPageViewModel
import com.lormefen.agiletv.presentation.ui.navigation.utils.NavigationActions
import com.lormefen.agiletv.presentation.ui.player.adapter.NowAndNextAdapter
import com.lormefen.agiletv.presentation.ui.player.adapter.ZapperAdapter
import com.lormefen.agiletv.presentation.ui.player.viewmodel.PlayerViewModel
import com.lormefen.agiletv.utils.livedata.LiveEventObserver
import com.lormefen.agiletv.utils.observeOnce
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class SchedulesPageFragment :
    BaseFragment<FragmentSchedulesPageBinding, SchedulesPageViewModel>(
        R.layout.fragment_schedules_page,
        SchedulesPageViewModel::class
    ),
    ZapperAdapter.ZapperListener, BottomSheetListener {

    private lateinit var nowAndNextAdapter: NowAndNextAdapter
    /**
     * Scoped to the parent fragment, so every page under the same parent reads the same selected
     * date and sends recordEvent to the same instance.
     */
    private val sharedViewModel: FullGuideEPGViewModel by sharedViewModel(owner = { requireParentFragment() })
    internal val playerSharedViewModel: PlayerViewModel by sharedViewModel()

    lateinit var channel: ChannelBO

    /**
     * Set only by newInstance and held in memory, not in the arguments bundle, so a page
     * re-created from saved state has it null; that is why it is invoked with ?..
     */
    private var observeSchedulesCallback: (() -> Unit)? = null
    /**
     * Assigned only in onScheduleSelected just before the bottom sheet opens. onAction and
     * onBuildExtraActions read it, and reaching them before that assignment throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var scheduleSelected: SchedulesWrapper

    companion object {
        fun newInstance(channel: ChannelBO, observeSchedulesCallback: (() -> Unit)?) = SchedulesPageFragment().apply {
            this.observeSchedulesCallback = observeSchedulesCallback
            arguments = bundleOf("channel_arg" to channel)
        }
    }

    override fun getNavController() = findNavController()

    override fun getFragmentArgs(args: Bundle) {
        // On API 33 and above the typed getParcelable is used; older APIs use the untyped call
        // with a safe cast. A missing or wrongly typed argument falls back to an empty
        // ChannelBO().
        channel = (if (Build.VERSION.SDK_INT >= 33) args.getParcelable("channel_arg", ChannelBO::class.java)
        else args.getParcelable<Parcelable>("channel_arg") as? ChannelBO) ?: ChannelBO()
        // setUpDataBinding and observeViewModel both use this adapter, so this method must run
        // before them.
        nowAndNextAdapter = NowAndNextAdapter(false, zapperListener = this, channel = channel)
    }

    override fun onDismiss(canceled: Boolean) {}

    override fun onSelected(channel: ChannelsWrapper) {}

    override fun onAction(action: BottomSheetActionType) {
        when (action) {
            BottomSheetActionType.MoreInfo -> launchSelectedScheduleDetail(scheduleSelected)
            // When the channel has no barker package, an empty package name is passed.
            BottomSheetActionType.OpenApp -> navigationActions.openSelectedApp(packageName = channel.barkerPackage() ?: "")
            BottomSheetActionType.RecordEvent -> sharedViewModel.recordEvent(scheduleSelected)
            else -> {}
        }
    }

    override fun onFavoriteSelected(channel: ChannelsWrapper) {}

    /**
     * Builds three sheet entries. The record entry's title and icon switch between stop and record
     * on scheduleSelected.isRecording().
     */
    override fun onBuildExtraActions(): List<BottomSheetActionItem> = listOf(
        BottomSheetActionItem(
            title = SpannableString(
                if (scheduleSelected.isRecording()) getString(R.string.detail_record_stop) else
                    getString(R.string.detail_record)
            ), icon = if (scheduleSelected.isRecording())
                ContextCompat.getDrawable(requireContext(), R.drawable.ic_rec_remove_recording_small) else
                ContextCompat.getDrawable(
                    requireContext(),
                    R.drawable.ic_rec_action_small
                ),
            action = BottomSheetActionType.RecordEvent
        ),
        BottomSheetActionItem(
            title = SpannableString(getString(R.string.player_more_info_live_mobile)),
            icon = ContextCompat.getDrawable(requireContext(), R.drawable.ic_icon_information),
            action = BottomSheetActionType.MoreInfo
        ),
        BottomSheetActionItem(
            title = SpannableString(getString(R.string.channel_only_available_on_tv_action_title)),
            subtitle = getString(R.string.detail_watch_now),
            icon = ContextCompat.getDrawable(requireContext(), R.drawable.logo_suscription_mitele),
            action = BottomSheetActionType.OpenApp
        )
    )

    override fun onGetSchedules(channel: ChannelsWrapper, timeWindow: TimeWindow, callback: (List<SchedulesWrapper>) -> Unit) {
        // The results do not go to callback. They arrive through viewModel.getSchedules(), whose
        // observer fills the adapter, and timeWindow is not read.
        mViewModel.requestingProgramGuideFor(channel, sharedViewModel.getSelectedDate(), playerSharedViewModel.scheduledRecordings)
    }

    override fun onScheduleSelected(schedule: SchedulesWrapper) {
        // The barker check comes first, so a live schedule on a barker channel never reaches the
        // plain startMedia branch.
        when {
            channel.isBarkerChannel() -> navigationActions.run {
                if (!handleBarkerChannel(channel, LaunchPoint.EPG)) {
                    // If handleBarkerChannel returns false, this one package gets the "only
                    // available on TV" sheet, and every other barker package starts playback.
                    if (channel.barkerPackage() == "com.mitelelite") {
                        scheduleSelected = schedule
                        onShowBottomSheetDialog(
                            fullScreen = false,
                            customDialogConfig = DialogConfig(
                                title = getString(R.string.channel_only_available_on_tv_title),
                                description = getString(R.string.channel_only_available_on_tv_description)
                            )
                        )
                    } else startMedia(channel, true)
                }
            }
            schedule.isLive() -> navigationActions.startMedia(channel, true)
            else -> launchSelectedScheduleDetail(schedule)
        }
    }

    /**
     * Marks list items that appear in the player view model's scheduled recordings before the
     * adapter shows them.
     */
    override fun onUpdateNowAndNext(list: List<SchedulesWrapper>): List<SchedulesWrapper> = mViewModel.checkRecordedItems(
        list, playerSharedViewModel.scheduledRecordings
    )

    override fun observeViewModel(viewModel: SchedulesPageViewModel) {
        // Each date emitted by the parent, including the current value replayed when observation
        // begins, reloads this channel's guide for that date.
        sharedViewModel.getDateSelected().observe(viewLifecycleOwner) {
            viewModel.requestingProgramGuideFor(channel, it.localDate, playerSharedViewModel.scheduledRecordings)
        }
        viewModel.getSchedules().observe(viewLifecycleOwner) { events ->
            nowAndNextAdapter.addAllDataSet(events)
        }
        // Bound to VisiblePageLifecycleOwner, so item refreshes arrive only while this page's view
        // is resumed, not while it is merely started.
        playerSharedViewModel.itemRecorded.observe(VisiblePageLifecycleOwner(viewLifecycleOwner.lifecycle), LiveEventObserver {
            nowAndNextAdapter.refreshItemView(it)
        })
        // Only the first schedules emission triggers the callback; later reloads do not.
        mViewModel.getSchedules().observeOnce(viewLifecycleOwner) {
            observeSchedulesCallback?.invoke()
        }
    }

    override fun setUpDataBinding(binding: FragmentSchedulesPageBinding, viewModel: SchedulesPageViewModel) = with(binding) {
        rvEventsList.run {
            adapter = nowAndNextAdapter
        }
    }

    private fun launchSelectedScheduleDetail(schedule: SchedulesWrapper) {
        // A schedule with an empty pid cannot open a detail screen, so a snackbar is shown
        // instead.
        if (schedule.pid().isNotEmpty()) navigationActions.startStaticContentDetail(
            pid = schedule.pid(),
            isCatchup = schedule.isCatchup()
        ) else showSnackBar(R.string.toast_event_unavailable)
    }

    fun updateRecordings() {
        // Once the player view model has fetched the recordings, the adapter recomputes its
        // now-and-next items.
        playerSharedViewModel.getRecordings {
            nowAndNextAdapter.onUpdateNowAndNext()
        }
    }

    // Lifecycle that is started only while the page's view is resumed.
    inner class VisiblePageLifecycleOwner(
        viewLifecycle: Lifecycle
    ) : LifecycleOwner, DefaultLifecycleObserver {
        /**
         * Owns the state that observers bound to this owner see; it moves only through the events
         * forwarded below.
         */
        private val mLifecycleRegistry: LifecycleRegistry = LifecycleRegistry(this)

        init {
            // addObserver replays the events the view's lifecycle has already passed. A page whose
            // view is created while its host is resumed therefore starts in STARTED at once.
            viewLifecycle.addObserver(this)
        }

        override fun onCreate(owner: LifecycleOwner) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE)
            super.onCreate(owner)
        }

        /**
         * The view's start is ignored on purpose; this lifecycle moves to STARTED only on resume.
         */
        override fun onStart(owner: LifecycleOwner) = super.onStart(owner)

        /**
         * View ON_RESUME is mapped to ON_START, so the registry reaches STARTED, the lowest state
         * at which LiveData delivers, only while resumed.
         */
        override fun onResume(owner: LifecycleOwner) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START)
            super.onResume(owner)
        }

        /**
         * View ON_PAUSE is mapped to ON_STOP, which drops the registry back to CREATED and pauses
         * LiveData delivery until the next resume.
         */
        override fun onPause(owner: LifecycleOwner) {
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP)
            super.onPause(owner)
        }

        /**
         * Like onStart, the view's stop is not forwarded, because onPause has already moved the
         * registry to CREATED.
         */
        override fun onStop(owner: LifecycleOwner) = super.onStop(owner)

        override fun onDestroy(owner: LifecycleOwner) {
            // Forwarding ON_DESTROY lets LiveData remove observers bound to this owner along with
            // the view.
            mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            super.onDestroy(owner)
        }

        override val lifecycle: Lifecycle get() = mLifecycleRegistry
    }
}

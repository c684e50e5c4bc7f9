/*
 * Offers recording choices for a live item (record one episode, a season or a whole series) in a
 * dialog, and lets the user pick specific schedules or seasons from a list. The companion factory
 * packs the flags into arguments, and getFragmentArgs reads them back into the nullable fields.
 * setUpDataBinding passes those flags to the view model, and observeViewModel turns its LiveData
 * results into list contents, snackbars and dismissal. The record actions either act at once on
 * contentId or swap the button list for the item list, which the back key reverses. Every
 * successful record or remove call reports the affected id and a recorded flag through
 * onRecordingFunction.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.KeyEvent
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.DialogRecordingManagementBinding
import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.SeasonBO
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.enums.LiveContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.domain.utils.removePidPrefix
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener
import com.lormefen.agiletv.presentation.common.RecordingsActionsListener
import com.lormefen.agiletv.presentation.common.RecordingsDialogListener
import com.lormefen.agiletv.presentation.ui.detail.model.RecordManagementType
import com.lormefen.agiletv.presentation.ui.dialog.adapter.DialogItemsAdapter
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.RecordingsDialogViewModel

class RecordingsDialog :
    BaseDialogFragment<DialogRecordingManagementBinding, RecordingsDialogViewModel>(
        R.layout.dialog_recording_management,
        RecordingsDialogViewModel::class
    ), DialogInterface.OnKeyListener, RecordingsActionsListener, OnRowItemClickListener {

    /**
     * Filled only from arguments in getFragmentArgs; the boolean fields read with getBoolean come
     * back false, not null, when a key is absent.
     */
    private var channelsIds: List<String>? = null
    private var contentId: String? = null
    private var liveSeriesPid: String? = null
    var type: LiveContentType? = null
    private var dHasRecording: Boolean? = null
    private var dHasSeasonRecording: Boolean? = null
    private var dHasEpisodeRecording: Boolean? = null
    private var recordCurrentEmission: Boolean? = null
    private var seasonsRecordable: Boolean? = null

    /**
     * Set directly by newInstance rather than stored in the arguments bundle.
     */
    private var listener: RecordingsDialogListener? = null
    private var onRecordingFunction: ((String, Boolean) -> Unit)? = null
    private var actionType: RecordManagementType? = null

    /**
     * One adapter instance serves both lists: onRecordEpisode and onRecordSeason or their
     * observers fill it, and the back key clears it.
     */
    private val adapter = DialogItemsAdapter(this)

    override fun getFragmentArgs(args: Bundle) {
        channelsIds = args.getStringArrayList("channels_ids")
        contentId = args.getString("content_id")
        dHasRecording = args.getBoolean("has_recording")
        dHasSeasonRecording = args.getBoolean("has_season_recording")
        dHasEpisodeRecording = args.getBoolean("has_episode_recording")
        liveSeriesPid = args.getString("live_series_pid")
        recordCurrentEmission = args.getBoolean("record_current_episode")
        seasonsRecordable = args.getBoolean("seasons_recordable")

        // The class-typed getSerializable overload is only available from API 33; older versions
        // use the untyped call with a safe cast, which yields null for a missing or wrong-typed
        // value.
        type =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                args.getSerializable("type", LiveContentType::class.java)
            else args.getSerializable("type") as? LiveContentType
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Routes hardware key events to onKey so the back key can step from the item list back to
        // the main buttons instead of closing the dialog.
        dialog.setOnKeyListener(this)
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        // The listener is told before the base class finishes dismissing.
        listener?.onDismissListener()
        super.onDismiss(dialog)
    }

    override fun onItemClicked(item: NavigationRowItem) {
        // Each click toggles the item: it records when the item has no existing recording id or
        // PVR task id, otherwise it removes it, and reports the item pid with true or false after
        // the view model call succeeds.
        when (item) {
            is LiveBO -> {
                if (item.recordingId == null)
                    mViewModel.recordEpisode(item) { onRecordingFunction?.invoke(item.pid, true) }
                else mViewModel.removeEpisode(item) {
                    onRecordingFunction?.invoke(
                        item.pid,
                        false
                    )
                }
            }

            is SeasonBO -> {
                if (item.periodPVRTaskId == null)
                    mViewModel.recordSeason(item) { onRecordingFunction?.invoke(item.pid, true) }
                else mViewModel.removeSeason(item) { onRecordingFunction?.invoke(item.pid, false) }
            }
        }
    }

    override fun onKey(dialog: DialogInterface?, keyCode: Int, event: KeyEvent): Boolean {
        // Only key release is handled, so a single press does not act twice on its down and up
        // events.
        if (event.action == KeyEvent.ACTION_UP) {
            when (keyCode) {
                KeyEvent.KEYCODE_BACK, KeyEvent.KEYCODE_B -> {
                    // Closes the dialog from the main buttons, otherwise goes back from the item list to them
                    if (mBinding.recordingsButtonList.isVisible)
                        dismiss()
                    else {
                        adapter.clearDataSet()
                        isCancelable = true
                        mBinding.liveSchedulesContainer.isVisible = false
                        mBinding.recordingsButtonList.isVisible = true
                    }
                    // Consumes the event so the default back handling does not also close the
                    // dialog.
                    return true
                }

                else -> return false
            }
        }
        return false
    }

    override fun onRecordEpisode() {
        actionType = RecordManagementType.RECORD_EPISODE
        // When only the current emission is recorded, the schedule is looked up from contentId;
        // the callback still fires with contentId even if that lookup returns null.
        if (recordCurrentEmission == true) {
            contentId?.let { contentId ->
                mViewModel.getScheduleFromDetail(contentId)?.let {
                    mViewModel.recordEpisode(it)
                }
                onRecordingFunction?.invoke(contentId, true)
            }
        } else {
            // If schedules are not loaded yet this shows an empty list; the schedules observer
            // fills it later because actionType is already RECORD_EPISODE and the adapter is
            // empty.
            adapter.addDataSet(mViewModel.schedules.value ?: emptyList())
            mBinding.recordingsButtonList.isVisible = false
            mBinding.liveSchedulesContainer.isVisible = true
            // Moves focus onto the root view so key events keep arriving while the button list is
            // hidden.
            mBinding.root.requestFocus()
        }
    }

    override fun onRecordSeason() {
        actionType = RecordManagementType.RECORD_SEASON
        if (recordCurrentEmission == true) {
            contentId?.let { contentId ->
                mViewModel.getScheduleSeasonFromDetail(contentId)?.let {
                    mViewModel.recordSeason(it)
                }
                onRecordingFunction?.invoke(contentId, true)
            }
        } else {
            // Same deferred filling as episodes, but the seasons observer only fills the list when
            // seasonsRecordable is true.
            adapter.addDataSet(mViewModel.seasons.value ?: emptyList())
            mBinding.recordingsButtonList.isVisible = false
            mBinding.liveSchedulesContainer.isVisible = true
            mBinding.root.requestFocus()
        }
    }

    override fun onRecordSeries() {
        actionType = RecordManagementType.RECORD_SERIES
        // The series is recorded on every channel in channelsIds, using liveSeriesPid without its
        // live-series prefix as the id.
        channelsIds?.let { channelsIds ->
            liveSeriesPid?.let { liveSeriesPid ->
                val seriesId = liveSeriesPid.removePidPrefix(ContentType.LIVESERIES)
                channelsIds.forEach { channelId -> mViewModel.recordSeries(seriesId, channelId) }
                onRecordingFunction?.invoke(seriesId, true)
            }
        } ?: run {
            contentId?.let { contentId ->
                mViewModel.recordSeries(contentId)
                onRecordingFunction?.invoke(contentId, true)
            }
        }
    }

    override fun observeViewModel(viewModel: RecordingsDialogViewModel) {
        viewModel.dismissDialog.observe(viewLifecycleOwner) { dismiss() }

        // Rows are loaded only when a live series pid was passed; the season label string is
        // handed in for the view model to use.
        liveSeriesPid?.let { viewModel.loadRows(it, getString(R.string.mini_info_season)) }

        viewModel.schedules.observe(viewLifecycleOwner) {
            // The item-count check keeps later emissions from appending duplicate rows to a list
            // that is already shown.
            if (actionType == RecordManagementType.RECORD_EPISODE && adapter.itemCount == 0) {
                adapter.addDataSet(it)
            }
        }

        viewModel.seasons.observe(viewLifecycleOwner) {
            if (seasonsRecordable == true && actionType == RecordManagementType.RECORD_SEASON && adapter.itemCount == 0) {
                adapter.addDataSet(it)
            }
        }

        viewModel.recordingSuccess.observe(viewLifecycleOwner) {
            if (it) {
                // On success a snackbar appears only when periodPVR holds a value; the message
                // depends on whether the content type is SERIES. The dialog closes in both cases.
                viewModel.periodPVR.value?.let {
                    if (type == LiveContentType.SERIES)
                        showSnackBarOnActivity(R.string.toast_recording_series_added)
                    else showSnackBarOnActivity(R.string.toast_recording_program_added)
                }
            } else {
                showSnackBarOnActivity(R.string.toast_deleted_error)
            }
            dismiss()
        }

        viewModel.recordingSeasonSuccess.observe(viewLifecycleOwner) {
            if (it) {
                showSnackBarOnActivity(R.string.toast_recording_season_added)
            } else {
                showSnackBarOnActivity(R.string.toast_stop_success)
            }
        }

        viewModel.recordingEpisodeSuccess.observe(viewLifecycleOwner) {
            contentId?.let { contentId ->
                if (it != null && it == contentId) {
                    showSnackBarOnActivity(R.string.toast_recording_added)
                }
            }
        }

        viewModel.removingEpisodeSuccess.observe(viewLifecycleOwner) {
            contentId?.let { contentId ->
                if (it != null && it == contentId) {
                    showSnackBarOnActivity(R.string.toast_stop_success)
                }
            }
        }

        viewModel.updatedIndex.observe(viewLifecycleOwner) {
            // The pair is passed as index and value to the adapter so a single row can refresh
            // after a record or remove.
            it?.let { adapter.updatedIndex(it.first, it.second) }
        }
    }

    override fun setUpDataBinding(
        binding: DialogRecordingManagementBinding,
        viewModel: RecordingsDialogViewModel
    ) {
        // Missing flags default to false before being pushed to the view model, ahead of the
        // binding that reads them.
        viewModel.setHasSeasonRecording(dHasSeasonRecording ?: false)
        viewModel.setHasEpisodeRecording(dHasEpisodeRecording ?: false)
        viewModel.setSeasonsVisible(seasonsRecordable ?: false)
        viewModel.setRecordOnlyCurrentEmission(recordCurrentEmission ?: false)
        binding.viewModel = viewModel
        binding.type = type
        // The layout's buttons call back into this fragment through the RecordingsActionsListener
        // methods.
        binding.action = this
        binding.lifecycleOwner = viewLifecycleOwner
        // Registers the view model as a lifecycle observer of the fragment.
        lifecycle.addObserver(viewModel)
        // Forces the bindings to apply now, before the list adapter is attached.
        binding.executePendingBindings()
        binding.liveSchedulesList.adapter = adapter
    }

    override fun onAccept() {
        dismiss()
    }

    companion object {
        fun newInstance(
            channelsIds: List<String>?,
            contentId: String,
            liveSeriesPid: String,
            type: LiveContentType,
            listener: RecordingsDialogListener?,
            hasRecording: Boolean,
            hasSeasonRecording: Boolean,
            hasEpisodeRecording: Boolean,
            recordCurrentEpisode: Boolean,
            seasonsRecordable: Boolean,
            onRecordingFunction: ((String, Boolean) -> Unit)
        ): RecordingsDialog {

            // Keys must match those read in getFragmentArgs; the type enum goes in as a
            // Serializable and is read back with getSerializable.
            val args = bundleOf(
                "channels_ids" to channelsIds,
                "content_id" to contentId,
                "live_series_pid" to liveSeriesPid,
                "type" to type,
                "has_recording" to hasRecording,
                "has_season_recording" to hasSeasonRecording,
                "has_episode_recording" to hasEpisodeRecording,
                "seasons_recordable" to seasonsRecordable,
                "record_current_episode" to recordCurrentEpisode
            )

            return RecordingsDialog().apply {
                arguments = args
                this.listener = listener
                this.onRecordingFunction = onRecordingFunction
            }
        }
    }
}

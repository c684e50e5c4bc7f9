/*
 * Shows one reminder chosen by id and either closes or starts its media. getFragmentArgs stores
 * the id, and observeViewModel asks the view model to load that reminder's detail. It then
 * subscribes to the view model's cancel and go actions: cancel dismisses, and go starts media from
 * the detail loaded at that moment and then dismisses.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.os.Bundle

import androidx.core.os.bundleOf

import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.databinding.DialogReminderBinding
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ReminderDialogViewModel

class ReminderDialog :
    BaseDialogFragment<DialogReminderBinding, ReminderDialogViewModel>(
        R.layout.dialog_reminder, ReminderDialogViewModel::class
    ) {

    private lateinit var reminderId: String

    override fun getFragmentArgs(args: Bundle) {
        super.getFragmentArgs(args)
        // A missing id becomes String.EMPTY rather than null.
        reminderId = args.getString(REMINDER_ID, String.EMPTY)
    }

    override fun setUpDataBinding(binding: DialogReminderBinding, viewModel: ReminderDialogViewModel) {
        binding.apply {
            this.viewModel = viewModel
            // Ties binding updates to the view's lifecycle rather than the fragment's.
            lifecycleOwner = viewLifecycleOwner
            lifecycle.addObserver(viewModel)
        }
    }

    override fun observeViewModel(viewModel: ReminderDialogViewModel) {
        // reminderId is lateinit, so getFragmentArgs must have run before this or the access
        // throws.
        viewModel.getReminderDetail(reminderId)

        viewModel.getCancelAction().observe(viewLifecycleOwner) { dismiss() }
        viewModel.getGoAction().observe(viewLifecycleOwner) { goToFuture() }
    }

    private fun goToFuture() {
        // If the detail has not loaded yet, nothing is started, but the dialog still closes.
        mViewModel.reminderDetail.value?.let { navigationActions.startMedia(it) }
        dismiss()
    }

    companion object {
        private const val REMINDER_ID = "dialog_reminder_id_arg"

        /**
         * Create a new instance of [ReminderDialog] for the given [reminderId]
         */
        fun newInstance(reminderId: String) = ReminderDialog().apply {
            arguments = bundleOf(REMINDER_ID to reminderId)
        }
    }
}

/*
 * Shows a dialog whose kind is set by an ActionDialogType and whose view model is
 * ActionDialogViewModel. The base class gets a screen from the layout and view model given here.
 * The work runs in this order: newInstance sets the type, arguments and callback. getFragmentArgs
 * then passes the landscape flag on to the view model. Last, observeViewModel hands the mail-sent
 * result to the callback and closes the dialog.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.DialogActionBinding
import com.lormefen.agiletv.presentation.common.ActionDialogListener
import com.lormefen.agiletv.presentation.common.BaseActionDialogFragment
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.ActionDialogViewModel
import com.lormefen.agiletv.utils.setUpDialogLocation
import com.lormefen.agiletv.utils.showMessageSnackBar

/**
 * The constructor is private, so instances come from newInstance.
 */
class ActionDialog private constructor() :
    BaseActionDialogFragment<DialogActionBinding, ActionDialogViewModel>(
        R.layout.dialog_action,
        ActionDialogViewModel::class
    ) {

    override fun getFragmentArgs(args: Bundle) {
        super.getFragmentArgs(args)
        // Bundle.getBoolean returns false when the key is missing, so arguments without this key
        // mean portrait.
        mViewModel.setScreenOnLandscape(args.getBoolean("screen_on_landscape_arg"))
    }

    override val dialogTag: String
        get() = "ACTION_DIALOG"


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Only the safe-mode reminder moves its window. This must happen before the base view is
        // inflated, and it relies on type having been set by newInstance.
        if (type == ActionDialogType.SAFE_MODE_REMINDER) {
            dialog?.setUpDialogLocation(60, 70)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun showDeletedMessage(deleted: Boolean) {
        activity?.showMessageSnackBar(
            if (deleted) {
                R.string.toast_deleted_success
            } else {
                R.string.toast_deleted_error
            }
        )
    }

    override fun closeDialog() {
        dismiss()
    }

    /**
     * Each value the mail-sent LiveData emits is sent to the callback and then closes the dialog.
     * With no callback, the dialog still closes.
     */
    override fun observeViewModel(viewModel: ActionDialogViewModel) {
        super.observeViewModel(viewModel)

        viewModel.getMailSent().observe(viewLifecycleOwner, { success ->
            callback?.onDialogConfirmed(success)

            closeDialog()
        })
    }


    companion object {
        fun newInstance(
            type: ActionDialogType,
            params: Bundle? = null,
            callback: ActionDialogListener? = null
        ) = ActionDialog().apply {
            this.type = type
            // This replaces any earlier arguments. Passing no params leaves the dialog without
            // arguments.
            arguments = params
            this.callback = callback
        }
    }
}

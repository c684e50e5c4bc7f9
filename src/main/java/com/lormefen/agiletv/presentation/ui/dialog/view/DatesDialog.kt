/*
 * Shows a full-screen dialog with a list of dates. Item clicks go from DateAdapter straight to the
 * listener passed to newInstance. The dialog itself only sets its style, fills the list and closes
 * on the close icon. It has no view model logic.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.app.Dialog
import android.os.Bundle

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.DialogDatesBinding
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.common.DatesDialogListener
import com.lormefen.agiletv.presentation.ui.common.viewmodel.EmptyViewModel
import com.lormefen.agiletv.presentation.ui.dialog.adapter.DateAdapter

/**
 * Created through newInstance, which sets the listener. One the system recreates has none.
 */
class DatesDialog : BaseDialogFragment<DialogDatesBinding, EmptyViewModel>(
    R.layout.dialog_dates,
    EmptyViewModel::class
) {
    private var listener: DatesDialogListener? = null

    /**
     * Overrides
     */
    override fun observeViewModel(viewModel: EmptyViewModel) {}

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style is set before super builds the dialog, because the theme is applied when the
        // dialog is created.
        setStyle(STYLE_NORMAL, R.style.MobileMaterialAlertDialogFullScreen)
        return super.onCreateDialog(savedInstanceState)
    }

    override fun setUpDataBinding(binding: DialogDatesBinding, viewModel: EmptyViewModel) {
        binding.lifecycleOwner = viewLifecycleOwner
        lifecycle.addObserver(viewModel)

        // The adapter gets the listener directly, and it may be null, so date choices go to the
        // listener without passing through this dialog. Picking a date does not close the dialog.
        binding.rvDates.adapter = DateAdapter(listener)

        // The close icon is the only control here that calls dismiss.
        binding.icClose.setOnClickListener {
            dismiss()
        }
    }

    companion object {
        fun newInstance(listener: DatesDialogListener): DatesDialog {
            val fragment = DatesDialog()
            fragment.listener = listener
            return fragment
        }
    }
}

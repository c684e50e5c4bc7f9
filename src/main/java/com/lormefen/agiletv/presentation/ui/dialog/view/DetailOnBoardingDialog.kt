/*
 * Shows a full-screen onboarding dialog that the user can close only through the understood
 * action. The binding is given the dialog itself as its OnUnderstoodListener. onUnderstood sets
 * PreferencesMobile.openOnboardingDetailDialog to false and then dismisses the dialog.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.app.Dialog
import android.os.Bundle
import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.DialogDetailOnboardingBinding
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.common.OnUnderstoodListener
import com.lormefen.agiletv.presentation.ui.common.viewmodel.EmptyViewModel

class DetailOnBoardingDialog : BaseDialogFragment<DialogDetailOnboardingBinding, EmptyViewModel>(
    layout = R.layout.dialog_detail_onboarding,
    viewModelClass = EmptyViewModel::class
), OnUnderstoodListener {

    override fun observeViewModel(viewModel: EmptyViewModel) {
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style is set before super.onCreateDialog so that the dialog is built with the
        // full-screen theme.
        setStyle(STYLE_NORMAL, R.style.MobileMaterialAlertDialogFullScreen)
        val dialog = super.onCreateDialog(savedInstanceState)
        // With isCancelable false, neither back nor a tap outside dismisses the dialog.
        isCancelable = false
        return dialog
    }

    override fun onUnderstood() {
        PreferencesMobile.openOnboardingDetailDialog = false
        dismiss()
    }

    override fun setUpDataBinding(
        binding: DialogDetailOnboardingBinding,
        viewModel: EmptyViewModel
    ) {
        binding.apply {
            onUnderstoodListener = this@DetailOnBoardingDialog
            lifecycleOwner = viewLifecycleOwner
            lifecycle.addObserver(viewModel)
        }
    }

    companion object {
        fun newInstance(): DetailOnBoardingDialog {
            return DetailOnBoardingDialog()
        }
    }
}

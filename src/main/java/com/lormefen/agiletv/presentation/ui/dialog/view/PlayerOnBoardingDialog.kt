/*
 * Shows a full-screen onboarding dialog over the player, with a Lottie animation that starts once
 * its composition has loaded. The view model closes it through the lastDialog event. Every
 * dismissal is reported to the DismissListener as true.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.DialogPlayerOnboardingBinding
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.common.DismissListener
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PlayerOnBoardingDialogViewModel
import com.lormefen.agiletv.utils.livedata.LiveEventObserver

class PlayerOnBoardingDialog :
    BaseDialogFragment<DialogPlayerOnboardingBinding, PlayerOnBoardingDialogViewModel>(
        layout = R.layout.dialog_player_onboarding,
        PlayerOnBoardingDialogViewModel::class
    ) {

    /**
     * This is set only through newInstance. It is null if the caller passes none.
     */
    private var dismissListener: DismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The style is set before super.onCreateDialog, so the full-screen theme applies to the
        // dialog being created.
        setStyle(STYLE_NORMAL, R.style.MobileMaterialAlertDialogFullScreen)
        return super.onCreateDialog(savedInstanceState)
    }

    /**
     * The listener is called after the base class, with true no matter how the dialog closed.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss(true)
    }

    override fun observeViewModel(viewModel: PlayerOnBoardingDialogViewModel) {
        // LiveEventObserver handles the event. A false value is ignored, and only true closes the
        // dialog.
        viewModel.lastDialog.observe(viewLifecycleOwner, LiveEventObserver {
            if (it) dismiss()
        }
        )
    }

    override fun setUpDataBinding(binding: DialogPlayerOnboardingBinding, viewModel: PlayerOnBoardingDialogViewModel) {
        binding.viewModel = viewModel
        // The fragment is the binding's lifecycle owner here, while PinDialog uses
        // viewLifecycleOwner.
        binding.lifecycleOwner = this
        lifecycle.addObserver(viewModel)
        // Playback waits for the composition to load, because calling playAnimation earlier would
        // have nothing to play.
        binding.animationView.addLottieOnCompositionLoadedListener {
            binding.animationView.playAnimation()
        }
    }

    companion object {
        fun newInstance(dismissListener: DismissListener?): PlayerOnBoardingDialog {
            return PlayerOnBoardingDialog().apply {
                this.dismissListener = dismissListener
            }
        }
    }
}

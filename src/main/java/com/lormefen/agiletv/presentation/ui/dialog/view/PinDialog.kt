/*
 * Shows a PIN entry dialog that checks the PIN through PinDialogViewModel and reports the outcome
 * to an optional PinValidationListener. A PIN reaches the check in one of two ways: the pin view
 * calls onPinSet, or the positive button reads the pin view. Both pass the PIN and the dialog type
 * to handlePinVerification. The view model answers through the pinValidated LiveData: true
 * dismisses the dialog and reports true, while false keeps it open with an error. The DialogConfig
 * travels in the fragment arguments, which newInstance writes and getFragmentArgs reads back. The
 * listener, profile and type are kept as constructor fields.
 */
package com.lormefen.agiletv.presentation.ui.dialog.view

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.core.os.bundleOf

import com.lormefen.agiletv.R
import com.lormefen.agiletv.databinding.DialogPinMobileBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.presentation.common.ActionDialogListener
import com.lormefen.agiletv.presentation.common.AnalyticsListener
import com.lormefen.agiletv.presentation.common.BaseDialogFragment
import com.lormefen.agiletv.presentation.common.ConfirmationDialogListener
import com.lormefen.agiletv.presentation.common.PinValidationListener
import com.lormefen.agiletv.presentation.common.PinWidgetListener
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType
import com.lormefen.agiletv.presentation.ui.dialog.enums.PinDialogType
import com.lormefen.agiletv.presentation.ui.dialog.model.ActionResult
import com.lormefen.agiletv.presentation.ui.dialog.model.DialogConfig
import com.lormefen.agiletv.presentation.ui.dialog.viewmodel.PinDialogViewModel
import com.lormefen.agiletv.utils.hideSystemBars
import com.lormefen.agiletv.utils.showDialog

/**
 * The constructor is private, so callers build instances through the companion newInstance
 * overloads.
 */
class PinDialog private constructor(
    private val type: PinDialogType,
    private val analyticsListener: AnalyticsListener?,
    private val profile: ProfileBO?,
    private val pinValidatedListener: PinValidationListener?,
    private val fromPlayer: Boolean,
) : BaseDialogFragment<DialogPinMobileBinding, PinDialogViewModel>(
    layout = R.layout.dialog_pin_mobile,
    PinDialogViewModel::class
), ConfirmationDialogListener, PinWidgetListener {

    /**
     * On API 33 and above this uses the typed getParcelable, and below it uses a cast. If the key
     * is missing or holds another type, mBinding.dialogConfig is left unchanged.
     */
    override fun getFragmentArgs(args: Bundle) {
        args.let {
            val customConfig: DialogConfig? = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("dialog_config_arg", DialogConfig::class.java)
            } else {
                it.getParcelable("dialog_config_arg") as? DialogConfig
            }
            customConfig?.let { config -> mBinding.dialogConfig = config }
        }
    }

    /**
     * The dismiss is requested before the listener hears true. Any onDismiss the dismissal
     * triggers goes through the override below.
     */
    private fun onPinValidated() {
        dismiss()
        pinValidatedListener?.onPinValidated(true)
    }

    /**
     * The image shows only for ORIENTATION_PORTRAIT. Landscape and any undefined orientation hide
     * it with GONE, so it takes no layout space.
     */
    private fun configurePinDialogImage(orientation: Int) {
        val isPortrait = orientation == Configuration.ORIENTATION_PORTRAIT
        mBinding.imgPinDialog.visibility = if (isPortrait) View.VISIBLE else View.GONE
    }

    /**
     * This keeps the image in step when the orientation changes while the fragment stays alive.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        configurePinDialogImage(newConfig.orientation)
    }

    /**
     * The listener is notified on every dismissal, whether by validation, cancel or back, before
     * the base class handles it.
     */
    override fun onDismiss(dialog: DialogInterface) {
        pinValidatedListener?.onDismiss()
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the dialog or its window is null, the system bars are left as they are.
        dialog?.window?.hideSystemBars(view)
    }

    override fun observeViewModel(viewModel: PinDialogViewModel) {
        // The profile is handed to the view model before observing starts, so it is in place for
        // any verification.
        viewModel.profile = profile
        viewModel.pinValidated.observe(viewLifecycleOwner) { validated ->
            if (validated) {
                onPinValidated()
            } else {
                // For a wrong PIN, the entered digits are cleared and the error state is set. A
                // snackbar is shown whose second argument is true only below API 28.
                mBinding.pinView.run {
                    clearPin()
                    setPinError()
                    showSnackBar(R.string.dialog_pin_wrong, Build.VERSION.SDK_INT < Build.VERSION_CODES.P)
                }
            }
        }
    }

    override fun setUpDataBinding(binding: DialogPinMobileBinding, viewModel: PinDialogViewModel) {
        binding.lifecycleOwner = viewLifecycleOwner
        // The view model is registered on the fragment lifecycle, not on the view lifecycle.
        lifecycle.addObserver(viewModel)

        // Both Kids types change only the mobile description. SaveUser, VerifyAndSaveUser and
        // VerifyPin set the default description and hide the mobile one. Any other type keeps the
        // layout's text.
        when (type) {
            PinDialogType.KidsEnableSafeMode -> {
                binding.descriptionPinMobile.setText(R.string.dialog_pin_descr_enable)
            }

            PinDialogType.KidsDisableSafeMode -> {
                binding.descriptionPinMobile.setText(R.string.dialog_pin_descr_disable)
            }

            PinDialogType.SaveUser, PinDialogType.VerifyAndSaveUser, PinDialogType.VerifyPin -> {
                binding.descriptionPinDefault.setText(R.string.settings_profile_change_pin_help_agile)
                binding.descriptionPinMobile.visibility = View.GONE
            }

            else -> {

            }
        }
        // This sets the initial image visibility, because onConfigurationChanged fires only on
        // later changes.
        configurePinDialogImage(resources.configuration.orientation)
        binding.setOnPressedListener(this)
        binding.pinView.setListener(this)
    }

    override fun onPositivePressed() {
        // This uses whatever PIN the view holds right now, so it may be partial or empty.
        mViewModel.handlePinVerification(mBinding.pinView.getPin(), type)
    }

    /**
     * On cancel, the listener hears false. With the callback overload this becomes
     * ActionResult.Failure.
     */
    override fun onNegativePressed() {
        dismiss()
        pinValidatedListener?.onPinValidated(false)
    }

    override fun onPinSet(pin: String) {
        mViewModel.handlePinVerification(pin, type)
    }

    override fun onForgotPinPressed() {
        // Opens the reset-by-mail ActionDialog. It passes the call center from onboarding data,
        // which may be null, and uses fromPlayer as the landscape flag. Either answer only shows a
        // snackbar, and this dialog stays open.
        analyticsListener?.onForgotPin(type)
        showDialog(
            ActionDialog.newInstance(
                ActionDialogType.RESET_PIN_BY_MAIL,
                bundleOf(
                    "call_center_arg" to PreferencesHelper.onboardingData?.callCenter,
                    "screen_on_landscape_arg" to fromPlayer
                ),
                object : ActionDialogListener {
                    override fun onDialogConfirmed(confirmed: Boolean) {
                        if (confirmed) {
                            showSnackBar(R.string.dialog_reset_pin_sent)
                        } else {
                            showSnackBar(R.string.toast_deleted_error)
                        }
                    }
                }
            )
        )
    }

    companion object {
        fun newInstance(
            dialogType: PinDialogType,
            analyticsListener: AnalyticsListener? = null,
            profile: ProfileBO? = null,
            fromPlayer: Boolean = false,
            customConfig: DialogConfig = DialogConfig(),
            listener: PinValidationListener? = null
        ): PinDialog {
            // The config goes into arguments under the key getFragmentArgs reads, and every other
            // value stays in constructor fields.
            return PinDialog(dialogType, analyticsListener, profile, listener, fromPlayer)
                .apply {
                    this.arguments = bundleOf("dialog_config_arg" to customConfig)
                }
        }

        /**
         * The callback hears once, when the dialog is gone, how it ended: Success for a valid PIN,
         * Failure when cancelled, null when closed without an answer.
         */
        fun newInstance(
            dialogType: PinDialogType,
            fromPlayer: Boolean = false,
            callback: PinDialogListener,
            customConfig: DialogConfig? = null
        ): PinDialog = newInstance(
            dialogType,
            fromPlayer = fromPlayer,
            customConfig = customConfig ?: DialogConfig(),
            listener = object : PinValidationListener {
                // The result stays null unless onPinValidated ran before the posted report, as
                // happens when the dialog closes by back or outside touch.
                private var result: ActionResult? = null

                override fun onPinValidated(validated: Boolean) {
                    result = if (validated) ActionResult.Success else ActionResult.Failure
                }

                // Reported on the main looper's next turn: the dialog's dismiss() runs onDismiss
                // before onPinValidated gives the result.
                override fun onDismiss() {
                    Handler(Looper.getMainLooper()).post { callback.onDismiss(result) }
                }
            }
        )
    }
}

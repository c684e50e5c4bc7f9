/*
 * PIN change screen that sends the entered PIN to the view model and turns the view model's
 * replies into UI actions. The pin widget calls onPinSet, which forwards the PIN to verifyPin. The
 * view model then answers through clearEditText, onBackPressed and pinMessageType. These clear the
 * widget, leave the screen, or show a message via showSnackBarMessage. Forgot-PIN opens a
 * reset-by-mail dialog instead.
 */
package com.lormefen.agiletv.presentation.ui.profile.view

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.fragment.findNavController
import androidx.navigation.ui.setupWithNavController

import com.lormefen.agiletv.R
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.databinding.FragmentChangePinBinding
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.presentation.common.BaseFragment
import com.lormefen.agiletv.presentation.common.ChangePinListener
import com.lormefen.agiletv.presentation.common.PinWidgetListener
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType
import com.lormefen.agiletv.presentation.ui.dialog.enums.PinToastType
import com.lormefen.agiletv.presentation.ui.dialog.view.ActionDialog
import com.lormefen.agiletv.presentation.ui.profile.viewmodel.ProfileChangePinViewModel

class ProfileChangePinFragment :
    BaseFragment<FragmentChangePinBinding, ProfileChangePinViewModel>(
        R.layout.fragment_change_pin,
        ProfileChangePinViewModel::class
    ), ChangePinListener, PinWidgetListener {

    override fun observeViewModel(viewModel: ProfileChangePinViewModel) {

        with(viewModel) {
            // Only a true value clears the widget, and the same holds for going back below.
            clearEditText.observe(viewLifecycleOwner) { pass ->
                if (pass) {
                    mBinding.pinView.clearPin()
                }
            }

            onBackPressed.observe(viewLifecycleOwner) { back ->
                if (back) {
                    activityOnBackPressed()
                }
            }

            pinMessageType.observe(viewLifecycleOwner) { pinMessage ->
                showSnackBarMessage(pinMessage)
            }
        }
    }

    override fun setUpDataBinding(binding: FragmentChangePinBinding, viewModel: ProfileChangePinViewModel) {
        binding.viewModel = viewModel
        binding.lifecycleOwner = viewLifecycleOwner
        lifecycle.addObserver(viewModel)
        // The fragment handles both the forgot-PIN button and the widget's onPinSet callback.
        binding.onButtonPressedListener = this
        binding.pinView.setListener(this)
        binding.toolbar.setupWithNavController(getNavController())
        binding.executePendingBindings()
    }

    override fun getNavController(): NavController = findNavController()

    override fun onForgotPinPressed() {
        // Nothing is logged when analytics is null, but the dialog still opens.
        analytics?.onEventPress(AnalyticsEventType.SETTINGS_PIN_FORGOT_PIN)

        ActionDialog
            .newInstance(
                type = ActionDialogType.RESET_PIN_BY_MAIL,
                params = bundleOf(
                    "call_center_arg" to PreferencesHelper.getOnboardingData()?.callCenter
                ))
            .show(parentFragmentManager, null)
    }

    override fun onPinSet(pin: String) {
        mViewModel.verifyPin(pin)
    }

    private fun pinError() {
        // The typed digits are cleared first, and then the widget is put in its error state.
        mBinding.pinView.run {
            clearPin()
            setPinError()
        }
    }

    /**
     * Each failure type resets the widget with the error state before its message, while
     * PinChanged shows only its message. Any other type shows nothing.
     */
    fun showSnackBarMessage(type: PinToastType) {
        when (type) {
            PinToastType.PinChanged -> showSnackBar(R.string.dialog_pin_changed)
            PinToastType.PinChangeFailed -> {
                pinError()
                showSnackBar(R.string.toast_deleted_error)
            }
            PinToastType.PinDoesntMatch -> {
                pinError()
                showSnackBar(R.string.dialog_pin_doesnt_match)
            }
            PinToastType.WrongPing -> {
                pinError()
                showSnackBar(R.string.dialog_pin_wrong)
            }
            else -> Unit
        }
    }
}

/*
 * Drives a PIN change as a state machine held in processStatus: check the current PIN, enter a new
 * one, then confirm it. All input arrives through verifyPin, which acts according to the current
 * status. The two server checks run through UserPinUseCase in viewModelScope, and only their
 * success callbacks advance the status. Each early forward step retitles the screen and clears the
 * input, and the collected PINs stay in fields until the change request sends all three.
 */
package com.lormefen.agiletv.presentation.ui.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.usecase.UserPinUseCase
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.presentation.ui.dialog.enums.PinToastType
import com.lormefen.agiletv.presentation.ui.settings.enums.ChangePinStatus
import com.lormefen.agiletv.utils.updateProfilePin

class ProfileChangePinViewModel(
    applicationContext: Application,
    private val userPinUseCase: UserPinUseCase
) : BaseViewModel(applicationContext) {

    /**
     * Moves forward only through updateStatus; once it reaches EndVerifyPin, verifyPin ignores any
     * further input.
     */
    private var processStatus: ChangePinStatus = ChangePinStatus.VerifyUserPin
    private var currentPin: String = String.EMPTY
    private var newPin: String = String.EMPTY
    private var verifyPin: String = String.EMPTY

    private val _toolbarTitle = MutableLiveData<String>()
    private val _profile = MutableLiveData<ProfileBO>()
    private val _titleChangePin = MutableLiveData<String>()
    private val _isTextVisible = MutableLiveData(true)

    /**
     * Set to true on each forward step and never reset here; LiveData still notifies observers on
     * every set, even with an equal value.
     */
    private val _clearEditText = MutableLiveData(false)
    val clearEditText: LiveData<Boolean>
        get() = _clearEditText

    private val _onBackPressed = MutableLiveData(false)
    val onBackPressed: LiveData<Boolean>
        get() = _onBackPressed

    private val _pinMessageType: MutableLiveData<PinToastType> by lazy {
        MutableLiveData<PinToastType>()
    }
    val pinMessageType: LiveData<PinToastType>
        get() = _pinMessageType

    val titleChangePin: LiveData<String>
        get() = _titleChangePin

    init {
        _toolbarTitle.value = applicationContext.getString(R.string.settings_profile_change_pin_title)

        _titleChangePin.value = applicationContext.getString(R.string.text_title_change_pin)
    }

    val isTextVisible: LiveData<Boolean>
        get() = _isTextVisible

    /**
     * Reads the status that is already set, so it must run after updateStatus changes it;
     * InputNewPin also hides the helper text, and the other statuses leave the screen as it is.
     */
    private fun onChangePinUser() {
        when (processStatus) {
            ChangePinStatus.InputNewPin -> {
                _titleChangePin.value = applicationContext.getString(R.string.settings_profile_change_pin_new)
                _isTextVisible.value = false
            }

            ChangePinStatus.VerifyNewPin -> {
                _titleChangePin.value = applicationContext.getString(R.string.settings_profile_change_pin_confirm)
            }

            else -> {}
        }
    }


    /**
     * Advances VerifyUserPin to InputNewPin, then to VerifyNewPin, then to EndVerifyPin. With
     * forward false it steps back instead and clears the PIN of the step being left; VerifyUserPin
     * stays where it is.
     */
    private fun updateStatus(forward: Boolean = true) {
        when (processStatus) {
            ChangePinStatus.InputNewPin -> {
                processStatus = if (forward) ChangePinStatus.VerifyNewPin
                else ChangePinStatus.VerifyUserPin

                if (forward) {
                    onChangePinUser()
                    _clearEditText.value = true
                } else newPin = String.EMPTY
            }

            ChangePinStatus.VerifyNewPin -> {
                if (!forward) {
                    verifyPin = String.EMPTY
                }

                processStatus = if (forward) ChangePinStatus.EndVerifyPin
                else ChangePinStatus.InputNewPin
            }

            ChangePinStatus.VerifyUserPin -> {
                processStatus = if (forward) {
                    ChangePinStatus.InputNewPin
                } else ChangePinStatus.VerifyUserPin

                if (forward) {
                    onChangePinUser()
                    _clearEditText.value = true
                } else currentPin = String.EMPTY
            }

            else -> {}
        }
    }

    /**
     * Sends the current, new and confirmation PINs in ChangePin mode. On success it saves the new
     * PIN into the stored profile if one exists, moves to EndVerifyPin and asks the view to close.
     * On failure the status stays VerifyNewPin, so the next input counts as a new confirmation.
     */
    private fun verifyNewPinUser() {
        userPinUseCase.invoke(
            viewModelScope,
            params = UserPinUseCase.Params(
                currentPin,
                newPin,
                verifyPin,
                UserPinUseCase.UserPinUseCaseMode.ChangePin,
                userId
            )
        ) { result ->
            _pinMessageType.value = if (result) {
                PreferencesHelper.getProfile()?.let { updateProfilePin(newPin, it) }
                updateStatus()
                _onBackPressed.value = true
                PinToastType.PinChanged
            } else PinToastType.PinChangeFailed
        }
    }

    /**
     * Checks the PIN in VerifyPin mode. The callback stores it as currentPin whatever the result,
     * and only a correct PIN advances the status, so a wrong one leaves the user on this step to
     * retry.
     */
    private fun verifyPinUser(pin: String) {
        userPinUseCase.invoke(
            viewModelScope,
            params = UserPinUseCase.Params(
                pin,
                mode = UserPinUseCase.UserPinUseCaseMode.VerifyPin,
                userId = userId
            )
        ) { result ->
            currentPin = pin
            _pinMessageType.value = if (result) {
                updateStatus()
                PinToastType.CorrectPin
            } else PinToastType.WrongPing
        }
    }

    fun verifyPin(pin: String) {
        when (processStatus) {
            ChangePinStatus.InputNewPin -> {
                newPin = pin
                updateStatus()
            }

            // A mismatch is caught locally: it shows a toast without sending any request and keeps
            // this status, so only the confirmation has to be retyped.
            ChangePinStatus.VerifyNewPin -> {
                verifyPin = pin

                if (checkNewPinConcordance()) {
                    verifyNewPinUser()
                } else {
                    _pinMessageType.value = PinToastType.PinDoesntMatch
                }
            }

            ChangePinStatus.VerifyUserPin -> verifyPinUser(pin)

            ChangePinStatus.EndVerifyPin -> {
            }
        }
    }

    private fun checkNewPinConcordance(): Boolean {
        // True only for two equal non-blank PINs: "1234" and "1234" pass, "1234" and "1243" fail,
        // and two blank values fail.
        if (newPin.isBlank() || verifyPin.isBlank()) return false
        if (newPin == verifyPin) return true
        return false
    }

    /**
     * Read from preferences on each access, so every request uses the user id stored at call time.
     */
    private val userId: String
        get() = PreferencesHelper.getAgileUserId()
}

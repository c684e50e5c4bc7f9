/*
 * Checks a PIN typed into a dialog and reports the result through pinValidated, switching to the
 * selected profile when the dialog type calls for it. On creation it asks QueryProfilesUseCase for
 * all profiles of the stored user, with passwords, and keeps them for the switch check.
 * handlePinVerification routes by PinDialogType: SaveUser switches without verifying,
 * VerifyAndSaveUser verifies through UserPinUseCase and switches only on success, and any other
 * type only verifies. Callers must set profile first, because the two switching types do nothing
 * while it is null.
 */
package com.lormefen.agiletv.presentation.ui.dialog.viewmodel

import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.QueryProfileType
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.usecase.UserPinUseCase
import com.lormefen.agiletv.domain.utils.canSwitchToProfile
import com.lormefen.agiletv.presentation.ui.dialog.enums.PinDialogType
import com.lormefen.agiletv.utils.updateProfilePin

class PinDialogViewModel(
    queryProfilesUseCase: QueryProfilesUseCase,
    private val userPinUseCase: UserPinUseCase
) : ViewModel(), LifecycleObserver {

    var profile: ProfileBO? = null
    private var profiles: List<ProfileBO>? = null

    private val _pinValidated: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    val pinValidated: LiveData<Boolean>
        get() = _pinValidated

    init {
        // profiles stays null until onSuccess runs, so a switch tried before the query returns
        // passes null to canSwitchToProfile.
        queryProfilesUseCase.invoke(
            scope = viewModelScope,
            params = QueryProfilesUseCase.Params(
                type = QueryProfileType.ALL_PROFILES,
                isReturnPassword = QueryProfilesUseCase.RetrievePass.YES,
                userId = getUserId()
            ),
            onSuccess = { profiles = it }
        )
    }

    fun handlePinVerification(pin: String, type: PinDialogType) {
        when (type) {
            PinDialogType.SaveUser -> profile?.let { switchProfile(pin, it) }

            PinDialogType.VerifyAndSaveUser -> profile?.let { userProfile ->
                verifyPin(pin) { verified ->
                    if (verified)
                        // A failed check publishes false in the branch below, and the callback
                        // given to verifyPin replaces verifyPin's own publishing, so each attempt
                        // emits one value.
                        switchProfile(pin, userProfile)
                    else
                        _pinValidated.value = false
                }
            }

            else -> verifyPin(pin)
        }
    }

    fun switchProfile(pin: String, userProfile: ProfileBO) {
        if (canSwitchToProfile(profiles, userProfile.id)) {
            updateProfilePin(pin, userProfile)
            _pinValidated.value = true
        } else
            _pinValidated.value = false
    }

    /**
     * On success with a profile set, the PIN is stored here before the result is passed on, so
     * VerifyAndSaveUser reaches updateProfilePin here and again in switchProfile.
     */
    fun verifyPin(pin: String, onVerified: ((verified: Boolean) -> Unit)? = null) {
        userPinUseCase.invoke(
            scope = viewModelScope,
            params = UserPinUseCase.Params(
                pin = pin,
                mode = UserPinUseCase.UserPinUseCaseMode.VerifyPin,
                userId = getUserId()
            ),
            onSuccess = { verified ->
                if (verified) profile?.let { updateProfilePin(pin, it) }
                // Without a callback the result is published directly
                onVerified?.invoke(verified) ?: run { _pinValidated.value = verified }
            }
        )
    }

    private fun getUserId(): String = PreferencesHelper.getAgileUserId()

}

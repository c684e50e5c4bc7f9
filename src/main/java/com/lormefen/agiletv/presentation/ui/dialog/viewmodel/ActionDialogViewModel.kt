/*
 * Builds the dialog descriptions for profile deletion, going to a web page and the safe-mode
 * reminder, and passes every other dialog type to the base class. It also implements the PIN reset
 * request by chaining two asynchronous use cases and reporting through the inherited mail-sent
 * LiveData. It additionally holds an orientation flag that the screen sets and can observe.
 */
package com.lormefen.agiletv.presentation.ui.dialog.viewmodel

import android.app.Application
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.usecase.ChangeBookmarkStatusUseCase
import com.lormefen.agiletv.domain.usecase.GetOnboardingUserDataUseCase
import com.lormefen.agiletv.domain.usecase.RemoveContentUseCase
import com.lormefen.agiletv.domain.usecase.ResetPinEmailUseCase
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType
import com.lormefen.agiletv.presentation.ui.navigation.model.DialogInfo
import com.lormefen.agiletv.utils.getUserCredentials

/**
 * Takes the three shared use cases only to pass them to the base constructor; the onboarding data
 * use case is kept here because only requestNewPin uses it.
 */
class ActionDialogViewModel(
    applicationContext: Application,
    changeBookmarkStatusUseCase: ChangeBookmarkStatusUseCase,
    removeContentUseCase: RemoveContentUseCase,
    resetPinEmailUseCase: ResetPinEmailUseCase,
    private val getOnBoardingUserDataUseCase: GetOnboardingUserDataUseCase,
    ) : BaseActionDialogViewModel(applicationContext,changeBookmarkStatusUseCase,
    removeContentUseCase,resetPinEmailUseCase) {

    /**
     * Created without an initial value, so observers receive nothing until setScreenOnLandscape is
     * first called.
     */
    private val _screenOnLandscape: MutableLiveData<Boolean> by lazy { MutableLiveData() }

    val screenOnLandscape: LiveData<Boolean>
        get() = _screenOnLandscape

    /**
     * Types not matched here, such as RESET_PIN_BY_MAIL or DELETE_SPACE, fall through to the base
     * implementation, so a type handled in both places would use this version.
     */
    override fun buildDialogInfo(type: ActionDialogType, params: Bundle?): DialogInfo = when (type) {
        ActionDialogType.DELETE_PROFILE -> {
            // A null bundle or a missing key still yields a string, so the title always receives
            // exactly one format argument.
            val profileNameArg = params?.getString(PROFILE_NAME_ARG,String.EMPTY)?: ""
            DialogInfo.Builder(type)
                .title(R.string.dialog_confirmation_delete_profile, listOf(profileNameArg))
                .button(ACTION_DELETE_PROFILE_YES, R.string.dialog_delete_button)
                .button(ACTION_DELETE_PROFILE_NO, R.string.cancel)
                .build()
        }
        ActionDialogType.GO_TO_WEB -> {
            // Same fallback as above; the URL is used only as a format argument of the description
            // text.
            val urlArg = params?.getString(WEB_URL_ARG,String.EMPTY)?: ""
            DialogInfo.Builder(type)
                .title(R.string.dialog_confirmation_go_to_web)
                .description(R.string.dialog_confirmation_message_go_to_web, listOf(urlArg))
                .button(ACTION_GO_TO_WEB_YES, R.string.dialog_go_to_web)
                .button(ACTION_GO_TO_WEB_NO, R.string.cancel)
                .build()
        }
        ActionDialogType.SAFE_MODE_REMINDER ->
            DialogInfo.Builder(type)
                .image(R.drawable.ic_pin_parental_mobile)
                .title(R.string.safe_mode_reminder_title)
                .description(R.string.dialog_safe_mode_reminder_description)
                .button(ACTION_SAFE_MODE_REMINDER_OK, R.string.safe_mode_reminder_btn_ok)
                .button(ACTION_SAFE_MODE_REMINDER_REMIND, R.string.safe_mode_reminder_btn_remind_me_later)
                .build()
        else -> super.buildDialogInfo(type, params)
    }

    override fun requestNewPin() {

        // If there are no stored credentials, or they hold no email, nothing is posted to the
        // mail-sent LiveData, so observers get no answer at all.
        getUserCredentials()?.email?.let { email ->
            getOnBoardingUserDataUseCase.invoke(
                viewModelScope,
                params = GetOnboardingUserDataUseCase.Params(email)
            ) { userData ->
                val nif = userData?.nif
                // The reset request needs the nif from the onboarding data as well as the email,
                // so the lookup must finish first.
                if (nif != null) {
                    resetPinEmailUseCase.invoke(
                        viewModelScope,
                        params = ResetPinEmailUseCase.Params(nif, email)
                    ) { mailSent ->
                        _mailSent.value = mailSent
                    }
                } else {
                    // A user whose data or nif could not be obtained is reported the same way as a
                    // mail that was not sent.
                    _mailSent.value = false
                }
            }
        }
    }

    fun setScreenOnLandscape(landscape: Boolean) {
        _screenOnLandscape.value = landscape
    }

}

/*
 * Drives the mobile login screen: the screen binds to email, password, keyboard-hiding and
 * browser-URL LiveData, and initSession stores the typed credentials and clears any earlier login
 * and profile before starting the inherited login flow. The loadProfiles override then picks the
 * active profile from all of the account's profiles, or flags that the user must choose one.
 * checkLoadingFinished makes that profile step part of the parent's readiness test. openSection
 * resolves a browser address from the remote configuration, with fixed fallbacks, and
 * finishWebView clears it again.
 */
package com.lormefen.agiletv.presentation.ui.login.viewmodel

import android.app.Application
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.domain.model.CredentialsBO
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.AgileError
import com.lormefen.agiletv.domain.model.enums.LoginBrowserRedirection
import com.lormefen.agiletv.domain.model.enums.QueryProfileType
import com.lormefen.agiletv.domain.usecase.GetCatalogUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelsDataUseCase
import com.lormefen.agiletv.domain.usecase.GetDRMConfigUseCase
import com.lormefen.agiletv.domain.usecase.GetOnboardingUserDataUseCase
import com.lormefen.agiletv.domain.usecase.GetProvidersUseCase
import com.lormefen.agiletv.domain.usecase.GetSubscriptionsUseCase
import com.lormefen.agiletv.domain.usecase.LoginBraveheartUseCase
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.usecase.RegisterDeviceUseCase
import com.lormefen.agiletv.presentation.ui.setup.viewmodel.MobileSetupViewModel

/**
 * Every use case except queryProfilesUseCase is only passed on to MobileSetupViewModel; this class
 * keeps just the profile query.
 */
class LoginViewModel(
    applicationContext: Application,
    getCatalogUseCase: GetCatalogUseCase,
    getChannelDataUseCase: GetChannelsDataUseCase,
    getDRMConfigUseCase: GetDRMConfigUseCase,
    getOnboardingUserDataUseCase: GetOnboardingUserDataUseCase,
    getProvidersUseCase: GetProvidersUseCase,
    getSubscriptionsUseCase: GetSubscriptionsUseCase,
    loginBraveheartUseCase: LoginBraveheartUseCase,
    registerDeviceUseCase: RegisterDeviceUseCase,
    private val queryProfilesUseCase: QueryProfilesUseCase
) : MobileSetupViewModel(
    applicationContext,
    getCatalogUseCase,
    getChannelDataUseCase,
    getDRMConfigUseCase,
    getOnboardingUserDataUseCase,
    getProvidersUseCase,
    getSubscriptionsUseCase,
    loginBraveheartUseCase,
    registerDeviceUseCase
) {

    /**
     * Created on first access; _hideKey starts false, while the other three start with no value,
     * which initSession turns into empty strings.
     */
    private val _hideKey: MutableLiveData<Boolean> by lazy { MutableLiveData(false) }
    private val _email: MutableLiveData<String> by lazy { MutableLiveData() }
    private val _password: MutableLiveData<String> by lazy { MutableLiveData() }
    private val _url: MutableLiveData<String> by lazy { MutableLiveData() }

    // Admin profile PIN, empty when none is stored
    private val defaultPin: String
        get() = PreferencesHelper.getAdminProfilePin()?.takeIf { it.isNotBlank() } ?: String.EMPTY

    /**
     * Credentials are saved and the stored BraveHeart login and profile are nulled before login()
     * runs, so the flow does not start from a previous session's stored login or profile.
     */
    fun initSession(remember: Boolean) {
        setLoading(true)
        hideKey.value = true
        PreferencesHelper.setCredentials(
            credentials = CredentialsBO(
                email = email.value?.trim()?.lowercase() ?: "",
                password = password.value ?: "",
                remember = remember
            )
        )
        PreferencesHelper.setBraveHeartLogin(value = null)
        PreferencesHelper.setProfile(value = null)
        login()
    }

    override fun loadProfiles() {
        // Asks for every profile of the stored user, including passwords, and handles the list in
        // the callback according to its size.
        queryProfilesUseCase(
            scope = viewModelScope,
            params = QueryProfilesUseCase.Params(
                type = QueryProfileType.ALL_PROFILES,
                isReturnPassword = QueryProfilesUseCase.RetrievePass.YES,
                userId = PreferencesHelper.getAgileUserId()
            )
        ) { result: List<ProfileBO> ->
            when (result.size) {
                // With no profiles the logout data is wiped and a generic error is reported; this
                // branch does not call profilesProcessedSuccessfully.
                0 -> {
                    PreferencesMobile.clearOnLogoutData()
                    manageError(error = AgileError.Generic)
                }

                1 -> {
                    val notNullProfile = result.first()
                    PreferencesHelper.setProfile(
                        value = notNullProfile.copy(pin = defaultPin.ifBlank { notNullProfile.pin })
                    )
                    profilesProcessedSuccessfully()
                }

                else -> {
                    // With several profiles, a remembered id that matches one of them selects it
                    // without asking; a blank id or no match sets the flag that makes the user
                    // pick. Both paths count as processed.
                    if (PreferencesMobile.rememberProfileId.isNotBlank()) {
                        val userProfile = result.firstOrNull { it.id == PreferencesMobile.rememberProfileId }
                        if (userProfile != null) {
                            PreferencesHelper.setProfile(userProfile.copy(pin = defaultPin.ifBlank { userProfile.pin }))
                            PreferencesHelper.setMustRequestProfile(false)
                        } else {
                            PreferencesHelper.setMustRequestProfile(true)
                        }
                    } else {
                        PreferencesHelper.setMustRequestProfile(true)
                    }
                    profilesProcessedSuccessfully()
                }
            }
        }
    }

    fun openSection(section: LoginBrowserRedirection) {
        // config can be null, in which case every section falls back to its fixed address.
        getAgileConfigurationUrls { config ->
            val (url, defaultUrl) = when (section) {
                LoginBrowserRedirection.REGISTRATION -> "https://signup.example/config" to config?.signUpUrl
                LoginBrowserRedirection.PASSWORD_RECOVERY -> "https://signup.example/config/recoverPassword" to config?.recoverPassUrl
                LoginBrowserRedirection.CHANGE_EMAIL -> "https://signup.example/config/changeEmail" to config?.changeEmailUrl
                LoginBrowserRedirection.EMAIL_RECOVERY -> "https://signup.example/config/recoverEmail" to config?.recoverMailUrl
            }
            // The configured address wins only when it is non-blank, e.g. null or "  " gives the
            // fixed address for that section.
            setUrl(defaultUrl?.takeIf { it.isNotBlank() } ?: url)
        }
    }

    val email: MutableLiveData<String> get() = _email
    val hideKey: MutableLiveData<Boolean> get() = _hideKey
    val password: MutableLiveData<String> get() = _password
    val url: MutableLiveData<String> get() = _url

    private fun setUrl(value: String) {
        url.value = value
    }

    override fun checkLoadingFinished(): Boolean {
        // A null profilesProcessed value counts as not finished, just like false.
        return super.checkLoadingFinished() && profilesProcessed.value == true
    }

    fun finishWebView() {
        // Puts the empty string constant into url, replacing the last section address.
        setUrl(String.EMPTY)
    }

}

/*
 * Splash-screen view model that adds profile loading and analytics setup to the mobile setup flow
 * it extends. loadProfiles asks for all profiles of the current userId, with passwords included.
 * An empty result is reported as a generic error, a single profile becomes the stored selection,
 * and several profiles set a flag so that one must be picked later. checkLoadingFinished also
 * waits for profilesProcessed to be true, so loading ends only after the profile result is
 * handled. initFirebase runs on the application scope and starts analytics with a stored
 * installation id, first fetching and storing one if none is stored.
 */
package com.lormefen.agiletv.presentation.ui.splash.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.domain.model.enums.AgileError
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
import com.lormefen.agiletv.utils.Analytics
import com.lormefen.agiletv.utils.storeAppVersion
import com.lormefen.agiletv.utils.getUserCredentials
import com.google.firebase.installations.FirebaseInstallations
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class SplashViewModel(applicationContext: Application,
                      getCatalogUseCase: GetCatalogUseCase,
                      getChannelDataUseCase: GetChannelsDataUseCase,
                      getDRMConfigUseCase: GetDRMConfigUseCase,
                      getOnboardingUserDataUseCase: GetOnboardingUserDataUseCase,
                      getProvidersUseCase: GetProvidersUseCase,
                      getSubscriptionsUseCase: GetSubscriptionsUseCase,
                      loginBraveheartUseCase: LoginBraveheartUseCase,
                      registerDeviceUseCase: RegisterDeviceUseCase,
                      private val applicationScope: CoroutineScope,
                      private val queryProfilesUseCase: QueryProfilesUseCase): MobileSetupViewModel(applicationContext,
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
     * Stored admin profile PIN, empty when it is null or blank.
     */
    private fun getDefaultPin(): String {
        val adminPwd = PreferencesHelper.adminProfilePin
        // The null check short-circuits before isNotBlank, so a missing PIN and a whitespace-only
        // PIN both return String.EMPTY.
        return if ((adminPwd != null) && adminPwd.isNotBlank()) adminPwd else String.EMPTY
    }

    /**
     * Analytics is initialised before the event is sent. The email passed is null when
     * getUserCredentials returns no credentials.
     */
    private fun setUpFirebase(firebaseIdentifier: String) {
        Analytics.initFirebase(getUserCredentials()?.email, firebaseIdentifier)
        Analytics.sendEvent("App", "Created")
        storeAppVersion()
    }

    /**
     * Sets up the selected profile and the must-request flag from the full profile list, then
     * signals completion to the parent flow in every case except an empty list.
     */
    override fun loadProfiles() {
        queryProfilesUseCase(
            viewModelScope,
            params = QueryProfilesUseCase.Params(
                type = QueryProfileType.ALL_PROFILES,
                isReturnPassword = QueryProfilesUseCase.RetrievePass.YES,
                userId = userId
            )
        ) {
            // Branches on the profile count: none is an error, exactly one is auto-selected, and
            // two or more defer the choice.
            when (it.size) {
                0 -> {
                    // Error
                    manageError(AgileError.Generic)
                }
                1 -> {
                    // The only profile is stored with parental level 0 and the admin PIN, or its
                    // own PIN when none is stored, before loading is marked done.
                    val selectedProfile = it.first().copy(parentalLevel = "0").copy(pin = getDefaultPin().ifBlank { it.first().pin })
                    PreferencesHelper.profile = selectedProfile
                    // No profile picker is needed later because the single profile is already
                    // stored.
                    PreferencesHelper.mustRequestProfile = false
                    profilesProcessedSuccessfully()
                }
                else -> {
                    // No profile is stored in this branch, and the flag tells later screens that
                    // the user must choose one.
                    PreferencesHelper.mustRequestProfile = true
                    profilesProcessedSuccessfully()
                }
            }
        }
    }

    /**
     * Both conditions must hold. For example, if the parent reports done but profilesProcessed is
     * still false or null, loading is not finished.
     */
    override fun checkLoadingFinished() = super.checkLoadingFinished() && profilesProcessed.value == true

    /**
     * The coroutine runs on applicationScope, so it outlives this view model. In the blank-uuid
     * branch the returned Job completes once the listener is registered, before the id arrives and
     * analytics is set up.
     */
    fun initFirebase(): Job = applicationScope.launch {
        with (PreferencesMobile) {
            if (uuid.isBlank()) {
                // The fetched installation id is stored in uuid before setup, so later launches
                // take the else branch and reuse it.
                FirebaseInstallations.getInstance().id.addOnSuccessListener { result ->
                    uuid = result
                    setUpFirebase(result)
                }
            } else {
                setUpFirebase(uuid)
            }
        }
    }
}

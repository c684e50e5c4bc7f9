/*
 * Abstract setup view model for the mobile app that adds a profile step to the shared loading flow
 * of SetupViewModel. login either fails at once with the generic error when no stored credentials
 * exist, or hands off to loginWithAgile. initProfiles clears the selected profile and then calls
 * the subclass's loadProfiles, which reports completion through profilesProcessedSuccessfully.
 * That completion flag is wired into the loading mediator next to the catalog, channel, device and
 * subscription signals.
 */
package com.lormefen.agiletv.presentation.ui.setup.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.commons.utils.addSource
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.domain.model.enums.AgileError
import com.lormefen.agiletv.domain.usecase.GetCatalogUseCase
import com.lormefen.agiletv.domain.usecase.GetChannelsDataUseCase
import com.lormefen.agiletv.domain.usecase.GetDRMConfigUseCase
import com.lormefen.agiletv.domain.usecase.GetOnboardingUserDataUseCase
import com.lormefen.agiletv.domain.usecase.GetProvidersUseCase
import com.lormefen.agiletv.domain.usecase.GetSubscriptionsUseCase
import com.lormefen.agiletv.domain.usecase.LoginBraveheartUseCase
import com.lormefen.agiletv.domain.usecase.RegisterDeviceUseCase
import com.lormefen.agiletv.utils.getUserCredentials
import com.lormefen.agiletv.utils.livedata.LiveEvent

abstract class MobileSetupViewModel(
    applicationContext: Application,
    getCatalogUseCase: GetCatalogUseCase,
    getChannelDataUseCase: GetChannelsDataUseCase,
    getDRMConfigUseCase: GetDRMConfigUseCase,
    getOnboardingUserDataUseCase: GetOnboardingUserDataUseCase,
    getProvidersUseCase: GetProvidersUseCase,
    getSubscriptionsUseCase: GetSubscriptionsUseCase,
    loginBraveheartUseCase: LoginBraveheartUseCase,
    registerDeviceUseCase: RegisterDeviceUseCase
) : SetupViewModel(applicationContext,
    getCatalogUseCase,
    getChannelDataUseCase,
    getDRMConfigUseCase,
    getOnboardingUserDataUseCase,
    getProvidersUseCase,
    getSubscriptionsUseCase,
    loginBraveheartUseCase,
    registerDeviceUseCase) {

    /**
     * Created on first access and holds no value until profilesProcessedSuccessfully runs; this
     * class only ever writes true to it.
     */
    private val _profilesProcessed by lazy { MutableLiveData<Boolean>() }
    val profilesProcessed: LiveData<Boolean>
        get() = _profilesProcessed

    /**
     * The stored profile is reset before loading so the subclass starts with no selected profile.
     */
    fun initProfiles() {
        PreferencesHelper.setProfile(null)
        loadProfiles()
    }

    fun login() {
        // With no stored credentials the login counts as failed with the generic error, and
        // loginWithAgile is never called.
        if (getUserCredentials() == null)
            manageError(AgileError.Generic)
        else
            loginWithAgile()
    }

    /**
     * Every failure first wipes the logout-scoped preferences, then emits authenticated false
     * before the error, so observers get the two events in that order.
     */
    override fun manageError(error: AgileError) {
        PreferencesMobile.clearOnLogoutData()
        _authenticated.value = LiveEvent(false)
        _serviceError.value = LiveEvent(error)
    }

    /**
     * Passes checkLoadingFinished and the five sources to the addSource helper, with
     * profilesProcessed as the mobile-only addition.
     */
    override fun setupLoadingFinishedSources(mediatorLiveData: MediatorLiveData<Boolean>) {
        mediatorLiveData.addSource(
            this::checkLoadingFinished,
            catalogName,
            channelsLoaded,
            deviceRegistered,
            subscriptionsLoaded,
            profilesProcessed
        )
    }

    /**
     * Implementations must end by calling profilesProcessedSuccessfully, or profilesProcessed
     * never gets a value.
     */
    abstract fun loadProfiles()

    protected fun profilesProcessedSuccessfully() {
        _profilesProcessed.value = true
    }
}

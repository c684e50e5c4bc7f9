/*
 * Backs the home settings screen. It splits the loaded profiles into an admin slot and an "other"
 * slot, shown as a create-new entry when there is no non-admin profile. It tracks the selected
 * profile and marks it in whichever slot has its id. It decides whether a switch may go ahead with
 * the stored admin PIN or must ask for a PIN. Navigation and PIN requests go out as
 * LiveEvent-wrapped values. Every selection goes through handleProfileSelection, which stores the
 * PIN, marks the profile and then updates channel properties for it.
 */
package com.lormefen.agiletv.presentation.ui.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.usecase.UpdateChannelsPropertiesUseCase
import com.lormefen.agiletv.domain.utils.canSwitchToProfile
import com.lormefen.agiletv.presentation.ui.profile.item.SettingAction
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsAction
import com.lormefen.agiletv.utils.getVersionWithBackendTag
import com.lormefen.agiletv.utils.livedata.LiveEvent
import com.lormefen.agiletv.utils.updateProfilePin

class HomeSettingsViewModel(
        applicationContext: Application,
        queryProfilesUseCase: QueryProfilesUseCase,
        private val updateChannelsPropertiesUseCase: UpdateChannelsPropertiesUseCase
) : BaseProfilesViewModel(applicationContext, queryProfilesUseCase) {

    // Selected profile
    private var _selectedProfile: ProfileBO? = null
    /**
     * Written only through setSelectedProfile, so the slot flags are refreshed on each change;
     * null until a selection is made.
     */
    val selectedProfile: ProfileBO?
        get() = _selectedProfile

    /**
     * The slots hold copies whose isSelected flag is rewritten on each selection, so observers get
     * a new value every time.
     */
    private val _profileAdmin: MutableLiveData<ProfileBO> by lazy { MutableLiveData<ProfileBO>() }
    private val _profileOther: MutableLiveData<ProfileBO> by lazy { MutableLiveData<ProfileBO>() }
    private val _requestPin = MutableLiveData<LiveEvent<ProfileBO>>()
    private val _navigateToHome = MutableLiveData<LiveEvent<Boolean>>()
    private val _navigateToProfileConfiguration = MutableLiveData<LiveEvent<Boolean>>()

    /**
     * The PIN and selection are applied before the channel request. The callback runs only on its
     * success, so any navigation waits for the channel update; the default does nothing.
     */
    private fun handleProfileSelection(pin: String, profile: ProfileBO, callback: () -> Unit = {}) {
        updateProfilePin(pin, profile)
        setSelectedProfile(profile)
        updateChannelsPropertiesUseCase.invoke(
            viewModelScope,
            params =
                UpdateChannelsPropertiesUseCase.Params(
                    profile.idOrDefault,
                    getUserId()
                ),
            onSuccess = { callback() }
        )
    }

    private fun onProfileSelectedUpdate() {
        // The isSelected flag is recomputed by comparing ids. Example: admin id 1, other id 2,
        // selected id 2 gives admin false and other true. An empty slot stays null, and with no
        // selection nothing changes.
        selectedProfile?.let { profile ->
            _profileAdmin.value = _profileAdmin.value?.let {
                it.copy(isSelected = (it.id == profile.id))
            }
            _profileOther.value = _profileOther.value?.let {
                it.copy(isSelected = (it.id == profile.id))
            }
        }
    }

    private fun profilesMapper(profiles: List<ProfileBO>) {
        // This is null when the list has no admin profile.
        _profileAdmin.value = profiles.firstOrNull { it.isAdmin() }
        // Without a non-admin profile, the entry for creating one is shown instead.
        _profileOther.value = profiles.firstOrNull { !it.isAdmin() } ?: ProfileBO.getNewProfileToCreate()
    }

    private fun setSelectedProfile(value: ProfileBO) {
        _selectedProfile = value
        onProfileSelectedUpdate()
    }

    // PIN VALIDATION
    fun checkPinValidation(profile: ProfileBO) {
        // The switch goes ahead only when the current profile has a non-empty parental level and
        // the comparison with the target level returns false. With no selection, or an empty
        // level, a PIN is requested.
        if (!selectedProfile?.parentalLevel.isNullOrEmpty() &&
                        !ParentalRating.compareRestrictedParentalControl(
                                selectedProfile?.parentalLevel,
                                profile.parentalLevel
                        )
        ) {
            switchProfile(profile)
        } else {
            _requestPin.value = LiveEvent(profile)
        }
    }

    // SETTINGS MENU ITEMS
    fun getProfileMenuItems(): List<SettingAction> =
            listOf(
                    SettingAction(SettingsAction.SUBSCRIPCION, R.string.settings_subscriptions),
                    SettingAction(SettingsAction.HELP, R.string.settings_help),
                    SettingAction(SettingsAction.PROFILE_LOGOUT, R.string.text_sign_off, false)
            )

    override fun profilesLoaded(profiles: List<ProfileBO>) {
        profilesMapper(profiles)
    }

    override fun selectedProfileLoaded(profile: ProfileBO) {
        // The loaded selection is applied only when an admin PIN is stored; otherwise
        // selectedProfile stays unset. There is no navigation here.
        PreferencesHelper.getAdminProfilePin()?.let { pin -> handleProfileSelection(pin, profile) }
    }

    /**
     * Asks for a PIN when no admin PIN is stored or canSwitchToProfile refuses the target id.
     * Otherwise it selects the profile with the stored PIN and navigates home once the channels
     * are updated.
     */
    fun switchProfile(profile: ProfileBO) {
        val pin = PreferencesHelper.getAdminProfilePin()
        when {
            pin.isNullOrEmpty() -> {
                _requestPin.value = LiveEvent(profile)
            }
            canSwitchToProfile(profiles, profile.id) -> {
                handleProfileSelection(pin, profile) { _navigateToHome.value = LiveEvent(true) }
            }
            else -> {
                _requestPin.value = LiveEvent(profile)
            }
        }
    }

    fun editProfileConfiguration() {
        _navigateToProfileConfiguration.value = LiveEvent(true)
    }

    val navigateToHome: LiveData<LiveEvent<Boolean>>
        get() = _navigateToHome

    val navigateToProfileConfiguration: LiveData<LiveEvent<Boolean>>
        get() = _navigateToProfileConfiguration

    val profileAdmin: LiveData<ProfileBO>
        get() = _profileAdmin

    val profileOther: LiveData<ProfileBO>
        get() = _profileOther

    val requestPin: LiveData<LiveEvent<ProfileBO>>
        get() = _requestPin

    fun getVersion(): String = getVersionWithBackendTag()
}

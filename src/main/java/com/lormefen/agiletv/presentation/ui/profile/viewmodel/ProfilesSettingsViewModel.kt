package com.lormefen.agiletv.presentation.ui.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.usecase.UpdateChannelsPropertiesUseCase
import com.lormefen.agiletv.domain.utils.canSwitchToProfile
import com.lormefen.agiletv.presentation.ui.profile.model.ProfileSelectorType
import com.lormefen.agiletv.utils.livedata.LiveEvent
import com.lormefen.agiletv.utils.updateProfilePin

/**
 * [ViewModel] for profiles.
 */
class ProfilesSettingsViewModel(
    applicationContext: Application,
    queryProfilesUseCase: QueryProfilesUseCase,
    private val updateChannelsPropertiesUseCase: UpdateChannelsPropertiesUseCase
) : BaseProfilesViewModel(applicationContext, queryProfilesUseCase) {

    //#region LIVE DATA's
    /** [LiveData] on [profileAdmin]. */
    private val _profileAdmin by lazy { MutableLiveData<ProfileBO>() }
    /**
     * The last profile reported by selectedProfileLoaded; it is used to flag the admin and other
     * entries.
     */
    private var selectedProfile: ProfileBO? = null
    /** [LiveData] on [profileOther]. Holds [ProfileBO.newProfileToCreate] when there is no other profile */
    private val _profileOther by lazy { MutableLiveData<ProfileBO>() }

    /** [LiveData] on [toolbarTitle]. */
    private val _toolbarTitle = MutableLiveData<String>()

    /** [LiveData] on [isDescriptionVisible]. */
    private val _isDescriptionVisible = MutableLiveData<Boolean>(true)

    /** [LiveEvent] on [requestProfilePin]. */
    private val _requestProfilePin by lazy { MutableLiveData<LiveEvent<ProfileBO>>() }

    /** [LiveData] for the [profileAdmin] */
    val profileAdmin: LiveData<ProfileBO>
        get() = _profileAdmin

    /** [LiveData] for the [profileOther] */
    val profileOther: LiveData<ProfileBO>
        get() = _profileOther

    /** [LiveData] for [requestProfilePin]. */
    val requestProfilePin: LiveData<LiveEvent<ProfileBO>>
        get() = _requestProfilePin

    /** [LiveData] for [toolbarTitle]. */
    val toolbarTitle: LiveData<String>
        get() = _toolbarTitle

    /** [LiveData] for [isDescriptionVisible]. */
    val isDescriptionVisible: LiveData<Boolean>
        get() = _isDescriptionVisible
    //#endregion

    //#region AUXILIARY FUNCTIONS
    /**
     * Retrieve the admin profile pin.
     *
     * @return the admin profile pin stored in preferences
     */
    private val adminProfilePin: String?
        get() = PreferencesHelper.adminProfilePin

    /**
     * Mark the profile as selected, store its pin and update the channels properties
     */
    private fun handleProfileSwitch(
        pin: String?,
        selectedProfile: ProfileBO,
        callback: () -> Unit
    ) {
        // This mutates the passed instance, so every holder of this object sees selected = true.
        selectedProfile.isSelected = true
        updateProfilePin(pin, selectedProfile)
        //After changing the profile it is not necessary to request the profile again
        PreferencesHelper.mustRequestProfile = false
        // The unblock happens immediately, before the channel update below completes.
        AgileApplication.setBlocked(false)
        // The callback runs only through onSuccess; if the update fails, the view is never told to
        // refresh.
        updateChannelsPropertiesUseCase(
            scope = viewModelScope,
            params = UpdateChannelsPropertiesUseCase.Params(selectedProfile.idOrDefault, getUserId()),
            onSuccess = { callback() }
        )
    }

    /**
     * Function that updates the selected profile and the list to show the actual selected profile
     */
    private fun onProfileSelectedUpdate() {
        // This does nothing until a selected profile is known. If admin or other has not loaded,
        // its value stays null.
        selectedProfile?.let { selectedProfile ->
            _profileAdmin.value = profileAdmin.value?.copy(
                isSelected = profileAdmin.value?.id == selectedProfile.id
            )
            // The newProfileToCreate placeholder becomes selected only if its id equals the
            // selected profile's id.
            _profileOther.value = profileOther.value?.copy(
                isSelected = profileOther.value?.id == selectedProfile.id
            )
        }
    }

    private fun profilesMapper(profiles: List<ProfileBO>) {
        // Only the first admin and the first non-admin profile are shown; any others are dropped.
        _profileAdmin.value = profiles.firstOrNull { profile -> profile.isAdmin() }
        _profileOther.value = profiles.firstOrNull { profile -> !profile.isAdmin() }
            ?: ProfileBO.getNewProfileToCreate()
    }

    /**
     * Set the actual profile selected
     *
     * @param value the new actual profile
     */
    private fun setSelectedProfile(value: ProfileBO) {
        // profilesMapper never recomputes the selected flags, so profiles published after this
        // call keep whatever flags they arrived with.
        selectedProfile = value
        onProfileSelectedUpdate()
    }
    //#endregion

    //#region PUBLIC FUNCTIONS

    /**
     * Configure the title and description for the screen and load the profiles
     *
     * @param selectorType the type of title and subtitle that show to the view
     */
    fun onViewsLoaded(selectorType: ProfileSelectorType) {
        // The description visibility is set here as a side effect of choosing the title. It is
        // shown for SETTINGS and hidden for SELECTOR.
        _toolbarTitle.value = when (selectorType) {
            ProfileSelectorType.SETTINGS -> {
                _isDescriptionVisible.value = true
                getApplication<AgileApplication>().getString(R.string.settings_profile_config_title)
            }
            ProfileSelectorType.SELECTOR -> {
                _isDescriptionVisible.value = false
                getApplication<AgileApplication>().getString(R.string.settings_profile_select_title)
            }
        }
        loadProfiles()
    }

    /**
     * Verify if checking a profile admin requires the pin
     *
     * @param profile the profile that will be checked to verify if needs pin or not
     * @return true if is the admin profile and if this hasn't a pin yet.
     */
    fun pinRequired(profile: ProfileBO): Boolean {
        // A PIN is needed only for an admin profile when the stored admin PIN is null or blank.
        // For example, an admin profile with a stored PIN of "   " returns true, and a non-admin
        // profile always returns false.
        return adminProfilePin.isNullOrBlank() && profile.isAdmin()
    }

    /**
     * We only want to load admin and other
     */
    override fun profilesLoaded(profiles: List<ProfileBO>) = profilesMapper(profiles)

    /**
     * Done when we want to know the selected profiles
     *
     * @param profile The profile that the user has selected
     */
    override fun selectedProfileLoaded(profile: ProfileBO) = setSelectedProfile(profile)

    /**
     * Switch to the given profile if it is allowed, otherwise request the PIN.
     *
     * @param profile The profile that the user wants to change to
     * @param callback a callback function to refresh the view
     */
    fun switchProfile(profile: ProfileBO, callback: () -> Unit) {
        // If the switch is not allowed, nothing switches here; the target profile is emitted
        // instead so the view can ask for its PIN.
        if (canSwitchToProfile(profiles, profile.id)) {
            // The stored admin PIN is passed whichever profile is chosen.
            handleProfileSwitch(pin = adminProfilePin, selectedProfile = profile, callback)
        } else {
            _requestProfilePin.value = LiveEvent(profile)
        }
    }
    //#endregion
}

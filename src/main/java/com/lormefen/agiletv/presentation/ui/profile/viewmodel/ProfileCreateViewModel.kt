/*
 * Backs a screen that either creates a new profile or edits an existing one, publishing all screen
 * state as LiveData. setProfile fixes the mode and profile id, then either starts a blank
 * ProfileBO or reloads the profile list, which the overridden profilesLoaded narrows to the
 * matching profile and its settings menu. Avatar and name edits are compared against a saved
 * baseline to toggle the save button. onSavePressed sends the profile to the add or modify use
 * case. A successful create calls setProfile again with the new id, so the screen continues in
 * edit mode.
 */
package com.lormefen.agiletv.presentation.ui.profile.viewmodel

import android.app.Application

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.lormefen.agiletv.R
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.ProfileIcon
import com.lormefen.agiletv.domain.usecase.AddProfileUseCase
import com.lormefen.agiletv.domain.usecase.DelProfileUseCase
import com.lormefen.agiletv.domain.usecase.ModifyProfileUseCase
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.utils.getMethodName
import com.lormefen.agiletv.presentation.ui.profile.item.SettingAction
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsAction
import com.lormefen.agiletv.utils.livedata.LiveEvent

class ProfileCreateViewModel(
    applicationContext: Application,
    private val addProfileUseCase: AddProfileUseCase,
    private val deleteProfileUseCase: DelProfileUseCase,
    private val modifyProfileUseCase: ModifyProfileUseCase,
    queryProfilesUseCase: QueryProfilesUseCase
) : BaseProfilesViewModel(applicationContext, queryProfilesUseCase) {

    /**
     * Null while creating a new profile; set by setProfile only while not yet in edit mode, so it
     * stays fixed once editing starts.
     */
    private var currentProfileId: String? = null

    /**
     * Baseline for hasPendingChangesToSave; configureProfile fills these only while null, and
     * resetSaveButtonVisibility clears them so the next configured profile becomes the new
     * baseline.
     */
    private var originalAvatarIcon: ProfileIcon? = null
    private var originalName: String? = null

    private val _toolbarTitle: MutableLiveData<String> = MutableLiveData()
    private val _isSaveVisible: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _isDeleteAccountVisible: MutableLiveData<Boolean> = MutableLiveData(false)

    /**
     * Starts with a false event so observers see a non-null value before any delete request.
     */
    private val _requestDeleteProfile: MutableLiveData<LiveEvent<Boolean>> = MutableLiveData(LiveEvent(false))

    private val _error: MutableLiveData<LiveEvent<Boolean>> = MutableLiveData()
    private val _profile: MutableLiveData<ProfileBO> = MutableLiveData()
    private val _showLoading: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _hasRememberProfile: MutableLiveData<Boolean> = MutableLiveData(false)
    private val _isUpdatingProfile: MutableLiveData<Boolean> = MutableLiveData(false)

    private val _itemsProfileSettings: MutableLiveData<List<SettingAction>> by lazy {
        MutableLiveData()
    }

    val error: LiveData<LiveEvent<Boolean>>
        get() = _error

    val hasRememberProfile: LiveData<Boolean>
        get() = _hasRememberProfile

    val itemsProfileSettings: LiveData<List<SettingAction>>
        get() = _itemsProfileSettings

    val profile: LiveData<ProfileBO>
        get() = _profile

    val requestDeleteProfile: LiveData<LiveEvent<Boolean>>
        get() = _requestDeleteProfile

    val showLoading: LiveData<Boolean>
        get() = _showLoading

    val toolbarTitle: LiveData<String>
        get() = _toolbarTitle

    val isDeleteAccountVisible: LiveData<Boolean>
        get() = _isDeleteAccountVisible

    val isSaveVisible: LiveData<Boolean>
        get() = _isSaveVisible

    val isUpdatingProfile: LiveData<Boolean>
        get() = _isUpdatingProfile

    var selectedProfile: ProfileBO? = null
        private set

    private fun configureProfile(profile: ProfileBO) {
        // Keeps the first loaded values, so later edits passed through here don't move the
        // baseline.
        if (originalAvatarIcon == null) {
            originalAvatarIcon = profile.icon
        }

        if (originalName == null) {
            originalName = profile.name
        }

        _profile.value = profile
    }

    private fun configureToolbar() {
        // Depends on _isUpdatingProfile, so setProfile must set the mode before calling this.
        _toolbarTitle.value = applicationContext.getString(
            if (_isUpdatingProfile.value == true) R.string.settings_profile_create_edit_title
            else R.string.settings_profile_create_title
        )
    }

    private fun createProfile(profile: ProfileBO) {
        // The callback receives the new id, or null on failure; on success setProfile(profileId)
        // runs while still in create mode, switching to edit mode with that id and reloading.
        addProfileUseCase(
            viewModelScope,
            params = AddProfileUseCase.Params(profile.name, icon = profile.icon, source = getMethodName(object {}.javaClass), userId = getUserId())
        ) { profileId ->
            _showLoading.value = false
            if (profileId != null) {
                resetSaveButtonVisibility()
                setProfile(profileId)
            } else {
                _error.value = LiveEvent(true)
            }
        }
    }

    private fun handleProfiles(profiles: List<ProfileBO>, profileId: String?) {
        // If no profile has this id, or the id is null, profile and menu stay unchanged.
        profiles.firstOrNull { it.id == profileId }?.let {
            configureProfile(it)
            loadMenusByProfile(it)
        }
    }

    private fun loadMenusByProfile(profile: ProfileBO) {

        val parentalLevel = ParentalRating.fromAnyToAgile(profile.parentalLevel)

        _itemsProfileSettings.value = arrayListOf<SettingAction>().apply {
            // Admins get five entries, adding PIN management and account management; other
            // profiles get three.
            if (profile.isAdmin()) {
                listOf(
                    SettingAction(SettingsAction.MANAGE_PIN, R.string.settings_profile_manage_pin),
                    SettingAction(SettingsAction.MANAGE_PARENTAL, R.string.settings_profile_edit_parental_control, info = parentalLevel),
                    SettingAction(SettingsAction.EDIT_DEFAULT_LANGUAGE, R.string.settings_language_preferences),
                    SettingAction(SettingsAction.FAVORITES_ADD, R.string.settings_channel_list_selector_favs),
                    SettingAction(SettingsAction.MANAGE_ACCOUNT, R.string.settings_profile_manage_account, false)
                ).let { this.addAll(it) }
            } else {
                listOf(
                    SettingAction(SettingsAction.MANAGE_PARENTAL, R.string.settings_profile_edit_parental_control, info = parentalLevel),
                    SettingAction(SettingsAction.EDIT_DEFAULT_LANGUAGE, R.string.settings_language_preferences),
                    SettingAction(SettingsAction.FAVORITES_ADD, R.string.settings_channel_list_selector_favs)
                ).let { this.addAll(it) }
            }
        }
    }

    private fun loadProfiles(profileId: String?) {
        // A null id means create mode, so a blank ProfileBO is shown instead of loading anything.
        profileId?.let {
            loadProfiles()
        } ?: run {
            configureProfile(ProfileBO())
        }
    }

    private fun resetSaveButtonVisibility() {
        _isSaveVisible.value = false
        originalAvatarIcon = null
        originalName = null
    }

    /**
     * Keeps the stored active profile in sync only when it is the profile just edited; a blank
     * name keeps the stored name.
     */
    private fun updatePreferencesProfile(profile: ProfileBO) {
        PreferencesHelper.profile?.let {
            if (it.id == profile.id) {
                PreferencesHelper.profile = it.copy(
                    name = if (profile.name.isBlank()) it.name else profile.name,
                    icon = profile.icon
                )
            }
        }
    }

    private fun updateProfile(profile: ProfileBO) {
        modifyProfileUseCase(
            viewModelScope,
            params = ModifyProfileUseCase.Params(profile.id, profile.name, icon = profile.icon, parentalLevel = ParentalRating.fromValueToAgile(profile.parentalLevel),
                source = getMethodName(object {}.javaClass), userId = getUserId())
        ) { updatedProfileId ->
            _showLoading.value = false
            if (updatedProfileId) {
                resetSaveButtonVisibility()
                // Uses the edited profile already held in _profile; because the baseline was just
                // cleared, configureProfile adopts these values and pending changes drop to false.
                _profile.value?.let { updatePreferencesProfile(it); configureProfile(it) }
            } else {
                _error.value = LiveEvent(true)
            }
        }
    }

    fun deleteProfile(callback: ((Boolean) -> Unit)) {
        _showLoading.value = true
        profile.value?.let {
            // Loading is hidden before the callback gets the use case's result.
            deleteProfileUseCase(viewModelScope,
                params = DelProfileUseCase.Params(it.id, source = getMethodName(object {}.javaClass), userId = getUserId())) { ok ->
                _showLoading.value = false
                callback(ok)
            }
        }
    }

    fun hasPendingChangesToSave() =
        profile.value?.run { icon != originalAvatarIcon || name != originalName } ?: false

    fun onAvatarChanged(avatar: ProfileIcon) {
        // Each edit copies the profile, so the baseline objects are never changed.
        _profile.value = profile.value?.copy(icon = avatar)
        checkSaveButtonVisibility()
    }

    fun onNameChanged(name: String?) {
        // A null name is stored as String.EMPTY, so the profile name stays non-null.
        _profile.value = profile.value?.copy(name = name ?: String.EMPTY)
        checkSaveButtonVisibility()
    }

    fun onRememberProfileChanged(hasChecked: Boolean) {
        // Checking stores the current id, or does nothing while creating; unchecking clears it
        // with String.EMPTY.
        if (hasChecked) {
            currentProfileId?.let {
                PreferencesMobile.rememberProfileId = it
            }
        } else {
            PreferencesMobile.rememberProfileId = String.EMPTY
        }
    }

    fun onSavePressed() {
        profile.value?.let { profile ->
            _showLoading.value = true

            // Mode chooses the use case; loading is hidden in whichever callback runs.
            if (_isUpdatingProfile.value == true) updateProfile(profile)
            else createProfile(profile)
        }
    }

    override fun profilesLoaded(profiles: List<ProfileBO>) {
        handleProfiles(profiles, currentProfileId)
    }

    override fun selectedProfileLoaded(profile: ProfileBO) {
        // If the edited profile is not loaded yet, this.profile.value is null and deletion stays
        // hidden.
        selectedProfile = profile
        // Deletion is offered only for a non-admin profile while the selected profile is an admin
        _isDeleteAccountVisible.value = this.profile.value?.isAdmin() == false && selectedProfile?.isAdmin() == true
    }

    fun setProfile(profileId: String?) {
        // Mode and id latch: setProfile(null) stays in create mode; a later setProfile("42")
        // switches to edit with "42"; after that, setProfile("99") keeps "42".
        if (_isUpdatingProfile.value == false) {
            _isUpdatingProfile.value = !profileId.isNullOrBlank()
            currentProfileId = profileId
        }
        configureToolbar()
        checkRememberProfile(currentProfileId)
        loadProfiles(currentProfileId)
    }

    private fun checkRememberProfile(profileId: String?) {
        // A null id, as in create mode, leaves the flag unchanged.
        profileId?.let { _hasRememberProfile.value = it == PreferencesMobile.rememberProfileId }
    }

    private fun checkSaveButtonVisibility() {
        _isSaveVisible.value = hasPendingChangesToSave()
    }

    fun requestDeleteProfile() {
        // A fresh event each call, so repeated requests each reach the observer.
        _requestDeleteProfile.value = LiveEvent(true)
    }
}

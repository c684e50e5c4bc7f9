/*
 * Backs a settings screen. onViewsLoaded stores the given profile id and, from the SettingsItem,
 * fills one of three fixed action lists and sets the matching toolbar title. When an action is
 * pressed, handleActionPressed either emits a navigation event right away or, for profile
 * configuration, first queries the current profile through the use case and picks between two
 * events from the result. Each event is wrapped in LiveEvent. Call onViewsLoaded before actions
 * are handled; otherwise item-action events carry a null profile id.
 */
package com.lormefen.agiletv.presentation.ui.profile.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.QueryProfileType
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.presentation.ui.profile.item.SettingAction
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsAction
import com.lormefen.agiletv.presentation.ui.profile.item.SettingsItem
import com.lormefen.agiletv.utils.livedata.LiveEvent
import kotlin.Pair

class SettingsViewModel(
    applicationContext: Application,
    private val getProfilesUseCase: QueryProfilesUseCase
) : BaseViewModel(applicationContext) {

    private val _itemsProfileSettings by lazy { MutableLiveData<List<SettingAction>>() }
    /**
     * Set by onViewsLoaded and attached to every item-action event; stays null until then, or when
     * the caller passes null.
     */
    private var currentProfile: String? = null

    private val _toolbarTitle = MutableLiveData<String>()

    private val _navigateToCreateProfile = MutableLiveData<LiveEvent<Boolean>>()
    private val _navigateToProfile = MutableLiveData<LiveEvent<String>>()
    private val _navigateToItemAction = MutableLiveData<LiveEvent<Pair<SettingAction, String?>>>()

    fun onViewsLoaded(settingsType: SettingsItem, profileId: String?) {
        currentProfile = profileId
        // Each branch publishes its item list before returning the title string, so one call
        // updates both LiveData values.
        _toolbarTitle.value = when(settingsType){
            SettingsItem.SETTINGS -> {
                loadSettings()
                applicationContext.getString(R.string.menu_settings)
            }
            SettingsItem.MANAGE_CHANNELS -> {
                loadChannelsSettings()
                applicationContext.getString(R.string.settings_profile_manage_channels)
            }
            SettingsItem.MANAGE_PARENTAL -> {
                loadParentalSettings()
                applicationContext.getString(R.string.settings_profile_edit_parental_control)
            }
        }
    }

    private fun loadSettings() {
        _itemsProfileSettings.value = listOf(
            SettingAction(SettingsAction.CONFIG_PROFILE, R.string.settings_profiles),
            SettingAction(SettingsAction.SUBSCRIPCION, R.string.settings_subscriptions)
        )
    }

    private fun loadParentalSettings() {
        _itemsProfileSettings.value = listOf(
            SettingAction(SettingsAction.AGE_FILTER, R.string.settings_manage_parental_filters),
            SettingAction(SettingsAction.MANAGE_CHANNELS_BLOCK, R.string.settings_channel_list_blocked),
        )
    }

    private fun loadChannelsSettings() {
        _itemsProfileSettings.value = listOf(
            SettingAction(SettingsAction.FAVORITES_ADD, R.string.settings_manage_channels_add_favs),
        )
    }

    /**
     * CONFIG_PROFILE waits on an asynchronous profile query; every other action emits its event
     * immediately.
     */
    fun handleActionPressed(item: SettingAction) {
        when(item.action) {
            SettingsAction.CONFIG_PROFILE -> loadSelectedProfile {
                // A non-admin current profile opens its own profile screen by id. An admin, or no
                // profile at all (an empty result gives null via firstOrNull), falls through to
                // the generic item-action event with currentProfile.
                when (it != null && !it.isAdmin()) {
                    true -> _navigateToProfile.value = LiveEvent(it.id)
                    false -> _navigateToItemAction.value = LiveEvent(Pair(item, currentProfile))
                }
            }
            else -> _navigateToItemAction.value = LiveEvent(Pair(item, currentProfile))
        }
    }

    // Loads
    private fun loadSelectedProfile(callback: (ProfileBO?) -> Unit) {
        // Runs in viewModelScope, so the query is tied to this ViewModel's lifetime. The user id
        // is read from PreferencesHelper at call time. Only onSuccess is handled, so a failed
        // query emits no navigation event.
        getProfilesUseCase(
            scope = viewModelScope,
            params = QueryProfilesUseCase.Params(
                type = QueryProfileType.CURRENT_PROFILE,
                isReturnPassword = QueryProfilesUseCase.RetrievePass.YES,
                userId = PreferencesHelper.agileUserId
            ),
            onSuccess = { callback(it.firstOrNull()) }
        )
    }

    // Exposed
    val itemsProfileSettings: LiveData<List<SettingAction>>
        get() = _itemsProfileSettings

    val navigateToCreateProfile: LiveData<LiveEvent<Boolean>> = _navigateToCreateProfile
    val navigateToItemAction: LiveData<LiveEvent<Pair<SettingAction, String?>>> = _navigateToItemAction
    val navigateToProfile: LiveData<LiveEvent<String>> = _navigateToProfile

    val toolbarTitle: LiveData<String> = _toolbarTitle
}

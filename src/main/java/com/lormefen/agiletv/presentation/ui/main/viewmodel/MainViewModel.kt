package com.lormefen.agiletv.presentation.ui.main.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.datasource.PreferencesMobile
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.QueryProfileType
import com.lormefen.agiletv.domain.usecase.GetNavigationUseCase
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.utils.livedata.LiveEvent

class MainViewModel(
    applicationContext: Application,
    getNavigationUseCase: GetNavigationUseCase,
    private val queryProfilesUseCase: QueryProfilesUseCase
) : BaseMainViewModel(applicationContext, getNavigationUseCase) {
    private var _url = MutableLiveData<String?>()

    /**
     * A remembered profile always wins; otherwise the user is prompted only in the two-profile
     * case below.
     */
    private fun checkParentControlProfiles(currentProfile: ProfileBO) {
        queryProfilesUseCase.invoke(
            viewModelScope,
            params = QueryProfilesUseCase.Params(
                type = QueryProfileType.ALL_PROFILES,
                isReturnPassword = QueryProfilesUseCase.RetrievePass.YES,
                userId = PreferencesHelper.agileUserId
            )
        ) { profiles: List<ProfileBO> ->
            when (val rememberProfile = profiles.firstOrNull { it.id == PreferencesMobile.rememberProfileId }) {
                null -> {
                    // One profile, three or more, or two with equal levels all keep the current
                    // profile.
                    if (profiles.size == 2 && profiles[0].parentalLevel != profiles[1].parentalLevel) {
                        // Requires a profile if we have two profiles with different parental levels
                        needRequestProfileSelection()
                    } else {
                        // Otherwise we keep the current profile
                        setProfile(currentProfile)
                    }
                }

                else -> {
                    // We have a saved profile ...
                    // we change the current profile with the savedProfile
                    setProfile(rememberProfile)
                }
            }
        }
    }

    private fun needRequestProfileSelection() {
        // Blocks the app before emitting the event; setting value means this must run on the main
        // thread.
        AgileApplication.setBlocked(true)
        _requireProfileRequest.value = LiveEvent(true)
    }

    /**
     * Order matters: a missing stored profile or a forced request prompts first, and only then
     * does an expired standby trigger the profile query.
     */
    fun onProfileRequestIfRequired() {
        PreferencesHelper.profile?.let { currentProfile ->
            if (PreferencesHelper.mustRequestProfile) {
                // Profile selection is forced by the preferences
                needRequestProfileSelection()
            } else {
                // If no profile is required, we check if we need to ask
                // for a profile again due to inactivity
                val isMobilePeriodExpired = PreferencesMobile.mobileStandbyPeriodExpired
                if (isMobilePeriodExpired) {
                    // Cleared before the asynchronous query starts, so repeated calls do not rerun
                    // the check for the same expiry.
                    PreferencesMobile.mobileStandbyPeriodExpired = false
                    checkParentControlProfiles(currentProfile)
                } else {
                    // Standby period not expired: we keep the current profile
                    setProfile(currentProfile)
                }
            }
        } ?: run {
            // Force requires a profile because we do not know the current one
            needRequestProfileSelection()
        }
    }

    /**
     * Publishes the value as given, with no check here.
     */
    fun verifyWebView(value: String) {
        _url.value = value
    }

    val url: LiveData<String?>
        get() = _url

    companion object
}

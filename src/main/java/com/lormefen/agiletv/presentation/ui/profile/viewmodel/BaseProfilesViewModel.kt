/*
 * Loads the user's profiles in two chained queries and hands the results to subclasses.
 * loadProfiles fetches all profiles for the stored user id, stores them, and passes them to
 * profilesLoaded. On that success it then asks for the current profile. From that result it picks
 * the entry whose id matches the profile kept in preferences and passes it to
 * selectedProfileLoaded. So a subclass sees the full list before the selection.
 */
package com.lormefen.agiletv.presentation.ui.profile.viewmodel

import android.app.Application
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.QueryProfileType
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel

abstract class BaseProfilesViewModel(
    applicationContext: Application,
    private val queryProfilesUseCase: QueryProfilesUseCase
) : BaseViewModel(applicationContext) {

    /**
     * Null until a query succeeds. Holds the all-profiles result, which is then replaced by the
     * current-profile result when that result is non-empty.
     */
    protected var profiles: List<ProfileBO>? = null

    abstract fun profilesLoaded(profiles: List<ProfileBO>)
    abstract fun selectedProfileLoaded(profile: ProfileBO)

    protected fun getUserId() = PreferencesHelper.agileUserId

    /**
     * Before any profiles load, this computes over an empty list.
     */
    fun lesserParental(): String = ParentalRating.lesserParental(profiles ?: emptyList())


    private fun loadSelectedProfile() {
        queryProfilesUseCase.invoke(
            viewModelScope,
            params = QueryProfilesUseCase.Params(
                QueryProfileType.CURRENT_PROFILE,
                QueryProfilesUseCase.RetrievePass.YES,
                userId = getUserId()
            ),
            onSuccess = { profs ->
                if (profs.isNotEmpty()) {
                    profiles = profs
                    // If no profile is stored in preferences, or none of the returned ids match
                    // it, selectedProfileLoaded is not called.
                    val bo = profs.firstOrNull { it.id == PreferencesHelper.getProfile()?.id }
                    bo?.let {
                        selectedProfileLoaded(it)
                    }
                }
            }
        )
    }

    fun loadProfiles() {
        // loadSelectedProfile is reached only from here and only after profilesLoaded, so the
        // selection callback comes after the list.
        queryProfilesUseCase.invoke(
            viewModelScope,
            params = QueryProfilesUseCase.Params(
                QueryProfileType.ALL_PROFILES,
                QueryProfilesUseCase.RetrievePass.YES,
                userId = getUserId()
            ),
            onSuccess = { profs ->
                profiles = profs
                profilesLoaded(profs)
                loadSelectedProfile()
            }
        )
    }
}

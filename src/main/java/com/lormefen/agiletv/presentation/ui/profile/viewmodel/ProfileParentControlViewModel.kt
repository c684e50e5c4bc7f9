package com.lormefen.agiletv.presentation.ui.profile.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.R
import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.QueryProfileType
import com.lormefen.agiletv.domain.usecase.ModifyProfileUseCase
import com.lormefen.agiletv.domain.usecase.QueryProfilesUseCase
import com.lormefen.agiletv.domain.utils.getMethodName

class ProfileParentControlViewModel(
    applicationContext: Application,
    private val modifyProfileUseCase: ModifyProfileUseCase,
    private val queryProfilesUseCase: QueryProfilesUseCase
) : AndroidViewModel(applicationContext), LifecycleObserver {
    private var profile: ProfileBO? = null
    //#region LIVE DATA's
    /** private [MutableLiveData] registered on [toolbarTitle]. */
    private val _toolbarTitle = MutableLiveData<String>()

    /** private [MutableLiveData] registered on [parentalLevel] */
    private val _parentalLevel = MutableLiveData<ParentalRating>()

    /** LiveData that contains the toolbarTitle */
    val toolbarTitle: LiveData<String>
        get() = _toolbarTitle

    /** LiveData that contains the new parentalControl level */
    val parentalLevel: LiveData<ParentalRating>
        get() = _parentalLevel
    //#endregion

    //#region FUNCTIONS

    /**
     * Find the [ProfileBO] with the given id and publish its parental level
     *
     * @param profiles The profiles in which the profile should be
     * @param profileId The id of the selected profile to get
     */
    private fun handleProfiles(profiles: List<ProfileBO>, profileId: String?) {
        // A null profileId matches only a profile whose id is also null.
        val profileChecker = profiles.find { it.id == profileId }
        // If nothing matches, the profile loaded earlier is kept rather than cleared.
        profileChecker?.let {
            profile = profileChecker
        }
        // This publishes even when no profile matched, using the last known profile, or null if
        // none was ever found.
        _parentalLevel.value = ParentalRating.fromValue(profile?.parentalLevel)
    }

    /**
     * LoadProfiles through the useCase
     *
     * @param profileId The id of the selected profile to get
     */
    private fun loadProfiles(profileId: String?) {
        // Profiles are queried for the current user id, and the result is matched against
        // profileId in handleProfiles.
        queryProfilesUseCase(
            scope = viewModelScope,
            params = QueryProfilesUseCase.Params(
                QueryProfileType.ALL_PROFILES,
                QueryProfilesUseCase.RetrievePass.YES,
                userId
            )
        ) { list -> handleProfiles(list, profileId) }
    }

    /**
     * Update the parental level of the given profile
     *
     * @param profile The specific profile to get the actual level from
     * @param parentLevel The new parentLevel to be written
     */
    private fun updateParentalControl(profile: ProfileBO, parentLevel: ParentalRating) {
        // The profile's current name and icon are sent along with the new rating, so only the
        // rating differs from the stored values.
        modifyProfileUseCase(scope=viewModelScope,
            params = ModifyProfileUseCase.Params(
                id = profile.id,
                name = profile.name,
                icon = profile.icon,
                parentalLevel = parentLevel.agile,
                source = getMethodName(object {}.javaClass),
                userId = userId
            )
        ) {
            // All updates happen only on success; on failure, parentalLevel keeps its previous
            // value.
            result ->
                if (result) {
                    _parentalLevel.value = parentLevel
                    // Update the stored profile if it is the one currently in use
                    val localProfile = profile.copy(parentalLevel = parentLevel.value)
                    // The stored preference profile is replaced only when the edited profile is
                    // the active one, so editing another profile never changes the active one.
                    if(PreferencesHelper.profile?.id == localProfile.id){
                        PreferencesHelper.profile = localProfile
                    }
                    // The parameter shadows the field, hence the "this." here; updating the field
                    // makes the next change start from the new level.
                    this.profile = localProfile
                }
        }
    }

    //#endregion
    //#region PUBLIC FUNCTIONS
    /**
     * Called when the parental level is changed
     */
    fun onParentLevelChanged(parentLevel: ParentalRating){
        // Changes are ignored until handleProfiles has found a matching profile.
        profile?.let {
            updateParentalControl(it, parentLevel)
        }
    }

    /**
     * Sets the toolbar title and loads the profiles.
     */
    fun onViewsLoaded(profileId: String?) {
        _toolbarTitle.value = getApplication<AgileApplication>()
            .getString(R.string.settings_manage_parental_filters)
        loadProfiles(profileId)
    }
//#endregion

    //#region GETTERS

    private val userId: String
        get() = PreferencesHelper.agileUserId

    //endregion
}

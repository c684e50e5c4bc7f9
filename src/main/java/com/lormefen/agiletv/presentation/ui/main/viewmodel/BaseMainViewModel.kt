/*
 * Requests the configuration navigation and saves each row's commercial types to preferences,
 * keyed by the row's tag. It also keeps the chosen profile and an event that tells the view to ask
 * for a profile. Subclasses post to _requireProfileRequest, and observers read it through
 * requireProfileRequest.
 */
package com.lormefen.agiletv.presentation.ui.main.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.CommercialTypeBO
import com.lormefen.agiletv.domain.model.NavigationBO
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.usecase.GetNavigationUseCase
import com.lormefen.agiletv.presentation.ui.common.viewmodel.BaseViewModel
import com.lormefen.agiletv.utils.livedata.LiveEvent

open class BaseMainViewModel(
    applicationContext: Application,
    private val getNavigationUseCase: GetNavigationUseCase
) : BaseViewModel(applicationContext) {
    private var _userProfile = MutableLiveData<ProfileBO?>(null)
    protected val _requireProfileRequest = MutableLiveData(LiveEvent(false))

    fun saveStaticRowsConfiguration() {
        getNavigationUseCase.invoke(
            viewModelScope,
            params = GetNavigationUseCase.Params(
                type = NavigationType.CONFIGURATION,
                productId = PreferencesHelper.productId,
                useRemoteConsolidation = featureFlagManager.isConsolidationEnabled(),
                serviceUrl = PreferencesHelper.agileConfigBO.consolidatedServiceUrl
            )
        ) { navBO: NavigationBO? ->
            // Row tag -> commercial types of that row
            val staticRows = mutableMapOf<String, CommercialTypeBO>()
            // Rows with no commercial types are skipped, and a later row with the same tag
            // overwrites an earlier one.
            navBO?.rows?.forEach { row -> row.commercialTypes?.let { staticRows[row.rowType.tag] = it } }
            // With a null result the map stays empty and still replaces the stored configuration.
            PreferencesHelper.staticRowsConfiguration = staticRows
        }
    }

    /**
     * Uses LiveData.setValue, so it must be called on the main thread.
     */
    fun setProfile(profile: ProfileBO) {
        _userProfile.value = profile
    }

    val requireProfileRequest: LiveData<LiveEvent<Boolean>>
        get() = _requireProfileRequest
}

/*
 * Navigation screen view model that forwards its use cases to BaseNavigationViewModel and adds
 * toolbar state and scroll cleanup. onResumeView sets the home and kids toolbar flags from the
 * navigation type, and at most one of them is true after each call. onCleared also wipes the row
 * scroll state when the view model is destroyed.
 */
package com.lormefen.agiletv.presentation.ui.navigation.viewmodel

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.lormefen.agiletv.domain.model.enums.NavigationType
import com.lormefen.agiletv.domain.usecase.GetChannelLockUseCase
import com.lormefen.agiletv.domain.usecase.GetContentsUseCase
import com.lormefen.agiletv.domain.usecase.GetCutvContentsFromAllUserChannelsUseCase
import com.lormefen.agiletv.domain.usecase.GetIsRestartRequiredUseCase
import com.lormefen.agiletv.domain.usecase.GetNavigationUseCase
import com.lormefen.agiletv.domain.usecase.GetSeriesEpisodesUseCase
import com.lormefen.agiletv.domain.usecase.QuerySubPVRUseCase
import com.lormefen.agiletv.presentation.ui.navigation.adapter.RowsScrollStateHolder

class NavigationViewModel(
    applicationContext: Application,
    getChannelLockUseCase: GetChannelLockUseCase,
    getContentsUseCase: GetContentsUseCase,
    getCutvContentsFromReferenceRowUseCase: GetCutvContentsFromAllUserChannelsUseCase,
    getIsRestartRequiredUseCase: GetIsRestartRequiredUseCase,
    getNavigationUseCase: GetNavigationUseCase,
    getSeriesEpisodesUseCase: GetSeriesEpisodesUseCase,
    querySubPVRUseCase: QuerySubPVRUseCase,
    val rowsScrollStateHolder: RowsScrollStateHolder
) : BaseNavigationViewModel(
    applicationContext,
    getChannelLockUseCase,
    getContentsUseCase,
    getCutvContentsFromReferenceRowUseCase,
    getIsRestartRequiredUseCase,
    getNavigationUseCase,
    getSeriesEpisodesUseCase,
    querySubPVRUseCase
) {

    /**
     * Starts false, so the home toolbar stays hidden until onResumeView receives HOME.
     */
    private val _showHomeToolbar = MutableLiveData(false)
    val showHomeToolbar: LiveData<Boolean>
        get() = _showHomeToolbar

    /**
     * Kids counterpart of _showHomeToolbar. It starts false and is always written together with
     * the home flag.
     */
    private val _showKidsToolbar = MutableLiveData(false)

    override fun onCleared() {
        super.onCleared()
        // Drops the saved scroll positions so they do not outlive this view model.
        rowsScrollStateHolder.clearScrollState()
    }

    /**
     * For example, HOME shows the home toolbar and hides the kids one. Both flags are assigned
     * through value, so this must run on the main thread.
     */
    fun onResumeView(navigationType: NavigationType) {
        when (navigationType) {
            NavigationType.HOME -> {
                _showHomeToolbar.value = true
                _showKidsToolbar.value = false
            }
            NavigationType.KIDS -> {
                _showHomeToolbar.value = false
                _showKidsToolbar.value = true
            }
            else -> {
                _showHomeToolbar.value = false
                _showKidsToolbar.value = false
            }
        }
    }
}

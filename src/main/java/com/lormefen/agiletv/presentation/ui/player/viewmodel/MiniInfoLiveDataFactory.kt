/*
 * Each call returns a new, empty MutableLiveData for a NavigationMiniInfo, with its value null
 * until set.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo

private object MiniInfoLiveDataFactory : () -> MutableLiveData<NavigationMiniInfo> {
    override fun invoke() = MutableLiveData<NavigationMiniInfo>()
}

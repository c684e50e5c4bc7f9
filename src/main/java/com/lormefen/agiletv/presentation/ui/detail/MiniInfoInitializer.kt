/*
 * Creates a new MutableLiveData for the nullable mini info on each call; it holds no value until
 * one is set.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.navigation.NavigationMiniInfo

internal object MiniInfoInitializer : () -> MutableLiveData<NavigationMiniInfo?> {
    override fun invoke(): MutableLiveData<NavigationMiniInfo?> = MutableLiveData()
}

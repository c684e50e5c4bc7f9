/*
 * Creates a new MutableLiveData for the navigation row item on each call; it holds no value until
 * one is set.
 */
package com.lormefen.agiletv.presentation.ui.detail

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

internal object ItemInitializer : () -> MutableLiveData<NavigationRowItem> {
    override fun invoke(): MutableLiveData<NavigationRowItem> = MutableLiveData()
}

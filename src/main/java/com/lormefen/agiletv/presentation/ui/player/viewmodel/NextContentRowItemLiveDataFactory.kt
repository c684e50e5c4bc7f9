/*
 * Each call returns a new, empty MutableLiveData for a NavigationRowItem, with its value null
 * until it is set.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

private object NextContentRowItemLiveDataFactory : () -> MutableLiveData<NavigationRowItem> {
    override fun invoke() = MutableLiveData<NavigationRowItem>()
}

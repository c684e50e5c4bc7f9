/*
 * Each call returns a new, empty MutableLiveData for a PlayerUnlockType, with its value null until
 * one is set.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.enums.PlayerUnlockType

private object RequirePinLiveDataFactory : () -> MutableLiveData<PlayerUnlockType> {
    override fun invoke() = MutableLiveData<PlayerUnlockType>()
}

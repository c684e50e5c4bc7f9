/*
 * Each call returns a new MutableLiveData of String, with its value null until set.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

private object PlayChannelPidLiveDataFactory : () -> MutableLiveData<String> {
    override fun invoke() = MutableLiveData<String>()
}

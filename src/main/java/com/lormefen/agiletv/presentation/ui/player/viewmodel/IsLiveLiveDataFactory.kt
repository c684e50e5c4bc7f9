/*
 * Each call returns a new MutableLiveData of Boolean, with its value null until set.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

private object IsLiveLiveDataFactory : () -> MutableLiveData<Boolean> {
    override fun invoke() = MutableLiveData<Boolean>()
}

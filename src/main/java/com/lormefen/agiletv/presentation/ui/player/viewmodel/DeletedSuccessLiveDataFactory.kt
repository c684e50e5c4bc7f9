/*
 * Each call returns a new MutableLiveData that carries a LiveEvent of Boolean, starting out empty.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.utils.livedata.LiveEvent

private object DeletedSuccessLiveDataFactory : () -> MutableLiveData<LiveEvent<Boolean>> {
    override fun invoke() = MutableLiveData<LiveEvent<Boolean>>()
}

/*
 * Each call returns a new, empty MutableLiveData for a list of ChannelsWrapper, with a null value
 * until set.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.ChannelsWrapper

private object ChannelListLiveDataFactory : () -> MutableLiveData<List<ChannelsWrapper>> {
    override fun invoke() = MutableLiveData<List<ChannelsWrapper>>()
}

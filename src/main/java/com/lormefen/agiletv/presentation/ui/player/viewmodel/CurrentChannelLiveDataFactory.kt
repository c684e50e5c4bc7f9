/*
 * Each call returns a new, empty MutableLiveData for a single ChannelsWrapper, with no initial
 * value.
 */
package com.lormefen.agiletv.presentation.ui.player.viewmodel

import androidx.lifecycle.MutableLiveData

import com.lormefen.agiletv.domain.model.ChannelsWrapper

private object CurrentChannelLiveDataFactory : () -> MutableLiveData<ChannelsWrapper> {
    override fun invoke() = MutableLiveData<ChannelsWrapper>()
}

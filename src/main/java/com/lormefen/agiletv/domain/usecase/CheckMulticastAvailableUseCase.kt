/*
 * Decides whether multicast playback can be used and stores the outcome in PreferencesHelper. Only
 * over an Ethernet connection, it takes the network list of the first channel that has one. It
 * probes each address in order until one passes, then stores that entry's network. The Boolean is
 * saved before it is returned.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ChannelBO
import com.lormefen.agiletv.domain.model.MulticastPlaybackNetworkBO
import com.lormefen.agiletv.domain.repository.ConnectivityRepository
import java.util.LinkedList
import kotlin.collections.ArrayDeque

class CheckMulticastAvailableUseCase(
    private val connectivityRepository: ConnectivityRepository
) : UseCase<CheckMulticastAvailableUseCase.Params, Boolean>() {

    override suspend fun run(params: Params): Boolean
    {
        var deferred : List<MulticastPlaybackNetworkBO>?
        var isMulticastAvailable = false
        // Cleared first so that a network stored earlier does not remain after a check that fails
        // or is skipped.
        PreferencesHelper.setMulticastNetwork(String.EMPTY)
        if (connectivityRepository.hasEthernetConnection())
        {
            // Lists on later channels are never probed, even when every entry in this one fails.
            deferred = params.channels.firstOrNull { !it.multicastPlaybackNetworks.isNullOrEmpty() }?.multicastPlaybackNetworks
            if (!deferred.isNullOrEmpty())
            {
                val queue = ArrayDeque(LinkedList(deferred))
                while (queue.isNotEmpty())
                {
                    val item = queue.removeFirstOrNull()
                    item?.multicastAddress?.let {
                        if (connectivityRepository.checkMulticastUrl(it))
                        {
                            // Emptying the queue is what ends the while loop; return@let only
                            // leaves the let block.
                            queue.clear()
                            isMulticastAvailable = true
                            PreferencesHelper.setMulticastNetwork(item.multicastNetwork)
                            return@let
                        }
                    }
                }
            }
        }
        PreferencesHelper.setMulticastAvailable(isMulticastAvailable)
        return isMulticastAvailable
    }

    data class Params(
        val channels: List<ChannelBO>
    )
}

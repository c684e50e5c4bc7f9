/*
 * Narrows the channel list produced by GetChannelsDataUseCase. Barker and streaming channels
 * always pass. A DTT channel passes only when its parsed name matches one of params.dttChannels,
 * and only the first DTT channel for each name is kept. Every other channel type is dropped.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.SEMICOLON
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.model.enums.ChannelType
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.parseDttName

class GetAllChannelsUseCase(
    agileRepository: AgileRepository,
    checkMulticastAvailableUseCase: CheckMulticastAvailableUseCase,
    updateBranovexPlaylistUseCase: UpdateBranovexPlaylistUseCase
) : GetChannelsDataUseCase(
    agileRepository,
    checkMulticastAvailableUseCase,
    updateBranovexPlaylistUseCase
) {

    override suspend fun run(params: Params): List<ChannelsWrapper> {
        val filteredChannels = super.run(params)

        // Keeps only the first channel found for each DTT name
        val dttChannelFoundSet: MutableSet<String> = mutableSetOf()
        // Request names are lowercased, while the channel's parsed parts are compared as they are,
        // so they must already match these lowercase forms.
        val dttChannelNames = params.dttChannels.map { it.name.parseDttName().lowercase() }

        // toList walks the lazy sequence once, in the parent's order, so "first" means first in
        // that order.
        return filteredChannels.asSequence().mapNotNull { channel ->
            when (channel.channelType()) {
                ChannelType.BARKER, ChannelType.STREAMING -> {
                    channel
                }
                ChannelType.DTT -> {
                    // A DTT channel with no DTT name is dropped.
                    val dttName = channel.dttName() ?: return@mapNotNull null
                    val parsedName = dttName.parseDttName()
                    // A parsed name such as "a;b" matches if either "a" or "b" is among the
                    // request names.
                    val isPossibleToBroadcast = parsedName.split(String.SEMICOLON)
                        .any { dttChannelNames.contains(it) }

                    // The broadcast check runs first, so an unmatched channel never claims a name.
                    // The set is keyed by the unparsed dttName, and add returns false for a
                    // repeat.
                    if (isPossibleToBroadcast && dttChannelFoundSet.add(dttName)) {
                        channel
                    } else {
                        null
                    }
                }
                else -> null
            }
        }.toList()
    }
}

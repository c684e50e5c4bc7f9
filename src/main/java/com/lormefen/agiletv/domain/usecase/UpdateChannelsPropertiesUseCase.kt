/*
 * Reconciles the locally cached channel list with a fresh list fetched from the repository for the
 * "Android" platform, recording which channels changed their favorite or locked flag. Channels are
 * matched by their pid with the CHANNEL prefix applied, and only channels present in both lists
 * are considered; new channels missing from the cache are ignored. The two change maps are then
 * written to PreferencesHelper.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCaseNoResult
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.concatPidPrefix

class UpdateChannelsPropertiesUseCase(private val agileRepository: AgileRepository) :
    UseCaseNoResult<UpdateChannelsPropertiesUseCase.Params>() {

    override suspend fun run(params: Params) {
        val favoritesList = HashMap<String, Boolean>()
        val lockedList = HashMap<String, Boolean>()
        val currentChannelsList = PreferencesHelper.getChannelData()
        val newChannelsList = agileRepository.getChannels(params.userId, params.profileId, "Android")

        // For each fetched channel, the first cached channel whose prefixed pid matches is used; a
        // changed flag stores the new value, e.g. cached isFavorite false and fetched true puts
        // prefixedPid to true.
        newChannelsList.forEach { newChannel ->
            val itemToChange = currentChannelsList.find { currentItem ->
                currentItem.pid.concatPidPrefix(ContentType.CHANNEL) ==
                        newChannel.pid.concatPidPrefix(ContentType.CHANNEL)
            }

            itemToChange?.let {
                if (newChannel.isFavorite != itemToChange.isFavorite) {
                    favoritesList[newChannel.pid.concatPidPrefix(ContentType.CHANNEL)] =
                        newChannel.isFavorite
                }
            }

        }

        // A second pass repeats the same lookup for the locked flag, so each fetched channel is
        // searched for in the cache twice.
        newChannelsList.forEach { newChannel ->
            val itemToChange = currentChannelsList.find { currentItem ->
                currentItem.pid.concatPidPrefix(ContentType.CHANNEL) ==
                        newChannel.pid.concatPidPrefix(ContentType.CHANNEL)
            }
            itemToChange?.let {
                if (newChannel.isLocked != itemToChange.isLocked) {
                    lockedList[newChannel.pid.concatPidPrefix(ContentType.CHANNEL)] =
                        newChannel.isLocked
                }
            }

        }


        // Both maps are written on every run, even when empty because nothing differed.
        PreferencesHelper.setFavoriteChannels(favoritesList)
        PreferencesHelper.setLockedChannels(lockedList)
    }

    data class Params(
        val profileId: String,
        val userId: String
    )
}

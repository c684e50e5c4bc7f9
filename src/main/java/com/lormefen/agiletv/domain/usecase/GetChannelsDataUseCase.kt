/*
 * Returns the user's channels, taken from the PreferencesHelper cache when it holds any and
 * otherwise fetched from AgileRepository and cached, with duplicate pids removed either way. A
 * pending refresh flag empties the cache first and forces playlist work. In that work the
 * multicast check runs first, only when multicast is enabled and onboarding is done, and the
 * Branovex playlist update follows.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.ChannelsWrapper
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.getProfileIdOrDefault
import com.lormefen.agiletv.utils.tv.TvChannel

open class GetChannelsDataUseCase(
    private val agileRepository: AgileRepository,
    private val checkMulticastAvailableUseCase: CheckMulticastAvailableUseCase,
    private val updateBranovexPlaylistUseCase: UpdateBranovexPlaylistUseCase
) : UseCase<GetChannelsDataUseCase.Params, List<ChannelsWrapper>>() {

    data class Params(
        val checkMulticast: Boolean = false,
        val dttChannels: List<TvChannel> = emptyList(),
        val isAdmin: Boolean = false,
        val profileId: String? = null,
        val userId: String
    )

    override suspend fun run(params: Params): List<ChannelsWrapper> {

        /**
         * Read before the flag is reset below, so a pending refresh still counts for this call.
         */
        val updatePlaylists = params.checkMulticast || PreferencesHelper.refreshChannels

        if (PreferencesHelper.refreshChannels) {
            PreferencesHelper.clearChannels()
            PreferencesHelper.refreshChannels = false
            PreferencesHelper.refreshChannelsLogo = true
        }

        val channelData = PreferencesHelper.channelData
        val channels = if (channelData.isNotEmpty()) {
            // distinctBy keeps the first entry per pid; the cache is rewritten only when entries
            // were dropped, e.g. 5 cached entries with one repeated pid are stored back as 4.
            channelData.distinctBy { it.pid }.also { newChannels ->
                if (newChannels.size != channelData.size) {
                    PreferencesHelper.channelData = newChannels
                }
            }
        } else {
            // Admins always use the "default" profile; others use the given profileId, else
            // getProfileIdOrDefault().
            val profileId = if (params.isAdmin) "default"
            else params.profileId ?: getProfileIdOrDefault()
            agileRepository.getChannels(
                userId = params.userId,
                profileId = profileId,
                deviceType = "Android"
            ).distinctBy {
                it.pid
            }.also {
                PreferencesHelper.channelData = it
            }
        }

        if (PreferencesHelper.multicastEnabled && PreferencesHelper.completeOnBoardingDone && updatePlaylists) {
            checkMulticastAvailableUseCase.run(
                CheckMulticastAvailableUseCase.Params(
                    channels = channels
                )
            )
        }

        if (updatePlaylists) {
            // multicastAvailable is read here, after the multicast check above has run.
            updateBranovexPlaylistUseCase.run(
                params = UpdateBranovexPlaylistUseCase.Params(
                    channels = channels,
                    multicastAvailable = PreferencesHelper.multicastAvailable
                )
            )
        }

        return channels
    }
}

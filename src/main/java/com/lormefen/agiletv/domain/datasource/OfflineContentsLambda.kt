package com.lormefen.agiletv.domain.datasource

import com.lormefen.agiletv.application.AgileApplication
import com.lormefen.agiletv.domain.model.ScanBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import com.lormefen.agiletv.utils.tv.TvUtil

/**
 * Lambda for loading offline row contents.
 *
 * This operator lambda encapsulates the logic for fetching items which can be played offline.
 *
 */
internal class OfflineContentsLambda(
) {
    /**
     * Executes the row content loading for offline items.
     *
     * @return DTT channels available on device, or [ScanBO] if none found.
     */
    suspend operator fun invoke(): List<NavigationRowItem> {
        // Channels with a null or blank DTT name are dropped before any device lookup.
        val channelsFromUser = PreferencesHelper.channelData.filterNot { it.dttName().isNullOrBlank() }

        val matchingItems = channelsFromUser.mapNotNull { channel ->
            if (TvUtil.findMatchingDTTChannel(AgileApplication.applicationContext, channel) != null) {
                // Marked playable because a matching DTT channel exists on this device.
                channel.toLiveBO(offlineMode = true)
            } else {
                null
            }
        }
        // The row never comes back empty: with no match it holds a single ScanBO.
        return matchingItems.ifEmpty {
            // Show scan if no DTT channels available
            listOf(ScanBO())
        }
    }
}

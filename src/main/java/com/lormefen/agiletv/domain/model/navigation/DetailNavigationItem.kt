/*
 * Bundles the data a detail screen shows: the selected row item, catch-up and recording flags, and
 * lists of providers, artists, media and episode rows, with lists empty by default.
 */
package com.lormefen.agiletv.domain.model.navigation

import com.lormefen.agiletv.domain.model.ArtistBO
import com.lormefen.agiletv.domain.model.MediaBO
import com.lormefen.agiletv.domain.model.ProductProviderBO

data class DetailNavigationItem(
    val detailNavigationItem: NavigationRowItem?,
    val hasCatchupTV: Boolean = false,
    val canRecord: Boolean = false,
    val productProviderList: List<ProductProviderBO> = emptyList(),
    val artistList: List<ArtistBO> = emptyList(),
    val mediaList: List<MediaBO> = emptyList(),
    val episodesRows: List<NavigationRow> = emptyList()
) {
    /**
     * Returns the first media entry whose pid equals mediaPid, or null when no entry matches or
     * the list is empty.
     */
    fun getMediaItem(mediaPid: String) = mediaList.find { it.pid == mediaPid }
}

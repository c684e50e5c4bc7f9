package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import kotlinx.parcelize.Parcelize

/**
 * Season are NavigationItem.
 * It holds episodes PIDs. These PID are used to get all episodes assigned to a season
 */
@Parcelize
data class SeasonBO(
    override val pid: String = String.EMPTY,
    override val title: String = String.EMPTY,
    val episodesPidList: List<String> = emptyList(),
    val seasonNumber: String = String.EMPTY,
    val seasonEpisodesCount: Int? = null,
    val periodPVRTaskId: String? = null,
    val channelId: String = String.EMPTY,
    val seriesId: String? = String.EMPTY,
    val channelLogoUrl: String = String.EMPTY,
) : NavigationRowItem() {
    /**
     * These are fixed in the body, so every season has an empty cover and type SEASON. They are
     * outside the data class equals and copy.
     */
    override val coverImageURL = String.EMPTY
    override val contentType = ContentType.SEASON
}

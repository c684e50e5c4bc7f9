package com.lormefen.agiletv.presentation.ui.detail.model

import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.enums.ContentType

/**
 * A simple data class that contains the values to tell the UI how to display certain properties for the specific detail-content action button.
 *
 * @param type the button type that maps in the screen the corresponding action for it to be performed (eg: Watch/EpisodeItem/Bookmark).
 * @param bookmarkActionParams holds the optional info in case the [type] corresponds to the WATCH_<> ones.
 * @param rateActionParams holds the optional info in case the [type] corresponds to the LIKE one.
 * @param recordingActionParams holds the optional info in case the [type] corresponds to the RECORD_<> ones.
 * @param hasReminder a form indicator that holds the Reminder state of the content [EpisodeItem].
 * @param hasFavorite a form indicator that holds the Favorite state of the content [EpisodeItem].
 * @param isOval a form indicator for that controls the shape of the button.
 * @param isSeries a form indicator that controls if the content is a series.
 * @param isVisible a form indicator which controls if the current action button should be visible or not.
 * @param startTime the start time of the current program (if we are in a channel).
 * @param endTime the end time of the current program (if we are in a channel).
 * @param itemContentType the content type of the current item.
 * @param productProviders the list of provider products linked to current item.
 * @param seriesFirstEpisode if applicable, holds the info of the first episode of the series.
 * @param hasLastEpisode a form indicator that controls if the series is actually the last episode of it.
 */
data class DetailActionItem(
    val type: DetailActionType,
    var bookmarkActionParams: BookmarkActionParams = BookmarkActionParams(),
    var rateActionParams: RateActionParams = RateActionParams(),
    val recordingActionParams: RecordingActionParams = RecordingActionParams(),
    val hasReminder: Boolean = false,
    var hasFavorite: Boolean = false,
    private val isOval: Boolean = false,
    val isSeries: Boolean = false,
    var isVisible: Boolean = true,
    private val startTime: Long = 0L,
    private val endTime: Long = 0L,
    val itemContentType: ContentType? = null,
    private val productProviders: List<ProductProviderBO>? = null,
    private val seriesFirstEpisode: EpisodeItem? = null,
    val hasLastEpisode: Boolean = false
)

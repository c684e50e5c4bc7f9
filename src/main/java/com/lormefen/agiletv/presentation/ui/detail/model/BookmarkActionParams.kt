package com.lormefen.agiletv.presentation.ui.detail.model

import com.lormefen.agiletv.domain.model.enums.BookmarkStatus
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

/**
 * A simple data class that contains the values to tell the UI how to display certain properties for the bookmark action button.
 *
 * @param hasBookmark a form indicator that tells if the current item has a bookmark.
 * @param hasMediaWithBookmarks a form indicator that tells if the series (if the item embraces one) has another episode which has an active bookmark.
 * @param bookmarkDuration the duration of the bookmark (or the content/episode if no bookmark is available).
 * @param bookmarkProgress the progress value of the bookmark (if it exists).
 * @param bookmarkStartTime the start time value of the bookmark (if it exists).
 * @param mediaWithBookmarks the id of the series (if the item embraces one) which has another episode that has an active bookmark.
 * @param lastLiveBookmark the last episode item belonging to the currently viewed series which holds an active LIVE bookmark (if exists).
 * @param lastProviderBookmark the last episode item belonging to the currently viewed series which holds an active PROVIDER bookmark (if exists).
 * @param bookmarkStatus indicates the status the receiving bookmark/episode could have.
 * @param nextContentItem in case the next episode to be played is not the viewed one at all, this property will hold it
 */
data class BookmarkActionParams(
    val hasBookmark: Boolean = false,
    private val hasMediaWithBookmarks: Boolean = false,
    private val bookmarkDuration: Long = 0L,
    private val bookmarkProgress: Long = 0L,
    private val bookmarkStartTime: Long = 0L,
    private val mediaWithBookmarks: Long = 0L,
    private val lastLiveBookmark: EpisodeItem? = null,
    private val lastProviderBookmark: EpisodeItem? = null,
    val bookmarkStatus: BookmarkStatus? = null,
    private val nextContentItem: NavigationRowItem? = null,
)

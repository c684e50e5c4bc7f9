/*
 * Groups the vod, live and cast title strings for the search UI.
 */
package com.lormefen.agiletv.presentation.ui.search.model

data class SearchUiParams(
    val vodTitle: String,
    val liveTitle: String,
    val castTitle: String
)

/*
 * Maps a navigation row to the breadcrumb tag that records where the user came from, and maps each
 * tag to its string form. The row is checked against a series of conditions in order, and the
 * first match wins.
 */
package com.lormefen.agiletv.domain.model.enums

import com.lormefen.agiletv.domain.model.ApplicationBO
import com.lormefen.agiletv.domain.model.CollectionBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRow

/**
 * Enum for Breadcrumb Tags concept.
 */
enum class TagBreadCrumb {
    RECORDING,
    SIMILAR,
    DETAILS,
    SEARCH,
    SYSTEM_SEARCH,
    RECOMMENDATIONS,
    BOOKMARK,
    EDITORIAL,
    CONTENT,
    DEEPLINK,
    COLLECTION,
    BANNERS,
    HOME_APPS,
    APPS_GAMES,
    SUBSCRIPTION,
    GENRES,
    UNKNOWN;

    fun getTag() = when (this) {
        RECORDING -> "FromRecording"
        SIMILAR -> "FromSimilar"
        DETAILS -> "FromDetails"
        SEARCH -> "FromSearch"
        SYSTEM_SEARCH -> "FromSystemSearch"
        RECOMMENDATIONS -> "FromRecommendations"
        BOOKMARK -> "FromBookmark"
        EDITORIAL -> "FromEditorial"
        CONTENT -> "FromContent"
        DEEPLINK -> "FromDeeplink"
        COLLECTION -> "FromCollection"
        BANNERS -> "FromBanner"
        HOME_APPS -> "FromHomeApps"
        APPS_GAMES -> "FromAppsGames"
        SUBSCRIPTION -> "FromSubscription"
        GENRES -> "FromGenres"
        UNKNOWN -> "FromUnknown"
    }

    companion object {
        /**
         * Row type and subtype checks run before the editorial item checks. For example, a GENRES
         * row whose subtype is FAVORITES still yields GENRES. A row that matches none of the
         * conditions is CONTENT when its backend is ITAAS, and UNKNOWN otherwise.
         */
        fun getTagBreadCrumbByNavigationRow(navType: NavigationType, navigationRow: NavigationRow) = when {
            navigationRow.rowType == RowType.GENRES -> GENRES
            navigationRow.rowType == RowType.SUBSCRIPTION -> SUBSCRIPTION
            navigationRow.rowType == RowType.RECOMMENDED -> RECOMMENDATIONS
            navigationRow.rowSubtype == RowSubtype.FAVORITES ||
                    navigationRow.rowSubtype == RowSubtype.KIDS_FAVORITES -> BOOKMARK
            navigationRow.rowType == RowType.SIMILAR_CONTENTS -> SIMILAR
            navigationRow.rowSubtype == RowSubtype.RECORDINGS_SCHEDULED ||
                    navigationRow.rowSubtype == RowSubtype.RECORDINGS_FINISHED -> RECORDING
            navigationRow.rowType == RowType.EDITORIAL ->
                when {
                    // Within editorial rows, any CollectionBO item takes priority over
                    // ApplicationBO items.
                    navigationRow.items.any { it is CollectionBO } -> COLLECTION
                    // Application rows are split by scaleFactor: above 1 gives BANNERS, and below
                    // 1 gives HOME_APPS or APPS_GAMES depending on navType. A scaleFactor of
                    // exactly 1, or any other navType, falls through to EDITORIAL.
                    navigationRow.items.any { it is ApplicationBO } && navigationRow.scaleFactor > 1f -> BANNERS
                    navigationRow.items.any { it is ApplicationBO } && navigationRow.scaleFactor < 1f
                            && navType == NavigationType.HOME -> HOME_APPS
                    navigationRow.items.any { it is ApplicationBO } && navigationRow.scaleFactor < 1f
                            && navType == NavigationType.APPS_AND_GAMES -> APPS_GAMES
                    else -> EDITORIAL
                }

            else -> if(navigationRow.backend == BackEnd.ITAAS) CONTENT else UNKNOWN
        }
    }
}

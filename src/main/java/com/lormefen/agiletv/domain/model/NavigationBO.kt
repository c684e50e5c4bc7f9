/*
 * Holds the content shown on a navigation screen: title, background images, rows, optional series
 * data, categories, artists and a total. Every field has a default, so a partially filled instance
 * can be built.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.RowType
import com.lormefen.agiletv.domain.model.navigation.NavigationRow

data class NavigationBO(
    val contentId: String = String.EMPTY,
    val title: String = String.EMPTY,
    val backgroundImage: String? = String.EMPTY,
    val backgroundImageSafeMode: String? = String.EMPTY,
    val rows: List<NavigationRow> = emptyList(),
    val series: SeriesBO? = null,
    val liveSeries: LiveSeriesBO? = null,
    val categories: List<ExploreCategoryBO> = emptyList(),
    val artists: List<ArtistBO> = emptyList(),
    val total: Int = 0
) {
    /**
     * True only when rows holds exactly one row and that row is CATCHUP_REFERENCE. An empty list
     * gives false, and so does two rows with one of them catchup.
     */
    fun isCatchupNavigation(): Boolean {
        return rows.any { it.rowType == RowType.CATCHUP_REFERENCE } && rows.size == 1
    }
}

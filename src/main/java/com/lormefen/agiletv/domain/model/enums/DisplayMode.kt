/*
 * Layout modes with tags; byTag matches ignoring case, so "rows" gives ROWS, and unmatched input
 * gives UNKNOWN.
 */
package com.lormefen.agiletv.domain.model.enums

import com.lormefen.agiletv.commons.utils.EMPTY

enum class DisplayMode(val tag: String) {
    FEATURED_ROWS("FeaturedRows"),
    ROWS("Rows"),
    MAIN_GRID("MainGrid"),
    GRID("Grid"),
    UNKNOWN(String.EMPTY);

    companion object {
        fun byTag(value: String?): DisplayMode = values().find { it.tag.equals(value, true) } ?: UNKNOWN
    }
}

/*
 * Plain value holder pairing a menu section's details with its subsection navigation rows.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.domain.model.navigation.NavigationRow

data class MenuSectionExpandedBO(
    val pid: String,
    val title: String,
    val showSafeMode: Boolean,
    val youboraLabel: String?,
    val subsections: List<NavigationRow>
)

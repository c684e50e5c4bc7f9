/*
 * Receives the navigation row whose show-more control was clicked.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.navigation.NavigationRow

interface OnRowShowMoreClickListener {
    fun onRowShowMoreClick(row: NavigationRow)
}

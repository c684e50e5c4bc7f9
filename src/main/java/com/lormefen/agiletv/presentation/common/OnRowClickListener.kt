/*
 * Receives a clicked navigation item together with the row that contains it.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

interface OnRowClickListener {
    fun onRowItemClicked(row: NavigationRow, item: NavigationRowItem)
}

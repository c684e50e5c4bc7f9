/*
 * Receives a clicked navigation item on its own, without its row.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

interface OnRowItemClickListener {
    fun onItemClicked(item: NavigationRowItem)
}

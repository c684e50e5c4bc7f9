/*
 * Row-level form of the long-click callback: it also passes the row but returns nothing, unlike
 * the item-level form.
 */
package com.lormefen.agiletv.presentation.common

import android.view.View
import com.lormefen.agiletv.domain.model.navigation.NavigationRow
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

interface OnRowLongClickListener {
  fun onRowItemLongClicked(row: NavigationRow, item: NavigationRowItem, view: View, isDoubleRow: Boolean)
}

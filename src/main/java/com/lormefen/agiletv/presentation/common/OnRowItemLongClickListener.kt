/*
 * Receives a long-clicked item with its view and a double-row flag, and returns a Boolean.
 */
package com.lormefen.agiletv.presentation.common

import android.view.View
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem

interface OnRowItemLongClickListener {
  fun onItemLongClicked(item: NavigationRowItem, view: View, isDoubleRow: Boolean): Boolean
}

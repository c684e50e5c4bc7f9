/*
 * Called with the clicked detail action item and the view that was clicked.
 */
package com.lormefen.agiletv.presentation.common

import android.view.View
import com.lormefen.agiletv.presentation.ui.detail.model.DetailActionItem

interface OnDetailActionItemClickListener {
    fun onDetailActionItemClick(actionItem: DetailActionItem, itemView: View)
}

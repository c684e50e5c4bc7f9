/*
 * Reports the position of the item focused in a mosaic row.
 */
package com.lormefen.agiletv.presentation.common

interface OnMosaicRowItemListener {
    fun onCurrentItemFocused(selectedPosition: Int)
}

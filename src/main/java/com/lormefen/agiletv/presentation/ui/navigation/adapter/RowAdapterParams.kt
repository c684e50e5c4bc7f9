package com.lormefen.agiletv.presentation.ui.navigation.adapter

/**
 * Parameters to configure the [RowAdapter]
 *
 * @param viewHolderParams parameters passed to the view holders managed by the adapter
 */
data class RowAdapterParams(val viewHolderParams: RowViewHolderParams)

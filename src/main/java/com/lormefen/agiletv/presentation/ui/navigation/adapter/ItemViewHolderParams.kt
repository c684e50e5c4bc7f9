/*
 * Holds display options for an item view holder in a navigation row, together with that row's
 * click listeners, which are stored in a wrapped RowViewHolderParams. The secondary constructor
 * builds that wrapper from four separate listeners. Through it, showMiniInfo, multisizeRow and
 * isDoubleRow always keep their defaults. Item-level listeners are read back through getters that
 * delegate to the wrapper.
 */
package com.lormefen.agiletv.presentation.ui.navigation.adapter

import com.lormefen.agiletv.commons.model.PlaceHolderSize
import com.lormefen.agiletv.presentation.common.OnRowClickListener
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener
import com.lormefen.agiletv.presentation.common.OnRowLongClickListener

/**
 * As a data class, equals, hashCode, toString and copy cover every primary-constructor property,
 * including the private rowViewHolderParams and multisizeRow, even though callers cannot read them
 * directly.
 */
data class ItemViewHolderParams(
    private val rowViewHolderParams: RowViewHolderParams,
    val showLabels: Boolean,
    val showIconLabels: Boolean,
    val showMiniInfo: Boolean = false,
    val scaleFactor: Float = 0.883f,
    private val multisizeRow: Boolean = false,
    val isCatchupLoadedRow: Boolean = false,
    val isInsideChildList: Boolean = false,
    val isGridView: Boolean = false,
    val isDoubleRow: Boolean = false,
    val forceDisplayTitles: Boolean = false,
    val forceLandscape: Boolean = false,
    val forceHideTitles: Boolean = false,
    val showDateInTitles: Boolean = true,
    val placeHolderSize: PlaceHolderSize = PlaceHolderSize.DEFAULT
) {
    // Wraps the individual click listeners into a RowViewHolderParams.
    constructor(
        onItemClick: OnRowItemClickListener? = null,
        onItemLongClick: OnRowItemLongClickListener? = null,
        onRowItemClick: OnRowClickListener? = null,
        onRowItemLongClick: OnRowLongClickListener? = null,
        showLabels: Boolean,
        showIconLabels: Boolean,
        scaleFactor: Float = 0.883f,
        isCatchupLoadedRow: Boolean = false,
        isInsideChildList: Boolean = false,
        isGridView: Boolean = false,
        forceDisplayTitles: Boolean = false,
        forceLandscape: Boolean = false,
        forceHideTitles: Boolean = false,
        showDateInTitles: Boolean = true,
        placeHolderSize: PlaceHolderSize = PlaceHolderSize.DEFAULT
    ) : this(
        RowViewHolderParams(
            onItemClick = onItemClick,
            onLongClick = onItemLongClick,
            onRowItemClick = onRowItemClick,
            onRowLongClick = onRowItemLongClick,
        ),
        showLabels = showLabels,
        showIconLabels = showIconLabels,
        isCatchupLoadedRow = isCatchupLoadedRow,
        scaleFactor = scaleFactor,
        isInsideChildList = isInsideChildList,
        isGridView = isGridView,
        forceDisplayTitles = forceDisplayTitles,
        forceLandscape = forceLandscape,
        forceHideTitles = forceHideTitles,
        showDateInTitles = showDateInTitles,
        placeHolderSize = placeHolderSize
    )

    /**
     * Computed on each access rather than stored, so it always reflects the wrapper currently held
     * in rowViewHolderParams, including after copy with a different wrapper.
     */
    val onItemClick: OnRowItemClickListener?
        get() = rowViewHolderParams.onItemClick
    /**
     * Maps to the wrapper's onLongClick field, the same field the secondary constructor fills from
     * its onItemLongClick argument.
     */
    val onItemLongClick: OnRowItemLongClickListener?
        get() = rowViewHolderParams.onLongClick
}

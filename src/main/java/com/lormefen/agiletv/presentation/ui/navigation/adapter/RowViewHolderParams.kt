package com.lormefen.agiletv.presentation.ui.navigation.adapter

import com.lormefen.agiletv.presentation.common.OnRowClickListener
import com.lormefen.agiletv.presentation.common.OnRowItemClickListener
import com.lormefen.agiletv.presentation.common.OnRowItemLongClickListener
import com.lormefen.agiletv.presentation.common.OnRowLongClickListener
import com.lormefen.agiletv.presentation.common.OnRowShowMoreClickListener

/**
 * Parameters to configure [RowAdapter] view holders
 *
 * @param onItemClick listener used for a row item click
 * @param onLongClick listener user for a row item long click
 * @param onRowItemClick listener used when a row item is clicked
 * @param onRowLongClick listener user when a row item is long clicked
 * @param onRowShowMoreClick listener used when the "SHOW MORE" option item is clicked
 */
data class RowViewHolderParams(
    val onItemClick: OnRowItemClickListener? = null,
    val onLongClick: OnRowItemLongClickListener? = null,
    val onRowItemClick: OnRowClickListener? = null,
    val onRowLongClick: OnRowLongClickListener? = null,
    val onRowShowMoreClick: OnRowShowMoreClickListener? = null
)

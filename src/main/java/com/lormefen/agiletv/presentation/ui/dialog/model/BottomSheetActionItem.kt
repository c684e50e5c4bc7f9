/*
 * Describes one bottom-sheet row: its text, optional icon, selection flag and the action it
 * triggers. Every field has a default, so callers set only what differs.
 */
package com.lormefen.agiletv.presentation.ui.dialog.model

import android.graphics.drawable.Drawable
import android.text.SpannableString
import com.lormefen.agiletv.commons.utils.EMPTY

data class BottomSheetActionItem(
    val title: SpannableString = SpannableString(String.EMPTY),
    val subtitle: String = String.EMPTY,
    val icon: Drawable? = null,
    val isSelected: Boolean = false,
    val action: BottomSheetActionType = BottomSheetActionType.None
)

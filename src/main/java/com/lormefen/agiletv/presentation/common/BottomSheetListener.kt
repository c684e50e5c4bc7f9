/*
 * Bottom sheet callbacks: report a chosen action, supply extra action items, and handle dismissal
 * through DismissListener.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType

interface BottomSheetListener : DismissListener {
    fun onAction(action: BottomSheetActionType)

    fun onBuildExtraActions(): List<BottomSheetActionItem>
}

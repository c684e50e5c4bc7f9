/*
 * Adapts the bottom sheet listener to cast device selection: extra items come from getCastDevices,
 * a chosen action goes to establishCastSession, and dismissal does nothing. Implementers need to
 * supply only those two methods.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionItem
import com.lormefen.agiletv.presentation.ui.dialog.model.BottomSheetActionType

interface MediaRouteBottomDialogListener : BottomSheetListener {
    override fun onAction(action: BottomSheetActionType) = establishCastSession(action)

    override fun onBuildExtraActions(): List<BottomSheetActionItem> = getCastDevices()

    override fun onDismiss(pollNext: Boolean) {
    }

    fun getCastDevices(): List<BottomSheetActionItem>

    fun establishCastSession(action: BottomSheetActionType)
}

/*
 * Single-method functional callback reporting a forgotten PIN with its dialog type.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.presentation.ui.dialog.enums.PinDialogType

fun interface AnalyticsListener {
    fun onForgotPin(type: PinDialogType)
}

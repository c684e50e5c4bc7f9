package com.lormefen.agiletv.presentation.common

/**
 * Only onPositivePressed must be implemented; the others default to no-ops.
 */
interface ConfirmationDialogListener {
    fun onPositivePressed()

    fun onNegativePressed() {
        // nothing to do...
    }

    fun onForgotPinPressed() {
        // nothing to do...
    }
}

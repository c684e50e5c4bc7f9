package com.lormefen.agiletv.presentation.ui.dialog.view

import com.lormefen.agiletv.presentation.ui.dialog.model.ActionResult

/**
 * Told once the PIN dialog is gone: Success for a valid PIN, Failure when cancelled, null when it
 * was closed without an answer.
 */
interface PinDialogListener {
    fun onDismiss(result: ActionResult?)
}

package com.lormefen.agiletv.presentation.ui.dialog.model

/**
 * How a dialog that asks for an action ended.
 */
sealed class ActionResult {
    object Success : ActionResult()
    object Failure : ActionResult()
}

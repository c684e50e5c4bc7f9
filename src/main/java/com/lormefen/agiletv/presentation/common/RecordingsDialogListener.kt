/*
 * A single callback that implementers provide for when the recordings dialog is dismissed.
 */
package com.lormefen.agiletv.presentation.common

interface RecordingsDialogListener {
    fun onDismissListener()
}

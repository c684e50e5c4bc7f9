/*
 * Dismissal callback carrying a pollNext flag supplied by the caller.
 */
package com.lormefen.agiletv.presentation.common

interface DismissListener {
    fun onDismiss(pollNext: Boolean)
}

/*
 * Receives the new safe mode state, which is true when safe mode is enabled.
 */
package com.lormefen.agiletv.presentation.common

interface OnSafeModeListener {
    fun onSafeModeChanged(isSafeModeEnabled: Boolean)
}

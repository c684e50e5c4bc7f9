/*
 * Receives the PIN string set through a PIN widget.
 */
package com.lormefen.agiletv.presentation.common

interface PinWidgetListener {
    fun onPinSet(pin: String)
}

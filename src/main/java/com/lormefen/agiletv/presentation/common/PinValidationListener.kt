/*
 * Fun interface: a lambda supplies onPinValidated, and onDismiss does nothing by default.
 */
package com.lormefen.agiletv.presentation.common

fun interface PinValidationListener {
    fun onPinValidated(validated: Boolean)
    fun onDismiss() {}
}

/*
 * Single callback invoked when the forgot-PIN option is pressed.
 */
package com.lormefen.agiletv.presentation.common

interface ChangePinListener {
    fun onForgotPinPressed()
}

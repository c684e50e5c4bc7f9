/*
 * Runs the given action only after a valid PIN; an invalid result does nothing.
 */
package com.lormefen.agiletv.chromecast.utils

import com.lormefen.agiletv.presentation.common.PinValidationListener

internal class ParentalRatingDialogListener(private val onValidated: () -> Unit) : PinValidationListener{
    override fun onPinValidated(isValid: Boolean) {
        if (isValid){
            onValidated.invoke()
        }
    }
}

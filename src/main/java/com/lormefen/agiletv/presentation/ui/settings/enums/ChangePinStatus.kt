/*
 * Names four states of a PIN-change flow, in declaration order.
 */
package com.lormefen.agiletv.presentation.ui.settings.enums

enum class ChangePinStatus {
    VerifyUserPin,
    InputNewPin,
    VerifyNewPin,
    EndVerifyPin
}

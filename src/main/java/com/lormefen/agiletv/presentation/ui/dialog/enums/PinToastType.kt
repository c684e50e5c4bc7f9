/*
 * Kinds of feedback a PIN entry can show, as plain constants.
 */
package com.lormefen.agiletv.presentation.ui.dialog.enums

enum class PinToastType {
    InitialHint,
    CorrectPin,
    WrongPing,
    PinDoesntMatch,
    PinChanged,
    PinChangeFailed
}

/*
 * Modes a PIN dialog can run in, as five plain constants.
 */
package com.lormefen.agiletv.presentation.ui.dialog.enums

enum class PinDialogType {
    KidsEnableSafeMode,
    KidsDisableSafeMode,
    VerifyPin,
    SaveUser,
    VerifyAndSaveUser
}

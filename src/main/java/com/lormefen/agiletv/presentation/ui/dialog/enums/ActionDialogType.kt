/*
 * Lists the kinds of action dialog as plain constants with no data; UNKNOWN is a member like any
 * other.
 */
package com.lormefen.agiletv.presentation.ui.dialog.enums

enum class ActionDialogType {
    CLOSE_APP,
    DELETE_INFO,
    DELETE_PROFILE,
    DELETE_SPACE,
    ERROR_INFO,
    GO_TO_WEB,
    NETWORK,
    RECORD_AUDIO_CONFIG,
    RESET_PIN_BY_MAIL,
    SAFE_MODE_REMINDER,
    SCAN_FEW_CHANNELS,
    SCAN_NO_CHANNELS,
    SCAN_NO_PREVIOUS_CHANNELS,
    SCAN_OTT_INFO,
    SIDE_MENU_EXPLANATION,
    UNKNOWN
}

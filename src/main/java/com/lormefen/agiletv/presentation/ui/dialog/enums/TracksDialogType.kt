/*
 * The two modes of a tracks dialog, with no extra data.
 */
package com.lormefen.agiletv.presentation.ui.dialog.enums

enum class TracksDialogType {
    TRACK_SELECTOR, DEFAULT_LANGUAGE
}

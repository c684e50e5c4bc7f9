/*
 * Filter choices, each carrying an explicit position equal to its ordinal.
 */
package com.lormefen.agiletv.presentation.ui.dialog.enums

enum class FilterDialogType(val position: Int) {
    ALL(0), MOVIES(1), SERIES(2);

    companion object
}

/*
 * A date option for a list, pairing a date with its label and selection flag.
 */
package com.lormefen.agiletv.presentation.ui.dialog.model

import org.threeten.bp.LocalDate

data class DateItem(
    val localDate: LocalDate,
    val displayName: String,
    val isSelected: Boolean
)

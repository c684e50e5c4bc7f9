/*
 * Supplies the selectable dates asynchronously through a callback and receives the picked date.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.presentation.ui.dialog.model.DateItem

interface DatesDialogListener {
    fun getDates(callback: (dates: List<DateItem>) -> Unit)

    fun onDateSelected(item: DateItem)
}

package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.domain.model.enums.RowSubtype
import com.lormefen.agiletv.presentation.ui.dialog.enums.ActionDialogType

/**
 * Every method has an empty default body, so implementers override only the callbacks they need.
 */
interface ActionDialogListener {
    /**
     * When the given actions are confirmed
     * @param confirmed, is confirmed
     */
    fun onDialogConfirmed(confirmed: Boolean) {}

    /**
     * @param rowSubTypeList, subtypes of the ribbons you want to refresh
     */
    fun onItemDeletedListener(deleted: Boolean, rowSubTypeList: List<RowSubtype>) {}

    /**
     * @param type, type of the dismissed dialog
     */
    fun onDismissNavigationDialog(type: ActionDialogType) {}
}

/*
 * Sort orders for an order dialog, as three plain constants.
 */
package com.lormefen.agiletv.presentation.ui.dialog.enums

enum class OrderDialogType {
    OLDEST_MORERECENT,
    OLDEST_AZ,
    MORE_RECENT_AZ
}

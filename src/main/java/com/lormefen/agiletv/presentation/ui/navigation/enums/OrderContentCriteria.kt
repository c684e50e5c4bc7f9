/*
 * Lists three content sort orders, each with a fixed integer position.
 */
package com.lormefen.agiletv.presentation.ui.navigation.enums

enum class OrderContentCriteria(val position: Int) {
    MoreRecent(0),
    Oldest(1),
    AZ(2);

    companion object
}

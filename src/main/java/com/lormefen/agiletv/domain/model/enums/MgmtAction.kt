/*
 * Add or delete actions, each carrying its uppercase string value.
 */
package com.lormefen.agiletv.domain.model.enums

enum class MgmtAction(val value: String) {
    ADD("ADD"),
    DELETE("DELETE")
}

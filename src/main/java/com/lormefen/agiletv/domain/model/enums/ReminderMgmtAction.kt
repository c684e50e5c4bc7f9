/*
 * Reminder management actions, where each value string equals its constant's name.
 */
package com.lormefen.agiletv.domain.model.enums

enum class ReminderMgmtAction(val value: String) {
    ADD("ADD"),
    DELETE("DELETE"),
    CLEAR("CLEAR")
}

/*
 * Recording-task management actions, where each value string equals its constant's name.
 */
package com.lormefen.agiletv.domain.model.enums

enum class PvrMgmtAction(val value: String) {
    ADD("ADD"),
    UPDATE("UPDATE"),
    DELETE("DELETE"),
    PREADD("PREADD")
}

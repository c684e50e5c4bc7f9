/*
 * Barker action kinds keyed by upper-case name.
 */
package com.lormefen.agiletv.domain.model.enums

enum class BarkerActionType(val value: String) {
    DEEPLINK("DEEPLINK"),
    REDIRECTION("REDIRECTION");

    companion object {
        /**
         * Unlike the other lookups here, an unmatched or null value returns null.
         */
        fun valueOf(value: String?): BarkerActionType? {
            return BarkerActionType.values().find { it.value == value }
        }
    }
}

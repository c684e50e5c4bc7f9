/*
 * Redirection kinds keyed by string; valueOf scans for an exact, case-sensitive match and returns
 * null for null or unmatched input.
 */
package com.lormefen.agiletv.domain.model.enums

enum class BarkerRedirectionType(val value: String) {
    CHANNEL("CHANNEL"),
    SCREEN("SCREEN");

    companion object {
        fun valueOf(value: String?): BarkerRedirectionType? {
            for (type in values()) {
                if (type.value == value) {
                    return type
                }
            }
            return null
        }
    }
}

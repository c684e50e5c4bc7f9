/*
 * Back-end systems keyed by display name.
 */
package com.lormefen.agiletv.domain.model.enums

enum class BackEnd(val value: String) {
    AGILE("Agile"),
    BRAVEHEART("Braveheart"),
    ITAAS("Itaas"),
    PUB_FRONTAL("PubFrontal"),
    ORCHESTRATOR("Orchestrator"),
    UNKNOWN_BACKEND("unknown");

    companion object {
        /**
         * Case-insensitive match on value, not on the constant name: "pubfrontal" gives
         * PUB_FRONTAL, but "PUB_FRONTAL" and null give UNKNOWN_BACKEND.
         */
        fun valueOf(value: String?): BackEnd {
            return values().find {
                it.value.equals(value, ignoreCase = true)
            } ?: UNKNOWN_BACKEND
        }
    }
}

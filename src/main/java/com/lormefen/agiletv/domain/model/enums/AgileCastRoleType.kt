/*
 * Cast roles keyed by their upper-case names.
 */
package com.lormefen.agiletv.domain.model.enums

enum class AgileCastRoleType(val value: String) {
    PRODUCER("PRODUCER"),
    DIRECTOR("DIRECTOR"),
    HOST("HOST"),
    WRITER("WRITER"),
    ACTOR("ACTOR"),
    OTHERS("OTHERS");

    companion object {
        /**
         * Exact, case-sensitive match; null, lowercase or unlisted roles all fall back to OTHERS.
         */
        fun byValue(value: String?) =
            AgileCastRoleType.values().find { it.value == value } ?: OTHERS
    }
}

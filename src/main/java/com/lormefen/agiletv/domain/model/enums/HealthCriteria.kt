/*
 * Health states; parseToCriteria matches ignoring case and treats any unrecognised status as DOWN.
 */
package com.lormefen.agiletv.domain.model.enums

enum class HealthCriteria(val value: String) {
    UP  ("UP"),
    DOWN("DOWN");

    companion object {
        fun parseToCriteria(status: String): HealthCriteria =
            values().firstOrNull { it.value.equals(status, true) } ?: DOWN
    }
}

/*
 * Ad-service playback actions, each paired with a short code.
 */
package com.lormefen.agiletv.domain.model.enums

enum class AdServiceAction(val value: String) {
    START_OVER("SO"),
    TIME_SHIFT("TS"),
    UNKNOWN("UNKNOWN")
}

/*
 * Recording modes, each with a full name and a three-letter pid.
 */
package com.lormefen.agiletv.domain.model.enums

enum class AgileRecordingMode(val value: String, val pid: String) {
    SINGLE("SINGLE", "SIN"),
    SEASON("SEASON", "SEA"),
    SERIES("SERIES", "SER"),
    UNKNOWN("UNKNOWN", "UNK");

    companion object
}

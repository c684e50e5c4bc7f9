/*
 * Kinds of recorded content, each named by its own string value.
 */
package com.lormefen.agiletv.domain.model.enums

enum class AgileRecordingType(val value: String) {
    EPISODE("EPISODE"),
    SERIES("SERIES"),
    MOVIE("MOVIE"),
    PROGRAM("PROGRAM"),
    UNKNOWN("UNKNOWN");

    companion object
}

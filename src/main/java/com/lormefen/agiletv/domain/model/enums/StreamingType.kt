/*
 * Streaming formats keyed by value string; exact lookup falls back to NONE, so "hls" gives NONE.
 */
package com.lormefen.agiletv.domain.model.enums

enum class StreamingType(val value: String) {
    HLS("HLS"),
    WIDEVINE("DashWidevine"),
    NONE("None");

    companion object {
        fun byValue(value: String?) = StreamingType.values().firstOrNull { it.value == value } ?: NONE
    }
}

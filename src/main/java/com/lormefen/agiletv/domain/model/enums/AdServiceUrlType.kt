/*
 * Parses ad-service URL types; null or any non-exact match yields UNKNOWN.
 */
package com.lormefen.agiletv.domain.model.enums

enum class AdServiceUrlType(val adService: String) {
    VAST("VAST"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun adServiceOf(value: String?) = values().find { it.adService == value } ?: UNKNOWN
    }
}

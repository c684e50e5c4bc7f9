/*
 * Maps short content-type codes to entries, with a lookup that ignores case and falls back to
 * UNKNOWN.
 */
package com.lormefen.agiletv.domain.model.enums

import com.lormefen.agiletv.commons.utils.EMPTY
import java.util.Locale

enum class NextContentType(val type: String) {
    UNKNOWN(String.EMPTY),
    CATCHUP("cu"),
    RECORDING("rec"),
    VOD("vod");

    /**
     * Both sides are lowercased with the default locale before comparing, and null or unmatched
     * input gives UNKNOWN.
     */
    companion object {
        /** Return default state [UNKNOWN] if not match */
        fun ofType(type: String?) =
            values().firstOrNull { it.type.lowercase(Locale.getDefault()) == type?.lowercase(Locale.getDefault()) } ?: UNKNOWN
    }
}

/*
 * Keep-watching content sources; contentSourceTypeOf needs an exact, case-sensitive match, so
 * "Catchup" gives CATCHUP but "CATCHUP" gives UNKNOWN, as does null.
 */
package com.lormefen.agiletv.domain.model.enums

enum class KeepWatchingContentSourceType(val contentType: String) {
    VOD("VOD"),
    CATCHUP("Catchup"),
    RECORDING("Recording"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun contentSourceTypeOf(value: String?): KeepWatchingContentSourceType {
            for (status in values()) {
                if (status.contentType == value) {
                    return status
                }
            }
            return UNKNOWN
        }
    }
}

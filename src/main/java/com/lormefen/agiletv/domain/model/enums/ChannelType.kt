/*
 * Channel kinds with display strings; ofType lowercases both sides with the default locale, so
 * "barker" or "BARKER" give BARKER, and null or unmatched input gives UNKNOWN.
 */
package com.lormefen.agiletv.domain.model.enums

import java.util.Locale

enum class ChannelType(val type: String) {
    BARKER("Barker"),
    DTT("DTT"),
    STREAMING("Streaming"),
    UNKNOWN("Unknown");

    companion object {
        fun ofType(type: String?): ChannelType {
            for (channelType in values()) {
                if (channelType.type.lowercase(Locale.getDefault()) == type?.lowercase(Locale.getDefault())) {
                    return channelType
                }
            }
            return UNKNOWN
        }
    }
}

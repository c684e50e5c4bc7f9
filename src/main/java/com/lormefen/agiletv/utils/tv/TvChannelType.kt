/*
 * Maps service-type strings to channel kinds, and unrecognised strings resolve to OTHER.
 */
package com.lormefen.agiletv.utils.tv

enum class TvChannelType(val value:String) {
    OTHER("SERVICE_TYPE_OTHER"),
    TV("SERVICE_TYPE_AUDIO_VIDEO"),
    RADIO("SERVICE_TYPE_AUDIO");

    companion object {
        /**
         * Scans the constants in order; null or an unmatched string yields OTHER rather than
         * throwing.
         */
        fun valueOf(value: String?): TvChannelType {
            TvChannelType.values().forEach { type ->
                if (type.value == value) return@valueOf type
            }
            return TvChannelType.OTHER
        }
    }
}

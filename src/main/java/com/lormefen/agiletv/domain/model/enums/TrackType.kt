/*
 * Kinds of media track: audio, subtitle, or unknown.
 */
package com.lormefen.agiletv.domain.model.enums

enum class TrackType {
    UNKNOWN, AUDIO, SUBTITLE
}

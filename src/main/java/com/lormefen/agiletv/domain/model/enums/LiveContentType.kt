/*
 * Live content kinds keyed by string; valueOf needs an exact, case-sensitive match, so "tvshow"
 * gives UNKNOWN rather than TV_SHOW.
 */
package com.lormefen.agiletv.domain.model.enums

enum class LiveContentType(val value: String) {
    MOVIE("Movie"),
    SERIES("Series"),
    TV_SHOW("TVShow"),
    UNKNOWN("Unknown");

    companion object {
        fun valueOf(value: String?): LiveContentType {
            for (liveContentType in values()) {
                if (liveContentType.value == value) {
                    return liveContentType
                }
            }
            return UNKNOWN
        }

        fun isSeries(contentType: LiveContentType): Boolean {
            return contentType == SERIES
        }

        /**
         * Unlike isSeries, this accepts a nullable value, and null simply returns false.
         */
        fun isTVShow(contentType: LiveContentType?): Boolean {
            return contentType == TV_SHOW
        }
    }
}

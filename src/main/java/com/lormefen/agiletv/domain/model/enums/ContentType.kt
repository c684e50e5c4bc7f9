/*
 * Content kinds, each with a numeric view type, a lowercase tag and a short pid prefix. Three
 * lookups turn outside values back into a kind. Each returns UNKNOWN rather than null when nothing
 * matches.
 */
package com.lormefen.agiletv.domain.model.enums

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.utils.isNotEmptyOrZero

enum class ContentType(val viewType: Int, val tag: String, val pid: String) {
    UNKNOWN             (-1, String.EMPTY, String.EMPTY),
    AGE_RATING          (0, "age", "AGE"),
    CHANNEL             (1, "channel", "LCH"),
    DEEPLINK            (2, "banner", "DPL"),
    EPISODE             (3, "episode", "EPI"),
    GENRE               (4, "genre", "GEN"),
    LIVE                (5, "live", "LSC"),
    MEDIA               (6, "media", "MED"),
    MOVIE               (7, "movie", "MOV"),
    PERSON              (8, "person", "PER"),
    PRODUCT             (9, "product", "PRO"),
    PROVIDER            (10, "provider", "PRV"),
    SEASON              (11, "season", "SEA"),
    SERIES              (12, "series", "SER"),
    BOOKMARK            (13, "bookmark", "BKM"),
    PVR                 (14, "pvr", "PVR"),
    SECTION             (15, "section", "SEC"),
    CATCHUP             (16, "catchup", "CUP"),
    APPLICATION         (17, "application", "APP"),
    LIVEPROGRAM         (18, "liveprogram", "LPR"),
    LIVEEPISODE         (19, "liveepisode", "LEP"),
    YOUTUBE             (20, "youtube", "YTB"),
    YOUTUBE_KIDS        (21, "youtube_kids", "YTK"),
    PROMOTION           (22, "promotion", "PRM"),
    COLLECTION          (23, "collection", "COL"),
    LIVESERIES          (24, "liveseries", "LSE"),
    LIVESEASON          (25, "liveseason", "LSN"),
    AUDIO               (26, "audio", "AUD"),
    SUBTITLE            (27, "subtitle", "SUB"),
    VIDEO               (28, "video", "VID"),
    PREMIUM_PROVIDER    (29, "premium_provider", "PRV_TY"),
    TOPIC               (30, "topic", "TPC"),
    REDIRECTION         (31, "redirection", "RDR"),
    SCAN                (32, "scan", "SCN"),
    MENU                (33, "menu", "MEN"),
    KEEPWATCHING        (34,"keepwatching","KPW");

    companion object {
        /**
         * Tags are tried before pids, so both "movie" and "MOV" give MOVIE. Both comparisons are
         * case-sensitive, so "Movie" gives UNKNOWN.
         */
        fun byTag(value: String?): ContentType =
            values().find { it.tag == value } ?: values().find { it.pid == value } ?: UNKNOWN

        /**
         * View types run from -1 to 34 with no gaps, so a number outside that range, such as 40,
         * yields UNKNOWN.
         */
        fun byViewType(viewType: Int): ContentType =
            values().find { it.viewType == viewType } ?: UNKNOWN

        /**
         * Only the first three characters of the pid are compared, ignoring case, so "mov123"
         * gives MOVIE. find keeps declaration order, so a "PRV" prefix gives PROVIDER before
         * PREMIUM_PROVIDER is reached. When isNotEmptyOrZero rejects the pid, every constant fails
         * and the result is UNKNOWN.
         */
        fun byPid(pid: String?): ContentType =
            values().find { pid.isNotEmptyOrZero() && it.pid.equals(pid?.substring(0, 3), true) } ?: UNKNOWN
    }
}

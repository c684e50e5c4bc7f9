package com.lormefen.agiletv.domain.model.enums

/**
 * With no value field, renaming or reordering constants changes their name or ordinal.
 */
enum class RelatedContentTypeEnum {
    /** Unknown content */
    NONE,

    /** Movie or TV show (video on demand) */
    VOD,

    /** Live TV program */
    LIVE
}

/*
 * Selects which bookmarks to include: only live, only VOD, or all.
 */
package com.lormefen.agiletv.domain.model.enums

enum class BookmarkDetailType {
    ONLY_LIVE,
    ONLY_VOD,
    ALL
}

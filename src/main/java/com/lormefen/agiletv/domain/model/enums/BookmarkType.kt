/*
 * Bookmark kinds, each carrying an integer code from 0 to 7, with UNKNOWN as -1.
 */
package com.lormefen.agiletv.domain.model.enums

enum class BookmarkType(val value: Int) {
    VOD(0),
    CPVR(1),
    NPVR(2),
    CATCHUP(3),
    CHANNEL(4),
    SKIPPABLE(5),
    PVR(6),
    SERIES(7),
    UNKNOWN(-1);

    companion object {
    }
}

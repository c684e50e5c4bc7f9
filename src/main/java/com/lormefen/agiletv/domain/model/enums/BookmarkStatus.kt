/*
 * Bookmark states carried as strings; statusOf needs an exact, case-sensitive match and falls back
 * to UNKNOWN, so it never returns null.
 */
package com.lormefen.agiletv.domain.model.enums

enum class BookmarkStatus(val status: String) {
    IN_PROGRESS("IN_PROGRESS"),
    COMPLETED("COMPLETED"),
    DELETED("DELETED"),
    UNKNOWN("UNKNOWN");

    companion object {
        fun statusOf(value: String?): BookmarkStatus {
            for (status in values()) {
                if (status.status == value) {
                    return status
                }
            }
            return UNKNOWN
        }
    }
}

package com.lormefen.agiletv.data.cache.http

/**
 * Cacheable backend paths. [path] is the URL fragment looked for in a request's encoded path or
 * query; [maxAgeSeconds] is the max-age written on matching responses (null: the interceptor's
 * default) and [maxStaleSeconds] how old a cached answer may be served in offline mode (null: not
 * served stale).
 */
enum class Path(val path: String, val maxAgeSeconds: Long? = null, val maxStaleSeconds: Long? = null) {
    AGILE_BOOKMARKS("bookmark-mgmt", maxStaleSeconds = ONE_WEEK_SECONDS),
    AGILE_RECORDINGS("completed-recordings", maxStaleSeconds = ONE_WEEK_SECONDS),
    AGILE_RECORDING_MANAGEMENT("recording-mgmt", maxStaleSeconds = ONE_WEEK_SECONDS),
    BRAVEHEART_RECOMMENDATIONS("recommendations", maxAgeSeconds = 5 * 60L, maxStaleSeconds = ONE_WEEK_SECONDS),
    BRAVEHEART_PAGED_SCHEDULES("schedulesByChannel", maxAgeSeconds = 60 * 60L, maxStaleSeconds = ONE_WEEK_SECONDS)
}

private const val ONE_WEEK_SECONDS = 7 * 24 * 60 * 60L

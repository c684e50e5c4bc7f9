/*
 * Resumes a suspended coroutine with a playback offset taken from a bookmark list; the factory
 * returns the private callback as a plain function type.
 */
package com.lormefen.agiletv.chromecast.utils

import com.lormefen.agiletv.domain.model.BookmarkBO
import com.lormefen.agiletv.domain.utils.findBookmarkProgress
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class BookmarkProgressCallback(
    private val isLive: Boolean,
    private val pid: String,
    private val continuation: Continuation<Long>,
    private val startTime: Long,
) : (List<BookmarkBO>) -> Unit {
    override fun invoke(bookmarks: List<BookmarkBO>) {
        val progress = bookmarks.findBookmarkProgress(isLive, pid) ?: 0L
        // The offset is clamped at zero: progress 30 with startTime 50 gives 0, not -20. A missing
        // bookmark counts as progress 0.
        continuation.resume(maxOf(progress - startTime, 0L))
    }
}

internal fun getBookmarkCallback(
    isLive: Boolean,
    pid: String,
    continuation: Continuation<Long>,
    startTime: Long,
): (List<BookmarkBO>) -> Unit = BookmarkProgressCallback(isLive, pid, continuation, startTime)

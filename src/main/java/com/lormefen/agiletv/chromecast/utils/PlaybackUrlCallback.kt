/*
 * Bridges a URL callback to a cancellable coroutine: a non-null URL resumes the waiter, and a null
 * one cancels it with a NullPointerException as the cause.
 */
package com.lormefen.agiletv.chromecast.utils

import kotlinx.coroutines.CancellableContinuation

private class PlaybackUrlCallback(private val continuation: CancellableContinuation<String>) :
    (String?) -> Unit {
    override fun invoke(url: String?) {
        if (url == null) {
            continuation.cancel(NullPointerException())
        } else {
            continuation.resume(url, null)
        }
    }
}

internal fun getPlaybackUrlCallback(continuation: CancellableContinuation<String>): (String?) -> Unit =
    PlaybackUrlCallback(continuation)

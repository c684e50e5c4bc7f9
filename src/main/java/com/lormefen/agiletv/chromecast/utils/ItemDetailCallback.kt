/*
 * Wraps a continuation as a detail callback, so a callback-based detail lookup can resume a
 * suspended coroutine with the item it delivers.
 */
package com.lormefen.agiletv.chromecast.utils

import com.lormefen.agiletv.domain.model.navigation.DetailNavigationItem
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

private class ItemDetailCallback(private val continuation: Continuation<DetailNavigationItem>) :
    (DetailNavigationItem) -> Unit {
    override fun invoke(detail: DetailNavigationItem) {
        continuation.resume(detail)
    }
}

/*
 * Bridges a schedule callback to a cancellable coroutine: the first live item in the delivered
 * rows becomes the current item and resumes the caller.
 */
package com.lormefen.agiletv.chromecast.utils

import com.lormefen.agiletv.domain.model.LiveBO
import com.lormefen.agiletv.domain.model.navigation.NavigationRowItem
import kotlinx.coroutines.CancellableContinuation

private class LiveChannelScheduleCallback(
    private val continuation: CancellableContinuation<LiveBO>,
    private val utils: ChromecastUtils,
) : (List<NavigationRowItem>) -> Unit {
    override fun invoke(items: List<NavigationRowItem>) {
        val currentItem = items.filterIsInstance<LiveBO>().firstOrNull()
        if (currentItem == null) {
            // When the rows contain no LiveBO, including an empty list, the waiter is cancelled
            // with a NullPointerException as the cause.
            continuation.cancel(NullPointerException())
        } else {
            // The item is stored before resuming, so code that continues after the suspension
            // already sees the new current item.
            utils.mCurrentItem = currentItem
            continuation.resume(currentItem, null)
        }
    }
}

internal fun getLiveChannelScheduleCallback(
    continuation: CancellableContinuation<LiveBO>,
    utils: ChromecastUtils,
): (List<NavigationRowItem>) -> Unit = LiveChannelScheduleCallback(continuation, utils)

/*
 * Supplies one shared callback that only logs whether adding a bookmark completed.
 */
package com.lormefen.agiletv.chromecast.utils

import timber.log.Timber

private object BookmarkStatusLogger :
    (Boolean) -> Unit {
    override fun invoke(complete: Boolean) {
        Timber.d("Add bookmark $complete")
    }
}

internal val updateBookmarkStatusCallback: (Boolean) -> Unit = BookmarkStatusLogger

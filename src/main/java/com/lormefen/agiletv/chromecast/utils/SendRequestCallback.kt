/*
 * Provides one shared no-op completion callback for requests whose outcome needs no handling.
 */
package com.lormefen.agiletv.chromecast.utils

private object SendRequestCallback :
    (Boolean) -> Unit {
    override fun invoke(complete: Boolean) {

    }
}

internal val sendRequestDefaultCallback: (Boolean) -> Unit = SendRequestCallback

/*
 * Listens for a media route being unselected, ends the current cast session when the route stopped
 * or disconnected, logs the reason, then unregisters itself.
 */
package com.lormefen.agiletv.chromecast.utils

import androidx.mediarouter.media.MediaRouter
import com.google.android.gms.cast.framework.CastContext
import timber.log.Timber

class ChromecastMediaRouterCallback : MediaRouter.Callback() {
    override fun onRouteUnselected(router: MediaRouter, info: MediaRouter.RouteInfo, reason: Int) {
        if (reason == MediaRouter.UNSELECT_REASON_STOPPED || reason == MediaRouter.UNSELECT_REASON_DISCONNECTED) {
            // The ?. chain skips the call when no shared cast context or session manager comes
            // back. Passing true also asks to stop casting on the receiver.
            CastContext.getSharedInstance()?.sessionManager?.endCurrentSession(true)
        }
        when (reason) {
            MediaRouter.UNSELECT_REASON_UNKNOWN -> Timber.d("Route unselected reason: UNKNOWN")
            MediaRouter.UNSELECT_REASON_DISCONNECTED -> Timber.d("Route unselected reason: DISCONNECTED")
            MediaRouter.UNSELECT_REASON_STOPPED -> Timber.d("Route unselected reason: STOPPED")
            MediaRouter.UNSELECT_REASON_ROUTE_CHANGED -> Timber.d("Route unselected reason: ROUTE CHANGED")
        }
        // Because it removes itself, this instance handles only one unselect event and must be
        // added again to react to later ones.
        router.removeCallback(this)
    }
}

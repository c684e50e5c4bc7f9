/*
 * Replaces the notification's rewind so that a live stream not yet time-shifted starts a time
 * shift instead of seeking.
 */
package com.lormefen.agiletv.chromecast.components

import com.lormefen.agiletv.chromecast.utils.ChromecastUtils
import com.lormefen.agiletv.utils.injectChromecastUtils
import com.google.android.gms.cast.framework.Session
import com.google.android.gms.cast.framework.media.MediaIntentReceiver

class ChromecastActionReceiver : MediaIntentReceiver() {

    val chromecastUtils: ChromecastUtils by injectChromecastUtils()

    override fun onReceiveActionRewind(currentSession: Session, rewindStepMs: Long) {
        // Example: with a 10000 ms step, playback restarts from ten seconds before now; on-demand
        // or already shifted streams use the default rewind.
        if (chromecastUtils.isLiveStream() && !chromecastUtils.isLiveStreamTimeShifted()) {
            chromecastUtils.startLiveTimeShift(System.currentTimeMillis() - rewindStepMs)
        } else {
            super.onReceiveActionRewind(currentSession, rewindStepMs)
        }
    }
}

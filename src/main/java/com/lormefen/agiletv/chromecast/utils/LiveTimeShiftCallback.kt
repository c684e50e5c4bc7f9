/*
 * Turns a time-shift start result into follow-up scheduling: on success the next live event is
 * prepared for the current channel, otherwise it is cancelled.
 */
package com.lormefen.agiletv.chromecast.utils

private class LiveTimeShiftCallback(private val utils: ChromecastUtils) : (Boolean) -> Unit {
    override fun invoke(complete: Boolean) {
        if (complete) utils.prepareNextLiveEvent(utils.mCurrentChannel?.pid())
        else utils.cancelNextLiveEvent()
    }
}

internal fun startLiveTimeShiftCallback(utils: ChromecastUtils): (Boolean) -> Unit = LiveTimeShiftCallback(utils)

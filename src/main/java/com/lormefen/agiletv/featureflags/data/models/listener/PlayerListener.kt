/*
 * Tells callers whether playback is running, so flag changes can be deferred.
 */
package com.lormefen.agiletv.featureflags.data.models.listener

interface PlayerListener {
    fun isPlayerRunning(): Boolean
}

/*
 * Holds which trick-play actions a channel allows, with absent JSON keys staying false, and
 * converts these flags into a map keyed by TrickPlayAction.
 */
package com.lormefen.agiletv.data.models.channel

import com.lormefen.agiletv.domain.model.enums.TrickPlayAction
import com.google.gson.annotations.SerializedName

data class ChannelTimeShiftConfig(
    @SerializedName("fastForward")
    val fastForward: Boolean = false,
    @SerializedName("pause")
    val pause: Boolean = false,
    @SerializedName("rewind")
    val rewind: Boolean = false,
    @SerializedName("startOver")
    val startOver: Boolean = false
) {
    /**
     * Builds a four-entry map in which the fastForward flag is stored under FORWARD.
     */
    fun transform() = mapOf(
        TrickPlayAction.FORWARD to fastForward,
        TrickPlayAction.PAUSE to pause,
        TrickPlayAction.REWIND to rewind,
        TrickPlayAction.START_OVER to startOver
    )
}

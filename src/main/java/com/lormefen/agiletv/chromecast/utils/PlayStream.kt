/*
 * Chooses how to start casting from the identifiers that are present. A live channel id wins and
 * tunes that channel; otherwise a content id, type and recording flag that are all non-null play
 * media. Any exception is logged, not rethrown.
 */
package com.lormefen.agiletv.chromecast.utils

import android.content.Context
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.lormefen.agiletv.domain.model.enums.ContentType
import timber.log.Timber

suspend fun ChromecastUtils.playStream(
    liveChannelId: String?,
    context: Context?,
    contentId: String?,
    contentType: ContentType?,
    isRecording: Boolean?,
    recordingStatus: AgileRecordingStatus?,
    streamPosition: Long?,
) {
    try {
        when {
            liveChannelId != null -> {
                tuneToLiveChannel(context, liveChannelId)
            }
            // recordingStatus and streamPosition may still be null here. If neither branch
            // matches, for example when only contentId is set, the call does nothing.
            contentId != null && contentType != null && isRecording != null -> {
                playMedia(
                    context,
                    contentId,
                    contentType,
                    isRecording,
                    recordingStatus,
                    streamPosition
                )
            }
        }
    } catch (e: Exception) {
        Timber.e(e)
    }
}

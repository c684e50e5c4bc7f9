/*
 * Builds a playable URL from a playback URL by adding startTime and stopTime query parameters,
 * taken from the begin and end times after the offsets widen them. run returns null when no
 * playbackUrl is given. Otherwise getStartAndEndTime shifts the times, appendOffsetToUri renders
 * each one as a yyyyMMddHHmmss string, and addOffsetParamsToUri reformats those strings and
 * rebuilds the URI.
 */
package com.lormefen.agiletv.domain.usecase

import android.net.Uri
import com.lormefen.agiletv.analytics.events.EventPlayerPlaybackType
import com.lormefen.agiletv.commons.utils.millisToDate
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.OffsetBO
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter
import timber.log.Timber
import java.util.Locale

class GetPlayUrlUseCase : UseCase<GetPlayUrlUseCase.Params, String?>() {

    data class Params(
        val beginTime: Long? = null,
        val endTime: Long? = null,
        val contentPlaybackType: EventPlayerPlaybackType = EventPlayerPlaybackType.NONE,
        val isRecentCatchup: Boolean = false,
        val offset: OffsetBO = OffsetBO(0, 0),
        val playbackUrl: String? = null
    )

    /**
     * Rebuilds the URI from its scheme, authority and path only, so any query or fragment on the
     * input is dropped. A time that fails to format is left out, and stopTime is also left out for
     * start-over playback.
     */
    private fun addOffsetParamsToUri(uri: Uri, beginTime: String?, endTime: String?, contentPlaybackType: EventPlayerPlaybackType): Uri =
        Uri.Builder()
            .scheme(uri.scheme)
            .encodedAuthority(uri.encodedAuthority)
            .path(uri.path)
            .apply { beginTime?.let { formatDateToISO8601(it) }?.let { appendQueryParameter(START_TIME_OFFSET_QUERY_PARAM, it) } }
            .apply { endTime?.let { formatDateToISO8601(it) }?.let { if (!noEndTimeIsRequired(contentPlaybackType)) appendQueryParameter(END_TIME_OFFSET_QUERY_PARAM, it) } }
            .build()

    /**
     * Re-parses a yyyyMMddHHmmss string into the yyyyMMdd'T'HHmmss'Z' shape. The Z is a literal,
     * so no zone conversion happens here. A parse error is logged and yields null.
     */
    private fun formatDateToISO8601(dateStr: String): String? {
        return try {
            val inputFormatter = DateTimeFormatter.ofPattern("yyyyMMddHHmmss", Locale.getDefault())
            val outputFormatter = DateTimeFormatter.ofPattern("yyyyMMdd'T'HHmmss'Z'", Locale.getDefault())
            LocalDateTime.parse(dateStr, inputFormatter).format(outputFormatter)
        } catch (e: Exception) {
            Timber.e(e)
            null
        }
    }

    private fun appendOffsetToUri(uri: Uri, pairTime: Pair<Long?, Long?>, contentPlaybackType: EventPlayerPlaybackType) =
        addOffsetParamsToUri(
            uri,
            pairTime.first?.let { it.millisToDate(SIMPLE_DATE_FORMAT) },
            pairTime.second?.let { it.millisToDate(SIMPLE_DATE_FORMAT) },
            contentPlaybackType
        ).toString()

    /**
     * The begin offset is subtracted and the end offset added directly, so the offsets must use
     * the same unit as the times. With begin 10000, end 20000 and offsets (1000, 2000), the result
     * is 9000 and 22000. A null time stays null.
     */
    private fun getStartAndEndTime(params: Params, offset: OffsetBO?): Pair<Long?, Long?> {
        var beginTime = params.beginTime
        var endTime = params.endTime

        offset?.let { offsets ->
            beginTime = beginTime?.minus(offsets.beginOffset)
            endTime = endTime?.plus(offsets.endOffset)
        }
        return Pair(beginTime, endTime)
    }

    /**
     * Start-over playback is requested without a stop time.
     */
    private fun noEndTimeIsRequired(contentPlaybackType: EventPlayerPlaybackType) = contentPlaybackType === EventPlayerPlaybackType.START_OVER

    override suspend fun run(params: Params) =
        params.playbackUrl?.let { playbackUrl ->
            appendOffsetToUri(Uri.parse(playbackUrl), getStartAndEndTime(params, params.offset), params.contentPlaybackType)
        }

    companion object {
        private const val START_TIME_OFFSET_QUERY_PARAM = "startTime"
        private const val END_TIME_OFFSET_QUERY_PARAM = "stopTime"
        private const val SIMPLE_DATE_FORMAT = "yyyyMMddHHmmss"
    }
}

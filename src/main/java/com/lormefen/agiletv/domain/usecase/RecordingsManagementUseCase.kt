/*
 * Turns a record request for a live programme into a single repository call that adds a recording.
 * The action chooses the recording mode: one episode, one season or the whole series. Each branch
 * strips a content-type prefix from the pid before sending it, then returns the repository's
 * PvrBO. When pid is null, the branch returns null and the repository is not called.
 */
package com.lormefen.agiletv.domain.usecase

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.UseCase
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.ContentType
import com.lormefen.agiletv.domain.repository.AgileRepository
import com.lormefen.agiletv.domain.utils.removePidPrefix

class RecordingsManagementUseCase(private val agile: AgileRepository) : UseCase<RecordingsManagementUseCase.Params, PvrBO?>() {

    override suspend fun run(params: Params): PvrBO? {

        return when (params.action) {

            Action.EPISODE -> {
                if (params.pid != null) {
                    agile.addRecording(
                        params.userId,
                        params.pid.removePidPrefix(ContentType.LIVE),
                        params.channelId,
                        AgileRecordingMode.SINGLE
                    )
                } else {
                    null
                }
            }

            // Only the season branch strips the LIVESERIES prefix instead of LIVE and forwards
            // seasonNumber, which is an empty string when the caller omits it.
            Action.SEASON -> {
                if (params.pid != null) {
                    agile.addRecording(
                        params.userId,
                        params.pid.removePidPrefix(ContentType.LIVESERIES),
                        params.channelId,
                        AgileRecordingMode.SEASON, params.seasonNumber
                    )
                } else {
                    null
                }
            }

            Action.SERIES -> {
                if (params.pid != null) {
                    agile.addRecording(
                        params.userId,
                        params.pid.removePidPrefix(ContentType.LIVE),
                        params.channelId,
                        AgileRecordingMode.SERIES
                    )
                } else {
                    null
                }
            }
        }

    }

    enum class Action {
        EPISODE, SEASON, SERIES
    }

    /**
     * pid defaults to an empty string, not null, so omitting it still reaches the repository; only
     * an explicit null short-circuits to a null result.
     */
    data class Params(
        val pid: String? = String.EMPTY,
        val action: Action,
        val seasonNumber: String = String.EMPTY,
        val channelId: String = String.EMPTY,
        val userId: String
    )

}

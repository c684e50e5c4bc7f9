/*
 * Reads the server's reply to an add-recording request and maps it to a PvrBO that carries the
 * recording id as pid along with the recording mode and status.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.PvrBO
import com.lormefen.agiletv.domain.model.enums.AgileRecordingMode
import com.lormefen.agiletv.domain.model.enums.AgileRecordingStatus
import com.google.gson.annotations.SerializedName

class AddRecordingResponseDTO(
    @SerializedName(value = "recordingId", alternate = ["RecordingId"])
    private val recordingId: String,
    @SerializedName(value = "eventId", alternate = ["EventId"])
    private val eventId: String = String.EMPTY,
    @SerializedName(value = "created", alternate = ["Created"])
    private val created: String = String.EMPTY,
    @SerializedName(value = "mode", alternate = ["Mode"])
    private val mode: AgileRecordingMode? = AgileRecordingMode.UNKNOWN,
    @SerializedName(value = "status", alternate = ["Status"])
    private val status: AgileRecordingStatus? = AgileRecordingStatus.SCHEDULED
) {
    /**
     * Gson cannot use the Kotlin defaults here because recordingId has none, so there is no
     * no-argument constructor and missing keys leave mode or status null; the elvis fallbacks
     * restore UNKNOWN and SCHEDULED.
     */
    fun transform() = PvrBO(
        pid = this.recordingId,
        recordingMode = this.mode ?: AgileRecordingMode.UNKNOWN,
        recordingStatus = this.status ?: AgileRecordingStatus.SCHEDULED
    )
}

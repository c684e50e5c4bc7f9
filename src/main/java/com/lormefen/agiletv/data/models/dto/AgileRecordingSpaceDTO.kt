/*
 * Deserializes recording-space JSON through Gson and converts it into a RecordingSpaceBO;
 * transform passes both string fields through parseStringNumber.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.data.utils.parseStringNumber
import com.lormefen.agiletv.domain.model.RecordingSpaceBO
import com.google.gson.annotations.SerializedName

data class AgileRecordingSpaceDTO (
    @SerializedName(value = "consumedTime", alternate = ["ConsumedTime"])
    private val consumedTime: String,
    @SerializedName(value = "maxTime", alternate = ["MaxTime"])
    private val maxTime: String,
) {

    fun transform() = RecordingSpaceBO(
        consumedTime.parseStringNumber(),
        maxTime.parseStringNumber(),
    )
}

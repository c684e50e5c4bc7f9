/*
 * Converts one reminder record into a ReminderBO that holds the emission id and the start time in
 * milliseconds.
 */
package com.lormefen.agiletv.data.models.reminders

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.ReminderBO
import com.lormefen.agiletv.domain.utils.dateToMillis
import com.google.gson.annotations.SerializedName

data class AgileReminderDTO(
    @SerializedName("emissionId")
    val emissionId: String = String.EMPTY,
    @SerializedName("start")
    val start: String = String.EMPTY,
    @SerializedName("updated")
    val updated: String? = null
) {
    /**
     * The pattern treats Z as a literal character, so start is expected as date, T, time with
     * seconds, then Z.
     */
    fun transform() =
        ReminderBO(emissionId, start.dateToMillis("yyyy-MM-dd'T'HH:mm:ss'Z'"))
}

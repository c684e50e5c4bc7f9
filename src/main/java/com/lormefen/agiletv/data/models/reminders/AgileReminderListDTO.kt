/*
 * Holds the reminder list response: a total and the reminder entries, which default to zero and an
 * empty list.
 */
package com.lormefen.agiletv.data.models.reminders

import com.google.gson.annotations.SerializedName

data class AgileReminderListDTO(
    @SerializedName("total")
    val total: Int = 0,
    @SerializedName("reminders")
    val reminders: List<AgileReminderDTO> = listOf()
)

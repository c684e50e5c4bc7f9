/*
 * Pairs a content id with its reminder time as a Long.
 */
package com.lormefen.agiletv.domain.model

data class ReminderBO(
    val contentId: String,
    val reminderTime: Long
)

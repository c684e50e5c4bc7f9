/*
 * Exposes AgileReminderDTO-to-ReminderBO conversion as a suspend function value that only
 * delegates to transform().
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.reminders.AgileReminderDTO
import com.lormefen.agiletv.domain.model.ReminderBO

internal val reminderDtoTransform: suspend (AgileReminderDTO) -> ReminderBO = { it.transform() }

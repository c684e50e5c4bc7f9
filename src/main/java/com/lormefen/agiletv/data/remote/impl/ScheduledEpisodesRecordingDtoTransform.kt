/*
 * Converts each AgileRecordingDTO to a PvrBO through transform(), packaged as a suspend function
 * value for mapping.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.AgileRecordingDTO
import com.lormefen.agiletv.domain.model.PvrBO

internal val scheduledEpisodesRecordingDtoTransform: suspend (AgileRecordingDTO) -> PvrBO = { it.transform() }

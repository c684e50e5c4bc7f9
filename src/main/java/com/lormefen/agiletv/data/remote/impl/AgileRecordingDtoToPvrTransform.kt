/*
 * Wraps each AgileRecordingDTO's transform() in a suspend function value yielding a PvrBO,
 * passable wherever a mapper is expected.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.AgileRecordingDTO
import com.lormefen.agiletv.domain.model.PvrBO

internal val agileRecordingDtoToPvrTransform: suspend (AgileRecordingDTO) -> PvrBO = { it.transform() }

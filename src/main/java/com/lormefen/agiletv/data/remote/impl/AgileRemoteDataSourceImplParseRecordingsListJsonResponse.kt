/*
 * Adapts each recording DTO into a PvrBO by calling its transform extension.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.AgileRecordingDTO
import com.lormefen.agiletv.domain.model.PvrBO

internal val parseRecordingsListJsonResponseTransform: suspend (AgileRecordingDTO) -> PvrBO = {
    it.transform()
}

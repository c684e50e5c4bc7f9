/*
 * Builds a suspending mapper that turns each channel DTO into a channel-with-schedules model by
 * calling its transform with the captured user providers.
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.BraveheartChannelDto
import com.lormefen.agiletv.domain.model.BraveheartChannelWithSchedulesBO
import com.lormefen.agiletv.domain.model.ProviderBO

internal fun cutvChannelTransform(
    userProviders: List<ProviderBO>,
): suspend (BraveheartChannelDto) -> BraveheartChannelWithSchedulesBO = { dto: BraveheartChannelDto ->
    dto.transform(userProviders)
}

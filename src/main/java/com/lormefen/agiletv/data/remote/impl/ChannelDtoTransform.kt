/*
 * Exposes ChannelDTO-to-ChannelBO conversion as a suspend function value that simply calls
 * transform().
 */
package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.channel.ChannelDTO
import com.lormefen.agiletv.domain.model.ChannelBO

internal val channelDtoTransform: suspend (ChannelDTO) -> ChannelBO = { it.transform() }

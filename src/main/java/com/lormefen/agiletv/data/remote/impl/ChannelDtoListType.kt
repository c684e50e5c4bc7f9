package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.channel.ChannelDTO
import com.google.gson.reflect.TypeToken

// Captures the generic list type for Gson deserialization.
class ChannelDtoListType internal constructor() : TypeToken<List<ChannelDTO?>>()

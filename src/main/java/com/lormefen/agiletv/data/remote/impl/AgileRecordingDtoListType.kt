package com.lormefen.agiletv.data.remote.impl

import com.lormefen.agiletv.data.models.dto.AgileRecordingDTO
import com.google.gson.reflect.TypeToken

// Captures the generic list type for Gson deserialization.
class AgileRecordingDtoListType internal constructor() : TypeToken<List<AgileRecordingDTO?>>()

package com.lormefen.agiletv.data.models.channel

import com.google.gson.annotations.SerializedName

/** Custom channel configurations */
data class MediasetChannelConfigurations(
    @SerializedName("configuration")
    val configurations: List<MediasetChannelConfiguration> = emptyList()
) {
    /**
     * Retrieve a channel configuration based on its associated [deviceType]
     * @return the channel configuration for the specified device or null if not found
     */
    fun getDeviceConfiguration(deviceType: String) = configurations.firstOrNull { it.deviceType == deviceType }
}

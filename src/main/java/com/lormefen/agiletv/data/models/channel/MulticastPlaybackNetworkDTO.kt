/*
 * Gson model of a multicast playback network that converts into MulticastPlaybackNetworkBO; both
 * string fields accept either camel-case or hyphenated JSON keys.
 */
package com.lormefen.agiletv.data.models.channel

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.MulticastPlaybackNetworkBO
import com.google.gson.annotations.SerializedName

data class MulticastPlaybackNetworkDTO(
    @SerializedName(value = "multicastNetwork", alternate = ["multicast-network"])
    val multicastNetwork: String = String.EMPTY,
    @SerializedName(value = "multicastAddress", alternate = ["multicast-address"])
    val multicastAddress: String = String.EMPTY,
    @SerializedName("cas")
    val cas: Boolean? = null
) {
    /**
     * A null or absent cas becomes false, so the business object always receives a non-null value.
     */
    fun transform() = MulticastPlaybackNetworkBO(
        multicastNetwork = multicastNetwork,
        multicastAddress = multicastAddress,
        cas = cas ?: false
    )
}

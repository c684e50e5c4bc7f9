/*
 * Holds one channel's schedule response as parsed by Gson and turns it into a
 * BraveheartChannelWithSchedulesBO. transform maps each schedule item with isRecommendation set to
 * false and the caller's provider list.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.BraveheartChannelWithSchedulesBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.google.gson.annotations.SerializedName

/**
 * JSON nulls can still reach these fields, so transform falls back to an empty id, an empty
 * schedule list and a count of 0.
 */
data class BraveheartChannelDto(
    @SerializedName("schedules")
    private val items: List<BraveheartItemDTO>? = null,

    @SerializedName("channelPid")
    private val channelPid: String? = String.EMPTY,

    @SerializedName("total")
    private val total: Int? = 0,

    @SerializedName("offset")
    private val offset: Int? = 0,

    @SerializedName("limit")
    private val limit: Int? = 0,

    @SerializedName("errorChecking")
    private val errorChecking: Boolean? = false,
) {
    /**
     * @return Converted data from DTO to domain objects
     */
    fun transform(userProviders: List<ProviderBO>): BraveheartChannelWithSchedulesBO =
        BraveheartChannelWithSchedulesBO(
            channelId = channelPid.orEmpty(),
            schedules = items?.map { it.transform(isRecommendation = false, userProviders) }.orEmpty(),
            itemCount = total ?: 0
        )


}

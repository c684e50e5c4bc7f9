/*
 * Turns the profile list response into a ProfileListBO by converting each profile through
 * AgileProfileDTO.transform. Only admin profiles are given the account's userPin, and every other
 * profile gets a null pin.
 */
package com.lormefen.agiletv.data.models.profiles

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.ProfileListBO
import com.google.gson.annotations.SerializedName

data class AgileProfileListDTO(
    @SerializedName("profiles")
    val profiles: List<AgileProfileDTO> = listOf(),
    @SerializedName("count")
    val count: Int = 0,
    @SerializedName("userPin")
    val userPin: String = String.EMPTY
) {
    fun transform(): ProfileListBO {
        val newProfiles = mutableListOf<ProfileBO>()
        profiles.forEach {
            newProfiles.add(it.transform().copy(
                pin = if(it.isAdmin) userPin else null
            ))
        }
        // count is not carried over, so the result holds only the converted profiles and the pin.
        return ProfileListBO(
            profiles = newProfiles,
            userPin = userPin
        )
    }
}

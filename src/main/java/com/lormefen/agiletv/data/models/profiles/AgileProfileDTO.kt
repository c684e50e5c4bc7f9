/*
 * Maps one Agile profile record from the JSON into the domain ProfileBO. Gson fills the DTO, and
 * then transform turns the admin flag into a profile type, the raw parental level into a
 * ParentalRating value and the icon string into a ProfileIcon.
 */
package com.lormefen.agiletv.data.models.profiles

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.ParentalRating
import com.lormefen.agiletv.domain.model.ProfileBO
import com.lormefen.agiletv.domain.model.enums.ProfileIcon
import com.lormefen.agiletv.domain.model.enums.ProfileType
import com.google.gson.annotations.SerializedName

data class AgileProfileDTO(
    @SerializedName("id")
    val id: String = "default",
    @SerializedName("externalProfileId")
    val externalProfileId: String? = null,
    @SerializedName("parentalLevel")
    val parentalLevel: String = String.EMPTY,
    @SerializedName("name")
    val name: String = String.EMPTY,
    @SerializedName("isAdmin")
    val isAdmin: Boolean = true,
    @SerializedName("icon")
    val icon: String? = ProfileIcon.UNKNOWN.value.toString()
) {
    /**
     * isAdmin defaults to true, so a record without that key becomes an ADMIN profile. No pin is
     * passed here; AgileProfileListDTO.transform sets it on a copy.
     */
    fun transform(): ProfileBO =
        ProfileBO(
            id = id,
            name = name,
            profileType = if (isAdmin) ProfileType.ADMIN.type else ProfileType.COMMON.type,
            parentalLevel = ParentalRating.fromAgile(parentalLevel).value,
            icon = ProfileIcon.of(icon)
        )
}

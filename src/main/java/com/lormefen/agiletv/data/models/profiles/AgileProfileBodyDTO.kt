/*
 * Holds the profile fields sent as a request body, mapped to JSON keys by the SerializedName
 * annotations. braveheartId and braveheartToken use the keys idBraveheart and tokenBraveheart.
 */
package com.lormefen.agiletv.data.models.profiles

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.ProfileIcon
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-argument constructor. Gson then keeps
 * these defaults for keys missing from the JSON, but an explicit JSON null still replaces them.
 */
data class AgileProfileBodyDTO(
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("name")
    val name: String? = String.EMPTY,
    @SerializedName("parentalLevel")
    val parentalLevel: String? = String.EMPTY,
    @SerializedName("icon")
    val icon: String? = ProfileIcon.UNKNOWN.value.toString(),
    @SerializedName("externalProfileId")
    val externalProfileId: String? = null,
    @SerializedName("idBraveheart")
    val braveheartId: String? = String.EMPTY,
    @SerializedName("tokenBraveheart")
    val braveheartToken: String? = String.EMPTY
)

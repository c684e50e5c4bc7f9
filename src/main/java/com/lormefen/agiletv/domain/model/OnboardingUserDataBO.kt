/*
 * Holds onboarding user data that Gson maps from JSON by the keys named in @SerializedName. It
 * covers contact details, identifiers, product and region ids, and feature flags for premium,
 * Rakuten and multicast.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.commons.utils.EMPTY
import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor. Gson can
 * create the object through it, and any key missing from the JSON leaves that field at its
 * default: an empty string, or false.
 */
data class OnboardingUserDataBO(
    @SerializedName("callCenter") val callCenter: String = String.EMPTY,
    @SerializedName("email") val email: String = String.EMPTY,
    @SerializedName("mac") val mac: String = String.EMPTY,
    @SerializedName("nif") val nif: String = String.EMPTY,
    @SerializedName("phone") val phone: String = String.EMPTY,
    @SerializedName("productId") val productId: String = String.EMPTY,
    @SerializedName("rakutenEnabled") val rakutenEnabled: Boolean = false,
    @SerializedName("isPremium") val isPremium: Boolean = false,
    @SerializedName("state:") val state: String = String.EMPTY,
    @SerializedName("username") val username: String = String.EMPTY,
    @SerializedName("userId") val userId: String = String.EMPTY,
    @SerializedName("bossId") val bossId: String = String.EMPTY,
    @SerializedName("groupId") val groupId: String = String.EMPTY,
    @SerializedName("provinceId") val provinceId: String = String.EMPTY,
    @SerializedName("multicastEnabled") val multicastEnabled: Boolean = false,
    @SerializedName("multicastRequired") val multicastRequired: Boolean = false
)

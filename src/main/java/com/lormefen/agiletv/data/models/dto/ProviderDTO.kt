/*
 * Carries one provider record parsed by Gson and maps it to the ProviderBO that
 * ProductDTO.transform searches. Keys are read in camel case or capitalized form. Every
 * constructor parameter has a default, so keys absent from the JSON keep those defaults, while an
 * explicit null overrides them.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.enums.ProviderType
import com.google.gson.annotations.SerializedName

/**
 * Unlike the other fields, providerType is non-nullable and is read only from the key
 * "ProviderType". A camel-case "providerType" key is not read, so the STANDARD value stays.
 */
data class ProviderDTO(
    @SerializedName(value = "availableFrom", alternate = ["AvailableFrom"])
    val availableFrom: Long? = 0L,

    @SerializedName(value = "availableUntil", alternate = ["AvailableUntil"])
    val availableUntil: Long? = 0L,

    @SerializedName(value = "catalogDate", alternate = ["CatalogDate"])
    val catalogDate: Long? = 0L,

    @SerializedName(value = "iconImage", alternate = ["IconImage"])
    val iconImage: String? = String.EMPTY,

    @SerializedName(value = "logoImage", alternate = ["LogoImage"])
    val logoImage: String? = String.EMPTY,

    @SerializedName(value = "pid", alternate = ["Pid"])
    val pid: String? = String.EMPTY,

    @SerializedName(value = "ProviderType")
    val providerType: String = ProviderType.STANDARD.value,

    @SerializedName(value = "shortDescription", alternate = ["ShortDescription"])
    val shortDescription: String? = String.EMPTY,

    @SerializedName(value = "subscriptionIconImage", alternate = ["SubscriptionIconImage"])
    val subscriptionIconImage: String? = String.EMPTY,

    @SerializedName(value = "subscriptionId", alternate = ["SubscriptionId"])
    val subscriptionId: String? = String.EMPTY,

    @SerializedName(value = "subscriptionLogoImage", alternate = ["SubscriptionLogoImage"])
    val subscriptionLogoImage: String? = String.EMPTY,

    @SerializedName(
        value = "subscriptionWhiteLogoImage",
        alternate = ["SubscriptionWhiteLogoImage"]
    )
    val subscriptionWhiteLogoImage: String? = String.EMPTY,

    @SerializedName(
        value = "subscriptionSelectedImage",
        alternate = ["SubscriptionSelectedImage"]
    )
    val subscriptionSelectedImage: String? = String.EMPTY,

    @SerializedName(value = "title", alternate = ["Title"])
    val title: String? = String.EMPTY,

    @SerializedName(value = "transparentIconImage", alternate = ["TransparentIconImage"])
    val transparentIconImage: String? = String.EMPTY,

    @SerializedName(value = "transparentLogoImage", alternate = ["TransparentLogoImage"])
    val transparentLogoImage: String? = String.EMPTY
) {
    // Builds a ProviderBO by replacing each null string with empty text, so callers such as
    // ProductDTO.transform can call pid.contains without null checks. The raw providerType string
    // is turned into a ProviderType by ProviderType.getByType.
    fun transform() = ProviderBO(
        iconImage = iconImage ?: "",
        logoImage = logoImage ?: "",
        pid = pid ?: "",
        shortDescription = shortDescription ?: "",
        subscriptionId = subscriptionId ?: "",
        subscriptionIconImage = subscriptionIconImage ?: "",
        subscriptionLogoImage = subscriptionLogoImage ?: "",
        subscriptionSelectedImage = subscriptionSelectedImage?:"",
        subscriptionWhiteLogoImage = subscriptionWhiteLogoImage ?: "",
        providerType = ProviderType.getByType(providerType),
        transparentIconImage= transparentIconImage ?: "",
        transparentLogoImage=transparentLogoImage ?: "",
        title = title ?: ""
    )
}

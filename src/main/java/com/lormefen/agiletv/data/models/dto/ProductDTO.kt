/*
 * Holds one product entry parsed by Gson, accepting capitalized or camel-case keys, and turns it
 * into a ProductProviderBO by pairing it with a provider from an already mapped ProviderBO list.
 * Absent keys keep the constructor defaults, while an explicit JSON null yields null, which
 * transform replaces with empty text or zero.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.ProductProviderBO
import com.lormefen.agiletv.domain.model.ProviderBO
import com.lormefen.agiletv.domain.model.enums.SubscriptionType
import com.google.gson.annotations.SerializedName

data class ProductDTO(
    @SerializedName(value = "ContentPid", alternate = ["contentPid"])
    val contentPid: String? = String.EMPTY,

    @SerializedName(value = "Currency", alternate = ["currency"])
    val currency: String? = String.EMPTY,

    @SerializedName(value = "Pid", alternate = ["pid"])
    val pid: String? = String.EMPTY,

    @SerializedName(value = "Price", alternate = ["price"])
    val price: Float? = 0f,

    @SerializedName(value = "ProviderId", alternate = ["providerId"])
    val providerId: String? = String.EMPTY,

    @SerializedName(value = "Quality", alternate = ["quality"])
    val quality: String? = String.EMPTY,

    @SerializedName(value = "AcquisitionType", alternate = ["acquisitionType"])
    val acquisitionType: String? = String.EMPTY
) {
    fun transform(providersList: List<ProviderBO>): ProductProviderBO? {
        val id = providerId ?: ""
        // The match is a case-insensitive substring test, not equality: id "prov1" matches pid
        // "PROV12", and the first hit in list order wins. A null or empty id matches the first
        // provider, since every string contains "".
        val currentProvider = providersList.firstOrNull {
            it.pid.contains(id, true)
        }

        // Yields null when nothing matches. providerId keeps the product's own id, which may be
        // shorter than the matched pid.
        return currentProvider?.let {
            ProductProviderBO(
                pid = it.pid,
                title = it.title,
                logoImage = it.logoImage,
                iconImage = it.iconImage,
                subscriptionWhiteLogoImage = it.subscriptionWhiteLogoImage,
                subscriptionLogoImage = it.subscriptionLogoImage,
                subscriptionIconImage = it.subscriptionIconImage,
                currency = currency ?: "",
                price = price ?: 0f,
                subscriptionType = SubscriptionType.getByAcquisitionType(
                    acquisitionType ?: "",
                    providersList,
                    id
                ),
                providerType= it.providerType,
                transparentIconImage= it.transparentIconImage,
                transparentLogoImage= it.transparentLogoImage,
                providerId = id
            )
        }
    }
}

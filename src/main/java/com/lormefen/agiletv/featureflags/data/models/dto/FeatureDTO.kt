/*
 * Gson model of one toggle in the flag response, mapped to a FeatureBO by transform.
 */
package com.lormefen.agiletv.featureflags.data.models.dto

import com.lormefen.agiletv.featureflags.data.models.bo.FeatureBO
import com.lormefen.agiletv.featureflags.data.models.enums.Feature
import com.google.gson.annotations.SerializedName

data class FeatureDTO(

    @SerializedName("name")
    private val name: String? = null,

    @SerializedName("enabled")
    private val enabled: Boolean? = null,

    @SerializedName("variant")
    val variant: VariantDTO? = null
) {
    fun transform(): FeatureBO {
        val feature = Feature.Companion.valueOf(name)
        // A missing enabled field falls back to the Feature's own defaultValue.
        return FeatureBO(feature, enabled ?: feature.defaultValue)
    }
}

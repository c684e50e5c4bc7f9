/*
 * Gson model of the response's toggles list, converted as a whole to business objects.
 */
package com.lormefen.agiletv.featureflags.data.models.dto

import com.lormefen.agiletv.featureflags.data.models.bo.FeatureBO
import com.lormefen.agiletv.featureflags.data.models.enums.Feature
import com.google.gson.annotations.SerializedName

data class FeaturesDTO(

    @SerializedName("toggles")
    private val toggles: List<FeatureDTO>? = null
) {
    fun transform(): List<FeatureBO> =
        toggles?.map { featureDTO ->
            featureDTO.transform()
        }.orEmpty().filter { it.feature != Feature.UNKNOWN }
}

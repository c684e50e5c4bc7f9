/*
 * Wraps the per-scheme DRM configurations of one response and flattens them into a list of domain
 * objects, each tagged with its scheme.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.DrmConfigBO
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.google.gson.annotations.SerializedName

data class DrmConfigListDTO(
    @SerializedName("viewright") private val verimatrix: DrmConfigDTO? = null,
    @SerializedName("widevine") private val widevine: DrmConfigDTO? = null
) {
    fun transform(): List<DrmConfigBO> {
        val list = mutableListOf<DrmConfigBO>()
        // When the widevine key is absent, the returned list is empty.
        widevine?.let { list += it.transform(DrmScheme.WIDEVINE) }
        return list
    }
}

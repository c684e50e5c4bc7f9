/*
 * Carries one DRM server configuration that Gson parses from lowercase JSON keys. It is turned
 * into the domain DrmConfigBO once the caller says which DRM scheme it belongs to.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.DrmConfigBO
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.google.gson.annotations.SerializedName

data class DrmConfigDTO(
    @SerializedName("company") private val company: String = String.EMPTY,
    @SerializedName("serveraddr") private val serveraddr: String = String.EMPTY,
    @SerializedName("serverport") private val serverport: String = String.EMPTY,
    @SerializedName("vksaddr") private val vksaddr: String = String.EMPTY,
    @SerializedName("csmip") private val csmip: String = String.EMPTY,
    @SerializedName("csmport") private val csmport: String = String.EMPTY,
    @SerializedName("type") private val type: String = String.EMPTY
) {
    /**
     * The scheme is not part of this object's JSON, so the caller supplies it. For example,
     * DrmConfigListDTO passes WIDEVINE for the object found under the widevine key.
     */
    fun transform(scheme: DrmScheme): DrmConfigBO {
        return DrmConfigBO(
            company = company,
            serveraddr = serveraddr,
            serverport = serverport,
            vksaddr = vksaddr,
            csmip = csmip,
            csmport = csmport,
            type = type,
            drmScheme = scheme
        )
    }
}

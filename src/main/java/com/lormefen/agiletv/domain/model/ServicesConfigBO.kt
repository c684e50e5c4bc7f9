/*
 * Reads service endpoints from JSON keys through Gson and exposes each one through a getter that
 * falls back to a built-in default when the field is missing.
 */
package com.lormefen.agiletv.domain.model

import com.lormefen.agiletv.BuildConfig
import com.google.gson.annotations.SerializedName

data class ServicesConfigBO(
    @SerializedName("braveaheart-url")
    private val _braveheartUrl: String? = null,

    @SerializedName("itaas-instance")
    private val _itaasInstance: Int? = null,

    @SerializedName("itaas-url")
    private val _itaasUrl: String? = null
){

    /**
     * A null, empty or whitespace-only URL falls back to the default.
     */
    val braveheartUrl: String get() = _braveheartUrl
        ?.takeIf { it.isNotBlank() } ?: "https://auth.backend.example"

    /**
     * Only null falls back here, so a parsed zero is kept.
     */
    val itaasInstance: Int get() = _itaasInstance ?: BuildConfig.ITAAS_INSTANCE_ID

    val itaasUrl: String get() = _itaasUrl
        ?.takeIf { it.isNotBlank() } ?: "https://catalog.backend.example"
}

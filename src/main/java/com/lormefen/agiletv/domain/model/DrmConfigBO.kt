/*
 * Holds a DRM configuration that Gson maps from JSON keys such as serveraddr and csmport, and
 * builds a Widevine license URI from it. Of the JSON fields, the shown members read only csmip and
 * csmport.
 */
package com.lormefen.agiletv.domain.model

import android.net.Uri
import com.lormefen.agiletv.commons.utils.EMPTY
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

data class DrmConfigBO(
    @field:Expose
    @SerializedName("company")
    private val company: String = String.EMPTY,
    @field:Expose
    @SerializedName("serveraddr")
    private val serveraddr: String = String.EMPTY,
    @field:Expose
    @SerializedName("serverport")
    private val serverport: String = String.EMPTY,
    @field:Expose
    @SerializedName("vksaddr")
    private val vksaddr: String = String.EMPTY,
    @field:Expose
    @SerializedName("csmip")
    private val csmip: String = String.EMPTY,
    @field:Expose
    @SerializedName("csmport")
    private val csmport: String = String.EMPTY,
    @field:Expose
    @SerializedName("type")
    private val type: String = String.EMPTY,
    val drmScheme: DrmScheme = DrmScheme.NONE
) {

    /**
     * Joins host and port with a colon; with the empty defaults this is just ":".
     */
    val server: String
        get() = "$csmip:$csmport"

    fun toWidevineLicenseUri(deviceId: String? = null): String {
        val licenseUriBuilder = Uri.Builder()
        with(licenseUriBuilder) {
            scheme("https")
            // The encoded form inserts the host and port as given, without escaping them.
            encodedAuthority(server)
            // A null or blank deviceId adds no query parameter.
            deviceId?.let { if (it.isNotBlank()) appendQueryParameter("deviceId", it) }
        }
        return licenseUriBuilder.build().toString()
    }
}

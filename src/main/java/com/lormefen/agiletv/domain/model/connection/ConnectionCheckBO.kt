package com.lormefen.agiletv.domain.model.connection

import com.google.gson.annotations.SerializedName
import com.lormefen.agiletv.application.AppConfiguration

/**
 * Each key may be absent or null in the JSON, so the public getters supply defaults: 1000 ms
 * interval, 4 retries, the backend setting's host and port (else port 80), 1000 ms timeout.
 */
data class ConnectionCheckBO(
    @SerializedName("interval-delay-ms") private val _intervalDelayMs: Long? = null,
    @SerializedName("max-retries") private val _maxRetries: Int? = null,
    @SerializedName("port") private val _port: Int? = null,
    @SerializedName("timeout-ms") private val _timeoutMs: Int? = null,
    @SerializedName("url") private val _url: String? = null
) {
    val intervalDelayMs: Long
        get() = _intervalDelayMs ?: 1000L

    val maxRetries: Int
        get() = _maxRetries ?: 4

    val port: Int
        get() = _port ?: AppConfiguration.backendAddress?.port ?: 80

    val timeoutMs: Int
        get() = _timeoutMs ?: 1000

    val url: String
        get() = _url ?: AppConfiguration.backendAddress?.hostString ?: "connection-check.example"
}

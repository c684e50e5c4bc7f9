/*
 * Parses connection-check settings from hyphenated JSON keys. It hands every value, nulls
 * included, unchanged to ConnectionCheckBO through its underscore-prefixed parameters.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.connection.ConnectionCheckBO
import com.google.gson.annotations.SerializedName

class ConnectionCheckDTO(
        @SerializedName("interval-delay-ms") private val intervalDelayMs: Long? = null,
        @SerializedName("max-retries") private val maxRetries: Int? = null,
        @SerializedName("port") private val port: Int? = null,
        @SerializedName("timeout-ms") private val timeoutMs: Int? = null,
        @SerializedName("url") private val url: String? = null
) {
    /**
     * No defaults are filled in here, so any setting missing from the input reaches the business
     * object as null.
     */
    fun transform() = ConnectionCheckBO(
            _intervalDelayMs = intervalDelayMs,
            _maxRetries = maxRetries,
            _port = port,
            _timeoutMs = timeoutMs,
            _url = url
    )
}

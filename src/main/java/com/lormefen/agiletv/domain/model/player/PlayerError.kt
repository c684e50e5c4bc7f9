/*
 * Models player failures as a closed set of subtypes, each carrying a message. Some also carry a
 * times count or a channel id. The is-properties and count helpers let callers test the kind or
 * read a count without matching on the subtype themselves.
 */
package com.lormefen.agiletv.domain.model.player

sealed class PlayerError {

    abstract val message: String

    data class AdError(
        override val message: String,
    ) : PlayerError()

    data class DownloadError(
        override val message: String,
        val times: Int
    ) : PlayerError()

    data class DrmError(
        override val message: String,
    ) : PlayerError()

    data class GenericError(
        override val message: String,
        val channelId: String? = null
    ) : PlayerError()

    data class InitSdkError(
        override val message: String,
    ) : PlayerError()

    data class LiveWindowError(
        override val message: String
    ) : PlayerError()

    data class ManifestParsingFailedError(
        override val message: String,
        val times: Int
    ) : PlayerError()

    data class MulticastError(
        override val message: String,
        val channelId: String?
    ) : PlayerError()

    val isAdError: Boolean
        get() = this is AdError

    val isDownloadError: Boolean
        get() = this is DownloadError

    /**
     * Returns times only for a DownloadError and 0 for every other subtype. For example,
     * DownloadError("x", 3) gives 3, while DrmError gives 0.
     */
    fun downloadErrors(): Int = (this as? DownloadError)?.times ?: 0

    val isDrmError: Boolean
        get() = this is DrmError

    val isInitSdkError: Boolean
        get() = this is InitSdkError

    val isLiveWindowError: Boolean
        get() = this is LiveWindowError

    val isManifestParsingFailed: Boolean
        get() = this is ManifestParsingFailedError

    /**
     * Follows the same pattern as downloadErrors, reading times only from a
     * ManifestParsingFailedError.
     */
    fun manifestParsingFailedErrors(): Int = (this as? ManifestParsingFailedError)?.times ?: 0
}

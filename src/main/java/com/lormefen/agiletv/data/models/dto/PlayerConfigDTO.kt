/*
 * Holds player tuning values read from JSON and hands them to the domain layer as a
 * PlayerConfigBO. Gson matches each hyphenated key to a property through its SerializedName
 * annotation. Every property is nullable and defaults to null, so a key missing from the JSON
 * leaves that property null. transform then copies all 23 values unchanged into the business
 * object, and any fallback for nulls is left to PlayerConfigBO or its users.
 */
package com.lormefen.agiletv.data.models.dto

import com.lormefen.agiletv.domain.model.PlayerConfigBO
import com.google.gson.annotations.SerializedName

/**
 * Gson matches JSON keys by the SerializedName strings, not by the Kotlin property names. A
 * property can be renamed freely, but editing an annotation string means that key is no longer
 * read and the value stays null. Durations, bitrate and retry-max-delay are declared as Long, and
 * retry-backoff-factor is a Float, so JSON numbers are parsed into those types.
 */
data class PlayerConfigDTO(
    @SerializedName("connection-timeout-ms")
    val connectionTimeoutMs: Int? = null,
    @SerializedName("high-media-time-ms")
    val highMediaTimeMs: Int? = null,
    @SerializedName("initial-bitrate")
    val initialBitrate: Long? = null,
    @SerializedName("initial-buffering-time-ms")
    val initialBufferingTimeMs: Int? = null,
    @SerializedName("live-edge-latency-ms")
    val liveEdgeLatencyMs: Int? = null,
    @SerializedName("low-media-time-ms")
    val lowMediaTimeMs: Int? = null,
    @SerializedName("manifest-window-after")
    val manifestWindowAfter: Int? = null,
    @SerializedName("manifest-window-before")
    val manifestWindowBefore: Int? = null,
    @SerializedName("manifest-window-max")
    val manifestWindowMax: Int? = null,
    @SerializedName("max-duration-for-quality-decrease-ms")
    val maxDurationForQualityDecreaseMs: Long? = null,
    @SerializedName("min-duration-for-quality-increase-ms")
    val minDurationForQualityIncreaseMs: Long? = null,
    @SerializedName("multicast-initial-buffering-time-ms")
    val multicastInitialBufferingTimeMs: Int? = null,
    @SerializedName("multicast-playback-buffering-time-ms")
    val multicastPlaybackBufferingTimeMs: Int? = null,
    @SerializedName("multicast-timeout-ms")
    val multicastTimeoutMs: Int? = null,
    @SerializedName("passthrough-audio-buffer-duration-us-override")
    val passthroughAudioBufferDurationUsOverride: Long? = null,
    @SerializedName("playback-buffering-time-ms")
    val playbackBufferingTimeMs: Int? = null,
    @SerializedName("read-timeout-ms")
    val readTimeoutMs: Int? = null,
    @SerializedName("retry-max-attempts")
    val retryMaxAttempts: Int? = null,
    @SerializedName("retry-backoff-factor")
    val retryBackoffFactor: Float? = null,
    @SerializedName("retry-base-delay-ms")
    val retryBaseDelayMs: Int? = null,
    @SerializedName("retry-max-delay-ms")
    val retryMaxDelayMs: Long? = null,
    @SerializedName("seek-lower-time-threshold-ms")
    val seekLowerTimeThresholdMs: Long? = null,
    @SerializedName("seek-upper-time-threshold-ms")
    val seekUpperTimeThresholdMs: Long? = null,
) {

    // Copies each field one-to-one with no validation, clamping or defaults, so nulls pass through
    // unchanged. Named arguments make the order irrelevant. A field added to the DTO but not
    // listed here is silently dropped from the domain object.
    fun transform(): PlayerConfigBO {
        // For example, JSON containing only "retry-max-attempts": 3 yields _retryMaxAttempts = 3
        // and all 22 other parameters null.
        return PlayerConfigBO(
            _connectionTimeoutMs = this.connectionTimeoutMs,
            _highMediaTimeMs = this.highMediaTimeMs,
            _initialBitrate = this.initialBitrate,
            _initialBufferingTimeMs = this.initialBufferingTimeMs,
            _liveEdgeLatencyMs = this.liveEdgeLatencyMs,
            _lowMediaTimeMs = this.lowMediaTimeMs,
            _manifestWindowAfter = this.manifestWindowAfter,
            _manifestWindowBefore = this.manifestWindowBefore,
            _manifestWindowMax = this.manifestWindowMax,
            _maxDurationForQualityDecreaseMs = this.maxDurationForQualityDecreaseMs,
            _minDurationForQualityIncreaseMs = this.minDurationForQualityIncreaseMs,
            _multicastInitialBufferingTimeMs = this.multicastInitialBufferingTimeMs,
            _multicastPlaybackBufferingTimeMs = this.multicastPlaybackBufferingTimeMs,
            _multicastTimeoutMs = this.multicastTimeoutMs,
            _passthroughAudioBufferDurationUsOverride = this.passthroughAudioBufferDurationUsOverride,
            _playbackBufferingTimeMs = this.playbackBufferingTimeMs,
            _readTimeoutMs = this.readTimeoutMs,
            _retryMaxAttempts = this.retryMaxAttempts,
            _retryBackoffFactor = this.retryBackoffFactor,
            _retryBaseDelayMs = this.retryBaseDelayMs,
            _retryMaxDelayMs = this.retryMaxDelayMs,
            _seekLowerTimeThresholdMs = this.seekLowerTimeThresholdMs,
            _seekUpperTimeThresholdMs = this.seekUpperTimeThresholdMs,
        )
    }
}

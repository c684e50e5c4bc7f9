/*
 * Holds the player's tuning settings, read by Gson from JSON whose keys are hyphenated (for
 * example "read-timeout-ms"), and always gives callers a non-null value. Each private nullable
 * constructor field receives the raw parsed value. A public getter of the same name without the
 * underscore returns that value or a fixed default. Callers should read only the getters, since a
 * key that is missing from the JSON, or sent as JSON null, leaves its field null.
 */
package com.lormefen.agiletv.domain.model

import com.google.gson.annotations.SerializedName

/**
 * Because this is a data class, equals, hashCode, toString and copy work on the raw nullable
 * fields, not on the getters. An instance with a null field is therefore not equal to one holding
 * that field's default value, even though every getter returns the same result for both.
 */
data class PlayerConfigBO(

    @SerializedName("connection-timeout-ms")
    private val _connectionTimeoutMs: Int? = null,

    @SerializedName("high-media-time-ms")
    private val _highMediaTimeMs: Int? = null,

    @SerializedName("initial-bitrate")
    private val _initialBitrate: Long? = null,

    @SerializedName("initial-buffering-time-ms")
    private val _initialBufferingTimeMs: Int? = null,

    @SerializedName("live-edge-latency-ms")
    private val _liveEdgeLatencyMs: Int? = null,

    @SerializedName("low-media-time-ms")
    private val _lowMediaTimeMs: Int? = null,

    @SerializedName("manifest-window-after")
    private val _manifestWindowAfter: Int? = null,

    @SerializedName("manifest-window-before")
    private val _manifestWindowBefore: Int? = null,

    @SerializedName("manifest-window-max")
    private val _manifestWindowMax: Int? = null,

    @SerializedName("max-duration-for-quality-decrease-ms")
    private val _maxDurationForQualityDecreaseMs: Long? = null,

    @SerializedName("min-duration-for-quality-increase-ms")
    private val _minDurationForQualityIncreaseMs: Long? = null,

    @SerializedName("multicast-initial-buffering-time-ms")
    private val _multicastInitialBufferingTimeMs: Int? = null,

    @SerializedName("multicast-playback-buffering-time-ms")
    private val _multicastPlaybackBufferingTimeMs: Int? = null,

    @SerializedName("multicast-timeout-ms")
    private val _multicastTimeoutMs: Int? = null,

    @SerializedName("passthrough-audio-buffer-duration-us-override")
    private val _passthroughAudioBufferDurationUsOverride: Long? = null,

    @SerializedName("playback-buffering-time-ms")
    private val _playbackBufferingTimeMs: Int? = null,

    @SerializedName("read-timeout-ms")
    private val _readTimeoutMs: Int? = null,

    @SerializedName("retry-max-attempts")
    private val _retryMaxAttempts: Int? = null,

    @SerializedName("retry-backoff-factor")
    private val _retryBackoffFactor: Float? = null,

    @SerializedName("retry-base-delay-ms")
    private val _retryBaseDelayMs: Int? = null,

    @SerializedName("retry-max-delay-ms")
    private val _retryMaxDelayMs: Long? = null,

    @SerializedName("seek-lower-time-threshold-ms")
    private val _seekLowerTimeThresholdMs: Long? = null,

    @SerializedName("seek-upper-time-threshold-ms")
    private val _seekUpperTimeThresholdMs: Long? = null,
) {
    /**
     * Valores por defecto cuando la configuración llega sin el elemento.
     * Se implementan aquí para que nunca sean null.
     */

    val initialBufferingTimeMs: Int
        get() {
            // The getter builds its result on each read and keeps nothing. With
            // {"initial-buffering-time-ms": 2500} it returns 2500, and with no such key it returns
            // 4000.
            val defaultValue = 4000
            return _initialBufferingTimeMs ?: defaultValue
        }

    val playbackBufferingTimeMs: Int
        get() {
            val defaultValue = 4000
            return _playbackBufferingTimeMs ?: defaultValue
        }

    // The three manifest-window getters fall back on their own, so a partial config can mix
    // values. For example, a JSON value of 5 for after combined with the defaults gives before 1,
    // after 5 and max 3.
    val manifestWindowBefore: Int
        get() {
            val defaultValue = 1
            return _manifestWindowBefore ?: defaultValue
        }

    val manifestWindowAfter: Int
        get() {
            val defaultValue = 1
            return _manifestWindowAfter ?: defaultValue
        }

    val manifestWindowMax: Int
        get() {
            val defaultValue = 3
            return _manifestWindowMax ?: defaultValue
        }

    // The default is in bits per second, so 2500000 is the 2.5 Mbps noted inline. The type is Long
    // to match the Long field that Gson fills.
    val initialBitrate: Long
        get() {
            val defaultValue = 2500000L // 2.5 Mbps
            return _initialBitrate ?: defaultValue
        }

    // The four retry getters never check values against each other. A received max delay smaller
    // than the base delay is passed on unchanged.
    val retryMaxAttempts: Int
        get() {
            val defaultValue = 4
            return _retryMaxAttempts ?: defaultValue
        }

    val retryBackoffFactor: Float
        get() {
            val defaultValue = 2f
            return _retryBackoffFactor ?: defaultValue
        }

    val retryBaseDelayMs: Int
        // 1 sec
        get() {
            val defaultValue = 1000
            return _retryBaseDelayMs ?: defaultValue
        }

    val retryMaxDelayMs: Long
        get() {
            val defaultValue = 4_000L
            return _retryMaxDelayMs ?: defaultValue
        }

    // The connection and read timeouts use the same 10000 ms default but fall back separately.
    // With {"read-timeout-ms": 5000}, readTimeoutMs is 5000 while connectionTimeoutMs stays 10000.
    val connectionTimeoutMs: Int
        get() {
            val defaultValue = 10_000
            return _connectionTimeoutMs ?: defaultValue
        }

    val readTimeoutMs: Int
        get() {
            val defaultValue = 10_000
            return _readTimeoutMs ?: defaultValue
        }

    val liveEdgeLatencyMs: Int
        get() {
            val defaultValue = 20_000 // 20 segundos de latencia
            return _liveEdgeLatencyMs ?: defaultValue
        }

    // The defaults give a low mark of 20000 ms below a high mark of 30000 ms. Values received from
    // JSON are not checked for that order.
    val lowMediaTimeMs: Int
        get() {
            val defaultValue = 20_000 // 20 segundos de buffer
            return _lowMediaTimeMs ?: defaultValue
        }

    val highMediaTimeMs: Int
        get() {
            val defaultValue = 30_000 // 30 segundos de buffer
            return _highMediaTimeMs ?: defaultValue
        }

    // The upper default of 45000 ms is above the lower default of 20000 ms below it. Configured
    // values pass through without any check.
    val seekUpperTimeThresholdMs: Long
        get() {
            val defaultValue = 45_000L // 45 segundos
            return _seekUpperTimeThresholdMs ?: defaultValue
        }

    val seekLowerTimeThresholdMs: Long
        get() {
            val defaultValue = 20_000L // 20 segundos
            return _seekLowerTimeThresholdMs ?: defaultValue
        }


    // Both quality-switch durations are Long milliseconds, defaulting to 6000 and 10000.
    val minDurationForQualityIncreaseMs: Long
        get() {
            val defaultValue = 6_000L // 6 segundos
            return _minDurationForQualityIncreaseMs ?: defaultValue
        }

    val maxDurationForQualityDecreaseMs: Long
        get() {
            val defaultValue = 10_000L // 10 segundos
            return _maxDurationForQualityDecreaseMs ?: defaultValue
        }

    // Multicast
    val multicastInitialBufferingTimeMs: Int
        get() {
            // The multicast buffering defaults of 100 and 200 ms are far below the 4000 ms
            // buffering defaults used elsewhere in this class. The multicast timeout still
            // defaults to 10000 ms.
            val defaultValue = 100
            return _multicastInitialBufferingTimeMs ?: defaultValue
        }

    val multicastPlaybackBufferingTimeMs: Int
        get() {
            val defaultValue = 200
            return _multicastPlaybackBufferingTimeMs ?: defaultValue
        }

    val multicastTimeoutMs: Int
        get() {
            val defaultValue = 10_000
            return _multicastTimeoutMs ?: defaultValue
        }

    // Unlike the other settings, this value is in microseconds. The default of 30000 µs equals 30
    // ms, as the inline note says.
    val passthroughAudioBufferDurationUsOverride: Long
        get() {
            val defaultValue = 30_000L // 30 ms
            return _passthroughAudioBufferDurationUsOverride ?: defaultValue
        }
}

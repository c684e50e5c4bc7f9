/*
 * Wraps a Branovex SDK playlist controller as the app's Player, turning stored PlayerParams into
 * SDK PlayerConfig objects and translating SDK callbacks into PlayerEventListener events. A live
 * channel list is loaded once into two parallel lists, and play(channelPid) opens, reopens or
 * switches items by their shared index. A single stream is opened straight from PlayerParams
 * instead. SDK callbacks update the cached position, duration, rendition, ad and state fields,
 * which the query methods then read back. onStateChanged compares each new state with the previous
 * one to decide which buffering, open and play events to emit.
 */
package com.lormefen.agiletv.presentation.components

import android.os.Handler
import android.os.Looper
import android.view.Surface
import android.view.View
import com.lormefen.agiletv.R
import com.lormefen.agiletv.domain.datasource.PreferencesHelper
import com.lormefen.agiletv.domain.model.enums.DrmScheme
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.PlayerError
import com.lormefen.agiletv.domain.model.player.PlayerParams
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.domain.model.player.TrackComparator
import com.lormefen.agiletv.domain.model.player.VideoTrack
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import com.lormefen.agiletv.presentation.common.IptvAnalyticsListenerImpl
import com.lormefen.agiletv.presentation.common.IptvNetworkListener
import com.lormefen.agiletv.presentation.common.Player
import com.lormefen.agiletv.presentation.common.PlayerEventListener
import com.lormefen.agiletv.utils.toAudioTrack
import com.lormefen.agiletv.utils.toSubtitleTrack
import com.lormefen.agiletv.utils.toVideoTrack
import com.branovex.android.adverts.Ad
import com.branovex.android.adverts.AdInterface
import com.branovex.android.drm.Drm
import com.branovex.android.drm.DrmConfiguration
import com.branovex.android.exoplayer2.ext.amlnativeplayer.IPTVComponent
import com.branovex.android.network.RetryConfiguration
import com.branovex.android.player.AbstractPlayerListener
import com.branovex.android.player.CatchupConfiguration
import com.branovex.android.player.DisplayInfo
import com.branovex.android.player.PlayerConfig
import com.branovex.android.player.PlayerController.State
import com.branovex.android.player.PlayerView
import com.branovex.android.player.SingleControllerPlaylist
import com.branovex.android.player.TimelineChangedListener
import com.branovex.android.player.VideoRendererListener
import com.branovex.android.player.exceptions.BranovexPlayerException
import com.branovex.android.player.models.Timeline
import com.branovex.android.sdkextensions.abrConfig
import com.branovex.android.sdkextensions.bufferConfig
import com.branovex.android.sdkextensions.liveConfig
import com.branovex.android.sdkextensions.networkConfig
import com.branovex.sdk.ima.ImaAdRequest
import com.google.android.exoplayer2.AudioFocusCallback
import com.google.android.exoplayer2.Format
import com.google.android.exoplayer2.analytics.IptvAnalyticsListener
import com.google.android.exoplayer2.audio.DefaultAudioSink
import com.google.android.exoplayer2.decoder.DecoderCounters
import com.google.android.exoplayer2.video.MediaCodecVideoRenderer
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.parameter.parametersOf
import timber.log.Timber
import java.util.concurrent.TimeUnit

/**
 * Registers itself as player, ad, audio-focus, renderer and timeline listener on one injected
 * SingleControllerPlaylist, so all SDK callbacks arrive here and share this object's fields.
 */
class BranovexPlayer : AbstractPlayerListener(), AdInterface.Listener, AudioFocusCallback,
    IptvNetworkListener, KoinComponent, Player, SingleControllerPlaylist.PlaylistListener,
    TimelineChangedListener, VideoRendererListener {

    /**
     * Null until updateView receives a PlayerView, so every view access is null-safe.
     */
    private var playerView: PlayerView? = null
    private val singleControllerPlaylist: SingleControllerPlaylist
    /**
     * Kept index-aligned with playerConfigPlaylist: entry i of each describes the same channel,
     * and play(channelPid) relies on this.
     */
    private val playerParamsList: MutableList<PlayerParams> = mutableListOf()
    private val playerConfigPlaylist = mutableListOf<PlayerConfig>()

    /**
     * Codec order handed to TrackComparator when sorting multicast audio tracks; together with the
     * per-language dedupe, the sort decides which same-language track survives.
     */
    private val audioCodecProperties = listOf(
        "audio/mpeg-L2",
        "audio/mpeg",
        "audio/eac3"
    )
    private val subtitleCodecProperties = listOf(
        "application/dvbsubs",
        "application/dvbttx"
    )
    /**
     * Item index and config consumed once by onTimelineChanged, then cleared.
     */
    private var configToRemove: Pair<Int, PlayerConfig>? = null
    private var currentAd: Ad? = null
    private var currentChannelPid: String? = null
    /**
     * State from the previous onStateChanged call, so each transition can be judged by where it
     * came from.
     */
    private var currentState: State = State.Idle
    private var durationMs: Long = 0
    override var downloadErrors: Int = 0
    override var eventListener: PlayerEventListener? = null
    /**
     * True from Idle/Preparing until the first Playing or completed Finished; passed to
     * onBufferStart to tell a first buffering from a rebuffer.
     */
    private var isInitialBuffering: Boolean = true
    /**
     * While true, play(channelPid) releases and reopens the playlist instead of switching items.
     */
    private var isOpening: Boolean = true
    /**
     * Live start position waiting to be applied on the first rendered frame, since live configs
     * cannot carry a start position.
     */
    private var liveStartPosition: Long? = null
    override var manifestParsingFailedErrors: Int = 0
    private var playerParams: PlayerParams? = null
    private var positionMs: Long = 0
    override var previousChannelPid: String? = null
    override var previousUrl: String? = null
    /**
     * Width and height from the last onVideoSizeChanged, null until the first report or after
     * resetValues.
     */
    private var rendition: Pair<Int, Int>? = null

    /**
     * One shared instance so it can be cancelled by reference with removeCallbacks.
     */
    private val adSkipAvailableRunnable = Runnable { eventListener?.onAdSkipFunctionAvailable() }
    private val playerHandler = Handler(Looper.getMainLooper())

    /**
     * Read afresh on each call, so every default below applies whenever the stored player config
     * or that field is null.
     */
    private fun getPlayerConfigBO() = PreferencesHelper.agileConfigBO.playerConfig

    /**
     * Maps the SDK error type code to a PlayerError subtype; unlisted codes become GenericError.
     */
    private fun getPlayerError(error: BranovexPlayerException) = when (error.type) {
        8, 14 -> PlayerError.InitSdkError(error.toString())
        13, 15, 19, 25, 32 -> PlayerError.DrmError(error.toString())
        22 -> PlayerError.LiveWindowError(error.toString())
        // Download and manifest errors bump their counters here, so the listener sees a running
        // total; for example a third download failure carries 3.
        16, 24, 37 -> {
            downloadErrors++
            PlayerError.DownloadError(error.toString(), downloadErrors)
        }
        31, 36 -> PlayerError.AdError(error.toString())
        30 -> {
            manifestParsingFailedErrors++
            PlayerError.ManifestParsingFailedError(error.toString(), manifestParsingFailedErrors)
        }
        else -> PlayerError.GenericError(error.toString())
    }

    private fun getUserId() = PreferencesHelper.agileUserId

    /**
     * Returns a Widevine configuration only when a Widevine scheme is stored; the license URI is
     * built with the device's multi-DRM URL, which may be null.
     */
    private fun getWidevineDrmConfiguration(): DrmConfiguration? {
        val widevineConfig = PreferencesHelper.getAgileDRM().find {
            it.drmScheme == DrmScheme.WIDEVINE
        }
        return widevineConfig?.let {
            val multiDrmUrl = PreferencesHelper.getDrmDeviceData()?.multiDRM
            DrmConfiguration(it.toWidevineLicenseUri(multiDrmUrl), false, Drm.Widevine)
        }
    }

    private fun handleError(exception: BranovexPlayerException, callbackName: String) {
        // Severity 2 is fatal: reported to the listener, anything else is only logged
        if (exception.severity == 2) {
            Timber.e("$callbackName: $exception")
            eventListener?.onError(getPlayerError(exception))
        } else {
            Timber.w("$callbackName: $exception")
        }
    }

    /**
     * Builds one SDK config from app params; called for every channel in the live playlist and for
     * each direct play.
     */
    private fun loadPlayerConfig(params: PlayerParams): PlayerConfig {
        val streamUrl = params.run {
            // Multicast uses multicastUrl but falls back to streamUrl when it is null.
            if (useMulticast) multicastUrl ?: streamUrl else streamUrl
        }
        return PlayerConfig.Builder(streamUrl).apply {
            autoPlay(true)
            userID(getUserId())
            pauseOnHdmiDisconnected(false)
            preservePlayerViewSurface(true)
            pushBlackScreenOnDispose(true)
            // Preferred languages are set only for unicast; multicast picks tracks afterwards in
            // setMulticastDefaultTrack.
            if (!params.useMulticast) {
                params.preferredAudioLang?.let { preferredAudioLanguage(it) }
                params.preferredSubLang?.let { preferredTextLanguage(it) }
            }
            // For VOD the millisecond position becomes microseconds (90_000 ms gives 90_000_000
            // µs); for live it is stored in the shared field, so each call overwrites any earlier
            // pending value.
            params.initialPosition?.let {
                val position = it.toLong()
                if (params.isLiveVideo) {
                    liveStartPosition = position
                } else {
                    positionUs(TimeUnit.MILLISECONDS.toMicros(position))
                }
            }
            abrConfig {
                maxInitialBitrate(getPlayerConfigBO()?.initialBitrate ?: 2_500_000L)
                maxDurationForQualityDecrease(
                    getPlayerConfigBO()?.maxDurationForQualityDecreaseMs ?: 10_000L,
                    TimeUnit.MILLISECONDS
                )
                minDurationForQualityIncrease(
                    getPlayerConfigBO()?.minDurationForQualityIncreaseMs ?: 6_000L,
                    TimeUnit.MILLISECONDS
                )
            }
            networkConfig {
                connectionTimeoutMs(getPlayerConfigBO()?.connectionTimeoutMs ?: 10_000)
                readTimeoutMs(getPlayerConfigBO()?.readTimeoutMs ?: 10_000)
                iptvReadTimeoutMs(getPlayerConfigBO()?.multicastTimeoutMs ?: 10_000)
                retryConfiguration(RetryConfiguration.Builder()
                    .backoffFactor(getPlayerConfigBO()?.retryBackoffFactor ?: 2f)
                    .baseDelayMs(getPlayerConfigBO()?.retryBaseDelayMs ?: 1_000)
                    .maxAttempts(getPlayerConfigBO()?.retryMaxAttempts ?: 4)
                    .maxDelayMs(getPlayerConfigBO()?.retryMaxDelayMs ?: 4_000L)
                    .get())
            }
            // An ad request is added only when a VAST URL is present.
            params.vastUrl?.let { adRequest(ImaAdRequest(it).toAdRequest()) }
            // Live edge latency and catch-up seeking apply only to live streams that are not
            // time-shifted.
            if (params.isLiveVideo && !params.isLiveTimeShifted) {
                liveConfig {
                    liveEdgeLatencyMs(getPlayerConfigBO()?.liveEdgeLatencyMs ?: 20_000)
                    catchupConfiguration(
                        CatchupConfiguration.Builder(CatchupConfiguration.TimeReference.MEDIA_END)
                            .seek(
                                getPlayerConfigBO()?.seekLowerTimeThresholdMs ?: 20_000L,
                                getPlayerConfigBO()?.seekUpperTimeThresholdMs ?: 45_000L
                            )
                            .get()
                    )
                }
            }
            // Buffer start thresholds differ by transport: multicast defaults to 100 ms start and
            // 200 ms rebuffer, unicast to 4_000 ms each.
            var minPlaybackStart: Int
            var minRebufferStart: Int
            if (params.useMulticast) {
                // These are static fields on ExoPlayer classes, so setting them affects the whole
                // process, and nothing in this class sets them back for later unicast streams.
                DefaultAudioSink.PASSTHROUGH_BUFFER_DURATION_US_OVERRIDE =
                    getPlayerConfigBO()?.passthroughAudioBufferDurationUsOverride ?: 30_000L
                MediaCodecVideoRenderer.FORCE_JOINING_ON_INIT_FOR_DEVICES_THAT_DONT_ACCURATELY_REPORT_BUFFER_FLAGS =
                    true
                minPlaybackStart = getPlayerConfigBO()?.multicastInitialBufferingTimeMs ?: 100
                minRebufferStart = getPlayerConfigBO()?.multicastPlaybackBufferingTimeMs ?: 200
            } else {
                // DRM is attached only to unicast streams, and only when a Widevine configuration
                // exists.
                getWidevineDrmConfiguration()?.let { drmConfiguration(it) }
                minPlaybackStart = getPlayerConfigBO()?.initialBufferingTimeMs ?: 4_000
                minRebufferStart = getPlayerConfigBO()?.playbackBufferingTimeMs ?: 4_000
            }
            bufferConfig {
                highMediaTime(
                    getPlayerConfigBO()?.highMediaTimeMs ?: 30_000,
                    TimeUnit.MILLISECONDS
                )
                lowMediaTime(
                    getPlayerConfigBO()?.lowMediaTimeMs ?: 20_000,
                    TimeUnit.MILLISECONDS
                )
                minPlaybackStart(
                    minPlaybackStart,
                    TimeUnit.MILLISECONDS
                )
                minRebufferStart(
                    minRebufferStart,
                    TimeUnit.MILLISECONDS
                )
            }
        }.get()
    }

    /**
     * Fills the params and config lists only when both are empty, so repeat calls keep the
     * original order and indexes.
     */
    private fun loadSingleControllerPlaylist() {
        if (playerParamsList.isEmpty() && playerConfigPlaylist.isEmpty()) {
            playerParamsList.addAll(PreferencesHelper.getPlayerParamsList())
            // map keeps the order, so config i is built from params i.
            playerParamsList.map {
                loadPlayerConfig(it)
            }.run {
                playerConfigPlaylist.addAll(this)
            }
        }
    }

    private fun onPlayOpenFailure(throwable: Throwable) {
        Timber.e(throwable)
        eventListener?.onError(PlayerError.GenericError("OPEN_URL_ERROR"))
    }

    /**
     * Attaches a fresh IPTV analytics dispatcher to the IPTV component when present, then shows
     * the view.
     */
    private fun onPlayOpenSuccess() {
        playerView?.run {
            singleControllerPlaylist.getComponent(IPTVComponent::class.java)
                ?.setEventDispatcher(dispatcher)
            visibility = View.VISIBLE
        }
    }

    /**
     * Clears per-stream state; the opening flags, pending live position, current ad and error
     * counters are left as they are.
     */
    private fun resetValues() {
        configToRemove = null
        currentChannelPid = null
        currentState = State.Idle
        durationMs = 0
        playerParams = null
        playerHandler.removeCallbacks(adSkipAvailableRunnable)
        positionMs = 0
        rendition = null
    }

    /**
     * One-shot: the pending position is cleared after the seek so later first frames do not seek
     * again.
     */
    private fun seekToLiveStartPosition() {
        liveStartPosition?.let {
            setPosition(it, true)
            liveStartPosition = null
        }
    }

    /**
     * Only for multicast and a known language: selects the first track whose language tag matches;
     * anything else, or no match, leaves the selection unchanged.
     */
    private fun setMulticastDefaultTrack(
        defaultLanguageTrack: String?,
        tracks: List<Track>
    ) {
        if (playerParams?.useMulticast == true && defaultLanguageTrack != null) {
            tracks.find { it.languageTag == defaultLanguageTrack }?.run {
                when (this) {
                    is SubtitleTrack -> setSubtitleTrack(this)
                    is AudioTrack -> setAudioTrack(this)
                    else -> return
                }
            } ?: return
        }
    }

    private fun setVolume(volume: Float) = singleControllerPlaylist.setVolume(volume)

    /**
     * Zero offset enables skipping at once; a positive offset is truncated to whole seconds (5.7
     * gives 5_000 ms) and posted; a negative offset does nothing.
     */
    private fun showSkipButton(ad: Ad) {
        val skipTimeOffset = ad.skipTimeOffset
        when {
            skipTimeOffset == 0.0 -> eventListener?.onAdSkipFunctionAvailable()
            skipTimeOffset > 0.0 -> {
                val skipDelay = TimeUnit.SECONDS.toMillis(skipTimeOffset.toLong())
                playerHandler.postDelayed(adSkipAvailableRunnable, skipDelay)
            }
        }
    }

    /**
     * A view that is not a PlayerView leaves playerView null, but the listeners are still
     * registered.
     */
    private fun updateViewAndListeners(view: View) {
        playerView = view as? PlayerView
        singleControllerPlaylist.apply {
            setAudioFocusCallback(this@BranovexPlayer)
            adInterface.addAdListener(this@BranovexPlayer)
            // The SDK ad UI is hidden; skip availability is reported through eventListener
            // instead.
            adInterface.showAdUi(false)
            addPlayerListener(this@BranovexPlayer)
            addVideoRendererListener(this@BranovexPlayer)
        }
    }

    override fun adPosition() = singleControllerPlaylist.adInterface.position

    override fun alpha(value: Float) {
        playerView?.run {
            visibility = View.VISIBLE
            alpha = value
        }
    }

    /**
     * Marks the current track by matching trackIndex, sorts multicast tracks by codec, keeps only
     * the first track per language tag, and falls back to a single "und" entry when nothing
     * remains.
     */
    override fun audioTracks(): List<AudioTrack> {
        // Its current flag is true when the SDK has no audio track selected.
        val defaultAudioTrack = AudioTrack(
            "0",
            0,
            "und",
            singleControllerPlaylist.audioTrack == null,
            playerView?.context?.getString(R.string.player_audio_original).orEmpty(),
            "none"
        )
        val audioTracks = singleControllerPlaylist.audioTracks.map {
            val isCurrent = singleControllerPlaylist.audioTrack?.let { audioTrack ->
                it.trackIndex == audioTrack.trackIndex
            } ?: false
            it.toAudioTrack(
                singleControllerPlaylist.context,
                isCurrent
            )
        }.run {
            if (playerParams?.useMulticast == true) {
                this.sortedWith(
                    TrackComparator(audioCodecProperties)
                )
            } else {
                this
            }
        }.let {
            // Set.add returns false for a repeat, so a second "spa" track is dropped after the
            // first one is kept.
            val distinctLanguageList = mutableSetOf<String>()
            val tracks = mutableListOf<AudioTrack>()
            it.forEach { track ->
                if (distinctLanguageList.add(track.languageTag)) {
                    tracks.add(track)
                }
            }
            tracks
        }
        return if (audioTracks.isEmpty()) {
            listOf(defaultAudioTrack)
        } else {
            audioTracks
        }
    }

    override fun bitrate() = singleControllerPlaylist.videoQuality?.bitrate?.toLong()

    override fun duration() = durationMs

    override fun isAdPlaying() = singleControllerPlaylist.adInterface.isPlaying

    /**
     * Reports false while an ad is playing, even though the controller itself is playing.
     */
    override fun isPlaying() =
        singleControllerPlaylist.isPlaying && !singleControllerPlaylist.adInterface.isPlaying

    /**
     * An ad at position 0 counts as pre-roll; with no current ad the answer is false.
     */
    override fun isPreRollAd() = currentAd?.run {
        position == 0
    } ?: false

    /**
     * Wall-clock time minus the SDK live edge latency; 0 for non-live content.
     */
    override fun liveBuffer(isLive: Boolean) = if (isLive) {
        System.currentTimeMillis() - singleControllerPlaylist.liveEdgeLatency
    } else {
        0L
    }

    override fun mute(on: Boolean) = setVolume(if (on) 0f else 1f)

    override fun name() = this::class.java.simpleName

    override fun pausePlaying() = singleControllerPlaylist.pause()

    /**
     * Looks up the channel by pid and does nothing when it is not in the loaded list.
     */
    override fun play(channelPid: String, onPlayBackReady: (String?) -> Unit) {
        Timber.d("Play channel pid: $channelPid")
        val playerConfigIndex = playerParamsList.indexOfFirst {
            it.channelPid == channelPid
        }
        if (playerConfigIndex >= 0) {
            runCatching {
                currentState = State.Idle
                currentChannelPid = channelPid
                playerParams = playerParamsList[playerConfigIndex]
                // Exceptions here, including any thrown by onPlayBackReady, end up in
                // onPlayOpenFailure.
                resetErrorsCountersByChannel(channelPid)
                // The URL comes from the config at the same index, or null if the config list is
                // shorter.
                val streamUrl = playerConfigPlaylist.getOrNull(playerConfigIndex)?.contentUrl
                onPlayBackReady(streamUrl)
                when {
                    // A null or empty SDK playlist means nothing is loaded yet, so the whole
                    // playlist is opened at this index.
                    singleControllerPlaylist.playlist?.isEmpty() != false -> {
                        Timber.d("Open item index: $playerConfigIndex")
                        singleControllerPlaylist.open(playerConfigIndex, playerConfigPlaylist)
                    }
                    // Still opening (no Playing or completed Finished since the last
                    // Idle/Preparing), so the controller is released and reopened rather than
                    // switched.
                    isOpening -> {
                        Timber.d("Release and open item index: $playerConfigIndex")
                        singleControllerPlaylist.release()
                        singleControllerPlaylist.open(playerConfigIndex, playerConfigPlaylist)
                    }
                    else -> {
                        Timber.d("Play item index: $playerConfigIndex")
                        // Switching items inside the loaded playlist counts as a new initial
                        // buffering.
                        isInitialBuffering = true
                        singleControllerPlaylist.playItem(playerConfigIndex)
                    }
                }
            }.onFailure {
                onPlayOpenFailure(it)
            }.onSuccess {
                onPlayOpenSuccess()
            }
        }
    }

    /**
     * Opens a single config built from these params instead of the channel playlist;
     * currentChannelPid is not set here.
     */
    override fun play(params: PlayerParams) {
        runCatching {
            currentState = State.Idle
            playerParams = params
            resetErrorsCountersByUrl(params.streamUrl)
            Timber.d("Open streaming url: ${params.streamUrl}")
            singleControllerPlaylist.open(loadPlayerConfig(params))
        }.onFailure {
            onPlayOpenFailure(it)
        }.onSuccess {
            onPlayOpenSuccess()
        }
    }

    /**
     * For live, converts the SDK live start time from µs to ms and adds the cached offset
     * (5_000_000 µs and 2_000 ms give 7_000); -1 means unknown, so wall-clock time is returned.
     */
    override fun position(isLive: Boolean): Long {
        return if (isLive) {
            singleControllerPlaylist.liveStartTime.let {
                if (it > -1L) {
                    TimeUnit.MICROSECONDS.toMillis(it) + positionMs
                } else {
                    System.currentTimeMillis()
                }
            }
        } else {
            positionMs
        }
    }

    /**
     * destroy tears down the controller, otherwise it is only released; both clear the cached
     * per-stream values.
     */
    override fun release(destroy: Boolean) {
        if (destroy) {
            singleControllerPlaylist.destroy()
        } else {
            singleControllerPlaylist.release()
        }
        resetValues()
    }

    override fun rendition() = rendition

    override fun resumePlaying() {
        playerView?.visibility = View.VISIBLE
        singleControllerPlaylist.play()
    }

    /**
     * With no explicit video quality, reports a synthetic "auto" track with id "-1".
     */
    override fun selectedVideoTrack() = singleControllerPlaylist.videoQuality.let {
        it?.toVideoTrack(singleControllerPlaylist.context, true)
            ?: VideoTrack(
                "-1",
                -1,
                singleControllerPlaylist.context.getString(R.string.player_video_quality_auto),
                true
            )
    }

    /**
     * Track.index indexes the SDK audio list; an index outside it, such as -1, assigns null.
     */
    override fun setAudioTrack(track: Track) {
        Timber.d("setAudio: $track")
        val audioTracks = singleControllerPlaylist.audioTracks
        singleControllerPlaylist.audioTrack = audioTracks.getOrNull(track.index)
    }

    /**
     * VOD positions are set directly in µs; live targets are absolute times turned into a relative
     * seek.
     */
    override fun setPosition(positionMs: Long, isLive: Boolean) {
        val position = TimeUnit.MILLISECONDS.toMicros(positionMs)
        if (isLive) {
            // When the SDK live start time is unknown (-1), the current wall-clock time in µs is
            // used instead.
            val liveStartTime = singleControllerPlaylist.liveStartTime.takeIf {
                it > -1L
            } ?: TimeUnit.MILLISECONDS.toMicros(System.currentTimeMillis())
            // Seek delta is target minus current absolute time: target 10_000 ms (10_000_000 µs),
            // start 4_000_000 µs and position 3_000_000 µs give seekWith(3_000_000).
            val currentLiveStartTimeMicro = liveStartTime + singleControllerPlaylist.position
            singleControllerPlaylist.seekWith(position - currentLiveStartTimeMicro)
        } else {
            singleControllerPlaylist.position = position
        }
    }

    /**
     * The "none" entry uses index -1, so choosing it assigns null and clears the subtitle
     * selection.
     */
    override fun setSubtitleTrack(track: Track) {
        Timber.d("setSubtitles: $track")
        val subtitleTracks = singleControllerPlaylist.subtitleTracks
        singleControllerPlaylist.subtitleTrack = subtitleTracks.getOrNull(track.index)
    }

    /**
     * The "auto" entry uses index -1, so choosing it assigns a null quality, which videoTracks
     * then reports as auto.
     */
    override fun setVideoTrack(track: Track) {
        Timber.d("setVideo: $track")
        val videoQualities = singleControllerPlaylist.videoQualities
        singleControllerPlaylist.videoQuality = videoQualities.getOrNull(track.index)
    }

    override fun skipAd() {
        singleControllerPlaylist.adInterface.adApi?.skipAd()
    }

    /**
     * Releases without destroying so the controller can be reopened, then hides the view.
     */
    override fun stopAndClose() {
        release(false)
        playerView?.visibility = View.GONE
    }

    /**
     * Always starts with a "none" entry, current when no subtitle is selected, followed by the
     * codec-sorted (multicast only) tracks with one per language tag.
     */
    override fun subtitleTracks(): List<SubtitleTrack> {
        val noneSubtitleTrack = SubtitleTrack(
            null,
            -1,
            "none",
            singleControllerPlaylist.subtitleTrack == null,
            playerView?.context?.getString(R.string.player_sub_none).orEmpty(),
            "none"
        )
        val subtitleTracks = singleControllerPlaylist.subtitleTracks.map {
            val isCurrent = singleControllerPlaylist.subtitleTrack?.let { subtitleTrack ->
                it.trackIndex == subtitleTrack.trackIndex
            } ?: false
            it.toSubtitleTrack(
                singleControllerPlaylist.context,
                isCurrent
            )
        }.run {
            if (playerParams?.useMulticast == true) {
                this.sortedWith(
                    TrackComparator(subtitleCodecProperties)
                )
            } else {
                this
            }
        }.let {
            val distinctLanguageList = mutableSetOf<String>()
            val tracks = mutableListOf<SubtitleTrack>()
            it.forEach { track ->
                if (distinctLanguageList.add(track.languageTag)) {
                    tracks.add(track)
                }
            }
            tracks
        }
        return listOf(noneSubtitleTrack) + subtitleTracks
    }

    override fun updateView(view: View, isLive: Boolean) {
        if (isLive) {
            loadSingleControllerPlaylist()
        }
        updateViewAndListeners(view)
        playerView?.setPlayerController(singleControllerPlaylist)
    }

    /**
     * Puts "auto" at position 0, current when no quality is selected; other entries are current
     * when their id matches the selected quality.
     */
    override fun videoTracks(): List<VideoTrack> {
        val autoTrack = singleControllerPlaylist.context.getString(
            R.string.player_video_quality_auto
        ).let {
            VideoTrack("-1", -1, it, singleControllerPlaylist.videoQuality == null)
        }
        val videoTracks = singleControllerPlaylist.videoQualities.map {
            it.toVideoTrack(
                singleControllerPlaylist.context,
                singleControllerPlaylist.videoQuality?.id == it.id
            )
        }.toMutableList<VideoTrack>()
        videoTracks.add(0, autoTrack)
        return videoTracks
    }

    /**
     * Each ad end path clears the current ad and cancels any pending skip-available callback so it
     * cannot fire after the ad.
     */
    override fun onAdCompleted() {
        Timber.d("onAdCompleted")
        currentAd = null
        playerHandler.removeCallbacks(adSkipAvailableRunnable)
        eventListener?.onAdEnded()
    }

    /**
     * Only a non-null exception is passed on, and then only reported when severity makes it fatal.
     */
    override fun onAdError(exception: BranovexPlayerException?) {
        Timber.e("onAdError: $exception")
        currentAd = null
        playerHandler.removeCallbacks(adSkipAvailableRunnable)
        exception?.let { handleError(it, "onAdError") }
    }

    override fun onAdSkipped() {
        Timber.d("onAdSkipped")
        currentAd = null
        playerHandler.removeCallbacks(adSkipAvailableRunnable)
    }

    /**
     * Skip availability is scheduled per ad from its skip offset.
     */
    override fun onAdStarted(ad: Ad) {
        Timber.d("onAdStarted: $ad")
        currentAd = ad
        eventListener?.onAdStart()
        showSkipButton(ad)
    }

    override fun onAdPlaybackPositionChanged(playbackPositionMs: Long) {
        Timber.d("onAdPlaybackPositionChanged: $playbackPositionMs")
    }

    override fun onAudioFocusLost() {
        Timber.d("onAudioFocusLost")
        eventListener?.onAudioFocusLost()
    }

    override fun onDisplayChanged(displayInfo: DisplayInfo?, canPlay: Boolean) {
        Timber.d("onDisplayChanged: $displayInfo - $canPlay")
    }

    override fun onDroppedFrames(count: Int, elapsedMs: Long) {
        Timber.d("onDroppedFrames: $count - $elapsedMs")
    }

    /**
     * The SDK reports microseconds; duration() returns milliseconds.
     */
    override fun onDurationChanged(durationUs: Long) {
        Timber.d("onDurationChanged: $durationUs")
        durationMs = TimeUnit.MICROSECONDS.toMillis(durationUs)
    }

    override fun onError(error: BranovexPlayerException) {
        handleError(error, "onError")
    }

    override fun onFatalErrorOccurred(error: BranovexPlayerException) {
        handleError(error, "onFatalErrorOccurred")
    }

    override fun onFullyBuffered() {
        Timber.d("onFullyBuffered")
    }

    /**
     * The channel pid is null when the stream was opened through play(params).
     */
    override fun onIptvNetworkTimeout() {
        Timber.e("onIptvNetworkTimeout")
        eventListener?.onError(
            PlayerError.MulticastError(
                "MULTICAST_TIMEOUT_ERROR",
                currentChannelPid
            )
        )
    }

    override fun onItemChange(config: PlayerConfig) {
        Timber.d("onItemChange: ${config.contentUrl}")
    }

    /**
     * Cached so position() and duration() can answer without querying the SDK.
     */
    override fun onPlaybackPositionChanged(playbackPositionMs: Long) {
        Timber.d("onPlaybackPositionChanged: $playbackPositionMs")
        positionMs = playbackPositionMs
    }

    /**
     * Runs when either track list is non-empty, so a multicast default track is applied on each
     * model change that carries tracks.
     */
    override fun onPlayerModelChanged() {
        Timber.d("onPlayerModelChanged")
        if (
            singleControllerPlaylist.audioTracks.isNotEmpty() ||
            singleControllerPlaylist.subtitleTracks.isNotEmpty()
        ) {
            Timber.d("Audio tracks")
            singleControllerPlaylist.audioTracks.forEach {
                Timber.d(it.toString())
            }
            // audioTracks() is rebuilt here so the language match sees the deduped, sorted list.
            setMulticastDefaultTrack(playerParams?.preferredAudioLang, audioTracks())
            eventListener?.onAudioTracksLoaded()
            Timber.d("Subtitle tracks")
            singleControllerPlaylist.subtitleTracks.forEach {
                Timber.d(it.toString())
            }
            setMulticastDefaultTrack(playerParams?.preferredSubLang, subtitleTracks())
            eventListener?.onSubtitleTracksLoaded()
        }
    }

    /**
     * Undoes the mute set in onVideoEnabled, so audio starts with the first frame.
     */
    override fun onRenderedFirstFrame(surface: Surface?) {
        Timber.d("onRenderedFirstFrame: $surface")
        mute(false)
        // The pending live start position is applied and live seeking announced only for live
        // content with no ad playing.
        if (singleControllerPlaylist.isLive && !singleControllerPlaylist.adInterface.isPlaying) {
            seekToLiveStartPosition()
            eventListener?.onLiveSeekable()
        }
    }

    override fun onSeekCompleted() {
        Timber.d("onSeekCompleted")
        eventListener?.onSeekCompleted()
    }

    override fun onSeekRangeChanged(startTimeMs: Long, endTimeMs: Long) {
        Timber.d("onSeekRangeChanged: $startTimeMs - $endTimeMs")
    }

    /**
     * The SDK position arrives in µs and is cached in ms.
     */
    override fun onSeekTo(newPosition: Long) {
        Timber.d("onSeekTo: $newPosition")
        positionMs = TimeUnit.MICROSECONDS.toMillis(newPosition)
    }

    override fun onSpeedChanged(speed: Float) {
        Timber.d("onSpeedChanged: $speed")
    }

    override fun onStateChanged(state: State) {
        Timber.d("onStateChanged: $state")
        // Each branch reads currentState as the previous state; it is replaced only at the end of
        // this method.
        when (state) {
            State.Preparing, State.Idle -> {
                isInitialBuffering = true
                isOpening = true
            }
            State.Buffering -> {
                // Buffering straight after Preparing marks the end of opening.
                if (currentState == State.Preparing) {
                    eventListener?.onOpenFinished()
                }
                eventListener?.onBufferStart(
                    isOpening,
                    isInitialBuffering,
                    playerParams?.useMulticast == true
                )
            }
            // Finished coming from Idle or Preparing is ignored, so a stream that never started
            // does not report completion.
            State.Finished -> if (currentState != State.Idle && currentState != State.Preparing) {
                isInitialBuffering = false
                isOpening = false
                eventListener?.onPlayCompleted()
            }
            State.Pausing -> {
                // A pause that interrupts buffering closes that buffering for the listener first.
                if (currentState == State.Buffering) {
                    eventListener?.onBufferEnd()
                }
                eventListener?.onPaused()
            }
            State.Playing -> {
                isInitialBuffering = false
                isOpening = false
                if (currentState == State.Buffering) {
                    eventListener?.onBufferEnd()
                }
                eventListener?.onRenderStart()
                // During ads the render start is still reported but onPlaying is held back.
                if (!singleControllerPlaylist.adInterface.isPlaying) {
                    eventListener?.onPlaying()
                }
            }
            else -> {
                //NOP
            }
        }
        currentState = state
    }

    /**
     * Runs only when a config is pending removal: plays the item after its index, removes the
     * config and unregisters this listener so it runs once.
     */
    override fun onTimelineChanged(timeline: Timeline?) {
        configToRemove?.let {
            singleControllerPlaylist.playItem(it.first + 1)
            singleControllerPlaylist.removeItem(it.second)
            singleControllerPlaylist.removeTimelineChangedListener(this)
            configToRemove = null
        }
    }

    override fun onVideoDecoderInitialized(
        decoderName: String?,
        initializedTimestampMs: Long,
        initializationDurationMs: Long
    ) {
        Timber.d(
            "onVideoDecoderInitialized: $decoderName - $initializedTimestampMs - $initializationDurationMs"
        )
    }

    override fun onVideoDisabled(counters: DecoderCounters?) {
        Timber.d("onVideoDisabled: $counters")
    }

    override fun onVideoEnabled(counters: DecoderCounters?) {
        Timber.d("onVideoEnabled: $counters")
        mute(true)
    }

    override fun onVideoInputFormatChanged(format: Format?) {
        Timber.d("onVideoInputFormatChanged: $format")
    }

    /**
     * Stored as a width and height pair for rendition().
     */
    override fun onVideoSizeChanged(width: Int, height: Int, pixelWidthHeightRatio: Float) {
        Timber.d("onVideoSizeChanged: $width - $height - $pixelWidthHeightRatio")
        rendition = Pair(width, height)
    }

    /**
     * A getter, so each access builds a new dispatcher on the main looper.
     */
    private val dispatcher
        get() = IptvAnalyticsListener.EventDispatcher(
            Handler(Looper.getMainLooper()),
            IptvAnalyticsListenerImpl(this)
        )

    init {
        // The controller is injected with this player as a parameter and gets playlist window
        // sizes of 1 before, 1 after and at most 3 loaded items by default.
        singleControllerPlaylist = get<SingleControllerPlaylist> { parametersOf(this) }.apply {
            setPlaylistWindowAfter(getPlayerConfigBO()?.manifestWindowAfter ?: 1)
            setPlaylistWindowBefore(getPlayerConfigBO()?.manifestWindowBefore ?: 1)
            setMaximumLoadedItems(getPlayerConfigBO()?.manifestWindowMax ?: 3)
            // Only devices that are not Android TV get the secondary display setting.
            if (!isAndroidTVDevice()) {
                setSecondaryDisplay(8)
            }
        }
    }

    companion object
}

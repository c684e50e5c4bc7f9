/*
 * Wraps a map of Player instances keyed by CurrentPlayer and forwards playback controls and track
 * queries to whichever one initializePlayer selected. Until then getPlayer returns null, so every
 * call falls back to an empty list, 0L, false or null. The manager sets itself as the event
 * listener of each mapped player and relays every player event to the subclass's
 * playerEventListeners and to the Youbora analytics object, in an order that differs per event. It
 * also implements PlayerInfo, so the analytics adapters built in reportPlayToAnalytics read
 * position, duration, bitrate and ad state back through this class from the active player.
 */
package com.lormefen.agiletv.presentation.common

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.analytics.adapters.AnalyticsAdsAdapter
import com.lormefen.agiletv.analytics.adapters.AnalyticsPlayerAdapter
import com.lormefen.agiletv.analytics.data.PlayerInfo
import com.lormefen.agiletv.analytics.events.AnalyticsEventType
import com.lormefen.agiletv.analytics.events.EventAnalyticsType
import com.lormefen.agiletv.analytics.events.EventPlayerPlaybackType
import com.lormefen.agiletv.analytics.events.EventType
import com.lormefen.agiletv.domain.model.enums.CurrentPlayer
import com.lormefen.agiletv.domain.model.player.AudioTrack
import com.lormefen.agiletv.domain.model.player.PlaybackAnalyticsParams
import com.lormefen.agiletv.domain.model.player.PlayerError
import com.lormefen.agiletv.domain.model.player.SubtitleTrack
import com.lormefen.agiletv.domain.model.player.Track
import com.lormefen.agiletv.domain.model.player.VideoTrack
import com.lormefen.agiletv.domain.utils.isAndroidTVDevice
import java.util.HashMap
import java.util.concurrent.TimeUnit

abstract class BasePlayerManager
constructor(
    private val analytics: AnalyticsYoubora,
    private val players: HashMap<CurrentPlayer, Player>
) : PlayerEventListener, PlayerInfo {

    init {

        // Each CurrentPlayer value that has an entry in the map gets this manager as its listener;
        // values with no mapped player are skipped by the safe call.
        CurrentPlayer.values().forEach { player -> players[player]?.eventListener = this }
    }

    // Stays null until initializePlayer runs; while null, getPlayer returns null and the controls
    // do nothing.
    private var currentPlayer: CurrentPlayer? = null
    // Passed to the player's position, liveBuffer and setPosition calls and returned by getIsLive.
    private var live: Boolean = false
    // Changed only by mute and unmute, not read back from the player.
    private var isMuted: Boolean = false
    private var isStarted: Boolean = false

    abstract val playerEventListeners: List<PlayerEventListener>

    protected fun getPlayer() = currentPlayer?.let { players[it] }

    private fun initAnalyticInfo(
        channelTitle: String?, fromProgramId: String?,
        assetId: String?,
        playbackType: EventPlayerPlaybackType
    ) {
        // For live playback, analytics is configured only when a channel title or a program id is
        // known; if both are null it returns without configuring.
        if (playbackType == EventPlayerPlaybackType.LIVE && channelTitle == null && fromProgramId == null)
            return
        // The DRM id comes from the active player, so a null id is sent if no player has been
        // selected.
        analytics.configureWithPlayerOptions(channelTitle, getPlayer()?.drmId(), playbackType, fromProgramId, assetId)
    }

    fun closePlayer() {
        // The analytics stop is reported before the player is stopped and closed.
        analytics.onStop()
        getPlayer()?.stopAndClose()
        isStarted = false
    }

    fun getAudioTracks(): List<AudioTrack> {
        return getPlayer()?.audioTracks() ?: listOf()
    }

    fun getSubtitleTracks(): List<SubtitleTrack> {
        return getPlayer()?.subtitleTracks() ?: listOf()
    }

    fun getVideoTracks(): List<VideoTrack> {
        return getPlayer()?.videoTracks() ?: listOf()
    }

    fun getSelectedVideoTrack(): VideoTrack? {
        return getPlayer()?.selectedVideoTrack()
    }

    // Entries with index -1 don't count: a list holding only such an entry gives false.
    fun hasVideoTracks() = getVideoTracks().any { video -> video.index != -1 }

    fun isAdPlaying() = getPlayer()?.isAdPlaying() ?: false

    fun isMuted() = isMuted

    fun isPlaying() = getPlayer()?.isPlaying() ?: false

    fun isStarted() = isStarted

    fun liveBuffer() = getPlayer()?.liveBuffer(live) ?: 0L

    protected fun initializePlayer(currentPlayer: CurrentPlayer, isLive: Boolean, forceClosePlayer: Boolean) {
        // This runs before currentPlayer is replaced, so the previously active player is the one
        // closed.
        if (forceClosePlayer) closePlayer()
        this.currentPlayer = currentPlayer
        this.live = isLive
        // Marks the session started even though playback itself begins elsewhere; closePlayer
        // resets it.
        isStarted = true
        requestAudioFocus()
    }

    abstract fun onDestroyPlayer()

    fun mute() {
        if (!isMuted) {
            // With no active player, isMuted stays false, so a later mute call tries again.
            getPlayer()?.let { player ->
                player.mute(true)
                isMuted = true
            }
        }
    }

    override fun onAdEnded() {
        analytics.onAdBreakEnd()
        playerEventListeners.forEach { player -> player.onAdEnded() }
    }

    override fun onAdSkipFunctionAvailable() {
        playerEventListeners.forEach { player -> player.onAdSkipFunctionAvailable() }
    }

    override fun onAdStart() {
        analytics.onAdBreakStart()
        playerEventListeners.forEach { player -> player.onAdStart() }
    }

    override fun onBufferEnd() {
        // Restores full opacity, which onOpenFinished set to zero.
        setSemiVisible(true)
        playerEventListeners.forEach { player -> player.onBufferEnd() }
        analytics.onBufferEnd()
    }

    override fun onBufferStart(isOpening: Boolean, isInitialBuffering: Boolean, isMulticast: Boolean) {
        playerEventListeners.forEach { player -> player.onBufferStart(isOpening, isInitialBuffering, isMulticast) }
        // Always reports false, whatever the three buffering flags are.
        analytics.onBufferBegin(false)
    }

    override fun onError(error: PlayerError) {
        super.onError(error)
        val errorType = EventType.PLAYER_ERROR
        analytics.onPlayerError(
            errorType.toString(),
            error.message, (error as? PlayerError.GenericError)?.channelId
        )
        playerEventListeners.forEach { player -> player.onError(error) }
    }

    override fun onLiveSeekable() {
        playerEventListeners.forEach { player -> player.onLiveSeekable() }
    }

    override fun onOpenFinished() {
        setSemiVisible(false)
        val audioTracks = getPlayer()?.audioTracks()?.find { audioTrack -> audioTrack.selected }
        // Reports the title of the selected audio track, or an empty string if no track is
        // selected.
        analytics.onPlayerLanguage(audioTracks?.title ?: "")
        playerEventListeners.forEach { player -> player.onOpenFinished() }
    }

    override fun onPaused() {
        playerEventListeners.forEach { player -> player.onPaused() }
        analytics.onPause()
    }

    override fun onPlayCompleted() {
        // The player is stopped first, then the listeners are notified, then analytics records the
        // stop.
        getPlayer()?.stopAndClose()
        playerEventListeners.forEach { player -> player.onPlayCompleted() }
        analytics.onStop()
    }

    override fun onPlaying() {
        playerEventListeners.forEach { player -> player.onPlaying() }
        analytics.onResume()
    }

    override fun onRenderStart() {
        playerEventListeners.forEach { player -> player.onRenderStart() }
        analytics.onRenderStart()
    }

    override fun onSeekCompleted() {
        playerEventListeners.forEach { player -> player.onSeekCompleted() }
        analytics.onSeekEnd()
    }

    abstract fun requestAudioFocus()

    fun pause() {
        getPlayer()?.pausePlaying()
    }

    fun play() {
        // On Android TV, audio focus is requested only in initializePlayer; elsewhere it is
        // requested again on every play.
        if (!isAndroidTVDevice()) requestAudioFocus()
        getPlayer()?.resumePlaying()
    }

    fun position() = getPlayer()?.position(live) ?: 0L

    fun duration() = getPlayer()?.duration() ?: 0L

    fun releasePlayer(isTerminatingApp: Boolean = false) {
        if (isTerminatingApp)
            // On app termination the subclass teardown runs before the close. release then goes to
            // the same player, because currentPlayer is not cleared.
            onDestroyPlayer()
        closePlayer()
        getPlayer()?.release(isTerminatingApp)
    }

    fun reportPlayToAnalytics(
        playbackAnalyticsParams: PlaybackAnalyticsParams
    ) {
        // The program title is passed as fromProgramId and the URL as assetId.
        initAnalyticInfo(
            playbackAnalyticsParams.channelTitle, playbackAnalyticsParams.programTitle,
            playbackAnalyticsParams.url, playbackAnalyticsParams.playbackType
        )
        // Both adapters wrap this manager, which is how analytics reads the PlayerInfo values
        // below.
        analytics.configureWithAdapter(
            AnalyticsPlayerAdapter(this),
            AnalyticsAdsAdapter(this)
        )
        // The session starts only after the options and adapters are configured.
        analytics.onStart()
    }

    fun setAudioTrack(track: Track) {
        // Takes the first track whose language matches. Nothing happens if no track matches or the
        // match is already selected.
        getAudioTracks().find { audio -> audio.isSameLanguage(track) }?.let { newAudioTrack ->
            if (!newAudioTrack.selected) {
                analytics.onPlayerLanguage(newAudioTrack.title)
                analytics.onPlayerEvent(
                    AnalyticsEventType.LANGUAGES_AUDIO,
                    mapOf(EventAnalyticsType.TITLE.name to newAudioTrack.title)
                )
                // Analytics is told the new language before the player switches tracks.
                getPlayer()?.setAudioTrack(newAudioTrack)
            }
        }
    }

    fun setPosition(newValue: Long) {
        analytics.onSeek()
        getPlayer()?.setPosition(newValue, live)
    }

    private fun setSemiVisible(fullVisible: Boolean) {
        // Only fully opaque (1.0) or fully transparent (0.0) is ever set.
        getPlayer()?.alpha(if (fullVisible) 1.0f else 0.0f)
    }

    fun setSubtitleTrack(track: Track, reportAnalytics: Boolean = true) {
        // Same matching and skip rules as setAudioTrack; reportAnalytics false lets callers switch
        // without sending an analytics event.
        getSubtitleTracks().find { subtitle -> subtitle.isSameLanguage(track) }?.let { newSubTrack ->
            if (!newSubTrack.selected) {
                if (reportAnalytics)
                    analytics.onPlayerEvent(
                        AnalyticsEventType.LANGUAGES_SUBTITLES,
                        mapOf(EventAnalyticsType.TITLE.name to newSubTrack.title)
                    )
                getPlayer()?.setSubtitleTrack(newSubTrack)
            }
        }
    }

    fun skipAd() {
        analytics.onAdSkip()
        getPlayer()?.skipAd()
    }

    fun unmute() {
        if (isMuted) {
            getPlayer()?.mute(false)
            isMuted = false
        }
    }

    override fun onAudioFocusLost() {
        super.onAudioFocusLost()
    }

    // PlayerInfo
    override val currentPosition: Double?
        get() = TimeUnit.MILLISECONDS.toSeconds(position()).toDouble()
    // Like currentPosition above, the milliseconds are truncated to whole seconds: 90500 ms gives
    // 90.0.
    override val duration: Double?
        get() = TimeUnit.MILLISECONDS.toSeconds(duration()).toDouble()
    // Null whenever no player is active.
    override val bitrate: Long?
        get() = getPlayer()?.bitrate()
    override val rendition: Pair<Int, Int>?
        get() = getPlayer()?.rendition()
    override fun getIsLive(): Boolean = live
    override val adPosition: Double?
        get() = getPlayer()?.adPosition()?.toDouble()
    override fun getIsPreRollAd(): Boolean? = getPlayer()?.isPreRollAd()
    override fun getIsAdSkippable(): Boolean? = getPlayer()?.isAdSkippable()
    // Returns an empty string rather than null when no player is active.
    override val playerName: String?
        get() = getPlayer()?.name() ?: ""

    companion object
}

/*
 * Drives the BRANOVEX_PLAYER entry for live channels and for URLs, forwards its events to
 * registered listeners, and holds audio focus for movie content. Listeners added with addListener
 * receive the track and focus-loss events from this class, and the base manager reads them through
 * playerEventListeners. Each play call initializes the player first, then binds the view, then
 * starts playback and reports to analytics. Instances are resolved from a Koin scope kept in the
 * companion. openScope reuses that scope while it is open, and closeScope releases the scoped
 * manager's player before closing it.
 */
package com.lormefen.agiletv.presentation.common

import android.media.AudioManager
import android.media.AudioManager.AUDIOFOCUS_GAIN
import android.media.AudioManager.AUDIOFOCUS_LOSS
import android.media.AudioManager.AUDIOFOCUS_REQUEST_GRANTED
import android.view.View

import androidx.media.AudioAttributesCompat
import androidx.media.AudioFocusRequestCompat
import androidx.media.AudioManagerCompat

import com.lormefen.agiletv.analytics.AnalyticsYoubora
import com.lormefen.agiletv.domain.model.enums.CurrentPlayer
import com.lormefen.agiletv.domain.model.enums.CurrentPlayer.BRANOVEX_PLAYER
import com.lormefen.agiletv.domain.model.player.PlaybackAnalyticsParams
import com.lormefen.agiletv.domain.model.player.PlayerParams
import com.lormefen.agiletv.domain.model.player.Track

import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import org.koin.java.KoinJavaComponent

import timber.log.Timber

class PlayerManager(
    analytics: AnalyticsYoubora,
    private val audioManager: AudioManager,
    players: HashMap<CurrentPlayer, Player>
) : BasePlayerManager(analytics, players) {

    /**
     * Holds listeners in registration order. Duplicates are kept, so a listener added twice is
     * notified twice, and removeListener drops only its first occurrence.
     */
    private val eventListeners = mutableListOf<PlayerEventListener>()

    /**
     * This request is built once and reused, so requestAudioFocus and onDestroyPlayer request and
     * abandon the same object.
     */
    private val audioFocusRequest = AudioFocusRequestCompat.Builder(AUDIOFOCUS_GAIN)
        .setAudioAttributes(
            AudioAttributesCompat.Builder()
                .setContentType(AudioAttributesCompat.CONTENT_TYPE_MOVIE)
                .build()
        )
        .setOnAudioFocusChangeListener {
            // Only a permanent loss is forwarded to listeners. Transient losses and regaining
            // focus are ignored.
            if (it == AUDIOFOCUS_LOSS) {
                eventListeners.forEach(PlayerEventListener::onAudioFocusLost)
            }
        }
        .build()

    fun addListener(eventListener: PlayerEventListener) {
        eventListeners.add(eventListener)
    }

    override fun onAudioTracksLoaded() {
        eventListeners.forEach(PlayerEventListener::onAudioTracksLoaded)
    }

    override fun onDestroyPlayer() {
        // Focus is abandoned and all listeners are cleared, so any screen that still wants events
        // after a destroy must call addListener again.
        AudioManagerCompat.abandonAudioFocusRequest(audioManager, audioFocusRequest)
        eventListeners.clear()
    }

    override fun onSubtitleTracksLoaded() {
        eventListeners.forEach(PlayerEventListener::onSubtitleTracksLoaded)
    }

    /**
     * @param channelPid: PID to play
     * @param playerView: Surface where to render Player
     * @param forceClosePlayer: flag indicating if a previous player is to be closed.
     * @param playbackAnalyticsParams: Params to send to Analytics.
     */
    fun playChannelPlaylistItem(
        channelPid: String,
        playerView: View,
        forceClosePlayer: Boolean,
        playbackAnalyticsParams: PlaybackAnalyticsParams
    ) {
        // Initialize player.
        initializePlayer(
            currentPlayer = BRANOVEX_PLAYER,
            isLive = true,
            forceClosePlayer = forceClosePlayer
        )
        // Update View and play.
        getPlayer()?.let { player ->
            player.updateView(playerView, true)
            // Analytics is reported from this callback once the stream url is known, using a copy
            // of the params that carries it.
            player.play(channelPid) { streamUrl ->
                val analyticsParamsCopy = playbackAnalyticsParams.copy(
                    url = streamUrl
                )
                reportPlayToAnalytics(analyticsParamsCopy)
            }
        }
    }

    fun playUrl(
        playerView: View,
        playerParams: PlayerParams,
        playbackAnalyticsParams: PlaybackAnalyticsParams
    ) {
        // Any previous player is always force-closed here, unlike playChannelPlaylistItem where
        // the caller decides. Whether the stream is live comes from the params.
        initializePlayer(BRANOVEX_PLAYER, playerParams.isLiveVideo, true)
        getPlayer()?.let { player ->
            player.updateView(playerView)
            // Analytics is reported before play with the params exactly as passed, because the
            // caller already knows the URL. If getPlayer returns null, nothing is reported or
            // played.
            reportPlayToAnalytics(playbackAnalyticsParams)
            player.play(playerParams)
        }
    }

    fun removeListener(eventListener: PlayerEventListener) {
        eventListeners.remove(eventListener)
    }

    override fun requestAudioFocus() {
        val focusGranted = AudioManagerCompat.requestAudioFocus(
            audioManager,
            audioFocusRequest
        )
        // The result only goes to the log, and playback continues whether or not focus was
        // granted.
        Timber.d("Audio focus granted ${focusGranted == AUDIOFOCUS_REQUEST_GRANTED}")
    }

    fun setVideoTrack(track: Track) {
        getPlayer()?.setVideoTrack(track)
    }

    fun enterInPipMode() {
        getPlayer()?.enterInPipMode()
    }

    /**
     * Returns the live backing list typed as read-only, not a copy, so later add and remove calls
     * show through.
     */
    override val playerEventListeners: List<PlayerEventListener> get() = eventListeners

    companion object {
        /**
         * Shared by every instance, so at most one player scope is tracked at a time.
         */
        private var currentPlayerScope: Scope? = null

        private fun createPlayerScope(): Scope {
            val playerScope = KoinJavaComponent.getKoin().createScope("PlayerScopeID", named("PlayerScope"))
            currentPlayerScope = playerScope
            return playerScope
        }

        fun closeScope() {
            val playerScope = currentPlayerScope
            if (playerScope != null && playerScope.isNotClosed()) {
                // The player is released before the scope closes. If the scope yields no
                // PlayerManager, getOrNull gives null and only the close runs.
                playerScope.getOrNull<PlayerManager>()?.releasePlayer(true)
                playerScope.close()
            }
        }

        /**
         * Resolves PlayerManager from the current scope, opening a new scope first when none is
         * open.
         */
        fun get(): PlayerManager {
            return openScope().get()
        }

        fun openScope(): Scope {
            val playerScope = currentPlayerScope
            // A missing or closed scope is replaced by a new one with the fixed id and qualifier.
            return if (playerScope?.isNotClosed() == true) {
                playerScope
            } else {
                createPlayerScope()
            }
        }
    }
}

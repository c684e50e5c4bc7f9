/*
 * Holds one player view and tears its player controller down in stages. releasePlayer saves
 * playback state into a Bundle, then, unless background playback is asked for, takes the ad
 * loader, source selector factory, SSL socket factory, analytics session and audio focus callback
 * from the controller and destroys it. destroy runs releasePlayer(false) and then releases or
 * drops the objects it captured. The released flag lets the release steps run once, and the resume
 * configuration decides which start flags are forced off in the saved state.
 */
package com.branovex.android.player;

import android.os.Bundle;

import com.branovex.analytics.AnalyticsSession;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.AudioFocusCallback;
import com.google.android.exoplayer2.upstream.InternalSourceSelector;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Objects;

import javax.net.ssl.SSLSocketFactory;

@SuppressWarnings("unused")
public class PlayerViewLifecycleDelegate {
    /**
     * Built from a Builder with its defaults, pause false and disableTrickplay true, so by default
     * the saved state has trickplay forced off and the start-playing flag left as the controller
     * wrote it.
     */
    public static final ResumeConfiguration DEFAULT_RESUME_CONFIGURATION = new ResumeConfiguration.Builder().get();
    private final Collection<Object> lifecycleListeners;
    private final IPlayerView playerView;

    private Bundle savedState;
    private AudioFocusCallback audioFocusCallback;
    private InternalSourceSelector.Factory internalSourceSelectorFactory;
    private SSLSocketFactory sslSocketFactory;
    private AnalyticsSession analyticsSession;
    private AdLoader adLoader;
    private boolean released;
    SubtitlesStyle subtitlesStyle;
    private ResumeConfiguration resumeConfiguration;

    /**
     * A null view is rejected here because every release path goes through playerView to reach its
     * controller.
     */
    public PlayerViewLifecycleDelegate(final IPlayerView playerView) {
        if (playerView == null) {
            throw new NullPointerException("NULL player view not permitted!");
        }
        this.playerView = playerView;
        this.lifecycleListeners = new ArrayList<>();
        this.resumeConfiguration = DEFAULT_RESUME_CONFIGURATION;
    }

    /**
     * The controller writes into a new Bundle, and that Bundle becomes savedState only when
     * saveState reports success; the resume overrides below go into that same Bundle object. Also
     * records the subtitles style and returns the controller.
     */
    private PlayerController savePlayerState() {
        Log.i("PlayerLifecycle", "Saving player state");
        final Bundle savedState = new Bundle();
        final PlayerController playerController = playerView.getPlayerController();
        if (playerController.saveState(savedState)) {
            this.savedState = savedState;
        }

        // Example with DEFAULT_RESUME_CONFIGURATION: disableTrickplay is true, so
        // INTENT_TRICKPLAY_ENABLED is set to false; pause is false, so INTENT_START_PLAYING is
        // left untouched.
        if (resumeConfiguration.disableTrickplay) {
            savedState.putBoolean("INTENT_TRICKPLAY_ENABLED", false);
        }
        if (resumeConfiguration.pause) {
            savedState.putBoolean("INTENT_START_PLAYING", false);
        }

        subtitlesStyle = playerController.getSubtitlesStyle();
        return playerController;
    }

    /**
     * releasePlayer(false) runs first so the controller's collaborators are captured into fields
     * before they are released below. If the player was already released with background playback,
     * the early return captures nothing, and these fields stay null.
     */
    void destroy() {
        releasePlayer(false);
        if (adLoader != null) {
            adLoader.release();
            adLoader = null;
        }
        internalSourceSelectorFactory = null;
        sslSocketFactory = null;
        if (analyticsSession != null) {
            analyticsSession.release();
            analyticsSession = null;
        }

        for (final Object listener : lifecycleListeners) {
            Objects.requireNonNull(listener);
            throw null;
        }
        lifecycleListeners.clear();
    }

    /**
     * Releases the player. This method is idempotent and can be called
     * multiple times.
     *
     * @param backgroundPlayback whether to continue playing in background
     */
    public void releasePlayer(final boolean backgroundPlayback) {
        // released is set before any saving or destroying, so an exception thrown later in this
        // method still leaves the delegate marked released, and later calls return here at once.
        if (released) {
            return;
        }
        Log.i("PlayerLifecycle", "Release [background playback: " + backgroundPlayback + "]");
        released = true;

        // State is saved while the controller is still alive, since it supplies both the Bundle
        // contents and the subtitles style.
        savePlayerState();
        // With background playback the controller keeps running and none of its collaborators are
        // taken. Otherwise they are read off before destroy() so that this delegate's destroy can
        // release them afterwards.
        if (!backgroundPlayback) {
            final PlayerController playerController = playerView.getPlayerController();
            adLoader = playerController.getAdLoader();

            playerController.getExternalSourceSelector();
            internalSourceSelectorFactory = playerController.getInternalSourceSelectorFactory();
            sslSocketFactory = playerController.getSSLSocketFactory();
            analyticsSession = playerController.getAnalyticsSession();
            audioFocusCallback = playerController.getAudioFocusCallback();

            playerController.destroy();
        }

        for (final Object listener : lifecycleListeners) {
            Objects.requireNonNull(listener);
            throw null;
        }
    }

    /**
     * Holds two flags copied from a Builder when it is built; the fields are final, so an instance
     * never changes after get().
     */
    @SuppressWarnings("unused")
    public static final class ResumeConfiguration {
        public final boolean pause;
        public final boolean disableTrickplay;

        private ResumeConfiguration(final Builder builder) {
            this.pause = builder.pause;
            this.disableTrickplay = builder.disableTrickplay;
        }

        public static final class Builder {
            private boolean pause = false;
            private boolean disableTrickplay = true;

            public ResumeConfiguration get() {
                return new ResumeConfiguration(this);
            }
        }
    }
}

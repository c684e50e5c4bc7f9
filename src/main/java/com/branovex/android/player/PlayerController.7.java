package com.branovex.android.player;
import android.content.Context;
import android.graphics.Point;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.android.PlayerSDK;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmEventListener;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.ResponseModifier;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.utils.Log;
import com.branovex.utils.TimeUtils;
import com.google.android.exoplayer2.AudioFocusCallback;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.MediaPeriod;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLSocketFactory;

public class PlayerController {

    /**
     * Carries the HDMI state change flag from the open request through the background loader into
     * onRenderers.
     */
    protected static final class ExtraParameters {

        protected final boolean hdmiStateChanged;

        protected ExtraParameters(final boolean hdmiStateChanged) {
            this.hdmiStateChanged = hdmiStateChanged;
        }
    }

    public enum State {
        /**
         * Player is neither prepared, nor preparing. State after creation and {@link PlayerController#release()}.
         */
        Idle,

        /**
         * Player is in a prepare call.
         */
        Preparing,

        /**
         * Player is buffering, but would play as soon as there is little buffer to do so.
         */
        Buffering,

        /**
         * Player is in an state being paused.
         */
        Pausing,

        /**
         * The player is playing or will play as soon as enough buffer is available.
         */
        Playing,

        /**
         * The player has finished playback.
         */
        Finished,
    }

    /**
     * Player commands go through this delegate so that a trick play mode can replace the default
     * play and pause behaviour.
     */
    private interface ControllerAPIDelegate {

        void play();

        void pause();

        void applyTrickPlayConfig(TrickplayConfiguration configuration);

        void attach(PlayerController controller);

        void detach(PlayerController controller, boolean stop);

        void saveState(Bundle outState);

        void setPosition(long ms);
    }

    /**
     * <p>The seek mode simulates playback at the configured speed while the player is paused. Instead of playing,
     * the current video is iterated by repeated seeks, each one waiting for a frame to be rendered (or a timeout)
     * before the next seek is scheduled.</p>
     * <p>Audio is disabled unless the trickplay configuration keeps it enabled.</p>
     */
    final private class SeekMode extends TrickplayMode {

        private final Handler handler = new Handler();
        private long lastTimeNs;
        private long minSeekPeriodNs;
        private float seekSpeed;
        private boolean pauseReceived;
        private boolean renderedFirstFrame;
        private StateChangedListener stateChangedListener;
        private VideoRendererListener videoRendererListener;
        private long playerPositionMs;
        private boolean firstPause;
        private boolean resumePlayback;
        private long seekModeFrameRenderedTimeoutMs;
        private final Runnable seekRunnable = new Runnable() {
            @Override
            public void run() {
                // The chain only advances while paused; in any other state the runnable ends
                // without rescheduling itself.
                if (PlayerController.this.getPlayerState() == State.Pausing) {
                    ExoPlayer nExoPlayer = PlayerController.this.player.get();
                    if (nExoPlayer != null) {
                        long nanoTime = System.nanoTime();
                        long elapsed = nanoTime - lastTimeNs;
                        // Seeks are rate limited to maxSeekFps; at 10 fps minSeekPeriodNs is
                        // 100,000,000, so a run 40 ms after the last seek is pushed back by 60 ms.
                        if (elapsed < minSeekPeriodNs) {
                            // Reschedule
                            handler.postDelayed(this, TimeUtils.ns2ms(minSeekPeriodNs - elapsed));
                        } else {
                            lastTimeNs = nanoTime;
                            // Advance is wall time scaled by speed: 200 ms elapsed at speed 8
                            // gives 1600 ms, and a negative speed gives a backward step of the
                            // same size.
                            long advance = (long) ((TimeUtils.ns2ms(elapsed) * seekSpeed));
                            playerPositionMs = nExoPlayer.getCurrentPosition();
                            // A zero advance issues no seek, and neither does rewinding while
                            // already at position 0.
                            if (advance != 0L && (playerPositionMs != 0L || advance > 0L)) {
                                long duration = nExoPlayer.getDuration();
                                // At or past the known duration the chain stops here, because no
                                // seek is issued and so no further pause or frame event arrives to
                                // schedule one.
                                if (duration != C.TIME_UNSET && nExoPlayer.getCurrentPosition() >= duration) {
                                    return;
                                }
                                playerPositionMs += advance;
                                // Rewinding past the start is clamped, so a position of -300
                                // becomes a seek to 0.
                                if (playerPositionMs < 0L) {
                                    playerPositionMs = 0L;
                                }
                                nExoPlayer.seekTo(playerPositionMs);
                            }
                        }
                    }
                }
            }
        };

        private final Runnable forceRenderedFirstFrameRunnable = new Runnable() {
            @Override
            public void run() {
                // Force the rendered first frame
                renderedFirstFrame = true;
                maybeScheduleNextSeek();
            }
        };

        /* package */ SeekMode(final ControllerAPIDelegate defaultAPI) {
            super(defaultAPI);
        }

        @Override
        public void applyTrickPlayConfig(final TrickplayConfiguration configuration) {
            maybeAddListener();

            // Forward
            super.applyTrickPlayConfig(configuration);

            // The selected audio track is stored before audio is turned off, so audio can be
            // turned back on once a later configuration keeps it enabled.
            if (!configuration.keepAudioEnabled) {
                if (selectedAudioTrack != null) {
                    selectedAudioTrackBeforeSpeedChange = selectedAudioTrack;
                    setAudioEnabled(false);
                }
            } else {
                // Audio is only turned back on if this mode turned it off, which the stored track
                // records.
                if (selectedAudioTrackBeforeSpeedChange != null) {
                    selectedAudioTrackBeforeSpeedChange = null;
                    setAudioEnabled(true);
                }
            }

            seekSpeed = configuration.speed;
            // The seek period in nanoseconds is the inverse of maxSeekFps, so 25 fps gives
            // 40,000,000 ns between seeks.
            minSeekPeriodNs = (long) (1e9 / configuration.maxSeekFps);
            seekModeFrameRenderedTimeoutMs = configuration.seekModeFrameRenderedTimeoutMs;
            setPlaybackSpeed(seekSpeed);
        }

        @Override
        public void attach(final PlayerController controller) {
            super.attach(controller);
            // Whether playback was active is recorded so that detach can resume it; the player is
            // then paused through the default delegate because seek mode only works on a paused
            // player.
            resumePlayback = getPlayerState() == State.Playing || isPlayWhenReady();
            firstPause = true;
            maybeAddListener();
            defaultAPI.pause();
        }

        @Override
        public void detach(final PlayerController controller, final boolean stop) {
            maybeRemoveListener();
            // A detach with stop set leaves the player paused; otherwise playback resumes if it
            // was requested, and firstPause is reset so the next attach seeds the cycle again.
            if (!stop) {
                if (resumePlayback) {
                    defaultAPI.play();
                    resumePlayback = false;
                }
                firstPause = true;
            }
        }

        @Override
        public void play() {
            // Only the first play while no listener is registered starts a seek chain; repeated
            // calls do not start a second one.
            boolean alreadyListening = stateChangedListener != null;
            resumePlayback = true;
            maybeAddListener();
            if (!alreadyListening) {
                startSeeking();
            }
        }

        @Override
        public void pause() {
            // Pausing removes the listeners and pending runnables, which ends the seek chain.
            resumePlayback = false;
            maybeRemoveListener();
        }

        private void startSeeking() {
            com.google.android.exoplayer2.Player player = PlayerController.this.player.get();
            // Seeking only happens on a buffered, paused player; anything still loading or set to
            // play is left alone.
            if (player != null && player.getPlaybackState() == ExoPlayer.STATE_READY && !player.getPlayWhenReady()) {
                // The first pause only seeds lastTimeNs and makes a 100 ms seek to start the
                // cycle; the paused state that follows that seek takes the else branch.
                if (firstPause) {
                    firstPause = false;
                    playerPositionMs = player.getCurrentPosition();
                    lastTimeNs = System.nanoTime();
                    player.seekTo(playerPositionMs + 100);
                } else {
                    // Signal the seek state machine that the player output has been caught up
                    pauseReceived = true;
                    // Schedule next seek
                    maybeScheduleNextSeek();
                }
            }
        }

        void maybeScheduleNextSeek() {
            // The next seek needs both the player back in the paused, ready state and a rendered
            // frame, so each seek is shown before the following one starts.
            if (pauseReceived) {
                if (renderedFirstFrame) {
                    renderedFirstFrame = false;
                    pauseReceived = false;
                    handler.removeCallbacks(forceRenderedFirstFrameRunnable);

                    // Post the seek instead of running it directly
                    handler.post(seekRunnable);
                } else {
                    // Force the next seek if no frame gets rendered within the timeout
                    handler.postDelayed(forceRenderedFirstFrameRunnable, seekModeFrameRenderedTimeoutMs);
                }

            }
        }

        @Override
        public void saveState(final Bundle outState) {
            super.saveState(outState);
            // The flag that records whether playback was requested is saved, so a restored player
            // starts playing only if trick play was going to play.
            outState.putBoolean("INTENT_START_PLAYING", resumePlayback);
        }

        private void maybeAddListener() {
            ExoPlayer player = PlayerController.this.player.get();
            // Listeners are registered only while playback is requested and at most once, with the
            // null listener as the guard.
            if (resumePlayback && stateChangedListener == null && player != null) {
                stateChangedListener = new StateChangedListener();
                videoRendererListener = new VideoRendererListener();

                PlayerController.this.addVideoRendererListener(videoRendererListener);
                PlayerController.this.addPlayerListener(stateChangedListener);

                // Use a short rendering interval while seeking instead of the default 1000ms
                player.setRenderingInterval(10);
            }
        }

        private void maybeRemoveListener() {
            // Cleanup seek state machine
            handler.removeCallbacks(seekRunnable);
            handler.removeCallbacks(forceRenderedFirstFrameRunnable);

            // Remove player listener
            if (stateChangedListener != null) {
                PlayerController.this.removePlayerListener(stateChangedListener);
                stateChangedListener = null;
            }
            if (videoRendererListener != null) {
                PlayerController.this.removeVideoRendererListener(videoRendererListener);
                videoRendererListener = null;
            }

            // Reset normal reporting period
            ExoPlayer player = PlayerController.this.player.get();
            if (player != null) {
                player.setRenderingInterval(1000);
            }
        }

        @Override
        public void setPosition(final long ms) {
            com.google.android.exoplayer2.Player player = PlayerController.this.player.get();
            if (player != null) {
                // The argument is divided by 1000 before seeking, so 5,000,000 becomes a seek to
                // 5000; lastTimeNs is reset right after so the next advance counts only time spent
                // after this jump.
                playerPositionMs = ms / 1000L;
                player.seekTo(playerPositionMs);
                lastTimeNs = System.nanoTime();
            }
        }

        private final class StateChangedListener extends AbstractPlayerListener {
            @Override
            public void onStateChanged(State state) {
                if (state == State.Pausing) {
                    startSeeking();
                }
            }
        }

        private final class VideoRendererListener extends AbstractVideoRendererListener {
            @Override
            public void onRenderedFirstFrame(final Surface surface) {
                renderedFirstFrame = true;
                maybeScheduleNextSeek();
            }
        }

    }

    private AtomicReference<ExoPlayer> player;
    private PlayerModel playerModel;

    /**
     * The original playback config used to open the player.
     */
    protected AtomicReference<PlayerConfig> originalPlayerConfig;
    private final TimelineManager timelineManager;

    protected final PlayerListeners playerListeners;

    private final Context context;
    private State playerState = State.Idle;
    private boolean seeking;
    private boolean trickplayMode;
    private int hdContentFilter = PlayerSDK.PLAYBACK_HD_CONTENT;

    private IPlayerView playerView;
    private AudioTrack selectedAudioTrack;
    // The audio track to restore when audio is enabled again after trickplay
    private AudioTrack selectedAudioTrackBeforeSpeedChange;
    private VideoTrack selectedVideoTrack;
    private SubtitleTrack selectedSubtitleTrack;
    private LiveConfiguration presetLiveConfiguration;
    private SubtitlesStyle subtitlesStyle;

    private float volume = 1;
    /**
     * Bit 8 of this value turns off the HDCP media router check; the default of 1 leaves it on.
     */
    private int secondaryDisplay = 1;
    private float playbackSpeed = 1.0f;
    private SparseArray<View> componentViews;

    /**
     * Internally used Handler. This handler runs on the main thread.
     */
    private final Handler mainHandler;
    private DisplayHelper.MediaRouterCallback mediaRouterCallback;
    /**
     * Wait for a successful released or open, before any other operation
     */
    private final Semaphore openReleaseLock;
    private AtomicReference<SSLSocketFactory> sslSocketFactory;
    private final AtomicReference<AbrConfiguration> abrConfiguration;
    private AnalyticsMetaData analyticsMetaData;
    private boolean disableAnalytics;
    private boolean loopingEnabled;
    private final BufferConfiguration bufferConfiguration = new BufferConfiguration();
    private HlsClearKeyCache hlsKeyCache;
    private AudioFocusCallback audioFocusCallback;
    private TrickplayConfiguration trickplayConfiguration = new TrickplayConfiguration();
    private TrickplayConfiguration catchupTrickplayConfiguration;
    private VideoFilterConfiguration videoFilterConfiguration = PlayerSDK.VIDEO_FILTER;
    private ControllerAPIDelegate apiDelegate;
    private final List<RequestModifier> requestModifiers;
    private final List<ResponseModifier> responseModifiers;

    public BufferConfiguration getBufferConfiguration() {
        return bufferConfiguration;
    }

    public void setSecondaryDisplay(int secondaryDisplay) {
        this.secondaryDisplay = secondaryDisplay;
    }

    public int getSecondaryDisplay() {
        return secondaryDisplay;
    }

    public float getSpeed() {
        return playbackSpeed;
    }

    public void setAudioFocusCallback(AudioFocusCallback callback) {
        this.audioFocusCallback = callback;
    }

    public Context getContext() {
        return context;
    }

    public void setHdPlaybackEnabled(int flags) {
        this.hdContentFilter = flags;
    }

    public SubtitleTrack getSubtitleTrack() {
        return selectedSubtitleTrack;
    }

    public boolean isSeeking() {
        return seeking;
    }

    public VideoTrack getVideoTrack() {
        return selectedVideoTrack;
    }

    /**
     * @return The player view of this controller
     */
    public IPlayerView getPlayerView() {
        return playerView;
    }

    /**
     * @return A List containing all available subtitle languages for displaying subtitles
     */
    public List<SubtitleTrack> getSubtitleTracks() {
        return playerModel.getSubtitleTracks();
    }

    /**
     * @param configuration The ABR configuration to use
     */
    public void setAbrConfiguration(AbrConfiguration configuration) {
        abrConfiguration.set(configuration);
    }

    public void setAnalyticsMetaData(AnalyticsMetaData metaData) {
        this.analyticsMetaData = metaData;
    }

    /**
     * @return Returns the current state of the player
     * @see PlayerController.State
     */
    public State getPlayerState() {
        return playerState;
    }

    /**
     * @return The current styling of the subtitles within this player
     */
    public SubtitlesStyle getSubtitlesStyle() {
        return subtitlesStyle;
    }

    public Handler getMainHandler() {
        return mainHandler;
    }

    protected DrmConfiguration onCreateRendererContainers(final PlayerConfig playerConfig) {
        // Allow subclasses to alter the configuration
        return playerConfig.drmConfiguration;
    }

    /**
     * The period argument is not used here; the original configuration is returned for every
     * period.
     */
    protected PlayerConfig getPlayerConfigInternal(final MediaPeriod prestoPeriod) {
        return originalPlayerConfig.get();
    }

    TimelineManager getTimelineManager() {
        return timelineManager;
    }

    /**
     * @return The number of concurrent DRM sessions required
     */
    int requiredConcurrentSessions() {
        return 1;
    }

    ConfigurationProvider getConfigurationProvider() {
        return null;
    }

    boolean hasConfigurationProvider() {
        return false;
    }

    ExternalSourceSelector getExternalSourceSelector() {
        return null;
    }

    /**
     * @return the current volume
     */
    public float getVolume() {
        return volume;
    }

    public View getComponentView(int index) {
        return componentViews.get(index);
    }

    public TrickplayConfiguration getTrickplayConfiguration() {
        return trickplayConfiguration;
    }

    protected void onPlaybackParametersChangedInternal(final PlaybackParameters playbackParameters) {
        setPlaybackSpeed(playbackParameters.speed);
    }

    /**
     * Resume the playback, if paused. This overrides the behavior if {@link #isPlayWhenReady()}.
     */
    public void play() {
        apiDelegate.play();
    }

    /**
     * Pauses this player. This will put the player in pause mode and keeps it in pause mode (preventing unwanted "autoplay" behaviour) until
     * this method is called again. A Player will then continue playback when enough buffer is available. Use {@link #isPlayWhenReady()} to
     * check if this player
     * will resume playback as soon as possible
     */
    public void pause() {
        apiDelegate.pause();
    }

    public boolean isTrickplayMode() {
        return trickplayMode;
    }

    public void setLoopingEnabled(boolean loopingEnabled) {
        this.loopingEnabled = loopingEnabled;
    }

    public boolean isLoopingEnabled() {
        return loopingEnabled;
    }

    public void setDisableAnalytics(boolean disableAnalytics) {
        this.disableAnalytics = disableAnalytics;
    }

    public boolean isCatchingUp() {
        // Catch-up is active exactly while a catch-up trick play configuration is set.
        return catchupTrickplayConfiguration != null;
    }

    /**
     * Returns the primary timeline
     *
     * @return The primary timeline
     */
    public com.branovex.android.player.models.Timeline getTimeline() {
        return getTimelineManager().getPrestoTimeline();
    }

    /**
     * @return Returns the current video quality
     */
    public VideoTrackQuality getVideoQuality() {
        return playerModel.getCurrentVideoQuality();
    }

    public List<RequestModifier> getRequestModifiers() {
        // The returned list is a read-only view, so callers cannot change it but will still see
        // later additions and removals.
        return Collections.unmodifiableList(requestModifiers);
    }

    public List<ResponseModifier> getResponseModifiers() {
        return Collections.unmodifiableList(responseModifiers);
    }

    public void removeRequestModifier(RequestModifier modifier) {
        requestModifiers.remove(modifier);
    }

    public void removeResponseModifier(ResponseModifier modifier) {
        responseModifiers.remove(modifier);
    }

    public HlsClearKeyCache getHlsKeyCache() {
        return hlsKeyCache;
    }

    public ExoPlayer getPlayer() {
        return player.get();
    }

    public PlayerListeners getPlayerListeners() {
        return playerListeners;
    }

    protected LiveConfiguration getPresetLiveConfiguration() {
        return presetLiveConfiguration;
    }

    /**
     * Returns the video size filter in pixels*pixels by {@link #getVideoFilterConfiguration()}
     *
     * @return A Point containing the maximum video size
     */
    public Point getVideoSizeFilter() {
        // A new Point is built on each call, so changing it has no effect on the filter
        // configuration.
        return new Point(videoFilterConfiguration.maxWidth, videoFilterConfiguration.maxHeight);
    }

    public SSLSocketFactory getSSLSocketFactory() {
        return sslSocketFactory.get();
    }

    public VideoFilterConfiguration getVideoFilterConfiguration() {
        return videoFilterConfiguration;
    }

    protected void onFullyBufferedInternal() {
        playerListeners.fireOnFullyBuffered();
    }

    public void setHlsKeyCache(final HlsClearKeyCache hlsKeyCache) {
        this.hlsKeyCache = hlsKeyCache;
    }

    public void removePlayerListener(PlayerListener listener) {
        playerListeners.removeListener(listener);
    }

    public void removeDrmEventListener(DrmEventListener listener) {
        playerListeners.removeListener(listener);
    }

    public void removeVideoRendererListener(com.branovex.android.player.VideoRendererListener listener) {
        playerListeners.removeListener(listener);
    }

    public void removeMetadataListener(MetadataListener listener) {
        playerListeners.removeListener(listener);
    }

    public void removePlayerControllerListener(PlayerControllerListener listener) {
        playerListeners.removeListener(listener);
    }

    public void removeTimelineChangedListener(TimelineChangedListener listener) {
        playerListeners.removeListener(listener);
    }

    public void removeTimelineListener(TimelineListener listener) {
        playerListeners.removeListener(listener);
    }

    public void removeTrackSelectionListener(TrackSelectionListener trackSelectionListener) {
        playerListeners.removeListener(trackSelectionListener);
    }

    public void removeStreamingEventListener(StreamingEventListener streamingEventListener) {
        playerListeners.removeListener(streamingEventListener);
    }

    private class AsyncPlayerLoader extends AsyncTask<Void, Void, Throwable> {

        private final ExtraParameters extraParameters;
        private final PlayerPlugin plugin;
        private boolean released;

        AsyncPlayerLoader(final PlayerPlugin plugin, final ExtraParameters extraParameters) {
            this.plugin = plugin;
            this.extraParameters = extraParameters;
        }

        @Override
        protected Throwable doInBackground(final Void... unused) {
            try {
                PlayerSDK.waitForInitialization();
                // The DRM support query and crash log setup only run when a DRM configuration is
                // present.
                if (originalPlayerConfig.get().drmConfiguration != null) {
                    DrmUtils.getSupportedDRM();
                    setDrmCrashlogInfo(originalPlayerConfig.get());
                }
                // Success
                return null;
            } catch (Throwable t) {
                // Report problem
                return t;
            }
        }

        @Override
        protected void onPostExecute(final Throwable t) {
            try {
                // This call blocks until a running open or release has finished; every early
                // return below releases the lock again.
                openReleaseLock.acquire();
            } catch (InterruptedException e) {
                onFatalPlayerException(new BranovexPlayerException(2, 0, "Exception during opening player: " + e.getMessage(), e, null));
                return;
            }
            // release may have been called while the background work ran, so opening stops here.
            if (released) {
                Log.d("PlayerController", "Stop opening released player");
                openReleaseLock.release();
                return;
            }
            // The openReleaseLock was not released before this call
            if (t != null) {
                // Release lock
                openReleaseLock.release();

                // The background initialization threw an exception, handle it
                onFatalPlayerException(new BranovexPlayerException(2, 8, "Error while initializing the SDK", t, null));
            } else {
                PlayerConfig config = originalPlayerConfig.get();
                if (config == null) {
                    openReleaseLock.release();
                    onFatalPlayerException(new BranovexPlayerException(2, 8, "No PlayerConfig available, unable to start playback", null, null));
                } else {
                    List<TrackRendererPlugin.TrackRendererContainer> renderers;
                    try {
                        renderers = plugin.createRendererContainers(PlayerController.this, onCreateRendererContainers(config));
                    } catch (BranovexPlayerException e) {
                        Log.e("PlayerController", "Error while creating renderers: " + e.getMessage());
                        openReleaseLock.release();
                        onFatalPlayerException(e);
                        return;
                    }
                    // HDCP handling is required unless bit 8 of the secondary display flags is
                    // set; with the default value 1, 1 & 8 is 0, so it is required.
                    boolean hdcpRequired = (getSecondaryDisplay() & 8) != 8;
                    // Only register a media router callback once
                    boolean mediaRouterCallbackRequired = hdcpRequired && mediaRouterCallback == null;
                    if (mediaRouterCallbackRequired) {
                        // The lock is dropped while the media router callback is created and
                        // registered, so the released check is repeated after the lock is taken
                        // again.
                        openReleaseLock.release();

                        // Add a media router callback here. This will in turn notify this player about display changes
                        final DisplayHelper.MediaRouterCallback createdMediaRouterCallback = DisplayHelper.createCallback(getContext().getApplicationContext(), PlayerController.this);
                        try {
                            DisplayHelper.addCallback(context.getApplicationContext(), createdMediaRouterCallback);
                        } catch (Exception e) {
                            onFatalPlayerException(new BranovexPlayerException(2, 8, "Exception trying to add MediaRouter callback: " + e.getMessage(), e, null));
                            return;
                        }
                        // The callback is stored only after registration succeeds, so a failed
                        // registration leaves it null and the next open tries again.
                        mediaRouterCallback = createdMediaRouterCallback;

                        // Re-enter lock/release flow again
                        try {
                            openReleaseLock.acquire();
                        } catch (InterruptedException e) {
                            onFatalPlayerException(new BranovexPlayerException(2, 0, "Exception during opening player: " + e.getMessage(), e, null));
                            return;
                        }
                        if (released) {
                            Log.d("PlayerController", "Stop opening released player");
                            openReleaseLock.release();
                            return;
                        }
                    }
                    // We may continue to prepare the player and open everything
                    maybeChangePlayerState(State.Preparing);
                    onRenderers(plugin, extraParameters, renderers);
                }
            }
        }

        void release() {
            this.released = true;
        }
    }

}

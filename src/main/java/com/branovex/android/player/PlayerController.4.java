package com.branovex.android.player;
import android.media.MediaCodec;
import android.os.Bundle;
import android.os.Looper;
import com.branovex.analytics.AnalyticsSession;
import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.drm.DrmLicenseManager;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.network.DataSourceFactory;
import com.branovex.android.network.ModifierDataSourceFactory;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.ResponseModifier;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.utils.SelectorUtils;
import com.branovex.utils.Log;
import com.branovex.utils.TimeUtils;
import com.branovex.utils.Validate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ManifestFallbackException;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.dash.DashPeriodNotFoundException;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.InternalSourceSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Wraps an ExoPlayer and keeps the track selections and configuration needed to rebuild a
 * PlayerConfig or reopen playback. The player reports milliseconds, while these getters return
 * microseconds, so most of them multiply by 1000.
 */
public class PlayerController {

    /**
     * Coarse playback state for listeners, derived from the ExoPlayer playback state and
     * playWhenReady.
     */
    public enum State {
        Idle,
        Preparing,
        Buffering,
        Pausing,
        Playing,
        Finished
    }

    private AtomicReference<ExoPlayer> player;

    protected final List<DrmLicenseManager<FrameworkMediaCrypto>> drmLicenseManagers;

    protected final PlayerListeners playerListeners;

    /**
     * Together with waitingForContentFinished, this drives the jump to the end of content after an
     * ad ends; see onPlayerStateChangedInternal.
     */
    private boolean seekToEndRequested;
    private boolean waitingForContentFinished;

    /**
     * Null means no explicit value was set, and isPlayWhenReady falls back to the config's
     * autoPlay flag.
     */
    private Boolean playWhenReady;

    protected AtomicReference<PlayerConfig> originalPlayerConfig;

    private PlayerModel playerModel;

    private AudioTrack selectedAudioTrack;
    private SubtitleTrack selectedSubtitleTrack;
    private VideoTrack selectedVideoTrack;
    private AtomicReference<AdLoader> adLoader;

    private AtomicReference<AnalyticsSession> analyticsSession;

    private int analyticsSessionType = 0;
    private State playerState = State.Idle;
    /**
     * -1 never equals a timeline period index, so the first maybeChangePeriod call always records
     * the period and notifies listeners.
     */
    private int currentPeriodIndex = -1;

    private IPlayerView playerView;
    private NetworkConfiguration networkConfiguration = SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION;
    /**
     * Non-null only while playback is held back by a disallowed secondary display; it holds the
     * state to reopen with.
     */
    private Bundle secondaryDisplayPlayerConfig;
    private boolean trickplayMode;
    /**
     * When set, getPlayerConfig saves this track instead of selectedAudioTrack.
     */
    private AudioTrack selectedAudioTrackBeforeSpeedChange;
    private final AtomicReference<BranovexLoadControl> loadControl;
    private int hdContentFilter = PlayerSDK.PLAYBACK_HD_CONTENT;
    private InternalSourceSelector.Factory internalSourceSelectorFactory;
    private DefaultMediaCodecSelector mediaCodecSelector;
    private LiveConfiguration presetLiveConfiguration;
    private final List<RequestModifier> requestModifiers;
    private final List<ResponseModifier> responseModifiers;

    public long getDuration() {
        ExoPlayer pl = player.get();
        if (pl == null) {
            return -1L;
        }
        long duration = pl.getContentDuration();
        // Converts milliseconds to microseconds; C.TIME_UNSET and any other negative value become
        // -1. Example: 120000 ms gives 120000000 us.
        return duration >= 0 ? duration * 1000 : -1L;
    }

    /**
     * Returns and/or creates the internal source selector factory, falling back to the SDK default.
     *
     * @return the internal source selector factory
     */
    InternalSourceSelector.Factory getInternalSourceSelectorFactory() {
        if (internalSourceSelectorFactory == null) {
            internalSourceSelectorFactory = PlayerSDK.DEFAULT_INTERNAL_SOURCE_SELECTOR_FACTORY;
        }

        return internalSourceSelectorFactory;
    }

    /**
     * @return the preset live configuration if any, else the live configuration of the most recent {@link PlayerConfig},
     * or {@link SdkConsts#DEFAULT_LIVE_CONFIGURATION} if no {@link PlayerConfig} was passed
     * @see #getLiveStartTime()
     * @see #getSeekRangeEndUs()
     */
    public LiveConfiguration getLiveConfiguration() {
        LiveConfiguration conf = presetLiveConfiguration;
        if (conf != null) {
            return conf;
        }

        PlayerConfig config = originalPlayerConfig.get();
        if (config != null) {
            return config.liveConfiguration;
        }

        return SdkConsts.DEFAULT_LIVE_CONFIGURATION;
    }

    /**
     * Returns the live edge latency. This value represents the delay from live edge time to the current playback position.
     *
     * @return a delay value in milliseconds
     */
    @SuppressWarnings("unused")
    public int getLiveEdgeLatency() {
        // Falls back to 30 seconds when neither the live configuration nor a DASH manifest
        // supplies a value.
        int latency = 30_000;

        // A configured latency always takes precedence over the manifest's suggested presentation
        // delay.
        if (isLiveEdgeLatencySet()) {
            latency = getLiveConfiguration().liveEdgeLatencyMs;
        } else {
            ExoPlayer player = this.player.get();
            if (player != null) {
                Object mf = player.getCurrentManifest();
                if (mf instanceof DashManifest) {
                    long suggestedDelayMs = ((DashManifest) mf).suggestedPresentationDelayMs;
                    if (suggestedDelayMs != C.TIME_UNSET) {
                        // Narrowing cast to int; the value is in milliseconds, like the return
                        // value.
                        latency = (int) suggestedDelayMs;
                    }
                }
            }
        }

        return latency;
    }

    /**
     * @return the start time in microseconds or -1 if not available
     */
    @SuppressWarnings("unused")
    public long getLiveStartTime() {
        long startTimeUs = -1L;

        ExoPlayer player = this.player.get();
        if (player != null) {
            Timeline ts = player.getCurrentTimeline();
            if (!ts.isEmpty()) {
                Timeline.Window window = new Timeline.Window();
                ts.getWindow(player.getCurrentWindowIndex(), window);

                long windowStartTime = window.windowStartTimeMs;

                // Prefers the wall-clock window start (e.g. 1500 ms becomes 1500000 us) and
                // otherwise falls back to the presentation time.
                if (windowStartTime != C.TIME_UNSET) {
                    startTimeUs = TimeUtils.ms2us(windowStartTime);
                } else {
                    startTimeUs = getPresentationTimeUs(player);
                }
            }
        }

        return startTimeUs;
    }

    /**
     * Returns and/or creates the load control associated with this player instance.
     *
     * @return the load control object
     */
    BranovexLoadControl getLoadControl() {
        // Built from the buffer configuration on first use, then reused.
        BranovexLoadControl lc = loadControl.get();
        if (lc == null) {
            lc = new BranovexLoadControl(getBufferConfiguration());
            loadControl.set(lc);
        }

        return lc;
    }

    public MediaCodecSelector getMediaCodecSelector() {
        if (mediaCodecSelector == null) {
            mediaCodecSelector = new DefaultMediaCodecSelector();
        }

        return mediaCodecSelector;
    }

    DataSourceFactory getModifierDataSourceFactory(int type) {
        // Builds a new factory on every call and hands it this controller's request and response
        // modifier lists.
        return new ModifierDataSourceFactory(getDataSourceFactory(), type, requestModifiers, responseModifiers, getNetworkConfiguration());
    }

    public NetworkConfiguration getNetworkConfiguration() {
        if (this.networkConfiguration == null) {
            this.networkConfiguration = SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION;
        }

        return networkConfiguration;
    }

    /**
     * Returns the location of the offline player files.
     *
     * @return Offline player files in use or <code>null</code> if not in offline mode
     */
    public String getOfflinePath() {
        String fu = null;
        PlayerConfig config = originalPlayerConfig.get();
        // Offline mode applies only when both the folder and the content URL are set and the URL
        // lies inside the folder.
        if (config != null && config.downloadFolder != null && config.contentUrl != null) {
            String dfu = config.downloadFolder;
            if (!dfu.startsWith("file://")) {
                dfu = "file://" + config.downloadFolder;
            }
            if (config.contentUrl.startsWith(dfu)) {
                fu = dfu;
            }
        }

        return fu;
    }

    public PlayerConfig getPlayerConfig() {
        PlayerConfig orig = this.originalPlayerConfig.get();
        if (orig == null) {
            return null;
        } else {
            // A track saved before a playback speed change takes precedence over the current audio
            // selection.
            AudioTrack selectedAudioTrack = this.selectedAudioTrack;
            AudioTrack selectedAudioTrackBeforeSpeedChange = this.selectedAudioTrackBeforeSpeedChange;
            if (selectedAudioTrackBeforeSpeedChange != null) {
                selectedAudioTrack = selectedAudioTrackBeforeSpeedChange;
            }

            VideoTrack selectedVideoTrack = this.selectedVideoTrack;

            // Only remember the selected video track if video output is allowed
            int videoTrackGroupIndex = isVideoOutputAllowed(playerModel)
                    ? getSelectedGroupIndex(selectedVideoTrack, orig.videoTrackGroupIndex)
                    : orig.videoTrackGroupIndex;

            // Starts from the original config and overlays the current position, track selections,
            // play state and configurations, so reopening with the result resumes from the current
            // point.
            PlayerConfig.Builder builder = orig.buildUpon()
                    .positionUs(getPosition())
                    .audioTrackGroupIndex(getSelectedGroupIndex(selectedAudioTrack, orig.audioTrackGroupIndex))
                    .audioTrackIndex(getSelectedTrackIndex(selectedAudioTrack, orig.audioTrackIndex))
                    .subtitlesTrackGroupIndex(getSelectedGroupIndex(selectedSubtitleTrack, orig.subtitlesTrackGroupIndex))
                    .subtitlesTrackIndex(getSelectedTrackIndex(selectedSubtitleTrack, orig.subtitlesTrackIndex))
                    .autoPlay(isPlaying())
                    .volume(getVolume())
                    .videoTrackGroupIndex(videoTrackGroupIndex)
                    .analyticsSessionType(analyticsSessionType)
                    .abrConfiguration(getAbrConfiguration())
                    .bufferConfiguration(getBufferConfiguration())
                    .liveConfiguration(getLiveConfiguration())
                    .networkConfiguration(getNetworkConfiguration())
                    .videoFilterConfiguration(getVideoFilterConfiguration())
                    .enableTrickplayMode(trickplayMode)
                    .trickplayConfiguration(getTrickplayConfiguration());

            // The current size filter is written back only when the original config did not use
            // the automatic filter.
            if (!SdkConsts.VIDEO_SIZE_FILTER_AUTO.equals(orig.videoSizeFilter)) {
                builder.videoSizeFilter(getVideoSizeFilter());
            }

            return builder.get();
        }
    }

    protected PlayerPlugin getPlayerPlugin(PlayerConfig conf) {
        // The first plugin that supports the content type and DRM configuration wins, so plugin
        // order matters. Returns null when no plugin matches.
        for (PlayerPlugin plugin : PlayerSDK.getPlayerPlugins()) {
            if (plugin.isFormatSupported(conf.contentType, conf.drmConfiguration)) {
                return plugin;
            }
        }

        return null;
    }

    /**
     * Returns the playback position of the current content window.
     *
     * @return the position in microseconds
     */
    @SuppressWarnings("WeakerAccess")
    public long getPosition() {
        ExoPlayer player = this.player.get();
        // Without a player, reports the start position of the last config, or 0 if there is no
        // config.
        if (player == null) {
            PlayerConfig originalConf = originalPlayerConfig.get();
            return originalConf == null ? 0 : originalConf.positionUs;
        } else {
            long pos = player.getContentPosition() * 1000;
            // Negative player positions are clamped to 0.
            if (pos < 0) {
                pos = 0;
            }

            return pos;
        }
    }

    /**
     * Returns the playback position in the current period.
     *
     * @return the position in microseconds
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public long getPositionInPeriod() {
        ExoPlayer player = this.player.get();
        if (player == null) {
            PlayerConfig originalConf = originalPlayerConfig.get();
            return originalConf == null ? 0 : originalConf.positionUs;
        } else {
            long pos = player.getPositionInPeriod() * 1000;
            if (pos < 0) {
                pos = 0;
            }

            return pos;
        }
    }

    /**
     * Returns an estimate of the position in current content up to which data is buffered.
     *
     * @return An estimate of the absolute position in microseconds up to which data is buffered, or 0
     * if there is no player.
     */
    @SuppressWarnings({"WeakerAccess"})
    public long getPreBufferTime() {
        ExoPlayer player = this.player.get();
        // Converts milliseconds to microseconds; returns 0 without a player.
        return player == null ? 0 : player.getBufferedPosition() * 1000;
    }

    /**
     * @return the end of the seek range in microseconds or {@link C#TIME_UNSET} if not available
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public long getSeekRangeEndUs() {
        long seekTo = C.TIME_UNSET;
        ExoPlayer player = this.player.get();
        if (player != null) {
            Timeline ts = player.getCurrentTimeline();
            if (!ts.isEmpty()) {
                Timeline.Window window = new Timeline.Window();
                ts.getWindow(player.getCurrentWindowIndex(), window);

                // May be C.TIME_UNSET when the window duration is unknown.
                seekTo = window.getDurationUs();
            }
        }
        return seekTo;
    }

    public List<VideoTrackQuality> getVideoQualities() {
        VideoTrack videoTrack = getVideoTrack();
        if (videoTrack == null) {
            return Collections.emptyList();
        }

        return videoTrack.getQualities();
    }

    @SuppressWarnings({"unused", "WeakerAccess"})
    public boolean isHdPlaybackEnabled() {
        final PlayerConfig conf = originalPlayerConfig.get();
        return conf != null && SelectorUtils.isHdPlaybackEnabled(hdContentFilter, conf.drmConfiguration);
    }

    public boolean isLive() {
        boolean live = false;
        Player player = this.player.get();
        if (player != null) {
            Object manifest = player.getCurrentManifest();
            // A joined DASH manifest counts as not live, even while the window is still dynamic.
            boolean joined = manifest instanceof DashManifest && ((DashManifest) manifest).joined;

            live = player.isCurrentWindowDynamic() && !joined;
        }

        return live;
    }

    boolean isLiveEdgeLatencySet() {
        final LiveConfiguration conf = getLiveConfiguration();
        // A latency of -1 marks the value as unset.
        return conf != null && conf.liveEdgeLatencyMs != -1;
    }

    public boolean isPlayWhenReady() {
        final PlayerConfig conf = originalPlayerConfig.get();
        // An explicit setting overrides the config; when neither is present, the result is false.
        return playWhenReady != null ? playWhenReady : conf != null && conf.autoPlay;
    }

    /**
     * Indicates if the player is currently playing.
     *
     * @return <code>true</code> if the player is currently playing, <code>false</code> otherwise
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public boolean isPlaying() {
        ExoPlayer player = this.player.get();
        // True only when a player exists, playWhenReady is set and playback has not ended;
        // buffering still counts as playing.
        return !(player == null || !player.getPlayWhenReady() || player.getPlaybackState() == Player.STATE_ENDED);
    }

    void maybeChangePeriod(int reason) {
        ExoPlayer player = this.player.get();
        if (player != null) {
            int timelinePeriodIndex = player.getCurrentPeriodIndex();
            // Reason 0 always goes through, even with an unchanged index; other reasons act only
            // on a new period index.
            if (reason != 0 && timelinePeriodIndex == currentPeriodIndex) {
                // No material change -> nothing to do
                return;
            }
            currentPeriodIndex = timelinePeriodIndex;

            // The timeline lookups are skipped when no timeline or period listeners are
            // registered, but currentPeriodIndex has already been updated.
            if (playerListeners.getTimelineListeners().size() > 0 || playerListeners.getPeriodChangedListeners().size() > 0) {
                Timeline timeline = player.getCurrentTimeline();
                // Both timelines must be non-empty before a period is looked up by index.
                if (!getTimeline().isEmpty() && !timeline.isEmpty()) {
                    Timeline.Period old = new Timeline.Period();
                    // Fires twice: first with the period from the player timeline with its ids
                    // filled in, then with the period from getTimeline().
                    playerListeners.firePeriodChanged(timeline.getPeriod(player.getCurrentPeriodIndex(), old, true));
                    playerListeners.firePeriodChanged(getTimeline().getPeriod(player.getCurrentPeriodIndex()));
                }
            }
        }
    }

    /**
     * Internal cleanup hook
     */
    protected synchronized void onDestroyInternal() {

    }

    void onDisplayInfoChanged(DisplayInfo displayInfo) {
        Log.i("PlayerController", "Display information changed: " + displayInfo.toString());

        PlayerConfig config = originalPlayerConfig.get();
        // Permission depends on the display info, the secondary display setting and the DRM
        // configuration of the last config, if any.
        boolean allowed = DisplayHelper.secondaryDisplayAllowed(displayInfo, getSecondaryDisplay(), config != null ? config.drmConfiguration : null);
        if (!allowed) {
            Log.w("PlayerController", "Secondary display not permitted");

            // Keep the config
            if (secondaryDisplayPlayerConfig == null) {
                // Only the first disallowed event saves state, so later ones keep the state
                // captured before the pause below.
                Log.d("PlayerController", "Saving secondary display state");
                secondaryDisplayPlayerConfig = new Bundle();
                saveState(secondaryDisplayPlayerConfig);
            }

            if (playerView != null) {
                // Hide renderer/player views
                playerView.setVisible(false);
            }

            // Stop playing
            pause();

            playerListeners.fireDisplayChanged(displayInfo, false);

            // Raised only after playback is paused and display listeners have been told.
            onFatalPlayerException(new BranovexPlayerException(2, 17, "Secondary display not permitted", null, null));
        } else {
            playerListeners.fireDisplayChanged(displayInfo, true);

            if (playerView != null) {
                // Show renderer/player views
                playerView.setVisible(true);
            }

            if (secondaryDisplayPlayerConfig != null) {
                try {
                    Log.i("PlayerController", "Display state changed, resuming playback");
                    // If open throws, the saved state is kept, so the next permitted display
                    // change tries again.
                    open(secondaryDisplayPlayerConfig);

                    // Remove the config copy since playback was resumed
                    secondaryDisplayPlayerConfig = null;
                } catch (Exception ex) {
                    Log.e("PlayerController", "Error while resuming playback: " + ex.getMessage(), ex);
                }
            }
        }
    }

    /**
     * Internal play/pause state update
     *
     * @param isPlaying <code>true</code> if playing, <code>false</code> if paused
     */
    protected void onIsPlayingChangedInternal(final boolean isPlaying) {
        // Only switches between Pausing and Playing; other states such as Buffering are left to
        // onPlayerStateChangedInternal.
        if (playerState == State.Pausing && isPlaying) {
            maybeChangePlayerState(State.Playing);
        }

        if (playerState == State.Playing && !isPlaying) {
            maybeChangePlayerState(State.Pausing);
        }
    }

    protected void onPeriodPreparedInternal(MediaPeriod mediaPeriod, TrackSelectionArray trackSelections) {
        // Prefetches licences as soon as a period is prepared, but only for selected audio or
        // video formats that carry DRM init data.
        if (PlayerSDK.FORCE_DRM_LICENSE_PREFETCH) {
            for (int i = 0; i < trackSelections.length; i++) {
                TrackSelection selection = trackSelections.get(i);
                if (selection != null) {
                    Format format = selection.getSelectedFormat();
                    if (format != null && format.drmInitData != null) {
                        TrackRendererPlugin.Type type = null;
                        if (MimeTypes.isAudio(format.sampleMimeType)) {
                            type = TrackRendererPlugin.Type.Audio;
                        } else if (MimeTypes.isVideo(format.sampleMimeType)) {
                            type = TrackRendererPlugin.Type.Video;
                        }

                        if (type != null) {
                            DrmLicenseManager<FrameworkMediaCrypto> manager = getDrmSessionManager(type);
                            if (manager != null) {
                                // Fetches only when the manager can acquire a session for this
                                // init data. The DRM configuration comes from this media period's
                                // config, or null.
                                if (manager.canAcquireSession(format.drmInitData)) {
                                    PlayerConfig config = getPlayerConfigInternal(mediaPeriod);
                                    manager.fetchLicence(Looper.myLooper(), format.drmInitData, config != null ? config.drmConfiguration : null, true);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    protected void onPlayerErrorInternal(ExoPlaybackException error) {
        // Prefer an error reported by a DRM session manager
        Throwable causeThrowable = error.getCause();
        // The first BranovexDrmSessionManager holding an error takes precedence over ExoPlayer's
        // cause, so DRM failures surface with their own type.
        for (DrmLicenseManager<FrameworkMediaCrypto> manager : drmLicenseManagers) {
            if (manager instanceof BranovexDrmSessionManager) {
                BranovexDrmSessionManager csm = (BranovexDrmSessionManager) manager;
                Throwable error1 = csm.getError();
                if (error1 != null) {
                    causeThrowable = error1;
                    break;
                }
            }
        }

        // Dispatch to the handler matching the cause
        boolean throwableHandled = false;
        // The checks run in a fixed order, and the first type for which Validate.instanceOf
        // returns non-null handles the error.
        if (causeThrowable != null) {
            ParserException pe = Validate.instanceOf(causeThrowable, ParserException.class);
            if (pe != null) {
                throwableHandled = true;
                onPlayerException(pe, causeThrowable);
            } else {
                DrmTodayException de = Validate.instanceOf(causeThrowable, DrmTodayException.class);
                if (de != null) {
                    throwableHandled = true;
                    onPlayerException(de, causeThrowable);
                } else {
                    DrmSession.DrmSessionException dse = Validate.instanceOf(causeThrowable, DrmSession.DrmSessionException.class);
                    if (dse != null) {
                        throwableHandled = true;
                        onPlayerException(dse, causeThrowable);
                    } else {
                        KeysExpiredException kee = Validate.instanceOf(causeThrowable, KeysExpiredException.class);
                        if (kee != null) {
                            throwableHandled = true;
                            onPlayerException(kee, causeThrowable);
                        } else {
                            ManifestFallbackException mfe = Validate.instanceOf(causeThrowable, ManifestFallbackException.class);
                            if (mfe != null) {
                                throwableHandled = true;
                                onPlayerException(mfe, causeThrowable);
                            } else {
                                BehindLiveWindowException blwe = Validate.instanceOf(causeThrowable, BehindLiveWindowException.class);
                                if (blwe != null) {
                                    throwableHandled = true;
                                    onPlayerException(blwe, causeThrowable);
                                } else {
                                    HttpDataSource.HttpDataSourceException de2 = Validate.instanceOf(causeThrowable, HttpDataSource.HttpDataSourceException.class);
                                    if (de2 != null) {
                                        throwableHandled = true;
                                        onPlayerException(de2, causeThrowable);
                                    } else {
                                        MediaCodec.CryptoException ce = Validate.instanceOf(causeThrowable, MediaCodec.CryptoException.class);
                                        if (ce != null) {
                                            throwableHandled = true;
                                            // Only crypto errors also pass the track type derived
                                            // from the playback error.
                                            onPlayerException(ce, causeThrowable, getTrackType(error));
                                        } else {
                                            DashPeriodNotFoundException dpnfe = Validate.instanceOf(causeThrowable, DashPeriodNotFoundException.class);
                                            if (dpnfe != null) {
                                                throwableHandled = true;
                                                onPlayerException(dpnfe, causeThrowable);
                                            } else if ("License Expired".equals(causeThrowable.getMessage())) {
                                                throwableHandled = true;
                                                onFatalPlayerException(new BranovexPlayerException(2
                                                        , 18
                                                        , "The current license key expired", causeThrowable));
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        // If nothing else, fail the player
        if (!throwableHandled) {
            // A null or unmatched cause ends up here, wrapped together with the original
            // ExoPlaybackException.
            onFatalPlayerException(new BranovexPlayerException(2
                    , 11
                    , "An error occurred during playback", error));
        }
    }

    @SuppressWarnings("ConstantConditions")
    protected void onPlayerStateChangedInternal(boolean playWhenReady, int playbackState) {
        // Analytics and ads see every raw state change, including the ones held back from
        // listeners below.
        AnalyticsSession session = analyticsSession.get();
        if (session != null) {
            session.onExoPlayerStateChanged(playWhenReady, playbackState);
        }

        AdLoader loader = adLoader.get();
        if (loader != null) {
            loader.onPlayerStateChanged(playWhenReady, playbackState);
        }

        ExoPlayer player = this.player.get();
        if (player != null) {

            // An ad ended: wait for the content to finish as well
            if (player.isPlayingAd() && playbackState == Player.STATE_ENDED) {
                waitingForContentFinished = true;
                seekToEndRequested = false;
            }

            // Once back in content, seek to its end so that STATE_ENDED is reached
            if (waitingForContentFinished) {
                if (!player.isPlayingAd()) {
                    // Request end of content
                    if (!seekToEndRequested) {
                        // Seeks 1 ms before the content end (e.g. to 59999 for a 60000 ms
                        // duration); the flag limits this to one seek per wait.
                        player.seekTo(player.getContentDuration() - 1);
                        seekToEndRequested = true;
                    }

                    // Stop waiting for STATE_ENDED when we end up in STATE_ENDED/STATE_IDLE
                    if (playbackState == Player.STATE_ENDED || playbackState == Player.STATE_IDLE) {
                        waitingForContentFinished = false;
                    }
                }
            }
        }

        // If we delay STATE_ENDED, we must keep playing/preparing
        if (!waitingForContentFinished) {
            // While waiting, state changes are withheld, so listeners do not see the states passed
            // through during the seek to the end.
            State state = translateExoPlayerState(playbackState, playWhenReady);
            maybeChangePlayerState(state);
        }
    }

    protected void onPositionDiscontinuityInternal(int reason) {
        // Period tracking is updated before the ad loader hears of the discontinuity.
        maybeChangePeriod(reason);

        AdLoader loader = adLoader.get();
        if (loader != null) {
            loader.onPositionDiscontinuity(reason);
        }
    }
}

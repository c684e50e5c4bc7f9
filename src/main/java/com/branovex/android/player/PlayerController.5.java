package com.branovex.android.player;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.analytics.AnalyticsSession;
import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.drm.DrmLicenseManager;
import com.branovex.android.network.DataSourceFactory;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.android.subtitles.SubtitlesStyleObserver;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.AudioFocusManagerProxy;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

public class PlayerController {
    public enum State {
        Idle,
        Preparing,
        Buffering,
        Pausing,
        Playing,
        Finished;
    }

    private final ExoPlayerEventListener exoPlayerEventListener = new ExoPlayerEventListener();
    private final BandwidthMeterWrapper bandwidthMeterWrapper;
    protected final PlayerListeners playerListeners;
    private AtomicReference<ExoPlayer> player;
    private AtomicReference<ExtendedTrackSelector> trackSelector;
    private AtomicReference<DataSourceFactory> dataSourceFactory;
    protected AtomicReference<PlayerConfig> originalPlayerConfig;
    protected MediaSource mediaSource;
    private Bundle openBundleOnHdmiConnected;
    AsyncPlayerLoader loader;
    private List<Renderer> renderers;
    private PlayerModel playerModel;
    private int hdContentFilter = PlayerSDK.PLAYBACK_HD_CONTENT;
    private int secondaryDisplay = 1;
    private final AdInterfaceImpl adInterfaceImpl;
    private Surface surface;
    private Surface pendingSurface;
    /**
     * Null means no play/pause request was made since the last release.
     */
    private Boolean playWhenReady;
    private int analyticsSessionType = 0;
    /**
     * -1 means no period has been reported yet.
     */
    private int currentPeriodIndex = -1;

    private AtomicReference<AnalyticsSession> analyticsSession;
    private AnalyticsMetaData analyticsMetaData;
    private boolean disableAnalytics;

    private final BufferConfiguration bufferConfiguration = new BufferConfiguration();

    private final AtomicReference<BranovexLoadControl> loadControl;

    private boolean waitingForContentFinished;
    private boolean waitingForHdmiToConnect;
    private boolean recoveringHdmi;

    private final Semaphore openReleaseLock;
    private IPlayerView playerView;
    private BaseRequestModifier baseRequestModifier;
    private VideoFilterConfiguration videoFilterConfiguration = PlayerSDK.VIDEO_FILTER;
    private VideoFilterConfiguration adsFilterConfiguration;
    private AtomicReference<AdLoader> adLoader;
    private AtomicReference<DashCallbackListener> dashCallbackListener;
    protected final List<DrmLicenseManager<FrameworkMediaCrypto>> drmLicenseManagers;
    private final List<PlayerControllerPlugin.Component> playerControllerComponents;
    private SparseArray<View> componentViews;

    protected static final class ExtraParameters {
        /**
         * Set true when the open is triggered by an HDMI state change.
         */
        protected ExtraParameters(boolean hdmiStateChanged) {
            this.hdmiStateChanged = hdmiStateChanged;
        }

        protected final boolean hdmiStateChanged;
    }


    private interface ControllerAPIDelegate {
        void pause();

        void play();

        void setPosition(long position);

        void applyTrickPlayConfig(TrickplayConfiguration configuration);

        void attach(PlayerController controller);

        void detach(PlayerController controller, boolean preserveSurface);

        void saveState(Bundle bundle);
    }

    private ControllerAPIDelegate apiDelegate;

    private boolean seeking;

    private final Handler mainHandler;
    private final TimelineManager timelineManager;
    private VideoTrack selectedVideoTrack;
    private AudioTrack selectedAudioTrack;
    private SubtitleTrack selectedSubtitleTrack;
    private VideoTrack activatedVideoTrack;
    private AudioTrack activatedAudioTrack;
    private SubtitleTrack activatedSubtitleTrack;
    private AudioFocusManagerProxy audioFocusManagerProxy;

    private AudioTrack selectedAudioTrackBeforeSpeedChange;

    private LiveConfiguration presetLiveConfiguration;

    private NetworkConfiguration networkConfiguration = SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION;

    private SubtitlesStyle subtitlesStyle;
    private SubtitlesStyleObserver subtitlesStyleObserver;

    private TrickplayConfiguration trickplayConfiguration = new TrickplayConfiguration();

    private final CatchupManager catchupManager;
    /**
     * Posted on the main handler to report the position. It is removed on release.
     */
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            maybeReportContentPosition(getPlayerState());
        }
    };

    protected void onSeekProcessedInternal() {
        playerListeners.fireSeekCompleted();

        AnalyticsSession session = analyticsSession.get();
        if (session != null) {
            session.seekProcessed();
        }
    }

    protected void onTimelineChangedInternal(Timeline timeline, int reason) {
        Player player = this.player.get();
        // The timeline manager sees every timeline, even an empty one. The rest is skipped when
        // there is no player or the timeline is empty.
        timelineManager.onExoTimelineChanged(timeline);

        if (player != null && !timeline.isEmpty()) {
            // Period index and timeline events are only updated on prepare or dynamic manifest
            // updates, not on other change reasons.
            if (reason == Player.TIMELINE_CHANGE_REASON_PREPARED
                    || reason == Player.TIMELINE_CHANGE_REASON_DYNAMIC) {
                currentPeriodIndex = player.getCurrentPeriodIndex();
                Object manifest = player.getCurrentManifest();

                if (manifest instanceof DashManifest) {
                    ExtendedTrackSelector.extractDashThumbnails((DashManifest) manifest, timeline, playerModel);
                }

                if (!playerListeners.getTimelineListeners().isEmpty()) {
                    playerListeners.fireTimelineChanged(timeline, manifest);
                    Timeline.Period currPeriod = new Timeline.Period();
                    // Passing true fills the period's id and uid fields.
                    playerListeners.firePeriodChanged(timeline.getPeriod(player.getCurrentPeriodIndex(), currPeriod, true));
                }
                if (!playerListeners.getTimelineChangedListeners().isEmpty()) {
                    playerListeners.fireTimelineChanged(getTimeline());
                }
                if (!playerListeners.getPeriodChangedListeners().isEmpty()) {
                    playerListeners.firePeriodChanged(getTimeline().getPeriod(player.getCurrentPeriodIndex()));
                }
            }

            Timeline.Window currentWindow = timeline
                    .getWindow(player.getCurrentWindowIndex(), new Timeline.Window());

            long durationUs = currentWindow.getDurationUs();
            // A negative value means the duration is unknown, so no duration event is sent.
            if (durationUs >= 0) {
                playerListeners.fireDurationChanged(durationUs);
            }

            playerListeners.fireSeekRangeChanged(0, currentWindow.getDurationMs());

            catchupManager.manifestUpdated();
        }
    }

    /**
     * Uses the given bundle as a parameter-bag holder to extract the necessary data about the
     * content which should be played back.
     *
     * @param bundle contains the configuration for the playback
     * @throws IllegalArgumentException if not enough (or null) data is provided in the given bundle
     */
    public void open(Bundle bundle) {
        // Either a content URL or advert data is enough. A bundle with neither is rejected before
        // any component sees it.
        if ((bundle == null) || (bundle.getString("INTENT_URL", "").isEmpty() && bundle.getParcelable("INTENT_ADVERTS_DATA") == null)) {
            throw new IllegalArgumentException("Bundle is null or no content url has been provided");
        }

        // Components see the raw bundle before it is parsed into a PlayerConfig.
        for (PlayerControllerPlugin.Component component : playerControllerComponents) {

            //skip analytics components when analytics is disabled
            if (component instanceof AnalyticsSession && disableAnalytics) {
                continue;
            }
            try {
                component.onOpenBundle(this, bundle);
            } catch (Exception e) {
                // A failing component is logged and skipped, so one component cannot stop the
                // open.
                Log.e("PlayerController", "Error while delegating open bundle to player controller component for " + component.getClass() + ": " + e.getMessage(), e);
            }
        }

        PlayerConfig config = new PlayerConfig.Builder(bundle).get();

        this.setSecondaryDisplay(bundle.getInt("INTENT_SECONDARY_DISPLAY", getSecondaryDisplay()));
        this.setHdPlaybackEnabled(bundle.getInt("INTENT_HD_CONTENT_FILTER", this.hdContentFilter));

        open(config);
    }

    /**
     * Opens the playback described by the given bundle once HDMI got connected. The provider, if
     * any, may replace the config before it is opened.
     *
     * @param config the bundle holding the playback configuration
     * @param provider optional provider that may update the config
     */
    protected void openOnHdmiConnected(Bundle config, ConfigurationProvider provider) {
        // ask the customized provider to update the given config
        PlayerConfig playerConfig = new PlayerConfig.Builder(config).get();
        // A null provider or a null result keeps the config parsed from the bundle.
        if (provider != null) {
            PlayerConfig updatedConfig = provider.getPlayerConfig(playerConfig);
            if (updatedConfig != null) {
                Log.d("PlayerController", "Updated config before open");
                playerConfig = updatedConfig;
            }
        }
        Log.d("PlayerController", "Open playback on HDMI connected");
        // The flag true tells the open path that this open follows an HDMI state change.
        open(playerConfig, new ExtraParameters(true));

    }

    void performSeekCatchup(long position, CatchupConfiguration.Type type) {
        // Catchup positions arrive in milliseconds and setPosition takes microseconds. For
        // example, 1500 becomes 1,500,000.
        setPosition(C.msToUs(position));
        playerListeners.fireCatchupSeek(type);
    }

    @SuppressLint("WrongConstant")
    protected void preparePlayer(ExtraParameters extraParameters) {

        PlayerConfig config = originalPlayerConfig.get();
        // Every return in this method releases openReleaseLock, which releaseInternal waits on.
        if (config == null) {
            openReleaseLock.release();

            Log.w("PlayerController", "No playback state available, unable to prepare player!");
            return;
        }

        Log.d("PlayerController", "Initializing player backend for: " + config.contentUrl);
        Log.d("PlayerController", "" + getBufferConfiguration());
        Log.d("PlayerController", "" + getLiveConfiguration());

        PlayerPlugin playerPlugin = getPlayerPlugin(config);
        if (playerPlugin == null) {
            openReleaseLock.release();
            // No playback plugin is found for this content
            onFatalPlayerException(new BranovexPlayerException(2, 11, "No playback plugin is found", null));
            return;
        }

        // 0 means no analytics session has been started yet. release resets it to 0.
        if (analyticsSessionType == 0) {
            maybeStartAnalyticsSessions();
        }

        // Freed before loading starts, so release can proceed while the async loader runs. The
        // loader is released there.
        openReleaseLock.release();

        loader = new AsyncPlayerLoader(playerPlugin, extraParameters);
        loader.execute();
    }

    public void registerDrmSession(DrmLicenseManager drmLicenseManager) {
        // The same manager is never added twice. All of them are closed and cleared on release.
        if (!drmLicenseManagers.contains(drmLicenseManager)) {
            drmLicenseManagers.add(drmLicenseManager);
        }
    }

    public synchronized void release() {
        // Unlike releaseInternal alone, this also drops the analytics session and any pending open
        // waiting for HDMI.
        releaseInternal();

        analyticsSession.set(null);
        analyticsSessionType = 0;

        waitingForHdmiToConnect = false;
        openBundleOnHdmiConnected = null;
        recoveringHdmi = false;
    }

    protected synchronized void releaseInternal() {
        try {
            // Blocks until the open path releases the same semaphore. preparePlayer releases it on
            // every exit, so any new early return there must also release it or this call waits
            // forever.
            openReleaseLock.acquire();
        } catch (InterruptedException e) {
            Log.e("PlayerController", "Exception during release: " + e.getMessage());
            // On interrupt nothing is torn down and the lock is not held, so the player stays
            // fully alive.
            return;
        }

        apiDelegate.detach(this, true);

        // Captured before teardown, because maybeChangePlayerState(Idle) below overwrites it.
        // fireOnRelease is only sent if the player was not already Idle.
        State state = getPlayerState();
        Log.i("PlayerController", "Releasing player");

        PlayerConfig config = originalPlayerConfig.get();
        // Read before the config is cleared on the next step. With no config the surface is kept.
        final boolean preserveSurface =
                (config == null) || config.preservePlayerViewSurface;

        originalPlayerConfig.set(null);
        mediaSource = null;
        waitingForContentFinished = false;
        seeking = false;

        if (audioFocusManagerProxy != null) {
            audioFocusManagerProxy.release();
            audioFocusManagerProxy = null;
        }

        selectedAudioTrackBeforeSpeedChange = null;
        presetLiveConfiguration = null;

        bandwidthMeterWrapper.setDelegate(null);

        AnalyticsSession analyticsSession = this.analyticsSession.get();
        if (analyticsSession != null) {
            analyticsSession.stop();
        }

        mainHandler.removeCallbacks(updateProgressAction);
        catchupManager.release();

        Player player = this.player.get();

        if (player != null) {
            // The listener is detached before release so the dying player cannot call back into
            // this controller.
            player.removeListener(exoPlayerEventListener);

            player.release();

            this.player.set(null);
        }
        if (loader != null) {
            loader.release();
            loader = null;
        }

        renderers.clear();

        subtitlesStyleObserver = null;

        if (playerView != null) {
            if (!preserveSurface) {
                ViewGroup adContainer = adLoader.get() != null ? adLoader.get().getAdContainer() : null;
                if (adContainer != null) {
                    playerView.getRootView().removeView(adContainer);
                }
                playerView.removeSurface();
                surface = null;
            } else if (surface != null) {
                Log.d("PlayerController", "Preserving player view surface");
                // The kept surface becomes pending, so the next player created gets it without a
                // new setSurface call.
                pendingSurface = surface;
            }
        }

        if (adLoader.get() != null) {
            adLoader.get().setPlayerController(null);
        }
        setAdLoader(null);

        playerModel = new PlayerModel();
        timelineManager.reset();

        selectedVideoTrack = null;
        selectedAudioTrack = null;
        selectedSubtitleTrack = null;

        activatedVideoTrack = null;
        activatedAudioTrack = null;
        activatedSubtitleTrack = null;

        playerListeners.firePlayerModelChanged();

        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null) {
            removeDrmEventListener(trackSelector);
        }
        this.trackSelector.set(null);

        playWhenReady = null;

        // -1 means no period was ever reported. The null-period events are sent only after a real
        // period was announced.
        if (currentPeriodIndex != -1) {
            currentPeriodIndex = -1;
            if (!playerListeners.getTimelineListeners().isEmpty()) {
                playerListeners.firePeriodChanged((Timeline.Period) null);
                playerListeners.firePeriodChanged((com.branovex.android.player.models.Timeline.Period) null);
            }
        }

        for (DrmLicenseManager<FrameworkMediaCrypto> drmLicenseManager : drmLicenseManagers) {
            drmLicenseManager.close();
        }

        drmLicenseManagers.clear();

        maybeChangePlayerState(State.Idle);

        loadControl.set(null);
        DashCallbackListener dashCallbackListener = this.dashCallbackListener.get();
        if (dashCallbackListener != null) {
            removeMetadataListener(dashCallbackListener);
            dashCallbackListener.release();
            this.dashCallbackListener.set(null);
        }
        // Released before the release listeners fire, so a listener may call open again without
        // blocking.
        openReleaseLock.release();

        if (state != State.Idle) {
            playerListeners.fireOnRelease(this);
        }

        // Runs last, so the release listeners above are still registered when notified.
        playerListeners.reset();
    }

    /**
     * Saves all relevant properties from the playercontroller into a given bundle.
     *
     * @param bundle the bundle to write the state to
     * @return true if the bundle was populated
     */
    public boolean saveState(Bundle bundle) {
        PlayerConfig playerConfig = getPlayerConfig();
        if (playerConfig == null) {
            // Nothing is written when no config is set, so the caller can tell from the return
            // value whether the bundle holds state.
            return false; //nothing to persist
        }

        playerConfig.save(bundle);

        bundle.putInt("INTENT_HD_CONTENT_FILTER", hdContentFilter);
        bundle.putInt("INTENT_SECONDARY_DISPLAY", secondaryDisplay);
        bundle.putBoolean("INTENT_ENABLE_LOOPING", isLoopingEnabled());
        bundle.putParcelable("INTENT_BUFFER_CONFIGURATION", this.getBufferConfiguration());
        bundle.putParcelable("INTENT_LIVE_CONFIGURATION", this.getLiveConfiguration());

        DataSourceFactory factory = getDataSourceFactory();
        Map<String, String> queryParams = factory.getQueryParameter();
        // The query and header bundles are only written when non-empty, so a restore sees them as
        // absent rather than empty.
        if (queryParams.size() > 0) {
            Bundle extraParamsBundle = new Bundle();
            for (Map.Entry<String, String> pair : queryParams.entrySet()) {
                extraParamsBundle.putString(pair.getKey(), pair.getValue());
            }
            bundle.putBundle("INTENT_QUERY_PARAMS_BUNDLE", extraParamsBundle);
        }

        Map<String, String> headerParams = factory.getHeaderParameter();
        if (headerParams.size() > 0) {
            Bundle headerParamsBundle = new Bundle();
            for (Map.Entry<String, String> pair : headerParams.entrySet()) {
                headerParamsBundle.putString(pair.getKey(), pair.getValue());
            }
            bundle.putBundle("INTENT_HEADER_PARAMS_BUNDLE", headerParamsBundle);
        }

        saveSideloadedSubtitleTracks(bundle, playerModel.getSideloadedSubtitleTracks());

        bundle.putParcelable("INTENT_ABR_CONFIGURATION", getAbrConfiguration());

        AnalyticsMetaData analyticsData = getAnalyticsMetaData();
        if (analyticsData != null) {
            bundle.putParcelable("INTENT_ANALYTICS_DATA", analyticsData);
        }

        // The delegate writes last and can overwrite any key set above.
        apiDelegate.saveState(bundle);

        return true;
    }

    public void seekWith(long offsetMs) {

        long position = getPosition();

        // Clamped into [0, duration]. A position of 5,000 with an offset of -8,000 gives 0. A
        // position of 58,000 with an offset of 5,000 and a duration of 60,000 gives 60,000.
        long newPosition = position + offsetMs;
        long newDuration = getDuration();
        if (newPosition < 0) {
            newPosition = 0;
        } else if (newDuration >= 0 && newPosition > newDuration) {
            newPosition = newDuration;
        }
        setPosition(newPosition);
    }

    void setAdLoader(AdLoader adLoader) {
        this.adLoader.set(adLoader);
        adInterfaceImpl.onLoaderSet(adLoader);
    }

    public void setAudioTrack(AudioTrack audioTrack) {
        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        // Ignored while an ad plays or before a track selector exists. The selection is only
        // remembered when it was applied.
        if (trackSelector != null && !adInterfaceImpl.isPlaying()) {
            trackSelector.setAudioTrackOverride(audioTrack);
            selectedAudioTrack = audioTrack;
        }
    }

    public void setBufferConfiguration(BufferConfiguration configuration) {
        if (configuration == null) {
            // A null configuration falls back to the default. The values are copied into the
            // controller's own instance and passed on to the load control if one exists.
            configuration = SdkConsts.DEFAULT_BUFFER_CONFIGURATION;
        }
        bufferConfiguration.apply(configuration);

        BranovexLoadControl loadControl = this.loadControl.get();
        if (loadControl != null) {
            loadControl.updateBudderConfiguration(configuration);
        }
    }

    /**
     * If you're using the SDK components such as Subtitles. this configuration will determine
     * how the fonts, paddings etc will look like
     *
     * @param style the subtitles style to apply
     */
    public void setSubtitlesStyle(SubtitlesStyle style) {
        this.subtitlesStyle = style;

        if (subtitlesStyleObserver != null) {
            subtitlesStyleObserver.onStyleChange(style);
        }
    }

    /**
     * Registers a component view under the given id and notifies the visual components.
     *
     * @param id   the id of the component view
     * @param view the component view
     */
    public void setComponentView(int id, View view) {
        componentViews.append(id, view);
        notifyVisualComponents();
    }

    void setNetworkConfiguration(NetworkConfiguration networkConfiguration) {
        this.networkConfiguration = networkConfiguration;
        // A null configuration falls back to the default, so this field is never null.
        if (this.networkConfiguration == null) {
            this.networkConfiguration = SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION;
        }
    }

    public void setPlayerView(IPlayerView playerView) {
        // Controls the adContainer presence
        if (adLoader.get() != null) {
            ViewGroup adContainer = adLoader.get().getAdContainer();
            if (playerView != null && adContainer != null) {
                // A container that already has a parent is not added again, which would throw.
                if (adContainer.getParent() == null) {
                    playerView.getRootView().addView(adContainer);
                }
            } else if (this.playerView != null) {
                this.playerView.getRootView().removeView(adContainer);
            }
        }

        this.playerView = playerView;
    }

    public void setPosition(final long position) {
        AdLoader loader = adLoader.get();
        long mPosition = position;
        if (loader != null) {
            // The ad loader may map the requested position, for example to skip over ad breaks.
            mPosition = loader.onSetPosition(mPosition);
        }
        setPosition(mPosition, true);
    }

    public void setSubtitleTrack(SubtitleTrack subtitleTrack) {
        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null && !adInterfaceImpl.isPlaying()) {
            trackSelector.setSubtitleTrackOverride(subtitleTrack);
            selectedSubtitleTrack = subtitleTrack;
        }
        // If the override was ignored, this logs the previous selection, not the argument.
        if (selectedSubtitleTrack != null) {
            Log.i("PlayerController", "Subtitle : " + " Mime Type:" + selectedSubtitleTrack.getMimeType() + " Language:" + selectedSubtitleTrack.getLanguage() + " Label:" + selectedSubtitleTrack.getLabel());
        }
    }

    /**
     * Sets the the surface on the real player. If you're creating a video player this is needed to
     * setup the actual decoding of the media on the given surface
     *
     * @param surface the surface to render to, or null to clear it
     */
    public void setSurface(Surface surface) {
        ExoPlayer player = this.player.get();
        this.surface = surface;
        if (player != null) {
            List<PlayerMessage> messages = new ArrayList<>();
            for (Renderer renderer : renderers) {
                if (renderer.getTrackType() == C.TRACK_TYPE_VIDEO) {
                    PlayerMessage message = player.createMessage(renderer).setType(C.MSG_SET_SURFACE).setPayload(surface)
                            .send();
                    messages.add(message);
                }
            }

            // When clearing the surface, wait until the video renderers got the message
            if (surface == null) {
                try {
                    for (PlayerMessage message : messages) {
                        message.blockUntilDelivered();
                    }
                } catch (InterruptedException e) {
                    // Restores the interrupt flag. The remaining messages are not waited for.
                    Thread.currentThread().interrupt();
                }
            }

            pendingSurface = null;
        } else {
            // Without a player the surface is only stored and is applied once a player exists.
            pendingSurface = surface;
        }
    }

    /**
     * Sets the video filters for the content and for the ads.
     *
     * @param playbackVideoFilterConfiguration the content filter, or null for the default
     * @param adsPlaybackVideoFilterConfiguration the ads filter
     */
    public void setVideoFilterConfiguration(VideoFilterConfiguration playbackVideoFilterConfiguration, VideoFilterConfiguration adsPlaybackVideoFilterConfiguration) {
        if (playbackVideoFilterConfiguration == null) {
            // A null content filter means the SDK default. The ads filter is kept as given,
            // including null.
            playbackVideoFilterConfiguration = PlayerSDK.VIDEO_FILTER;
        }

        this.videoFilterConfiguration = playbackVideoFilterConfiguration;
        this.adsFilterConfiguration = adsPlaybackVideoFilterConfiguration;

        ExtendedTrackSelector extendedTrackSelector = this.trackSelector.get();
        if (extendedTrackSelector != null) {
            extendedTrackSelector.setVideoFilter(this.videoFilterConfiguration, this.adsFilterConfiguration);
        }
    }

    public boolean setTrickplayConfiguration(TrickplayConfiguration trickplayConfiguration) {
        // A null or invalid configuration is refused and the previous one stays active.
        if (trickplayConfiguration == null || !trickplayConfiguration.isValid()) {
            Log.w("PlayerController", "Refusing to apply invalid TrickplayConfiguration: " + trickplayConfiguration);
            return false;
        }

        this.trickplayConfiguration = trickplayConfiguration;
        updateTrickplayMode();
        return true;
    }

    void setUpRequestModifier(PlayerConfig playerConfig) {
        // Only one base request modifier is registered at a time. The previous one is removed
        // before the new one is added.
        if (baseRequestModifier != null) {
            removeRequestModifier(baseRequestModifier);
        }

        baseRequestModifier = new BaseRequestModifier(playerConfig);
        addRequestModifier(baseRequestModifier);
    }

}

package com.branovex.android.player;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.analytics.AnalyticsSession;
import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.adverts.AdProvider;
import com.branovex.android.adverts.AdRequest;
import com.branovex.android.adverts.Adverts;
import com.branovex.android.downloader.DownloadInfo;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmLicenseManager;
import com.branovex.android.network.DataSourceFactory;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.ResponseModifier;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SideloadedTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.Track;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.android.subtitles.SubtitlesStyleObserver;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.AudioFocusCallback;
import com.google.android.exoplayer2.AudioFocusManagerProxy;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoConfiguration;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.upstream.InternalSourceSelector;
import com.google.android.exoplayer2.util.MimeTypes;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLSocketFactory;

@SuppressWarnings({"WeakerAccess", "UnusedParameters", "unused", "CodeBlock2Expr"})
public class PlayerController {

    /**
     * The playback state
     */
    public enum State {
        /**
         * No playback session is active
         */
        Idle,
        /**
         * The player is preparing for playback
         */
        Preparing,
        /**
         * The player buffers content from the current stream
         */
        Buffering,
        /**
         * The player pauses the playback
         */
        Pausing,
        /**
         * The player plays the current stream
         */
        Playing,
        /**
         * The player finished the playback of the current stream
         */
        Finished
    }

    private final class AdClientInterfaceImpl {

    }

    /**
     * The state of the hdmi connection
     */
    private enum HdmiState {
        Unknown,
        Connected,
        Disconnected
    }

    /**
     * The state of our player controller
     */
    private State playerState = State.Idle;
    private int hdContentFilter = PlayerSDK.PLAYBACK_HD_CONTENT;
    // Full volume, the range top of 1.
    private float volume = 1;
    private final Handler mainHandler;
    private final Semaphore openReleaseLock;
    protected final PlayerListeners playerListeners;
    private final Context context;
    /**
     * This allows us to directly adjust certain track selector properties like playback constraints
     */
    private AtomicReference<ExtendedTrackSelector> trackSelector;
    /**
     * Needed to initialize the player. It holds all the renderers we need to consume our content.
     */
    private List<Renderer> renderers;
    /**
     * This is the model which contains all the audio, video and subtitle tracks.
     */
    private PlayerModel playerModel;
    private final TimelineManager timelineManager;
    /**
     * The controllers data source factory
     */
    private AtomicReference<DataSourceFactory> dataSourceFactory;
    private AtomicReference<SSLSocketFactory> sslSocketFactory;
    private AtomicReference<AdLoader> adLoader;
    private AtomicReference<DashCallbackListener> dashCallbackListener;
    private AtomicReference<AnalyticsSession> analyticsSession;
    private final AtomicReference<BranovexLoadControl> loadControl;
    private final AtomicReference<AbrConfiguration> abrConfiguration;
    private AtomicReference<ExoPlayer> player;
    protected AtomicReference<PlayerConfig> originalPlayerConfig;
    protected final List<DrmLicenseManager<FrameworkMediaCrypto>> drmLicenseManagers;
    private boolean waitingForHdmiToConnect;
    private boolean waitingForContentFinished;
    private boolean recoveringHdmi;
    /**
     * Helps to keep the open playback state across hdmi secondary display connection.
     */
    private Bundle openBundleOnHdmiConnected;
    // The surface is injected into the new player instance once it's created.
    private Surface pendingSurface;
    private Boolean playWhenReady;
    private List<Object> pendingPlayerModelFilters;
    private Set<Drm> failedDrms;
    private final List<PlayerControllerPlugin.Component> playerControllerComponents = new ArrayList<>();
    // Copy-on-write lists let modifiers be added or removed while a request is iterating over
    // them.
    private final List<RequestModifier> requestModifiers = new CopyOnWriteArrayList<>();
    private final List<ResponseModifier> responseModifiers = new CopyOnWriteArrayList<>();
    private final AdInterfaceImpl adInterfaceImpl;
    private final AdHelper adHelper;
    private final AdClientInterfaceImpl adClientInterfaceImpl;
    private SparseArray<View> componentViews;
    private ControllerAPIDelegate apiDelegate;
    private final BandwidthMeterWrapper bandwidthMeterWrapper;
    private final CatchupManager catchupManager;
    private VideoFilterConfiguration adsFilterConfiguration;

    // Only the application context is kept, so the controller does not hold on to an Activity.
    // Listener callbacks and timers run on the main looper.
    public PlayerController(Context context) {
        this.context = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
        // A single permit, so only one open or release holds the lock at a time.
        openReleaseLock = new Semaphore(1);
        playerListeners = new PlayerListeners(mainHandler);
        trackSelector = new AtomicReference<>();
        renderers = new ArrayList<>();
        playerModel = new PlayerModel();
        dataSourceFactory = new AtomicReference<>();
        sslSocketFactory = new AtomicReference<>();
        adLoader = new AtomicReference<>();
        dashCallbackListener = new AtomicReference<>();
        analyticsSession = new AtomicReference<>();
        // The timeline manager starts with no source and an empty config provider.
        timelineManager = new TimelineManager(null, new TimelineManager.ConfigProvider() {});

        loadControl = new AtomicReference<>();
        abrConfiguration = new AtomicReference<>();
        player = new AtomicReference<>();
        originalPlayerConfig = new AtomicReference<>();
        // Replaces the field's default of 1 with the SDK-wide setting.
        secondaryDisplay = PlayerSDK.SECONDARY_DISPLAY;
        drmLicenseManagers = new ArrayList<>();
        failedDrms = new HashSet<>();
        adInterfaceImpl = new AdInterfaceImpl();
        adHelper = new AdHelper();
        adClientInterfaceImpl = new AdClientInterfaceImpl();
        componentViews = new SparseArray<>();
        apiDelegate = new DefaultAPI();
        bandwidthMeterWrapper = new BandwidthMeterWrapper(mainHandler);
        catchupManager = new CatchupManager(this, mainHandler);

        // Initialize all controller components from any registered plugins
        for (PlayerControllerPlugin controller : PlayerSDK.getPlayerControllerPlugins()) {
            // A plugin that throws or returns null is logged and skipped. The remaining plugins
            // still get their components created.
            try {
                PlayerControllerPlugin.Component component = controller.create(this);
                if (component == null) {
                    Log.i("PlayerController", "Component is null: " + controller.getClass().getName());
                    continue;
                }
                playerControllerComponents.add(component);
            } catch (Exception e) {
                Log.e("PlayerController", "Error while creating player controller component for " + controller.getClass() + ": " + e.getMessage(), e);
            }
        }

        // Runs last, after every field and component above exists.
        maybeSetHdmiListener();
    }

    private void applyExoConfiguration() {
        // These are static flags, so they apply to every player in the process, not just this
        // controller.
        ExoConfiguration.ENABLE_FATAL_RETRY_MIME_APPLICATION = PlayerSDK.ENABLE_FATAL_RETRY_MIME_APPLICATION;
        ExoConfiguration.ENABLE_TRIGGER_MANIFEST_FALLBACK_MIME_APPLICATION = PlayerSDK.ENABLE_TRIGGER_MANIFEST_FALLBACK_MIME_APPLICATION;
    }

    // With looping on, reaching Finished seeks back to 0. That puts the state on a path out of
    // Finished.
    private void checkLoopingAfterStateChange(State newState) {
        if (newState == State.Finished && isLoopingEnabled()) {
            this.setPosition(0, false);
        }
    }

    // Providers are asked in registration order, and the first non-null loader wins. Null means no
    // provider can handle the request.
    private AdLoader createAdLoader(AdRequest request) {
        // Ask each registered provider for a loader
        for (int i = 0; i < Adverts.getProviders().size(); i++) {
            AdProvider provider = (AdProvider) Adverts.getProviders().get(i);
            AdLoader loader = provider.createAdLoader(request);
            if (loader != null) {
                return loader;
            }
        }
        return null;
    }

    // Attributes stay null when there is no config, when the config carries the focus-disabled
    // constant, or when focus is disabled on the controller. The proxy is then built without
    // attributes.
    private void createAudioFocusManagerProxy() {
        PlayerConfig playerConfig = getPlayerConfig();

        com.google.android.exoplayer2.audio.AudioAttributes audioAttributes = null;
        if (playerConfig != null && playerConfig.audioAttributes != null
                && !playerConfig.audioAttributes.equals(SdkConsts.AUDIO_ATTRIBUTES_FOCUS_DISABLED)
                && !isAudioFocusDisabled) {

            audioAttributes = new com.google.android.exoplayer2.audio.AudioAttributes.Builder()
                    .setFlags(playerConfig.audioAttributes.getFlags())
                    .setContentType(playerConfig.audioAttributes.getContentType())
                    .setUsage(playerConfig.audioAttributes.getUsage())
                    .build();
        }

        // Releases the previous proxy before it is replaced, so two proxies never hold audio focus
        // at once.
        if (audioFocusManagerProxy != null) {
            audioFocusManagerProxy.release();
        }
        audioFocusManagerProxy = new AudioFocusManagerProxy(player.get(), context, new VolumeListener(), audioAttributes, audioFocusCallback);
    }

    // A catchup configuration, when set, overrides the default trickplay configuration.
    private TrickplayConfiguration getCatchupOrTrickplayConfiguration() {
        return catchupTrickplayConfiguration != null ? catchupTrickplayConfiguration : trickplayConfiguration;
    }

    // Converts the timeline-wide period index into one relative to the current window. Example: a
    // window whose firstPeriodIndex is 3, with the current period at 5, gives 2.
    private static int getCurrentPeriodIndexInCurrentWindow(ExoPlayer player) {
        Timeline timeline = player.getCurrentTimeline();
        int currentWindowIndex = player.getCurrentWindowIndex();
        Timeline.Window window = new Timeline.Window();
        timeline.getWindow(currentWindowIndex, window);

        int currentPeriodIndex = player.getCurrentPeriodIndex();
        int periodIndexInWindow = currentPeriodIndex - window.firstPeriodIndex;
        return periodIndexInWindow;
    }

    // Taken from the first BranovexDrmSessionManager in the list. The result is null if there is
    // none.
    private String getHdcpLevel() {
        String hdcpLevel = null;
        if (drmLicenseManagers.size() > 0) {
            for (DrmLicenseManager<FrameworkMediaCrypto> it : drmLicenseManagers) {
                if (it instanceof BranovexDrmSessionManager) {
                    hdcpLevel = ((BranovexDrmSessionManager) it).getHdcpLevel();
                    break;
                }
            }
        }
        return hdcpLevel;
    }

    /**
     * Creates the playback parameters for the given playback speed.
     *
     * @param playbackSpeed The requested playback speed.
     */
    private PlaybackParameters getPlaybackParameters(final float playbackSpeed) {
        // Without a config only the speed is set. The config adds the ad speed-up and
        // restore-speed flags, with pitch fixed at 1.
        final PlayerConfig playerConfig = originalPlayerConfig.get();
        return playerConfig == null ?
                new PlaybackParameters(playbackSpeed) :
                new PlaybackParameters(playbackSpeed, 1F, false, playerConfig.enableAdSpeedUp, playerConfig.restoreSpeed);
    }

    // Returns -1 when the manifest is not DASH, when the period index is unset, or when the index
    // is past the manifest's period count. It also returns -1 if the period has no
    // representations. Example: offsets of 5000 and 2000 give 2000.
    private long getPresentationTimeUs(ExoPlayer player) {

        Object manifest = player.getCurrentManifest();
        if (!(manifest instanceof DashManifest)) {
            return -1;
        }

        DashManifest dm = (DashManifest) manifest;
        int currentPeriodIndexInWindow = getCurrentPeriodIndexInCurrentWindow(player);
        if (currentPeriodIndexInWindow == C.INDEX_UNSET
                || currentPeriodIndexInWindow >= dm.getPeriodCount()) {
            return -1;
        }

        long presentationTimeUs = -1;

        // Use the smallest presentation time offset of all representations in the period
        for (AdaptationSet set : dm.getPeriod(currentPeriodIndexInWindow).adaptationSets) {

            for (Representation representation : set.representations) {
                if (presentationTimeUs == -1) {
                    presentationTimeUs = representation.presentationTimeOffsetUs;
                } else {
                    if (representation.presentationTimeOffsetUs < presentationTimeUs) {
                        presentationTimeUs = representation.presentationTimeOffsetUs;
                    }
                }
            }
        }

        return presentationTimeUs;
    }

    // A given track wins with its original group index. Once the first selection has completed, a
    // null track means no selection (INDEX_UNSET). Before that, the passed fallback is kept.
    private int getSelectedGroupIndex(Track track, int secondGroupId) {
        int groupId = secondGroupId;
        if (track != null) {
            groupId = track.getOriginalGroupIndex();
        } else if (firstTrackSelectionCompleted) {
            groupId = C.INDEX_UNSET;
        }
        return groupId;
    }

    // Same rule as the group lookup: the track's original index, else INDEX_UNSET after the first
    // selection, else the passed fallback.
    private int getSelectedTrackIndex(Track track, int secondTrackId) {
        int trackId = secondTrackId;
        if (track != null) {
            trackId = track.getOriginalTrackIndex();
        } else if (firstTrackSelectionCompleted) {
            trackId = C.INDEX_UNSET;
        }
        return trackId;
    }

    // Each sideloaded subtitle becomes its own single-sample source with unknown duration
    // (TIME_UNSET). The track's URL and name travel in the format metadata.
    private List<MediaSource> getSideloadedSubtitleMediaSources(List<SubtitleTrack> subtitles) {

        List<MediaSource> sideloadedTracks = new ArrayList<>();

        for (SubtitleTrack track : subtitles) {
            Format subtitleFormat = Format.createTextSampleFormat(
                    track.getId(),
                    track.getMimeType(),
                    null,
                    Format.NO_VALUE,
                    0,
                    track.getLanguage(),
                    Format.NO_VALUE,
                    null);

            subtitleFormat = subtitleFormat.copyWithMetadata(new Metadata(new TextTrackMetadata(track.getUrl(), track.getName())));
            MediaSource subtitleMediaSource = new SingleSampleMediaSource(
                    Uri.parse(track.getUrl()),
                    getModifierDataSourceFactory(1),
                    subtitleFormat, C.TIME_UNSET);
            sideloadedTracks.add(subtitleMediaSource);
        }

        return sideloadedTracks;
    }

    // An error without a renderer format or sample MIME type maps to TRACK_TYPE_UNKNOWN.
    private int getTrackType(ExoPlaybackException e) {
        Format format = e.rendererFormat;
        if (format == null) {
            return C.TRACK_TYPE_UNKNOWN;
        }

        String mimeType = format.sampleMimeType;
        return mimeType == null ? C.TRACK_TYPE_UNKNOWN : MimeTypes.getTrackType(mimeType);
    }

    // Transition table. Idle may only go to Preparing, and nothing but Idle leads back into
    // Preparing. Playing is reachable from Buffering, Pausing and Finished, never straight from
    // Preparing. Finished may restart into Buffering, Pausing or Playing without a new prepare.
    // Any state not listed yields false.
    private boolean isValidPlayerStateTransition(State oldState, State newState) {
        switch (oldState) {
            case Idle:
                return newState == State.Preparing;
            case Preparing:
                return newState == State.Idle
                        || newState == State.Buffering
                        || newState == State.Pausing
                        || newState == State.Finished;
            case Buffering:
                return newState == State.Idle
                        || newState == State.Pausing
                        || newState == State.Playing
                        || newState == State.Finished;
            case Pausing:
                return newState == State.Idle
                        || newState == State.Buffering
                        || newState == State.Playing
                        || newState == State.Finished;
            case Playing:
                return newState == State.Idle
                        || newState == State.Buffering
                        || newState == State.Pausing
                        || newState == State.Finished;
            case Finished:
                return newState == State.Idle
                        || newState == State.Buffering
                        || newState == State.Pausing
                        || newState == State.Playing;
        }
        return false;
    }

    // Content without video tracks is always allowed. Otherwise at least one track that is not a
    // trick mode track must allow output. Trick mode tracks alone never make it true.
    private boolean isVideoOutputAllowed(PlayerModel model) {
        if (model.getVideoTracks().isEmpty()) {
            return true;
        } else {
            boolean outputAllowed = false;
            for (VideoTrack track : model.getVideoTracks()) {
                outputAllowed = !track.isTrickModeTrack() && track.isOutputAllowed();
                if (outputAllowed) {
                    break;
                }
            }
            return outputAllowed;
        }
    }

    // Subtitle tracks from the config are added first, then those recorded in the download info
    // for the content URL. Other sideloaded types are skipped here.
    private void loadSideloadedSubtitles(PlayerConfig playerConfig) {
        for (SideloadedTrack track : playerConfig.sideloadedTracks) {
            if (track.trackType == SideloadedTrack.Type.SUBTITLE) {
                addSubtitleTrack(track.url, track.mimeType, track.language, track.label);
            }
        }

        DownloadInfo downloadInfo = DownloadInfo.load(playerConfig.contentUrl);
        List<Track> sideloadedTracks = downloadInfo.getSideloadedTracks();
        if (sideloadedTracks != null) {
            for (Track track : sideloadedTracks) {
                if (track instanceof SubtitleTrack) {
                    SubtitleTrack subtitleTrack = (SubtitleTrack) track;
                    addSubtitleTrack(subtitleTrack);
                }
            }
        }
    }

    // A request for the current state does nothing. A transition rejected by the table is only
    // logged, and the state stays as it was. The requested hook runs while playerState still holds
    // the old value, and the completed hook runs after the new value is stored.
    private void maybeChangePlayerState(State newState) {
        if (playerState != newState) {
            if (isValidPlayerStateTransition(playerState, newState)) {
                onPlayerStateChangeRequested(playerState, newState);
                Log.d("PlayerController", "Playback state changed. Last: " + playerState + " New: " + newState);
                playerState = newState;
                // The seeking flag survives a transition only into Buffering. Any other new state
                // clears it, so a scrub counts as running only while the player buffers for it.
                seeking &= playerState == State.Buffering;
                onPlayerStateChangeCompleted(newState);
            } else {
                Log.w("PlayerController", "Invalid playback state transition. Last: " + playerState + " New: " + newState);
            }
        }
    }

    // Positions are reported only while no ad has started, and they use the content position, with
    // 0 when no player exists. Entering Playing schedules updateProgressAction after 1000 ms.
    private void maybeReportContentPosition(State newState) {
        ExoPlayer player = this.player.get();
        if (!adHelper.adStarted()) {
            switch (newState) {
                case Pausing:
                case Finished:
                    playerListeners.firePlaybackPositionChanged(player != null ? player.getContentPosition() : 0);
                    break;
                case Playing:
                    playerListeners.firePlaybackPositionChanged(player != null ? player.getContentPosition() : 0);
                    mainHandler.postDelayed(updateProgressAction, 1000);
                    break;
            }
        }
    }

    private interface ControllerAPIDelegate {

        void attach(PlayerController controller);

        void detach(PlayerController controller, boolean discardContentUrl);

        void play();

        void pause();

        void setPosition(long pos);

        void applyTrickPlayConfig(TrickplayConfiguration trickPlayConfig);

        void saveState(Bundle outState);
    }

    AsyncPlayerLoader loader;

    // Read once at class load. Forcing the HDCP exception turns this handling off for all
    // controllers.
    private static final boolean ENABLED_HDCP_HANDLING = !PlayerSDK.FORCE_HDCP_EXCEPTION;

    /**
     * Listener for Media Router Changes
     */
    private DisplayHelper.MediaRouterCallback mediaRouterCallback;
    /**
     * When true, scrubbing operation is running
     */
    private boolean seeking;
    protected MediaSource mediaSource;
    private Surface surface;
    private boolean seekToEndRequested;
    private BaseRequestModifier baseRequestModifier;
    private HlsClearKeyCache hlsKeyCache;
    private boolean firstTrackSelectionCompleted;
    private InternalSourceSelector.Factory internalSourceSelectorFactory;
    private VideoFilterConfiguration videoFilterConfiguration = PlayerSDK.VIDEO_FILTER;
    private int secondaryDisplay = 1;
    private AudioFocusCallback audioFocusCallback;
    private AudioFocusManagerProxy audioFocusManagerProxy;
    /**
     * Type of analytics association for current media item
     */
    private int analyticsSessionType = 0;
    private AnalyticsMetaData analyticsMetaData;
    /**
     * The hdmi state of the second display
     */
    private HdmiState hdmiState = HdmiState.Unknown;
    private boolean analyticsSeekRequested;
    private Bundle secondaryDisplayPlayerConfig;
    private boolean disableAnalytics;
    private boolean isViewDataReported = false;
    private boolean isAudioFocusDisabled = false;
    /**
     * Trick play configuration contains the defaults
     */
    private TrickplayConfiguration trickplayConfiguration = new TrickplayConfiguration();
    /**
     * Catchup may request a special trickplay configuration. If we are in Catchup then this value should be set. Otherwise it's null.
     */
    private TrickplayConfiguration catchupTrickplayConfiguration;
    /**
     * The current buffer configuration
     */
    private final BufferConfiguration bufferConfiguration = new BufferConfiguration();
    // 1 is normal speed.
    private float playbackSpeed = 1F;
    // 1 is normal speed.
    private float catchupSpeed = 1F;
    private boolean trickplayMode;
    private BroadcastReceiver broadcastReceiver;

    private DefaultMediaCodecSelector mediaCodecSelector;
    /**
     * The remembered index of the current period
     */
    private int currentPeriodIndex = -1;

    private NetworkConfiguration networkConfiguration = SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION;

    private String lastHdcpLevel;

    private IPlayerView playerView;

    private final ExoPlayerEventListener exoPlayerEventListener = new ExoPlayerEventListener();

    private LiveConfiguration presetLiveConfiguration;

    private boolean loopingEnabled;

    // Calls back into the position report with the current state, so reporting repeats every
    // second only while the state stays Playing.
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            maybeReportContentPosition(getPlayerState());
        }
    };
    private SubtitleTrack activatedSubtitleTrack;
    private SubtitleTrack selectedSubtitleTrack;
    private VideoTrack activatedVideoTrack;
    private VideoTrack selectedVideoTrack;
    private AudioTrack activatedAudioTrack;
    private AudioTrack selectedAudioTrack;
    private AudioTrack selectedAudioTrackBeforeSpeedChange;
    private SubtitlesStyle subtitlesStyle;
    private SubtitlesStyleObserver subtitlesStyleObserver;

    /**
     * Re-applies the current volume when the audio focus volume multiplier changes
     */
    private final class VolumeListener implements AudioFocusManagerProxy.VolumeMultiplayerListener {
        @Override
        public void onVolumeMultiplier(float multiplier) {
            // Passing the unchanged volume applies the new focus multiplier to the output level.
            setVolume(volume);
        }
    }
}

/*
 * Drives one media playback at a time on top of an ExoPlayer. open validates a PlayerConfig,
 * stores it and starts an AsyncPlayerLoader, whose onPostExecute builds renderers and passes them
 * to onRenderers, which creates the track selector and the player and prepares the media source. A
 * one-permit semaphore orders open against release: a new open is refused until release has run,
 * and release waits until a pending open has built its player. ExoPlayer events come back through
 * ExoPlayerEventListener and become the coarse State, listener callbacks, analytics calls and
 * error handling; recognised failures become fatal BranovexPlayerExceptions that release the
 * player. Play, pause and seek go through a swappable delegate so trick-play and catch-up modes
 * can replace them, and saveState or getPlayerConfig capture enough to reopen playback later, as
 * HDMI recovery and secondary-display handling do.
 */
package com.branovex.android.player;
import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Point;
import android.media.AudioManager;
import android.media.MediaCodec;
import android.net.TrafficStats;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Base64;
import android.util.SparseArray;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import com.branovex.LicenseLoader;
import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.analytics.AnalyticsSession;
import com.branovex.analytics.AnalyticsSessionProxy;
import com.branovex.analytics.Crashlog;
import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.SdkConsts;
import com.branovex.android.adverts.Ad;
import com.branovex.android.adverts.AdApi;
import com.branovex.android.adverts.AdInterface;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.adverts.AdProvider;
import com.branovex.android.adverts.AdRequest;
import com.branovex.android.adverts.Adverts;
import com.branovex.android.downloader.DownloadInfo;
import com.branovex.android.drm.BranovexMediaDrm;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmEventListener;
import com.branovex.android.drm.DrmLicenseManager;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStatus;
import com.branovex.android.drm.KeyStore;
import com.branovex.android.drm.ProvisioningManager;
import com.branovex.android.network.DataSourceFactory;
import com.branovex.android.network.DefaultDataSourceFactory;
import com.branovex.android.network.HttpListener;
import com.branovex.android.network.ModifierDataSourceFactory;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.ResponseModifier;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.android.player.exceptions.FilterException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SideloadedTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.player.models.Track;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.subtitles.ExoSubtitlesStyleObserver;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.android.subtitles.SubtitlesStyleObserver;
import com.branovex.android.utils.SelectorUtils;
import com.branovex.utils.IOUtils;
import com.branovex.utils.Log;
import com.branovex.utils.StringUtils;
import com.branovex.utils.TimeUtils;
import com.branovex.utils.Validate;
import com.google.android.exoplayer2.AudioFocusCallback;
import com.google.android.exoplayer2.AudioFocusManagerProxy;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoConfiguration;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlayerMessage;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ManifestFallbackException;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashPeriodNotFoundException;
import com.google.android.exoplayer2.source.dash.manifest.AdaptationSet;
import com.google.android.exoplayer2.source.dash.manifest.DashManifest;
import com.google.android.exoplayer2.source.dash.manifest.Representation;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.InternalSourceSelector;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;
import org.json.JSONObject;

import javax.net.ssl.SSLSocketFactory;

/**
 * Player controller is used in order to configure playback. It manages the underlying ExoPlayer engine
 * and communicates with the provided {@link IPlayerView}.
 * <p>
 * This component controls the playback of a media item.
 * <p>
 * Base class for all players.
 * Contains a main functionality and is shared across media types and agnostic to the behavior logic for specific error codes or media types
 * <p>
 * Wraps an ExoPlayer and keeps the track selections and configuration needed to rebuild a
 * PlayerConfig or reopen playback. The player reports milliseconds, while these getters return
 * microseconds, so most of them multiply by 1000.
 *
 * @see PlayerControllerPlugin
 */
@SuppressWarnings({"WeakerAccess", "UnusedParameters", "unused", "CodeBlock2Expr", "TryWithIdenticalCatches"})
public class PlayerController {

    /**
     * The playback state
     * <p>
     * Coarse playback state for listeners, derived from the ExoPlayer playback state and
     * playWhenReady.
     */
    public enum State {
        /**
         * No playback session is active
         * <p>
         * Player is neither prepared, nor preparing. State after creation and {@link PlayerController#release()}.
         * You can set any source to the player but playback will not start until a call to play
         * or pause is issued.
         */
        Idle,
        /**
         * The player is preparing for playback
         * <p>
         * Player is in a prepare call. Player is initializing/preparing to play.
         */
        Preparing,
        /**
         * The player buffers content from the current stream
         * <p>
         * Player is buffering, but would play as soon as there is little buffer to do so.
         */
        Buffering,
        /**
         * The player pauses the playback
         * <p>
         * Player is in an state being paused. Player is initialized and paused.
         */
        Pausing,
        /**
         * The player plays the current stream
         * <p>
         * The player is playing or will play as soon as enough buffer is available.
         * Player is initialized and playing/playback started.
         */
        Playing,
        /**
         * The player finished the playback of the current stream
         * <p>
         * The player has finished playback. Player has finished playing.
         */
        Finished
    }

    private final class AdClientInterfaceImpl {

    }

    /**
     * The state of the hdmi connection
     * <p>
     * Unknown until the first plug broadcast is handled, and again whenever the listener is set or
     * unset.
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
    // Flags passed to SelectorUtils.isHdPlaybackEnabled together with the DRM configuration.
    // saveState writes them under INTENT_HD_CONTENT_FILTER and open(Bundle) reads them back,
    // keeping the current value when the key is missing.
    private int hdContentFilter = PlayerSDK.PLAYBACK_HD_CONTENT;
    // The volume the caller asked for, before the audio focus multiplier. setVolume multiplies a
    // local copy, so this field keeps the caller's value and VolumeListener can re-apply it when
    // the multiplier changes. open overwrites it with the config's volume and destroy resets it to
    // 1.
    private float volume = 1;
    /**
     * Internally used Handler. This handler runs on the main thread.
     */
    private final Handler mainHandler;
    /**
     * Wait for a successful released or open, before any other operation
     * <p>
     * Released in onRenderers once the player is built.
     */
    private final Semaphore openReleaseLock;
    // Fan-out point for every listener callback, built on the main handler. releaseInternal resets
    // it at the end of each release, and destroy clears it later on the main thread.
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
    // Turns ExoPlayer timelines into the model Timeline returned by getTimeline; fed in
    // onTimelineChangedInternal and reset on release.
    private final TimelineManager timelineManager;
    /**
     * The controllers data source factory
     */
    private AtomicReference<DataSourceFactory> dataSourceFactory;
    private AtomicReference<SSLSocketFactory> sslSocketFactory;
    // Ad loader of the current open. onRenderers creates it from the registered providers when the
    // config carries an ad request or schedule; it is always set through setAdLoader so the
    // AdInterface proxy follows it.
    private AtomicReference<AdLoader> adLoader;
    // Metadata listener that exists only while the config enables DASH event callbacks for content
    // type 0; setupDashCallback adds and removes it and releaseInternal releases it.
    private AtomicReference<DashCallbackListener> dashCallbackListener;
    // Proxy over the analytics components. open creates it only when none exists, and release
    // clears it, so each open after a release builds a new proxy.
    private AtomicReference<AnalyticsSession> analyticsSession;
    // Created lazily by getLoadControl from the buffer configuration and dropped on release, so
    // every newly built player gets a fresh load control.
    private final AtomicReference<BranovexLoadControl> loadControl;
    private final AtomicReference<AbrConfiguration> abrConfiguration;
    // The live ExoPlayer, non-null only from onRenderers until releaseInternal. Methods read it
    // once into a local and check for null, since release can clear it at any time.
    private AtomicReference<ExoPlayer> player;
    /**
     * The original playback config used to open the player.
     * <p>
     * Non-null from a successful open on; open refuses while it is set.
     */
    protected AtomicReference<PlayerConfig> originalPlayerConfig;
    // DRM managers registered through registerDrmSession. Only BranovexDrmSessionManager entries
    // are consulted for key status, key ids, HDCP level and errors; all entries are closed and the
    // list emptied on release.
    protected final List<DrmLicenseManager<FrameworkMediaCrypto>> drmLicenseManagers;
    // Set when a crypto error is treated as an HDCP change. While set, HDMI plug broadcasts are
    // applied after PlayerSDK.HDMI_CONNECTION_DELAY_MS, and a Connected state reopens the saved
    // bundle.
    private boolean waitingForHdmiToConnect;
    // True after an ad reached STATE_ENDED while the content still has to end. While set,
    // onPlayerStateChangedInternal withholds state translation, so listeners do not see Finished
    // for the ad. Play, pause, seek and open clear it.
    private boolean waitingForContentFinished;
    // True from the HDCP-triggered release until the reopened player reaches Pausing or Playing;
    // while true, any further crypto error repeats the HDMI recovery instead of failing the
    // player.
    private boolean recoveringHdmi;
    /**
     * Helps to keep the open playback state across hdmi secondary display connection.
     */
    private Bundle openBundleOnHdmiConnected;
    // The surface is injected into the new player instance once it's created.
    private Surface pendingSurface;
    /**
     * Null means no explicit value was set, and isPlayWhenReady falls back to the config's
     * autoPlay flag.
     * <p>
     * Null means no play/pause request was made since the last release.
     */
    private Boolean playWhenReady;
    // Filters handed to the track selector when onRenderers builds it, then set back to null.
    private List<Object> pendingPlayerModelFilters;
    // DRMs that already failed for this content. release leaves the set alone, so it keeps growing
    // over consecutive DRM fallbacks; only destroy clears it.
    private Set<Drm> failedDrms;
    // Components created by registered plugins in the constructor. They receive onOpenBundle,
    // onOpenState and onDestroy calls, and analytics components are skipped when analytics is
    // disabled.
    private final List<PlayerControllerPlugin.Component> playerControllerComponents = new ArrayList<>();
    // Copy-on-write lists let data sources iterate the modifiers while callers add or remove them
    // on other threads; the lists are passed by reference into every ModifierDataSourceFactory.
    private final List<RequestModifier> requestModifiers = new CopyOnWriteArrayList<>();
    private final List<ResponseModifier> responseModifiers = new CopyOnWriteArrayList<>();
    private final AdInterfaceImpl adInterfaceImpl;
    private final AdHelper adHelper;
    private final AdClientInterfaceImpl adClientInterfaceImpl;
    // Views registered by id for visual components. onRenderers looks up a SubtitleView here under
    // a text renderer's viewId to build the subtitle style observer.
    private SparseArray<View> componentViews;
    // Current play, pause and seek strategy: DefaultAPI normally, SeekMode or DecoderMode during
    // trick play or catch-up. It is swapped only in updateTrickplayMode and replaced with a fresh
    // DefaultAPI on open.
    private ControllerAPIDelegate apiDelegate;
    // Given to every built player as its bandwidth meter; release clears its delegate.
    private final BandwidthMeterWrapper bandwidthMeterWrapper;
    private final CatchupManager catchupManager;
    // Video filter for ads, passed together with the content filter to the track selector.
    private VideoFilterConfiguration adsFilterConfiguration;

    // Stores the application context rather than the given one, so a short-lived context passed
    // here is not retained. Every shared container is created up front, so later code can read the
    // atomic references without null checks on the references themselves.
    public PlayerController(Context context) {
        this.context = context.getApplicationContext();
        mainHandler = new Handler(Looper.getMainLooper());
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
        timelineManager = new TimelineManager(null, new TimelineManager.ConfigProvider() {});

        loadControl = new AtomicReference<>();
        abrConfiguration = new AtomicReference<>();
        player = new AtomicReference<>();
        originalPlayerConfig = new AtomicReference<>();
        // Replaces the field initializer's value of 1 with the SDK-wide setting, since field
        // initializers run before the constructor body.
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
            // A plugin whose create call throws or returns null is logged and left out; the
            // remaining plugins still get their components created.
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

        // Registers the HDMI plug receiver, which only happens when HDCP handling is enabled.
        maybeSetHdmiListener();
    }

    // Copies SDK flags into ExoConfiguration's static fields right before each player is built, so
    // the flags in effect at open time apply. Because the fields are static, they are shared by
    // every controller in the process.
    private void applyExoConfiguration() {
        ExoConfiguration.ENABLE_FATAL_RETRY_MIME_APPLICATION = PlayerSDK.ENABLE_FATAL_RETRY_MIME_APPLICATION;
        ExoConfiguration.ENABLE_TRIGGER_MANIFEST_FALLBACK_MIME_APPLICATION = PlayerSDK.ENABLE_TRIGGER_MANIFEST_FALLBACK_MIME_APPLICATION;
    }

    // With looping on, a Finished state seeks straight back to 0; report is false, so no analytics
    // seek starts for the loop.
    private void checkLoopingAfterStateChange(State newState) {
        if (newState == State.Finished && isLoopingEnabled()) {
            this.setPosition(0, false);
        }
    }

    // Returns the loader of the first registered provider that accepts the request, or null when
    // none does; onRenderers then fails with 'Ad request is not supported'.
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

    // Builds audio attributes from the current config only when the config has attributes, they
    // differ from SdkConsts.AUDIO_ATTRIBUTES_FOCUS_DISABLED and focus is not disabled; otherwise
    // the proxy receives null attributes. Any previous proxy is released first, so only one proxy
    // is tied to the current player.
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

        if (audioFocusManagerProxy != null) {
            audioFocusManagerProxy.release();
        }
        audioFocusManagerProxy = new AudioFocusManagerProxy(player.get(), context, new VolumeListener(), audioAttributes, audioFocusCallback);
    }

    // Catch-up's configuration wins while catch-up is active; otherwise the regular trick-play
    // configuration applies.
    private TrickplayConfiguration getCatchupOrTrickplayConfiguration() {
        return catchupTrickplayConfiguration != null ? catchupTrickplayConfiguration : trickplayConfiguration;
    }

    // Converts the player's absolute period index into an index within the current window, which
    // getPresentationTimeUs then uses as a manifest period index. Example: a window starting at
    // period 3 with current period 5 gives 2.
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
        final PlayerConfig playerConfig = originalPlayerConfig.get();
        return playerConfig == null ?
                new PlaybackParameters(playbackSpeed) :
                new PlaybackParameters(playbackSpeed, 1F, false, playerConfig.enableAdSpeedUp, playerConfig.restoreSpeed);
    }

    // Returns -1 for non-DASH content, for an unknown or out-of-range period, or when the period
    // has no representations; otherwise the smallest presentationTimeOffsetUs across all
    // adaptation sets. Example: offsets 9000000 and 4000000 give 4000000.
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
                // -1 means nothing seen yet, so the first representation seeds the minimum and
                // later ones can only lower it.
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

    // Picks the group index that getPlayerConfig saves: the track's original group when a track is
    // selected, INDEX_UNSET when track selection has run and chose nothing, or the config's value
    // when no selection has happened yet. Example: no subtitle selected after the first selection
    // gives C.INDEX_UNSET instead of the config's 2.
    private int getSelectedGroupIndex(Track track, int secondGroupId) {
        int groupId = secondGroupId;
        if (track != null) {
            groupId = track.getOriginalGroupIndex();
        } else if (firstTrackSelectionCompleted) {
            groupId = C.INDEX_UNSET;
        }
        return groupId;
    }

    // Same rule as getSelectedGroupIndex, applied to the track index inside the group.
    private int getSelectedTrackIndex(Track track, int secondTrackId) {
        int trackId = secondTrackId;
        if (track != null) {
            trackId = track.getOriginalTrackIndex();
        } else if (firstTrackSelectionCompleted) {
            trackId = C.INDEX_UNSET;
        }
        return trackId;
    }

    // Wraps each sideloaded subtitle in a SingleSampleMediaSource whose text format carries the
    // track's id, MIME type and language, with URL and name attached as TextTrackMetadata. Data
    // source type 1 makes BaseRequestModifier apply the segment parameters to these requests.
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

    // Maps the failing renderer's format MIME type to a C.TRACK_TYPE_* value, or
    // TRACK_TYPE_UNKNOWN when the format or its MIME type is missing; the crypto handler uses it
    // to choose between the audio and video error.
    private int getTrackType(ExoPlaybackException e) {
        Format format = e.rendererFormat;
        if (format == null) {
            return C.TRACK_TYPE_UNKNOWN;
        }

        String mimeType = format.sampleMimeType;
        return mimeType == null ? C.TRACK_TYPE_UNKNOWN : MimeTypes.getTrackType(mimeType);
    }

    // Whitelist of State transitions. Idle may only go to Preparing, so a player passes through
    // Preparing before Buffering or Playing are accepted, and Preparing cannot go straight to
    // Playing. Every other state may fall back to Idle. Rejected transitions are logged by
    // maybeChangePlayerState and dropped.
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

    // True when there are no video tracks, so audio-only content is never blocked, or when at
    // least one track that is not a trick-mode track allows output. Example: one allowed trick
    // track and one disallowed normal track give false.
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

    // Adds sideloaded subtitles from the config and from any stored download info for the same URL
    // to the current model; addSubtitleTrack marks each one sideloaded, so
    // createContentMediaSourceInternal merges it into the source.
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

    // Applies a change only when the state differs and passes isValidPlayerStateTransition. The
    // requested hook runs before playerState changes, so it still sees the old state; the
    // completed hook runs afterwards and fires listeners.
    private void maybeChangePlayerState(State newState) {
        if (playerState != newState) {
            if (isValidPlayerStateTransition(playerState, newState)) {
                onPlayerStateChangeRequested(playerState, newState);
                Log.d("PlayerController", "Playback state changed. Last: " + playerState + " New: " + newState);
                playerState = newState;
                // seeking survives only into Buffering; reaching any other state means the seek
                // has finished.
                seeking &= playerState == State.Buffering;
                onPlayerStateChangeCompleted(newState);
            } else {
                Log.w("PlayerController", "Invalid playback state transition. Last: " + playerState + " New: " + newState);
            }
        }
    }

    // Reports the content position only while no ad is active. Pausing and Finished report once;
    // Playing also posts updateProgressAction, which calls back here with the current state, so
    // reports repeat every second until the state leaves Playing or release removes the callback.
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

    /**
     * Player commands go through this delegate so that a trick play mode can replace the default
     * play and pause behaviour.
     * <p>
     * Describes a PlayerController's trick-play delegate.
     */
    private interface ControllerAPIDelegate {

        /**
         * Continues playback in the current trickplay mode instead of calling
         * {@link PlayerController#play()} directly.
         */
        void play();

        /**
         * Pauses in the current trickplay mode instead of calling
         * {@link PlayerController#pause()} directly.
         */
        void pause();

        /**
         * Applies the given {@link TrickplayConfiguration}.
         *
         * @param configuration the {@link TrickplayConfiguration}
         */
        void applyTrickPlayConfig(TrickplayConfiguration configuration);

        /**
         * Attaches the delegate to the given controller.
         *
         * @param controller the controller
         */
        void attach(PlayerController controller);

        /**
         * Detaches the delegate from the controller.
         *
         * @param controller the controller
         * @param stop       true when the controller is released (the player stays paused), false
         *                   when the delegate is only replaced by another trick-play mode
         */
        void detach(PlayerController controller, boolean stop);

        /**
         * Stores the current delegate information into the given {@code bundle}.
         *
         * @param outState the bundle for the state
         */
        void saveState(Bundle outState);

        /**
         * Seeks in the current trickplay mode instead of calling
         * {@link PlayerController#setPosition(long)} directly.
         */
        void setPosition(long ms);
    }

    // Background loader of the latest open; releaseInternal marks it released so its onPostExecute
    // stops before building a player.
    AsyncPlayerLoader loader;

    // HDCP and HDMI handling is off when the SDK forces HDCP exceptions; the flag gates both the
    // plug receiver and the crypto-error recovery.
    private static final boolean ENABLED_HDCP_HANDLING = !PlayerSDK.FORCE_HDCP_EXCEPTION;

    /**
     * Listener for Media Router Changes
     */
    private DisplayHelper.MediaRouterCallback mediaRouterCallback;
    /**
     * When true, scrubbing operation is running
     */
    private boolean seeking;
    // Content source prepared in onRenderers and dropped on release; the ad path leaves it unset
    // because the ad loader supplies the source.
    protected MediaSource mediaSource;
    // Last surface given to setSurface; kept as pendingSurface across a release that preserves the
    // surface.
    private Surface surface;
    // Makes the seek to the content end after an ad happen only once per wait.
    private boolean seekToEndRequested;
    // Modifier built from the current config; setUpRequestModifier removes the previous one, so
    // only one is registered at a time.
    private BaseRequestModifier baseRequestModifier;
    private HlsClearKeyCache hlsKeyCache;
    // Reset on open and set by the first content track selection; it changes how
    // getSelectedGroupIndex and getSelectedTrackIndex treat a null track.
    private boolean firstTrackSelectionCompleted;
    private InternalSourceSelector.Factory internalSourceSelectorFactory;
    private VideoFilterConfiguration videoFilterConfiguration = PlayerSDK.VIDEO_FILTER;
    // Bit flags for secondary displays. When bit 8 is clear, the loader registers a media router
    // callback; saveState and open(Bundle) carry the value.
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
     * <p>
     * Starts as Unknown, so the first Disconnected report does not count as a disconnect.
     */
    private HdmiState hdmiState = HdmiState.Unknown;
    // Set when a reported seek starts; the next Playing or Pausing transition ends the analytics
    // seek and clears it.
    private boolean analyticsSeekRequested;
    // State saved when a display is refused; onDisplayInfoChanged reopens it and clears it once an
    // allowed display appears.
    private Bundle secondaryDisplayPlayerConfig;
    private boolean disableAnalytics;
    // Makes the ViewLoader run at most once per open; open resets it.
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
    // Last speed reported to listeners; setPlaybackSpeed fires only when the value changes.
    private float playbackSpeed = 1F;
    private float catchupSpeed = 1F;
    // Whether the config enabled trick play; together with catch-up it decides which delegate
    // updateTrickplayMode installs and whether the track selector receives the trick-play
    // configuration.
    private boolean trickplayMode;
    // The HDMI plug receiver, non-null only while registered, which keeps registration to a single
    // receiver.
    private BroadcastReceiver broadcastReceiver;

    private DefaultMediaCodecSelector mediaCodecSelector;
    /**
     * The remembered index of the current period
     * <p>
     * The index of the current period, or {@link C#INDEX_UNSET} if it is not known. -1 means no
     * period has been reported yet. -1 never equals a timeline period index, so the first
     * maybeChangePeriod call always records the period and notifies listeners.
     */
    private int currentPeriodIndex = -1;

    private NetworkConfiguration networkConfiguration = SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION;

    // HDCP level last accepted. A crypto error reported under a different level is treated as an
    // HDCP change rather than a decryption failure.
    private String lastHdcpLevel;

    private IPlayerView playerView;

    private final ExoPlayerEventListener exoPlayerEventListener = new ExoPlayerEventListener();

    // Takes precedence over the open config's live configuration in getLiveConfiguration; cleared
    // on release.
    private LiveConfiguration presetLiveConfiguration;

    // Once set, it stays on across opens, because open ORs the config's flag with the current
    // value.
    private boolean loopingEnabled;

    // Periodic content position report, re-posted by maybeReportContentPosition while the state is
    // Playing.
    private final Runnable updateProgressAction = new Runnable() {
        @Override
        public void run() {
            maybeReportContentPosition(getPlayerState());
        }
    };
    // The activated tracks are the ones last announced to listeners and the selected tracks the
    // ones most recently chosen; onTrackSelectionActivated compares them so change events fire
    // only on real differences.
    private SubtitleTrack activatedSubtitleTrack;
    private SubtitleTrack selectedSubtitleTrack;
    private VideoTrack activatedVideoTrack;
    private VideoTrack selectedVideoTrack;
    private AudioTrack activatedAudioTrack;
    private AudioTrack selectedAudioTrack;
    // The audio track to restore when audio is enabled again after trickplay
    /**
     * When non-null, restoreTracksBeforeSpeedChange re-enables the audio renderers.
     * When set, getPlayerConfig saves this track instead of selectedAudioTrack.
     */
    private AudioTrack selectedAudioTrackBeforeSpeedChange;
    // Kept so a style set before the renderers exist reaches the observer once onRenderers has
    // found it.
    private SubtitlesStyle subtitlesStyle;
    private SubtitlesStyleObserver subtitlesStyleObserver;

    /**
     * Re-applies the current volume when the audio focus volume multiplier changes
     */
    private final class VolumeListener implements AudioFocusManagerProxy.VolumeMultiplierListener {
        @Override
        public void onVolumeMultiplier(float multiplier) {
            // re-apply the current volume
            // Passing the unchanged volume applies the new focus multiplier to the output level.
            setVolume(volume);
        }
    }
    /**
     * Carries the HDMI state change flag from the open request through the background loader into
     * onRenderers.
     * <p>
     * Passed from open to preparePlayer; a null instance is used for a normal open.
     */
    protected static final class ExtraParameters {
        /**
         * True only on the reopen after HDMI connects; with pauseOnHdmiDisconnected in the config
         * it stops onRenderers from starting playback.
         */
        protected final boolean hdmiStateChanged;

        protected ExtraParameters(final boolean hdmiStateChanged) {
            this.hdmiStateChanged = hdmiStateChanged;
        }
    }

    // Resets the HDMI state to Unknown and registers one receiver for HDMI audio plug broadcasts.
    // Plug state 1 maps to Connected, any other value except the -1 missing-extra default maps to
    // Disconnected. The change is posted to the main handler, delayed by HDMI_CONNECTION_DELAY_MS
    // while a recovery waits for reconnection and immediate otherwise.
    private void maybeSetHdmiListener() {
        hdmiState = HdmiState.Unknown;
        if (ENABLED_HDCP_HANDLING && broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    if (AudioManager.ACTION_HDMI_AUDIO_PLUG.equals(intent.getAction())) {
                        final int audioPlugState = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1);
                        if (audioPlugState != -1) {
                            final HdmiState pendingState = (audioPlugState == 1) ? HdmiState.Connected : HdmiState.Disconnected;
                            mainHandler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setHdmiState(pendingState);
                                }
                            }, waitingForHdmiToConnect ? PlayerSDK.HDMI_CONNECTION_DELAY_MS : 0);
                        }
                    }
                }
            };
            final IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(AudioManager.ACTION_HDMI_AUDIO_PLUG);
            context.registerReceiver(broadcastReceiver, intentFilter);
        }
    }

    // Starts the analytics session with the stored metadata; when a session exists but no metadata
    // was set, a warning is logged and crash-logged and no session starts.
    private void maybeStartAnalyticsSessions() {
        AnalyticsMetaData metaData = getAnalyticsMetaData();
        AnalyticsSession analyticsSession = this.analyticsSession.get();
        if (metaData != null && analyticsSession != null) {
            analyticsSession.start(this, metaData);
        } else if (analyticsSession != null) {
            String warningMsg = "Analytics plugin registered, but not meta-data specified! Unable to initialize Analytics session!";
            Log.w("PlayerController", warningMsg);
            Crashlog.log("PlayerController", warningMsg);
        }
    }

    // Unregisters the receiver if one was registered and resets the HDMI state, so the next
    // registration starts from Unknown again.
    private void maybeUnsetHdmiListener() {
        if (ENABLED_HDCP_HANDLING && broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        hdmiState = HdmiState.Unknown;
    }

    // Replaces the player model with the one from track selection, first copying the sideloaded
    // thumbnail tracks of the old model into it so they survive the replacement.
    private void migrateFromPlayerModel(final PlayerModel model) {
        final List<ThumbnailDataTrack> tracks = playerModel.getThumbnailDataTracks();
        for (ThumbnailDataTrack track : tracks) {
            if (track.isSideloaded()) {
                model.addThumbnailTrack(track);
            }
        }
        playerModel = model;
    }

    // Tells every VisualComponent that the component views changed; called when views are added,
    // cleared, or on destroy.
    private void notifyVisualComponents() {
        for (PlayerControllerPlugin.Component component : playerControllerComponents) {
            if (component instanceof PlayerControllerPlugin.VisualComponent) {
                ((PlayerControllerPlugin.VisualComponent) component).onComponentViewsChanged(this);
            }
        }
    }

    // Ensures fatal handling runs on the main thread by re-posting itself. Listeners get the fatal
    // callback first, then the controller is released, then the error callback fires, so the error
    // arrives after release has finished.
    private void onFatalPlayerException(final BranovexPlayerException exception) {
        if (mainHandler.getLooper() != Looper.myLooper()) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onFatalPlayerException(exception);
                }
            });
        } else {
            playerListeners.fireFatalErrorOccurred(exception);
            PlayerController.this.release();
            playerListeners.fireError(exception);
        }
    }

    // A DrmToday failure during playback becomes fatal error 15 with the original throwable
    // attached as cause.
    private void onPlayerException(final DrmTodayException e, final Throwable cause) {
        onFatalPlayerException(new BranovexPlayerException(2, 15, "An error occurred during license acquisition", cause, null));
    }

    // Fires the state listeners, then lets looping restart a Finished stream, then records the
    // state for crash logs.
    private void onPlayerStateChangeCompleted(final State state) {
        playerListeners.fireStateChanged(state);
        checkLoopingAfterStateChange(state);
        Crashlog.set("CL-Playback-State", state.toString());
    }

    // Runs before playerState changes. The first Buffering to Playing or Pausing transition after
    // an open starts the ViewLoader registration thread; the flag is set before the thread starts,
    // so later transitions of the same kind do not start another.
    private void onPlayerStateChangeRequested(State requestedState, State targetState) {

        if (requestedState == State.Buffering && (targetState == State.Playing || targetState == State.Pausing)
                && !isViewDataReported) {
            PlayerConfig config = originalPlayerConfig.get();
            if (config != null) {
                isViewDataReported = true;
                new ViewLoader(this, config).start();
                Log.d("PlayerController", "View loader started");
            } else {
                Log.e("PlayerController", "Cannot start view loader with invalid playback state");
            }
        }

        // Position reporting follows the target state, not the current one.
        maybeReportContentPosition(targetState);
        AnalyticsSession analyticsSession = this.analyticsSession.get();

        // A seek reported to analytics ends once playback plays or pauses after it.
        if ((targetState == State.Playing || targetState == State.Pausing)
                && analyticsSeekRequested && analyticsSession != null) {
            analyticsSeekRequested = false;
            analyticsSession.seekEnd();
        }

        // At the end, timeline listeners are told there is no current period; INDEX_UNSET also
        // makes the next maybeChangePeriod treat any real period as a change.
        if (targetState == State.Finished && !playerListeners.getTimelineListeners().isEmpty()) {
            currentPeriodIndex = C.INDEX_UNSET;
            // Clear current period
            playerListeners.firePeriodChanged((Timeline.Period) null);
            playerListeners.firePeriodChanged((com.branovex.android.player.models.Timeline.Period) null);
        }

        // HDMI recovery ends once the player reaches the playing or paused state
        if (recoveringHdmi) {
            recoveringHdmi = !(targetState == State.Pausing || targetState == State.Playing);
        }
    }

    // Runs on the main thread from onPostExecute while holding the open lock. It collects
    // renderers, finds a subtitle style target, builds the ExtendedTrackSelector and ExoPlayer,
    // gives the lock back, and then prepares either the content source or an ad loader's source.
    private synchronized void onRenderers(final PlayerPlugin playerPlugin, final ExtraParameters extraParameters, final List<TrackRendererPlugin.TrackRendererContainer> trackRendererContainerList) {
        BaseRenderer videoRenderer = null;
        // A text renderer may be its own style observer; otherwise a SubtitleView registered under
        // the container's viewId is wrapped. The video renderer is kept for the video track
        // selection factory.
        for (int i = 0 ; i < trackRendererContainerList.size() ; i++) {
            renderers.add(trackRendererContainerList.get(i).renderer);
            if (trackRendererContainerList.get(i).renderer.getTrackType() == C.TRACK_TYPE_TEXT) {
                TrackRendererPlugin.TrackRendererContainer container = trackRendererContainerList.get(i);
                BaseRenderer renderer = container.renderer;
                if (renderer instanceof SubtitlesStyleObserver) {
                    subtitlesStyleObserver = (SubtitlesStyleObserver)renderer;
                } else {
                    Integer viewId = container.viewId;
                    if (viewId != null) {
                        View view = getComponentView(viewId);
                        if (view instanceof SubtitleView) {
                            subtitlesStyleObserver = new ExoSubtitlesStyleObserver((SubtitleView) view);
                        }
                    }
                }
            } else if (trackRendererContainerList.get(i).renderer.getTrackType() == C.TRACK_TYPE_VIDEO) {
                videoRenderer = trackRendererContainerList.get(i).renderer;
            }
        }
        // Pushes any style that was set before an observer existed.
        setSubtitlesStyle(subtitlesStyle);
        final PlayerConfig config = originalPlayerConfig.get();
        if (config != null) {
            final VideoTrackSelection.Factory videoTrackSelectionFactory = new VideoTrackSelection.Factory(this, videoRenderer);

            final ExtendedTrackSelector extendedTrackSelector = new ExtendedTrackSelector(videoTrackSelectionFactory,
                    new ExtendedTrackSelector.PlayerInfoProvider() {
                // Reads the player through the reference, so it answers INDEX_UNSET before the
                // player is set or after release.
                @Override
                public int getCurrentPeriodIndexInCurrentWindow() {
                    final ExoPlayer player = PlayerController.this.player.get();
                    return player == null ? C.INDEX_UNSET : PlayerController.getCurrentPeriodIndexInCurrentWindow(player);
                }

                // Only session source 0 is answered, from Video or Other managers in list order;
                // the first status other than Unknown wins, and Unknown is returned when no
                // manager knows the key.
                @Override
                public KeyStatus getKeyStatus(final UUID drmSchemeUuid, final int sessionSource) {
                    DrmLicenseManager<FrameworkMediaCrypto> licenseManager;
                    for (int i = 0 ; i < drmLicenseManagers.size(); i++) {
                        licenseManager = drmLicenseManagers.get(i);
                        if (licenseManager instanceof BranovexDrmSessionManager) {
                            BranovexDrmSessionManager branovexLicenseManager = (BranovexDrmSessionManager) licenseManager;
                            if (sessionSource == 0 &&
                                    (branovexLicenseManager.getTrackType() == TrackRendererPlugin.Type.Video || branovexLicenseManager.getTrackType() == TrackRendererPlugin.Type.Other)) {
                                KeyStatus licenseStatus = branovexLicenseManager.getKeyStatus(drmSchemeUuid);
                                if (licenseStatus != KeyStatus.Unknown) {
                                    return licenseStatus;
                                }
                            }
                        }
                    }
                    return KeyStatus.Unknown;
                }
            }, new ExtendedTrackSelector.EventListener() {
                // Filter rejections are reported as non-fatal errors; the player is not released.
                @Override
                public void onUnsupportedContent(final int contentType, final int filterReason) {
                    playerListeners.fireError(FilterException.create(contentType, filterReason, SdkConsts.filterReasonToString(filterReason)));
                }

                @Override
                public void onVideoKeyStatusChanged(final List<VideoTrackQuality> qualityList) {
                    playerListeners.fireTrackKeyStatusChanged(qualityList);
                }

                // A missing renderer is also reported without releasing the player.
                @Override
                public void onNoRendererFound(final int trackType) {
                    playerListeners.fireError(new BranovexPlayerException(1, 9, "No renderer found for content type: " + SdkConsts.mediaTypeToString(trackType), null, "FilterException"));
                }

                // Ad selections are ignored here. For content, the new model and selections are
                // stored before listeners fire, so a listener calling getAudioTrack or
                // getVideoQualities sees the new values; change events compare against the
                // activated tracks, which are updated last.
                @Override
                public void onTrackSelectionActivated(final ExtendedTrackSelector.ModelSelection result) {
                    // During playback, notify external users of track changes, except for ads
                    if (!result.isAd) {
                        firstTrackSelectionCompleted = true;

                        final boolean playerModelChanged = !playerModel.equals(result.playerModel);
                        migrateFromPlayerModel(result.playerModel);

                        selectedVideoTrack = result.selectedVideoTrack;
                        selectedAudioTrack = result.selectedAudioTrack;
                        selectedSubtitleTrack = result.selectedSubtitleTrack;

                        if (playerModelChanged) {
                            playerListeners.firePlayerModelChanged();
                        }

                        if (!Util.areEqual(activatedVideoTrack, result.selectedVideoTrack)) {
                            playerListeners.fireVideoTrackChanged(result.selectedVideoTrack);
                        }

                        if (!Util.areEqual(activatedAudioTrack, result.selectedAudioTrack)) {
                            playerListeners.fireAudioTrackChanged(result.selectedAudioTrack);
                        }

                        if (!Util.areEqual(activatedSubtitleTrack, result.selectedSubtitleTrack)) {
                            playerListeners.fireSubtitleTrackChanged(result.selectedSubtitleTrack);
                        }

                        // No selected video while video tracks exist but none allows output is
                        // reported as an HDCP output error, again without releasing.
                        if (result.selectedVideoTrack == null) {
                            if (!isVideoOutputAllowed(result.playerModel)) {
                                playerListeners.fireError(createOutputNotAllowedException(null));
                            }
                        }
                        activatedVideoTrack = result.selectedVideoTrack;
                        activatedAudioTrack = result.selectedAudioTrack;
                        activatedSubtitleTrack = result.selectedSubtitleTrack;
                    }
                }

                // Every selection, ads included, passes its key ids to the DRM managers.
                @Override
                public void onTrackSelection(ExtendedTrackSelector.ModelSelection result) {
                    setKeyIdsToDrmSessionManagers(result);
                }
            }, config);

            // The selector is published before the configuration calls below, because
            // setVideoFilterConfiguration reaches it through the reference.
            trackSelector.set(extendedTrackSelector);
            // Display size, download preselections, HD flag, initial video group, filters, codec
            // and preferred audio and subtitle tracks are all set before the player exists, so the
            // first selection already honours them.
            extendedTrackSelector.setDisplaySize(Util.getCurrentDisplayModeSize(context));
            setDownloaderPreselectedTracks(extendedTrackSelector, config);
            setVideoHdEnabled(extendedTrackSelector, isHdPlaybackEnabled());
            setInitialVideoTrack(extendedTrackSelector, config);
            setVideoFilterConfiguration(videoFilterConfiguration, adsFilterConfiguration);
            setVideoCodec(extendedTrackSelector, getMediaCodecSelector(), config);
            setAudioPreferredTrack(extendedTrackSelector, config);
            setSubtitlePreferredTrack(extendedTrackSelector, config);
            extendedTrackSelector.addPlayerModelFilters(pendingPlayerModelFilters);
            pendingPlayerModelFilters = null;

            this.applyExoConfiguration();

            // Lets the view prepare its surface before the player is built.
            if (playerView != null) {
                playerView.prepareSurface();
            }

            // The looper comes from Util.getLooper and the clock mode from the config; the
            // renderer array is the list collected above, in the same order setRenderersEnabled
            // and setSurface rely on.
            final ExoPlayer exoPlayer = new ExoPlayer.Builder(context, renderers.toArray(new Renderer[renderers.size()]))
                    .setTrackSelector(extendedTrackSelector)
                    .setLoadControl(this.getLoadControl())
                    .setBandwidthMeter(bandwidthMeterWrapper)
                    .setLooper(Util.getLooper())
                    .useStandaloneMediaClock(config.useStandaloneMediaClock)
                    .build();
            player.set(exoPlayer);

            // Re-applying the trick-play configuration now lets the delegate set speed and audio
            // state on the real player; the apply during open ran before any player existed.
            setTrickplayConfiguration(getTrickplayConfiguration());

            // The focus proxy is built around the player, so it can only be created once the
            // player is published.
            createAudioFocusManagerProxy();
            exoPlayer.addListener(exoPlayerEventListener);
            // The track selector receives DRM events through the same listener hub as other
            // listeners.
            this.addDrmEventListener(extendedTrackSelector);

            // A surface set before the player existed, or preserved across the last release, is
            // attached now.
            if (pendingSurface != null) {
                this.setSurface(pendingSurface);
                pendingSurface = null;
            }

            // From here release may proceed. Everything below can fail into
            // onFatalPlayerException, which releases the controller on this thread and would block
            // forever on the non-reentrant semaphore if the permit were still held.
            openReleaseLock.release();

            // Only a non-default volume needs sending, since ExoPlayer audio renderers start at
            // full volume.
            if (volume != 1f) {
                setVolume(volume);
            }

            // Without an ad request or schedule, the content source is built and prepared
            // directly; otherwise an ad loader supplies the source asynchronously.
            if (config.adRequest == null && config.adSchedule == null) {
                mediaSource = createMediaSource(playerPlugin);

                // Focus is updated with state 2, buffering, because the player is about to
                // prepare.
                audioFocusManagerProxy.updateAudioFocus(exoPlayer.getPlayWhenReady(), 2);
                exoPlayer.prepare(mediaSource);

                // A saved start position in microseconds is converted to milliseconds for seekTo;
                // 0 or less keeps the default start.
                if (config.positionUs > 0) {
                        long realPositionMs = TimeUtils.us2ms(config.positionUs);
                        timelineManager.getProvider();
                        exoPlayer.seekTo(realPositionMs);
                }
                // A reopen after HDMI connects stays paused when the config pauses on HDMI
                // disconnect.
                final boolean hdmiStatePause = config.pauseOnHdmiDisconnected && extraParameters != null && extraParameters.hdmiStateChanged;
                if (isPlayWhenReady() && !hdmiStatePause) {
                    play();
                }
            } else {
                // An ad loader already set is reused; otherwise one is created from the providers
                // and published through setAdLoader.
                AdLoader adLoaderTmp = adLoader.get();
                if (adLoaderTmp == null) {
                    adLoaderTmp = createAdLoader(config.adRequest);
                    setAdLoader(adLoaderTmp);
                }

                if (adLoaderTmp != null) {
                    // The loader gets this controller, and its container view goes into the player
                    // view's root when both exist.
                    adLoaderTmp.setPlayerController(PlayerController.this);
                    final ViewGroup adContainer = adLoaderTmp.getAdContainer();
                    if (playerView != null && adContainer != null) {
                        //noinspection ConstantConditions
                        playerView.getRootView().addView(adContainer);
                    }
                    try {
                        // The loader calls back with the combined source; the player is read again
                        // because a release may have happened meanwhile, and a missing player is
                        // fatal error 31.
                        adLoaderTmp.createMediaSource(config, playerPlugin, new AdLoader.Listener() {
                            @Override
                            public void onMediaSource(MediaSource mediaSource) {
                                final ExoPlayer exoPlayer = PlayerController.this.player.get();
                                if (exoPlayer != null) {
                                    audioFocusManagerProxy.updateAudioFocus(exoPlayer.getPlayWhenReady(), 2);
                                    exoPlayer.prepare(mediaSource);

                                    long positionUs = config.positionUs;
                                    if (positionUs > 0) {
                                        exoPlayer.seekTo(TimeUtils.us2ms(positionUs));
                                    }

                                    if (PlayerController.this.isPlayWhenReady()) {
                                        PlayerController.this.play();
                                    }
                                } else {
                                    PlayerController.this.onFatalPlayerException(new BranovexPlayerException(2, 31, "Error player is null", null, null));
                                }
                            }

                            @Override
                            public void onError(Exception error) {
                                PlayerController.this.onFatalPlayerException(new BranovexPlayerException(2, 31, "Error creating media source", error, null));
                            }
                        });
                    } catch (Exception e) {
                        // Synchronous loader failures are reported the same way as asynchronous
                        // ones.
                        PlayerController.this.onFatalPlayerException(new BranovexPlayerException(2, 31, "Error creating media source", e, null));
                    }
                } else {
                    PlayerController.this.onFatalPlayerException(new BranovexPlayerException(2, 31, "Ad request is not supported", null, null));
                }
            }
        }
    }


    // Re-enables audio renderers when trick play had muted audio and forgets the remembered track;
    // nothing happens without a track selector.
    private void restoreTracksBeforeSpeedChange() {
        final ExtendedTrackSelector selector = trackSelector.get();
        if (selector == null) {
            return;
        }
        if (selectedAudioTrackBeforeSpeedChange != null) {
            setRenderersEnabled(selector, renderers, C.TRACK_TYPE_AUDIO, true);
            selectedAudioTrackBeforeSpeedChange = null;
        }
    }

    // Replaces the subtitle entries of the bundle's sideloaded list with the current sideloaded
    // subtitles and keeps entries of other types. Example: a bundle with one subtitle and one
    // non-subtitle entry, saved with two current subtitles, ends with the non-subtitle entry plus
    // the two subtitles. An empty list leaves the bundle untouched.
    private void saveSideloadedSubtitleTracks(Bundle bundle, List<SubtitleTrack> sideloadedSubtitleTracks) {
        if (sideloadedSubtitleTracks.size() > 0) {
            ArrayList<SideloadedTrack> originalTracks = bundle.getParcelableArrayList("INTENT_SIDELOADED_TRACKS_ARRAYLIST");
            if (originalTracks == null) {
                originalTracks = new ArrayList<>();
            } else {
                Iterator<SideloadedTrack> iterator = originalTracks.iterator();
                while (iterator.hasNext()) {
                    SideloadedTrack sideloadedTrack = iterator.next();
                    if (sideloadedTrack.trackType == SideloadedTrack.Type.SUBTITLE) {
                        iterator.remove();
                    }
                }
            }

            for (SubtitleTrack subtitleTrack : sideloadedSubtitleTracks) {
                SideloadedTrack sideloadedTrack = new SideloadedTrack.SubtitleBuilder()
                        .url(subtitleTrack.getUrl())
                        .mimeType(subtitleTrack.getMimeType())
                        .language(subtitleTrack.getLanguage())
                        .label(subtitleTrack.getName())
                        .get();
                originalTracks.add(sideloadedTrack);
            }
            bundle.putParcelableArrayList("INTENT_SIDELOADED_TRACKS_ARRAYLIST", originalTracks);
        }
    }

    private void setAudioPreferredTrack(ExtendedTrackSelector trackSelector, PlayerConfig playerConfig) {
        // A value of -2 selects by preferred language. A value of 0 or more sets an explicit
        // override and -1 clears it. Any other negative leaves the current override unchanged.
        if (playerConfig.audioTrackGroupIndex != -2) {
            if (playerConfig.audioTrackGroupIndex >= 0) {
                trackSelector.setAudioTrackIndexOverride(new TrackIndexOverride(playerConfig.audioTrackGroupIndex, playerConfig.audioTrackIndex));
            } else if (playerConfig.audioTrackGroupIndex == -1) {
                trackSelector.setAudioTrackIndexOverride(null);
            }
        } else {
            trackSelector.setPreferredAudioLanguage(playerConfig.preferredAudioLanguage);
        }
    }

    // Applies the selections stored with a download of this content URL. Only content type 3 turns
    // empty stored selections into null; other types pass empty arrays on unchanged. Sideloaded
    // subtitles come from the current model, which loadSideloadedSubtitles filled during open.
    private void setDownloaderPreselectedTracks(ExtendedTrackSelector trackSelector, PlayerConfig playerConfig) {
        DownloadInfo downloadInfo = DownloadInfo.load(playerConfig.contentUrl);
        int[] videoTracks = downloadInfo.videoTracks;
        List<TrackIndexOverride> audioTracks = downloadInfo.getAudioTracks();

        if (playerConfig.contentType == 3) {
            // Empty selections fall back to the default selection
            if (videoTracks != null && videoTracks.length == 0) {
                videoTracks = null;
            }
            if (audioTracks != null && audioTracks.size() == 0) {
                audioTracks = null;
            }
        }
        trackSelector.setPreselectedVideoQualities(videoTracks);
        trackSelector.setPreselectedAudio(audioTracks);
        trackSelector.setPreselectedSubtitle(downloadInfo.getSubtitleTracks());
        List<SubtitleTrack> sideloaded = playerModel.getSideloadedSubtitleTracks();
        trackSelector.setPreselectedSideloadedTracks(sideloaded);
    }

    // Records the resolved DRM types and security level for crash logs; it runs on the loader
    // thread after DrmUtils.getSupportedDRM and overwrites the 'unknown' device level that open
    // wrote.
    private static void setDrmCrashlogInfo(PlayerConfig config) {
        DrmConfiguration drmConfig = config.drmConfiguration;

        if (drmConfig instanceof DrmTodayConfiguration) {
            DrmTodayConfiguration drmTodayConfig = (DrmTodayConfiguration) drmConfig;
            Drm drmType = drmTodayConfig.resolvedDrm();
            Drm audioDrmType = drmTodayConfig.resolvedAudioDrm();
            Crashlog.set("CL-DRM-Type", drmType != null ? drmType.toString() : null);
            Crashlog.set("CL-DRM-Audio-Type", audioDrmType != null ? drmTodayConfig.resolvedAudioDrm().toString() : null);
            Crashlog.set("CL-DRM-Device-Level", drmTodayConfig.getSecurityLevel().toString());
        }
    }

    // Synchronized with release and onRenderers. Connected while waiting reopens the bundle the
    // crypto handler saved, then clears the waiting flag. Disconnected pauses only after a known
    // Connected state and only when the open config asks for it. The new state is stored last, so
    // the checks above compare against the previous state.
    private synchronized void setHdmiState(HdmiState hdmiState) {
        Log.d("PlayerController", "HDMI state changed from " + this.hdmiState + " to " + hdmiState);

        if (hdmiState == HdmiState.Connected) {
            if (waitingForHdmiToConnect) {
                if (openBundleOnHdmiConnected != null) {
                    openOnHdmiConnected(openBundleOnHdmiConnected, null);
                    openBundleOnHdmiConnected = null;
                }
                waitingForHdmiToConnect = false;
            }
        } else if (hdmiState == HdmiState.Disconnected) {
            if (this.hdmiState == HdmiState.Connected) {
                PlayerConfig config = originalPlayerConfig.get();
                if (config != null) {
                    // Pause on HDMI disconnect if configured
                    if (config.pauseOnHdmiDisconnected) {
                        Log.d("PlayerController", "Pausing on HDMI disconnected");
                        pause();
                    }
                }
            }
        }
        this.hdmiState = hdmiState;
    }

    // Registers the selection's key ids with each DRM manager under the selection uid. Managers of
    // type Other take both video and audio key ids; Video or Audio managers take their own kind
    // only when PlayerSDK.FORCE_SINGLE_DRM_SESSION is set. Scheme data without key ids is skipped.
    private void setKeyIdsToDrmSessionManagers(ExtendedTrackSelector.ModelSelection modelSelection) {
        Object groupId = modelSelection.uid;

        for (DrmLicenseManager<FrameworkMediaCrypto> drmSessionManager : drmLicenseManagers) {
            if (drmSessionManager instanceof BranovexDrmSessionManager) {
                BranovexDrmSessionManager sessionManager = (BranovexDrmSessionManager) drmSessionManager;

                if (sessionManager.getTrackType() == TrackRendererPlugin.Type.Other
                        || (sessionManager.getTrackType() == TrackRendererPlugin.Type.Video && PlayerSDK.FORCE_SINGLE_DRM_SESSION)) {
                    // Pull video key ids
                    for (VideoTrack videoTrack : modelSelection.playerModel.getVideoTracks()) {
                        for (VideoTrackQuality quality : videoTrack.getQualities()) {
                            if (quality.getDrmInitData() != null) {
                                for (int i = 0; i < quality.getDrmInitData().schemeDataCount; i++) {
                                    DrmInitData.SchemeData schemeData = quality.getDrmInitData().get(i);

                                    if (schemeData.keyIds != null && schemeData.keyIds.length != 0) {
                                        sessionManager.addGroupWithKeys(groupId.toString(), schemeData.keyIds);
                                    }
                                }
                            }
                        }
                    }
                }

                if (sessionManager.getTrackType() == TrackRendererPlugin.Type.Other
                        || (sessionManager.getTrackType() == TrackRendererPlugin.Type.Audio && PlayerSDK.FORCE_SINGLE_DRM_SESSION)) {

                    // Pull audio key ids
                    for (AudioTrack audioTrack : modelSelection.playerModel.getAudioTracks()) {
                        if (audioTrack.getDrmInitData() != null) {
                            for (int i = 0; i < audioTrack.getDrmInitData().schemeDataCount; i++) {
                                DrmInitData.SchemeData schemeData = audioTrack.getDrmInitData().get(i);

                                if (schemeData.keyIds != null && schemeData.keyIds.length != 0) {
                                    sessionManager.addGroupWithKeys(groupId.toString(), schemeData.keyIds);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // Stores the speed and notifies listeners only on change, so repeated applies of the same
    // speed stay silent.
    private void setPlaybackSpeed(float playbackSpeed) {
        if (this.playbackSpeed != playbackSpeed) {
            Log.d("PlayerController", "Setting playback speed: " + playbackSpeed);
            this.playbackSpeed = playbackSpeed;
            playerListeners.fireSpeedChanged(playbackSpeed);
        }
    }

    // Builds the disabled-renderer list from the positions of renderers of the given type.
    // Example: renderers video, audio, text with audio disabled give [1]. Enabling sends null
    // rather than a list without this type's indices.
    private void setRenderersEnabled(ExtendedTrackSelector trackSelector, List<Renderer> renderers, int trackType, boolean enabled) {
        List<Integer> disabledIndices = null;

        if (!enabled) {
            disabledIndices = new ArrayList<Integer>();
            for (int i = 0; i < renderers.size(); i++) {
                if (renderers.get(i).getTrackType() == trackType) {
                    disabledIndices.add(i);
                }
            }
        }
        trackSelector.setDisabledRendererIndices(disabledIndices);
    }

    // Unlike the audio version, any negative group index other than -2 clears the override, and -2
    // without a preferred text language also clears it instead of setting a language.
    private void setSubtitlePreferredTrack(ExtendedTrackSelector trackSelector, PlayerConfig playerConfig) {

        if (playerConfig.subtitlesTrackGroupIndex != -2) {
            if (playerConfig.subtitlesTrackGroupIndex >= 0) {
                trackSelector.setSubtitleTrackIndexOverride(new TrackIndexOverride(playerConfig.subtitlesTrackGroupIndex, playerConfig.subtitlesTrackIndex));
            } else {
                trackSelector.setSubtitleTrackIndexOverride(null);
            }
        } else {
            if (playerConfig.preferredTextLanguage != null) {
                trackSelector.setPreferredSubtitleLanguage(playerConfig.preferredTextLanguage);
            } else {
                trackSelector.setSubtitleTrackIndexOverride(null);
            }
        }
    }

    // The codec filter and preferred codecs reach the codec selector only when it is the default
    // selector; the track selector always receives the filter.
    private void setVideoCodec(ExtendedTrackSelector trackSelector, MediaCodecSelector mediaCodecSelector, PlayerConfig playerConfig) {
        if (mediaCodecSelector instanceof DefaultMediaCodecSelector) {
            ((DefaultMediaCodecSelector) mediaCodecSelector).setVideoCodecFilter(playerConfig.videoCodecFilter);
            ((DefaultMediaCodecSelector) mediaCodecSelector).setPreferredCodecInfos(playerConfig.preferredCodecInfos);
        }

        trackSelector.setVideoCodecFilter(playerConfig.videoCodecFilter);
    }

    // Adds one DashCallbackListener, with the config's timeouts, when DASH event callbacks are
    // enabled for content type 0; any other config removes it. An existing listener is kept as is,
    // so new timeouts take effect only after release has removed it.
    private void setupDashCallback(PlayerConfig playerConfig) {
        if (playerConfig.enableDashEventCallback && playerConfig.contentType == 0) {
            if (dashCallbackListener.get() == null) {
                DashCallbackListener listener = new DashCallbackListener(playerConfig.networkConfiguration.dashCallbackConnectionTimeoutMs, playerConfig.networkConfiguration.dashCallbackReadTimeoutMs, this);
                addMetadataListener(listener);
                this.dashCallbackListener.set(listener);
            }
        } else {
            DashCallbackListener listener = this.dashCallbackListener.get();
            if (listener != null) {
                removeMetadataListener(listener);
                this.dashCallbackListener.set(null);
            }
        }
    }

    // READY splits on playWhenReady: Playing when true, Pausing when false. Any unexpected value
    // is logged and mapped to Idle.
    private static State translateExoPlayerState(int playbackState, boolean playWhenReady) {
        // Translate state
        /*
         * exoplayer 1..4
         * STATE_IDLE = 1;
         * STATE_BUFFERING = 2;
         * STATE_READY = 3;
         * STATE_ENDED = 4;
         */
        switch (playbackState) {
            case Player.STATE_IDLE:
                return State.Idle;
            case Player.STATE_BUFFERING:
                return State.Buffering;
            case Player.STATE_READY:
                if (playWhenReady) {
                    return State.Playing;
                }
                return State.Pausing;
            case Player.STATE_ENDED:
                return State.Finished;
            default:
                Log.e("PlayerController", "Unknown ExoPlayer state: " + playbackState);
                return State.Idle;
        }
    }

    // Chooses the delegate: with trick play or catch-up active, SeekMode or DecoderMode per the
    // effective configuration, otherwise DefaultAPI. A new delegate is made only when the type
    // changes; the old one is detached without stopping, which lets it resume playback. The track
    // selector receives the configuration only in trick-play mode, and the current delegate always
    // has it applied.
    private void updateTrickplayMode() {
        ControllerAPIDelegate newAPIDelegate = null;
        TrickplayConfiguration newConfig = getCatchupOrTrickplayConfiguration();
        if (trickplayMode || isCatchingUp()) {
            switch (newConfig.speedupMode) {
                case DECODER:
                    if (!(apiDelegate instanceof DecoderMode)) {
                        newAPIDelegate = new DecoderMode(apiDelegate);
                    }
                    break;
                case SEEK:
                    if (!(apiDelegate instanceof SeekMode)) {
                        newAPIDelegate = new SeekMode(apiDelegate);
                    }
                    break;
                // Any other speedup mode keeps the current delegate.
                default:
                    break;
            }
        } else {
            if (!(apiDelegate instanceof DefaultAPI)) {
                newAPIDelegate = new DefaultAPI();
            }
        }
        if (newAPIDelegate != null) {
            apiDelegate.detach(this, false);
            apiDelegate = newAPIDelegate;
            apiDelegate.attach(this);
        }
        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null) {
            trackSelector.setTrickplayConfiguration(trickplayMode ? newConfig : null);
        }
        apiDelegate.applyTrickPlayConfig(newConfig);
    }

    // Creates a sideloaded subtitle from its parts; it becomes part of the media only when a
    // content source is next built.
    public void addSubtitleTrack(String url, String mimeType, String language, String name) {
        SubtitleTrack subtitleTrack = new SubtitleTrack();
        subtitleTrack.setUrl(url);
        subtitleTrack.setMimeType(mimeType);
        subtitleTrack.setLanguage(language);
        subtitleTrack.setName(name);

        addSubtitleTrack(subtitleTrack);
    }

    void audioFormatChange(final Format format, int reason, long position) {
        Log.i("PlayerController", "Audio format changed triggered: " + SdkConsts.selectionReasonToString(reason) + " New format:" + format.codecs + " Language: " + format.language + " Bitrate:" + format.bitrate);
        playerListeners.fireAudioFormatChanged(format, reason, position);
    }

    // Rebuilds the config with this controller's live and network configuration, so every source
    // created through this method uses the player's current settings.
    public MediaSource createContentMediaSource(final PlayerConfig playerConfig, final PlayerPlugin pluginOverride) {
        // Make sure we use the same player configurations always when we use this method to create a source
        PlayerConfig modifiedConfig = new PlayerConfig.Builder(playerConfig)
                .liveConfiguration(getLiveConfiguration())
                .networkConfiguration(getNetworkConfiguration())
                .get();

        return createContentMediaSourceInternal(modifiedConfig, pluginOverride);
    }

    // The plugin builds the base source. Sideloaded subtitles are merged first, with the content
    // at index 0, then the merged result is clipped, so subtitle sources share the clipped range.
    protected MediaSource createContentMediaSourceInternal(final PlayerConfig playerConfig, final PlayerPlugin pluginOverride) {
        MediaSource contentMediaSource = pluginOverride.createMediaSource(playerConfig, this);

        // Merge sideloaded subtitles before we do any clipping
        List<MediaSource> subtitleMediaSources = getSideloadedSubtitleMediaSources(playerModel.getSideloadedSubtitleTracks());
        if (!subtitleMediaSources.isEmpty()) {
            subtitleMediaSources.add(0, contentMediaSource);
            contentMediaSource = new MergingMediaSource(subtitleMediaSources.toArray(new MediaSource[subtitleMediaSources.size()]));
        }

        // Clipping applies when either bound is set: an unset start becomes 0 and an unset end
        // becomes Long.MIN_VALUE, ExoPlayer's end-of-source value. Example: only clippingEndUs
        // 60000000 clips from 0 to 60 seconds.
        if (playerConfig.clippingStartUs != C.TIME_UNSET || playerConfig.clippingEndUs != C.TIME_UNSET) {
            long start = playerConfig.clippingStartUs;
            if (start == C.TIME_UNSET) {
                start = 0;
            }
            long end = playerConfig.clippingEndUs;
            if (end == C.TIME_UNSET) {
                end = Long.MIN_VALUE;
            }
            Log.d("PlayerController", "Applying ClippingMediaSource, from " + start + " until " + end);
            contentMediaSource = new ClippingMediaSource(contentMediaSource, start, end);
        }
        return contentMediaSource;
    }

    // Releases playback, then tears down what outlives a single open: component views, plugin
    // components, factories, codec selector, media router callback, failed DRM set and the HDMI
    // receiver. The view is detached only if it still points at this controller.
    public synchronized void destroy() {
        release();

        onDestroyInternal();

        Log.i("PlayerController", "Destroying controller");

        componentViews.clear();
        notifyVisualComponents();

        for (PlayerControllerPlugin.Component component : playerControllerComponents) {
            try {
                // Analytics components are skipped when analytics is disabled, as they are during
                // open.
                if (!(component instanceof AnalyticsSession) || !disableAnalytics) {
                    component.onDestroy(this);
                }
            } catch (Exception ex) {
                Log.e("PlayerController", "Error while delegating onDestroy to player controller component: " + component.getClass() + ": " + ex.getMessage(), ex);
            }
        }

        dataSourceFactory.set(null);
        sslSocketFactory.set(null);
        mediaCodecSelector = null;
        volume = 1f;

        DisplayHelper.removeCallback(context.getApplicationContext(), mediaRouterCallback);
        mediaRouterCallback = null;
        internalSourceSelectorFactory = null;
        pendingPlayerModelFilters = null;
        hlsKeyCache = null;
        failedDrms.clear();

        maybeUnsetHdmiListener();
        playerListeners.fireOnDestroy(this);
        if (playerView != null) {
            if (playerView.tryPlayerController() == this) {
                playerView.setPlayerController(null);
            }
        }

        // Clear the listeners later on the main thread
        getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                playerListeners.clear();
            }
        });
    }

    // Leaves catch-up only when it is active, reinstalls the delegate for the remaining mode and
    // notifies listeners; repeated calls do nothing.
    void disableCatchup() {
        if (catchupTrickplayConfiguration != null) {
            catchupTrickplayConfiguration = null;
            updateTrickplayMode();
            playerListeners.fireCatchupEnded();
        }
    }

    // The first configuration wins; calling again while catching up neither replaces it nor
    // notifies again.
    void enableCatchup(TrickplayConfiguration configuration) {
        if (catchupTrickplayConfiguration == null) {
            catchupTrickplayConfiguration = configuration;
            updateTrickplayMode();
            playerListeners.fireCatchupStarted(configuration.speed);
        }
    }

    /**
     * Returns the current {@link AbrConfiguration} in use by this PlayerController.
     * If no ABR configuration is set, a default one is created and stored.
     *
     * @return The ABR configuration
     */
    public AbrConfiguration getAbrConfiguration() {
        AbrConfiguration config = abrConfiguration.get();
        if (config == null) {
            config = new AbrConfiguration.Builder().get();
            abrConfiguration.set(config);
        }
        return config;
    }

    /**
     * Returns the back buffer position in microseconds.
     *
     * @return The back buffer position in microseconds, or 0 if there is no player.
     */
    public long getBackBufferTime() {
        ExoPlayer p = player.get();
        return p == null ? 0 : p.getBackBufferedPosition() * 1000;
    }

    /**
     * Returns the amount of bytes allocated by this controller
     *
     * @return bytes or -1 if not available.
     */
    public int getBufferSizeBytes() {
        // Reads the allocator's total; -1 before a load control exists or after release dropped
        // it.
        BranovexLoadControl loadControl = this.loadControl.get();
        if (loadControl != null && loadControl.getAllocator() != null) {
            return loadControl.getAllocator().getTotalBytesAllocated();
        }
        return -1;
    }

    /**
     * Returns current buffer size in microseconds
     *
     * @return Buffer size in microseconds
     */
    public long getBufferSizeTime() {
        // Buffered position and current position are both in microseconds here, so the difference
        // is the buffer ahead. Example: buffered 42000 ms and position 30000000 us give 12000000
        // us.
        ExoPlayer p = player.get();
        return p == null ? 0 : p.getBufferedPosition() * 1000 - getPosition();
    }

    // Matches on each component's id rather than its runtime class; null when no component reports
    // that id.
    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> cls) {
        for (PlayerControllerPlugin.Component component : playerControllerComponents) {
            if (component.id().equals(cls)) {
                return (T) component;
            }
        }
        return null;
    }

    // Creates the default factory on first use, forwarding transfer and redirect events to
    // listeners. The same factory is reused until destroy clears it, and saveState reads its query
    // and header parameters.
    public DataSourceFactory getDataSourceFactory() {
        DataSourceFactory f = dataSourceFactory.get();
        if (f == null) {
            f = new DefaultDataSourceFactory(getContext(), new TransferListener() {
                @Override
                public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                    //NOP
                }

                @Override
                public void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                    playerListeners.fireOnTransferStart(source, dataSpec, isNetwork);
                }

                @Override
                public void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
                    playerListeners.fireOnBytesTransferred(source, dataSpec, isNetwork, bytesTransferred);
                }

                @Override
                public void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
                    playerListeners.fireOnTransferEnd(source, dataSpec, isNetwork);
                }
            }, new HttpListener() {
                @Override
                public void onRedirect(int status, int method, URL url, URL next) {
                    playerListeners.fireOnHttpRedirect(status, method, url, next);
                }
            }, this);
            this.dataSourceFactory.set(f);
        }
        return f;
    }

    DrmLicenseManager<FrameworkMediaCrypto> getDrmSessionManager(TrackRendererPlugin.Type trackType) {
        for (DrmLicenseManager<FrameworkMediaCrypto> drmSessionManager : drmLicenseManagers) {
            if (drmSessionManager instanceof BranovexDrmSessionManager) {
                BranovexDrmSessionManager manager = (BranovexDrmSessionManager) drmSessionManager;
                // Returns the first manager of the requested type or of type Other, so list order
                // decides between them. Managers that are not BranovexDrmSessionManager are never
                // returned.
                if ((manager.getTrackType() == trackType) || (manager.getTrackType() == TrackRendererPlugin.Type.Other)) {
                    return drmSessionManager;
                }
            }
        }

        return null;
    }

    // Content duration in microseconds; -1 without a player or when the player reports a negative,
    // unknown duration.
    public long getDuration() {
        ExoPlayer pl = player.get();
        if (pl == null) {
            return -1L;
        }
        long duration = pl.getContentDuration();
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
        // Defaults to 30000 ms. A latency set in the live configuration wins; otherwise a DASH
        // manifest's suggested presentation delay is used when it is set.
        int latency = 30_000;

        if (isLiveEdgeLatencySet()) {
            latency = getLiveConfiguration().liveEdgeLatencyMs;
        } else {
            ExoPlayer player = this.player.get();
            if (player != null) {
                Object mf = player.getCurrentManifest();
                if (mf instanceof DashManifest) {
                    long suggestedDelayMs = ((DashManifest) mf).suggestedPresentationDelayMs;
                    if (suggestedDelayMs != C.TIME_UNSET) {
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
        // Prefers the window's wall-clock start converted to microseconds; without one, the DASH
        // presentation time offset is used, which can itself be -1.
        long startTimeUs = -1L;

        ExoPlayer player = this.player.get();
        if (player != null) {
            Timeline ts = player.getCurrentTimeline();
            if (!ts.isEmpty()) {
                Timeline.Window window = new Timeline.Window();
                ts.getWindow(player.getCurrentWindowIndex(), window);

                long windowStartTime = window.windowStartTimeMs;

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
        // Created on first use and reused until release drops it, so the player built by
        // onRenderers and getBufferSizeBytes share one instance.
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

    // Each call wraps the shared data source factory with the current modifier lists and network
    // configuration; type selects which BaseRequestModifier parameters apply, 0 for content and 1
    // for segments.
    DataSourceFactory getModifierDataSourceFactory(int type) {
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

    // Snapshot of the open config with live state folded in, used by saveState, DRM fallback and
    // audio focus setup; null after release. The track muted by trick play is saved instead of the
    // current one, so the restored config selects the track that played before trick play, and
    // autoPlay records whether the player is playing now.
    public PlayerConfig getPlayerConfig() {
        PlayerConfig orig = this.originalPlayerConfig.get();
        if (orig == null) {
            return null;
        } else {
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

            // A fixed size filter is read back from the current filter configuration; the AUTO
            // filter stays as in the original config.
            if (!SdkConsts.VIDEO_SIZE_FILTER_AUTO.equals(orig.videoSizeFilter)) {
                builder.videoSizeFilter(getVideoSizeFilter());
            }

            return builder.get();
        }
    }

    // The first registered plugin that supports the content type and DRM wins; null makes
    // preparePlayer fail fatally.
    protected PlayerPlugin getPlayerPlugin(PlayerConfig conf) {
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
        // Without a player, the open config's start position is returned, or 0 when nothing is
        // open.
        if (player == null) {
            PlayerConfig originalConf = originalPlayerConfig.get();
            return originalConf == null ? 0 : originalConf.positionUs;
        } else {
            long pos = player.getContentPosition() * 1000;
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
        return player == null ? 0 : player.getBufferedPosition() * 1000;
    }

    /**
     * @return the end of the seek range in microseconds or {@link C#TIME_UNSET} if not available
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public long getSeekRangeEndUs() {
        // The window duration in microseconds marks the end of the seek range; no player or an
        // empty timeline leaves C.TIME_UNSET.
        long seekTo = C.TIME_UNSET;
        ExoPlayer player = this.player.get();
        if (player != null) {
            Timeline ts = player.getCurrentTimeline();
            if (!ts.isEmpty()) {
                Timeline.Window window = new Timeline.Window();
                ts.getWindow(player.getCurrentWindowIndex(), window);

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
        // False when nothing is open; otherwise the HD flags are checked against the DRM
        // configuration.
        final PlayerConfig conf = originalPlayerConfig.get();
        return conf != null && SelectorUtils.isHdPlaybackEnabled(hdContentFilter, conf.drmConfiguration);
    }

    // Live means a dynamic window whose manifest is not a DASH manifest marked joined.
    public boolean isLive() {
        boolean live = false;
        Player player = this.player.get();
        if (player != null) {
            Object manifest = player.getCurrentManifest();
            boolean joined = manifest instanceof DashManifest && ((DashManifest) manifest).joined;

            live = player.isCurrentWindowDynamic() && !joined;
        }

        return live;
    }

    boolean isLiveEdgeLatencySet() {
        final LiveConfiguration conf = getLiveConfiguration();
        return conf != null && conf.liveEdgeLatencyMs != -1;
    }

    // An explicit play or pause since the last release wins; otherwise the open config's autoPlay
    // flag decides.
    public boolean isPlayWhenReady() {
        final PlayerConfig conf = originalPlayerConfig.get();
        return playWhenReady != null ? playWhenReady : conf != null && conf.autoPlay;
    }

    /**
     * Indicates if the player is currently playing.
     *
     * @return <code>true</code> if the player is currently playing, <code>false</code> otherwise
     */
    @SuppressWarnings({"unused", "WeakerAccess"})
    public boolean isPlaying() {
        // playWhenReady on a player that has not ended, so buffering counts as playing.
        ExoPlayer player = this.player.get();
        return !(player == null || !player.getPlayWhenReady() || player.getPlaybackState() == Player.STATE_ENDED);
    }

    // Reason 0 always refreshes; other reasons refresh only when the player's period index differs
    // from the remembered one. With any timeline or period listener and both timelines non-empty,
    // the ExoPlayer period and the model period are fired in that order.
    void maybeChangePeriod(int reason) {
        ExoPlayer player = this.player.get();
        if (player != null) {
            int timelinePeriodIndex = player.getCurrentPeriodIndex();
            if (reason != 0 && timelinePeriodIndex == currentPeriodIndex) {
                // No material change -> nothing to do
                return;
            }
            currentPeriodIndex = timelinePeriodIndex;

            if (playerListeners.getTimelineListeners().size() > 0 || playerListeners.getPeriodChangedListeners().size() > 0) {
                Timeline timeline = player.getCurrentTimeline();
                if (!getTimeline().isEmpty() && !timeline.isEmpty()) {
                    Timeline.Period old = new Timeline.Period();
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

    // A refused display saves state once, so repeated refusals keep the first snapshot, then hides
    // the view, pauses, tells listeners and fails fatally, which releases. A permitted display
    // shows the view and reopens from the snapshot; the snapshot is dropped only when open returns
    // without throwing, so a failed reopen is tried again on the next change.
    void onDisplayInfoChanged(DisplayInfo displayInfo) {
        Log.i("PlayerController", "Display information changed: " + displayInfo.toString());

        PlayerConfig config = originalPlayerConfig.get();
        boolean allowed = DisplayHelper.secondaryDisplayAllowed(displayInfo, getSecondaryDisplay(), config != null ? config.drmConfiguration : null);
        if (!allowed) {
            Log.w("PlayerController", "Secondary display not permitted");

            // Keep the config
            if (secondaryDisplayPlayerConfig == null) {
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
        // Only toggles between Pausing and Playing; transitions from other states wait for
        // onPlayerStateChanged.
        if (playerState == State.Pausing && isPlaying) {
            maybeChangePlayerState(State.Playing);
        }

        if (playerState == State.Playing && !isPlaying) {
            maybeChangePlayerState(State.Pausing);
        }
    }

    // When licence prefetch is forced, each selected audio or video format with DRM data asks its
    // manager to fetch the licence early, on the calling thread's looper, with the config for that
    // period.
    protected void onPeriodPreparedInternal(MediaPeriod mediaPeriod, TrackSelectionArray trackSelections) {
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
        // The checks run in a fixed order and the first match handles the error; CryptoException
        // also receives the failing renderer's track type. A 'License Expired' message on an
        // otherwise unmatched cause maps to code 18, the same code KeysExpiredException gets.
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
            onFatalPlayerException(new BranovexPlayerException(2
                    , 11
                    , "An error occurred during playback", error));
        }
    }

    @SuppressWarnings("ConstantConditions")
    protected void onPlayerStateChangedInternal(boolean playWhenReady, int playbackState) {
        // Analytics and the ad loader see every raw ExoPlayer state, even those withheld from the
        // controller's own state below.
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
                        // One millisecond before the end, done once. Example: a duration of 600000
                        // ms seeks to 599999.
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
            State state = translateExoPlayerState(playbackState, playWhenReady);
            maybeChangePlayerState(state);
        }
    }

    protected void onPositionDiscontinuityInternal(int reason) {
        maybeChangePeriod(reason);

        AdLoader loader = adLoader.get();
        if (loader != null) {
            loader.onPositionDiscontinuity(reason);
        }
    }

    protected void onSeekProcessedInternal() {
        playerListeners.fireSeekCompleted();

        AnalyticsSession session = analyticsSession.get();
        if (session != null) {
            session.seekProcessed();
        }
    }

    // The timeline manager sees every change. Prepared or dynamic updates also remember the
    // current period, extract DASH thumbnails into the model and feed the three listener kinds.
    // Every non-empty update reports the window duration when known and a seek range from 0 to the
    // window length in ms, and lets catch-up re-evaluate.
    protected void onTimelineChangedInternal(Timeline timeline, int reason) {
        Player player = this.player.get();
        timelineManager.onExoTimelineChanged(timeline);

        if (player != null && !timeline.isEmpty()) {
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
        // A bundle must carry a URL or ad data; a missing URL reads as an empty string. The
        // remaining checks happen in open(PlayerConfig).
        if ((bundle == null) || (bundle.getString("INTENT_URL", "").isEmpty() && bundle.getParcelable("INTENT_ADVERTS_DATA") == null)) {
            throw new IllegalArgumentException("Bundle is null or no content url has been provided");
        }

        // Components see the raw bundle before it is parsed, analytics ones only while analytics
        // is enabled.
        for (PlayerControllerPlugin.Component component : playerControllerComponents) {

            //skip analytics components when analytics is disabled
            if (component instanceof AnalyticsSession && disableAnalytics) {
                continue;
            }
            try {
                component.onOpenBundle(this, bundle);
            } catch (Exception e) {
                Log.e("PlayerController", "Error while delegating open bundle to player controller component for " + component.getClass() + ": " + e.getMessage(), e);
            }
        }

        PlayerConfig config = new PlayerConfig.Builder(bundle).get();

        // Display and HD flags come from the bundle when present and keep their current values
        // otherwise; both are set before open runs.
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
        if (provider != null) {
            PlayerConfig updatedConfig = provider.getPlayerConfig(playerConfig);
            if (updatedConfig != null) {
                Log.d("PlayerController", "Updated config before open");
                playerConfig = updatedConfig;
            }
        }
        Log.d("PlayerController", "Open playback on HDMI connected");
        // The true flag lets onRenderers keep the reopened player paused when the config asks for
        // it.
        open(playerConfig, new ExtraParameters(true));

    }

    // Catch-up positions arrive in milliseconds and are converted to the microseconds that
    // setPosition passes to the delegates.
    void performSeekCatchup(long position, CatchupConfiguration.Type type) {
        setPosition(C.msToUs(position));
        playerListeners.fireCatchupSeek(type);
    }

    // Called from open while the open lock is held, and every path gives it back. The permit is
    // released before the loader starts, so release can run while loading; onPostExecute takes it
    // again. Analytics starts here only for session type 0; type 1 waits for the next play in
    // DefaultAPI.
    @SuppressLint("WrongConstant")
    protected void preparePlayer(ExtraParameters extraParameters) {

        PlayerConfig config = originalPlayerConfig.get();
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

        if (analyticsSessionType == 0) {
            maybeStartAnalyticsSessions();
        }

        openReleaseLock.release();

        loader = new AsyncPlayerLoader(playerPlugin, extraParameters);
        loader.execute();
    }

    // The same manager is never registered twice.
    public void registerDrmSession(DrmLicenseManager drmLicenseManager) {
        if (!drmLicenseManagers.contains(drmLicenseManager)) {
            drmLicenseManagers.add(drmLicenseManager);
        }
    }

    // Beyond releaseInternal, clears the analytics session and the HDMI recovery state; the crypto
    // handler calls releaseInternal directly to keep that recovery state.
    public synchronized void release() {
        releaseInternal();

        analyticsSession.set(null);
        analyticsSessionType = 0;

        waitingForHdmiToConnect = false;
        openBundleOnHdmiConnected = null;
        recoveringHdmi = false;
    }

    // Blocks until an open in progress has built its player or given the permit back in
    // preparePlayer, so teardown never interleaves with onRenderers. An interrupt while waiting
    // skips the whole release.
    protected synchronized void releaseInternal() {
        try {
            openReleaseLock.acquire();
        } catch (InterruptedException e) {
            Log.e("PlayerController", "Exception during release: " + e.getMessage());
            return;
        }

        apiDelegate.detach(this, true);

        State state = getPlayerState();
        Log.i("PlayerController", "Releasing player");

        PlayerConfig config = originalPlayerConfig.get();
        // The config is read before it is cleared; with no config, or with
        // preservePlayerViewSurface, the surface is kept for the next player.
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
            player.removeListener(exoPlayerEventListener);

            player.release();

            this.player.set(null);
        }
        // Marks an in-flight loader, so its onPostExecute stops instead of building a player for a
        // released controller.
        if (loader != null) {
            loader.release();
            loader = null;
        }

        renderers.clear();

        subtitlesStyleObserver = null;

        // Without preservation, the ad container and the surface are removed from the view; with
        // it, the surface becomes pendingSurface, which onRenderers attaches to the next player.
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

        // Listeners see the empty model.
        playerListeners.firePlayerModelChanged();

        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null) {
            removeDrmEventListener(trackSelector);
        }
        this.trackSelector.set(null);

        playWhenReady = null;

        // Period listeners hear about the cleared period only if one had been reported; resetting
        // to -1 makes the next period report fire.
        if (currentPeriodIndex != -1) {
            currentPeriodIndex = -1;
            if (!playerListeners.getTimelineListeners().isEmpty()) {
                playerListeners.firePeriodChanged((Timeline.Period) null);
                playerListeners.firePeriodChanged((com.branovex.android.player.models.Timeline.Period) null);
            }
        }

        // Each manager is closed before the list is emptied, so the next open starts with no
        // managers.
        for (DrmLicenseManager<FrameworkMediaCrypto> drmLicenseManager : drmLicenseManagers) {
            drmLicenseManager.close();
        }

        drmLicenseManagers.clear();

        // Idle is set while the permit is held, so listeners see Idle before another open can
        // start.
        maybeChangePlayerState(State.Idle);

        loadControl.set(null);
        DashCallbackListener dashCallbackListener = this.dashCallbackListener.get();
        if (dashCallbackListener != null) {
            removeMetadataListener(dashCallbackListener);
            dashCallbackListener.release();
            this.dashCallbackListener.set(null);
        }
        openReleaseLock.release();

        // fireOnRelease follows only an active playback; releasing an idle controller stays
        // silent.
        if (state != State.Idle) {
            playerListeners.fireOnRelease(this);
        }

        playerListeners.reset();
    }

    /**
     * Saves all relevant properties from the playercontroller into a given bundle.
     *
     * @param bundle the bundle to write the state to
     * @return true if the bundle was populated
     */
    public boolean saveState(Bundle bundle) {
        // Returns false and writes nothing when nothing is open. Otherwise writes the live config
        // snapshot, controller settings, data source query and header parameters as nested bundles
        // when there are any, sideloaded subtitles, ABR and analytics data, then lets the delegate
        // add its keys. open(Bundle) reads INTENT_HD_CONTENT_FILTER and INTENT_SECONDARY_DISPLAY
        // back directly.
        PlayerConfig playerConfig = getPlayerConfig();
        if (playerConfig == null) {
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

        apiDelegate.saveState(bundle);

        return true;
    }

    // Clamps the target to 0 below, and to the duration above when the duration is known;
    // getDuration returns -1 otherwise, which skips the upper clamp.
    public void seekWith(long offsetMs) {

        long position = getPosition();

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

    // Ignored without a track selector or while an ad plays; otherwise overrides the selection and
    // records the track at once, before the selector reports it.
    public void setAudioTrack(AudioTrack audioTrack) {
        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null && !adInterfaceImpl.isPlaying()) {
            trackSelector.setAudioTrackOverride(audioTrack);
            selectedAudioTrack = audioTrack;
        }
    }

    // null means the SDK default. Values are copied into the controller's own instance, so
    // references from getBufferConfiguration stay current, and an existing load control is updated
    // in place.
    public void setBufferConfiguration(BufferConfiguration configuration) {
        if (configuration == null) {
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
        // append keeps one view per id, and visual components are told right away.
        componentViews.append(id, view);
        notifyVisualComponents();
    }

    void setNetworkConfiguration(NetworkConfiguration networkConfiguration) {
        this.networkConfiguration = networkConfiguration;
        if (this.networkConfiguration == null) {
            this.networkConfiguration = SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION;
        }
    }

    // Moves the ad container: added to the new view's root when it has no parent yet, otherwise
    // removed from the old view's root.
    public void setPlayerView(IPlayerView playerView) {
        // Controls the adContainer presence
        if (adLoader.get() != null) {
            ViewGroup adContainer = adLoader.get().getAdContainer();
            if (playerView != null && adContainer != null) {
                if (adContainer.getParent() == null) {
                    playerView.getRootView().addView(adContainer);
                }
            } else if (this.playerView != null) {
                this.playerView.getRootView().removeView(adContainer);
            }
        }

        this.playerView = playerView;
    }

    // An ad loader may map the requested position first; the resulting value is then sought with
    // analytics reporting on.
    public void setPosition(final long position) {
        AdLoader loader = adLoader.get();
        long mPosition = position;
        if (loader != null) {
            mPosition = loader.onSetPosition(mPosition);
        }
        setPosition(mPosition, true);
    }

    // Same rules as setAudioTrack; the log line shows whichever subtitle is selected afterwards.
    public void setSubtitleTrack(SubtitleTrack subtitleTrack) {
        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null && !adInterfaceImpl.isPlaying()) {
            trackSelector.setSubtitleTrackOverride(subtitleTrack);
            selectedSubtitleTrack = subtitleTrack;
        }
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
        // Stores the surface even without a player; it then waits as pendingSurface for
        // onRenderers. With a player, every video renderer receives a set-surface message.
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
                // Blocking means the renderers no longer use the old surface when this method
                // returns; an interrupt ends the wait and restores the thread's interrupt flag.
                try {
                    for (PlayerMessage message : messages) {
                        message.blockUntilDelivered();
                    }
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }

            pendingSurface = null;
        } else {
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
        // null selects the SDK default filter; the ads filter is stored as given, even null.
        if (playbackVideoFilterConfiguration == null) {
            playbackVideoFilterConfiguration = PlayerSDK.VIDEO_FILTER;
        }

        this.videoFilterConfiguration = playbackVideoFilterConfiguration;
        this.adsFilterConfiguration = adsPlaybackVideoFilterConfiguration;

        ExtendedTrackSelector extendedTrackSelector = this.trackSelector.get();
        if (extendedTrackSelector != null) {
            extendedTrackSelector.setVideoFilter(this.videoFilterConfiguration, this.adsFilterConfiguration);
        }
    }

    // Null or invalid configurations are refused with false and leave the current one in place;
    // valid ones are stored and re-applied through updateTrickplayMode.
    public boolean setTrickplayConfiguration(TrickplayConfiguration trickplayConfiguration) {
        if (trickplayConfiguration == null || !trickplayConfiguration.isValid()) {
            Log.w("PlayerController", "Refusing to apply invalid TrickplayConfiguration: " + trickplayConfiguration);
            return false;
        }

        this.trickplayConfiguration = trickplayConfiguration;
        updateTrickplayMode();
        return true;
    }

    // Replaces the modifier of the previous open, so header and query parameters never come from
    // two configs at once.
    void setUpRequestModifier(PlayerConfig playerConfig) {
        if (baseRequestModifier != null) {
            removeRequestModifier(baseRequestModifier);
        }

        baseRequestModifier = new BaseRequestModifier(playerConfig);
        addRequestModifier(baseRequestModifier);
    }

    // Expressed as an ABR update: the initial track selection is switched off and the chosen
    // format becomes the manual selection, a null quality passing no format; refresh re-runs
    // selection. Ignored during ads or without a selector.
    public void setVideoQuality(VideoTrackQuality quality) {
        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null) {
            if (adInterfaceImpl.isPlaying()) {
                // We don't change the configuration while playing an ad
                return;
            }

            setAbrConfiguration(getAbrConfiguration().update()
                    .initialTrackSelection(-1, false)
                    .manualSelection(quality == null ? null : quality.getFormat())
                    .get());
            trackSelector.refresh();
        }
    }

    // The stored value stays as requested while the player gets it times the focus multiplier.
    // Example: volume 0.8 with multiplier 0.2 sends 0.16 to each audio renderer.
    public void setVolume(float volume) {
        this.volume = volume;
        ExoPlayer player = this.player.get();
        if (player != null && this.audioFocusManagerProxy != null) {
            float mutedVolumeMultiplier = audioFocusManagerProxy.getVolumeMultiplier();
            volume *= mutedVolumeMultiplier;
            for (Renderer renderer : renderers) {
                if (renderer.getTrackType() == C.TRACK_TYPE_AUDIO) {
                    player
                            .createMessage(renderer)
                            .setType(C.MSG_SET_VOLUME)
                            .setPayload(volume)
                            .send();
                }
            }
        }
    }

    void subtitleFormatChange(Format format, int selectionReason, long mediaTimeMs) {
        Log.i("PlayerController", "Subtitle format changed triggered: " +
                SdkConsts.selectionReasonToString(selectionReason)
                + " Language: " + format.language);
        playerListeners.fireSubtitleFormatChanged(format, selectionReason, mediaTimeMs);
    }

    public void unsetComponentViews() {
        componentViews.clear();
        notifyVisualComponents();
    }

    void updateHdcpLevel(String hdcpLevel) {
        Log.d("PlayerController", "HDCP updated from " + (lastHdcpLevel == null ? "Undefined" : lastHdcpLevel) +
                " to " + (hdcpLevel == null ? "Undefined" : hdcpLevel));
        this.lastHdcpLevel = hdcpLevel;
    }

    // The selector is told first, then the model updates its current quality from the format, and
    // listeners get the format with that quality.
    void videoFormatChange(Format format, int selectionReason, long mediaTimeMs) {
        Log.d("PlayerController", "Video format change triggered: " +
                SdkConsts.selectionReasonToString(selectionReason) + ". New format:" +
                format.codecs + " " + format.width + "x" + format.height + " " + format.bitrate +
                ", at mediaTimeMs = " + mediaTimeMs);

        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null) {
            trackSelector.videoFormatChange(format);
        }

        VideoTrackQuality changedVideoQuality = this.playerModel.setVideoFormat(format);
        playerListeners.fireVideoFormatChanged(format, selectionReason, mediaTimeMs, changedVideoQuality);
    }

    // Manifest parsing failures become fatal error 30.
    private void onPlayerException(ParserException e, Throwable t) {
        // occurred while parsing the manifest
        onFatalPlayerException(new BranovexPlayerException(
                2,
                30,
                "An error occurred while parsing the Manifest", t, null));
    }

    // Inspects the session error's cause: expired keys become code 18, provisioning failures code
    // 32, and a media DRM error first tries DRM fallback, stopping here when a new open has
    // started. Anything else is licence error 25.
    private void onPlayerException(DrmSession.DrmSessionException e,
                                   Throwable t) {
        KeysExpiredException expiredException = Validate.instanceOf(e.getCause(), KeysExpiredException.class);
        if (expiredException != null) {
            onPlayerException(expiredException, expiredException);
            return;
        }

        ProvisioningManager.ProvisionException provisionException = Validate.instanceOf(e.getCause(), ProvisioningManager.ProvisionException.class);
        if (provisionException != null) {
            onFatalPlayerException(
                    new BranovexPlayerException(2,
                            32,
                            "Error during provisioning: " + provisionException.getMessage(),
                            provisionException, null));
            return;
        }

        BranovexMediaDrm.BranovexMediaDrmException mediaDrmException = Validate.instanceOf(e.getCause(), BranovexMediaDrm.BranovexMediaDrmException.class);
        if (mediaDrmException != null && onPlayerException(mediaDrmException)) {
            // Drm fallback
            return;
        }

        // License acquisition error
        onFatalPlayerException(
                new BranovexPlayerException(2,
                        25,
                        "An error occurred during license acquisition", t, null));
    }

    // Does nothing without a player. The value goes to the delegate unchanged; DefaultAPI and
    // SeekMode divide it by 1000 before seeking. Seeking from Finished decides analytics: when
    // playing, sessions restart at once; when paused, type 1 makes the next play restart them.
    public void setPosition(final long positionMs, boolean report) {
        State playerState = getPlayerState();
        ExoPlayer player = this.player.get();
        if (player == null) {
            return;
        }
        Log.i("PlayerController", "Seek to position " + positionMs);
        seeking = true;
        this.playerListeners.fireSeekTo(positionMs);
        AnalyticsSession analyticsSession = this.analyticsSession.get();
        if (report && analyticsSession != null) {
            analyticsSession.seekStart(positionMs);
            analyticsSeekRequested = true;
        }

        // Flag if we need to start playback after seek
        waitingForContentFinished = false;

        apiDelegate.setPosition(positionMs);

        if (playerState == State.Finished) {
            if (player.getPlayWhenReady()) {
                analyticsSessionType = 0;

                maybeStartAnalyticsSessions();
            } else {
                analyticsSessionType = 1;
            }
        }
    }

    // Sideloaded marking is what getSideloadedSubtitleTracks selects for merging into the source
    // and for saveState.
    private void addSubtitleTrack(SubtitleTrack subtitleTrack) {
        subtitleTrack.setSideloaded(true);
        this.playerModel.addSubtitleTrack(subtitleTrack);
    }

    // Expired keys become fatal error 18.
    private void onPlayerException(KeysExpiredException e, Throwable t) {
        onFatalPlayerException(
                new BranovexPlayerException(2,
                        18,
                        "The current license key expired", t, null));
    }

    // Falling behind the live window becomes fatal error 22, carrying the exception's own cause.
    private void onPlayerException(BehindLiveWindowException e, Throwable t) {
        onFatalPlayerException(
                new BranovexPlayerException(2,
                        22,
                        "Playback position behind live window", e.getCause(), null));
    }

    public void open(PlayerConfig config) {
        open(config, null);
    }

    // tryAcquire fails at once while an open or release holds the permit, and a stored config also
    // refuses; both refusals only log. A config needs a content URL or an ad request, and an empty
    // URL is rejected even with ads; bad input throws after the permit is given back.
    void open(PlayerConfig config, ExtraParameters parameters) {
        if (!openReleaseLock.tryAcquire()) {
            Log.w("PlayerController", "The current controller should be released first");
            return;
        }
        if (originalPlayerConfig.get() != null) {
            Log.w("PlayerController", "The current controller should be released first");
            openReleaseLock.release();
            return;
        }
        if (config == null
                || (config.contentUrl == null && config.adRequest == null)
                || (config.contentUrl != null && config.contentUrl.isEmpty())) {
            openReleaseLock.release();
            throw new IllegalArgumentException("Player Configuration is null or no content url has been provided");
        }

        // From here the config is the open state; every setting below must be in place before
        // preparePlayer starts the loader.
        originalPlayerConfig.set(config);
        List<AnalyticsSession> analyticsSessions = null;
        // A fresh DefaultAPI replaces any delegate left from the last playback; the trick-play
        // apply below may swap it again.
        apiDelegate = new DefaultAPI();
        // Looping stays on once enabled, since the current value is ORed in.
        setLoopingEnabled(config.enableLooping || isLoopingEnabled());
        setUpRequestModifier(config);
        loadSideloadedSubtitles(config);
        waitingForContentFinished = false;
        setPlaybackSpeed(1.0F);
        catchupSpeed = 1.0F;
        volume = config.volume;
        firstTrackSelectionCompleted = false;

        Crashlog.set("CL-Playback-URL", config.contentUrl);
        if (config.drmConfiguration != null) {
            Crashlog.set("CL-DRM-URL", config.drmConfiguration.url);
            Crashlog.set("CL-DRM-Offline-Id", config.drmConfiguration.offlineId);
            if (config.drmConfiguration instanceof DrmTodayConfiguration) {
                DrmTodayConfiguration drmTodayConfig = (DrmTodayConfiguration) config.drmConfiguration;
                Crashlog.set("CL-DRM-RequestID", drmTodayConfig.requestId);
                Crashlog.set("CL-DRM-AssetID", drmTodayConfig.assetId);
                Crashlog.set("CL-DRM-VariantID", drmTodayConfig.variantId);
                Crashlog.set("CL-DRM-Type", drmTodayConfig.drm.toString());
                Crashlog.set("CL-DRM-Audio-Type", drmTodayConfig.audioDrm != null ? drmTodayConfig.audioDrm.toString() : null);
                // The device level stays unknown until the loader resolves DRM support and
                // setDrmCrashlogInfo overwrites it.
                Crashlog.set("CL-DRM-Device-Level", "unknown");
            }
        }

        if (config.analyticsMetaData != null) {
            setAnalyticsMetaData(config.analyticsMetaData);
        }

        // Collect the analytics components only if no session exists yet
        if (analyticsSession.get() == null) {
            analyticsSessions = new ArrayList<>();
        }
        // Every component gets onOpenState; analytics components are also collected for a proxy
        // when no session exists, and all of them are skipped when analytics is disabled.
        for (PlayerControllerPlugin.Component component : playerControllerComponents) {
            boolean isAnalyticsSession = component instanceof AnalyticsSession;
            if (isAnalyticsSession && !disableAnalytics && analyticsSessions != null) {
                analyticsSessions.add((AnalyticsSession) component);
            }
            if (isAnalyticsSession && disableAnalytics) {
                continue;
            }
            try {
                component.onOpenState(this, config);
            } catch (Exception e) {
                Log.e("PlayerController", "Error while delegating open state to player controller component for "
                        + component.getClass() + ": " + e.getMessage(), e);
            }
        }
        if (analyticsSessions != null && !analyticsSessions.isEmpty()) {
            analyticsSeekRequested = false;
            analyticsSession.set(new AnalyticsSessionProxy(analyticsSessions));
        }
        analyticsSessionType = config.analyticsSessionType;

        // A fixed video size filter from the config narrows the filter's maximum width and height
        // and turns the viewport filter off.
        videoFilterConfiguration = config.videoFilterConfiguration;
        if (!SdkConsts.VIDEO_SIZE_FILTER_AUTO.equals(config.videoSizeFilter)) {
            Log.d("PlayerController", "Using video size filter with width = " + config.videoSizeFilter.x
                    + " height = " + config.videoSizeFilter.y);
            videoFilterConfiguration = new VideoFilterConfiguration.Builder(videoFilterConfiguration)
                    .maxWidth(config.videoSizeFilter.x)
                    .maxHeight(config.videoSizeFilter.y)
                    .enableViewportFilter(false)
                    .get();
        }

        // These configurations are applied before the player exists, so the load control, the
        // selector and the delegate are built from them.
        setAbrConfiguration(config.abrConfiguration);
        setBufferConfiguration(config.bufferConfiguration);
        setNetworkConfiguration(config.networkConfiguration);
        trickplayMode = config.enableTrickplayMode;
        // This apply runs without a player; onRenderers applies the configuration again once the
        // player exists.
        setTrickplayConfiguration(config.trickplayConfiguration);
        setupDashCallback(config);
        isViewDataReported = false;
        preparePlayer(parameters);
    }

    // During an ad, the player seeks to the window's default position and only a non-fatal error
    // is reported. In content, an unknown host gives 37, a socket timeout 38, and other HTTP
    // failures a download exception.
    private void onPlayerException(HttpDataSource.HttpDataSourceException e, Throwable t) {
        // do we have an ad error?
        if (player.get().isPlayingAd()) {
            // let's try to continue with the content afterwards
            player.get().seekToDefaultPosition();
            BranovexPlayerException adException = BranovexPlayerException
                    .createError(1, "An error happened during ads", e);
            playerListeners.fireError(adException);
        } else {
            if (e.getCause() instanceof UnknownHostException) {
                onFatalPlayerException(BranovexPlayerException.createFatal(e, 37));
            } else if (e.getCause() instanceof SocketTimeoutException) {
                onFatalPlayerException(BranovexPlayerException.createFatal(e, 38));
            } else {
                onFatalPlayerException(BranovexPlayerException.createFatal(DownloadException.create(t)));
            }
        }
    }

    // A missing DASH period is fatal, built from the exception alone.
    private void onPlayerException(DashPeriodNotFoundException e, Throwable t) {
        onFatalPlayerException(BranovexPlayerException.createFatal(e));
    }

    // With HDCP handling on, a changed HDCP level or an ongoing recovery saves state and waits for
    // HDMI to reconnect: the output error is non-fatal and only releaseInternal runs, keeping the
    // saved bundle and flags that release would clear. If nothing could be saved, the new level is
    // accepted and handling falls through. Audio decryption errors then become code 4, everything
    // else code 6, with the crypto error code in the detail.
    private synchronized void onPlayerException(MediaCodec.CryptoException e,
                                                Throwable t,
                                                int rendererIndex) {
        if (ENABLED_HDCP_HANDLING) {
            Log.d("PlayerController", "Crypto exception error code = " + e.getErrorCode());
            // let's get the HDCP levels

            String hdcpLevel = getHdcpLevel();
            Log.d("PlayerController", "HDCP level was " + lastHdcpLevel + " now " + hdcpLevel +
                    ", HDMI state = " + hdmiState + ", recovering = " + recoveringHdmi);

            if (!Util.areEqual(hdcpLevel, lastHdcpLevel) || recoveringHdmi) {
                // HDCP level changed: save the state and wait for HDMI to reconnect
                this.openBundleOnHdmiConnected = new Bundle();
                if (saveState(openBundleOnHdmiConnected)) {
                    this.waitingForHdmiToConnect = true;
                    this.recoveringHdmi = true;
                    playerListeners.fireError(createOutputNotAllowedException(e));

                    releaseInternal();
                    return;
                } else {
                    openBundleOnHdmiConnected = null;
                    updateHdcpLevel(hdcpLevel);
                }
            }
        }

        int errorType;
        String title;
        if (rendererIndex == C.TRACK_TYPE_AUDIO) {
            title = "Error decrypting audio data";
            errorType = 4;
        } else {
            title = "Error decrypting video data";
            errorType = 6;
        }
        onFatalPlayerException(
                new BranovexPlayerException(2,
                        errorType,
                        title, e, e.getMessage() + " " + e.getErrorCode()));
    }

    // Returns true only after a new open was started. It requires fallback enabled, an open
    // DrmToday config, and either BestAvailable or an earlier failure. The config is read before
    // release clears it, and the failed video DRM joins failedDrms, which release keeps, so
    // failures accumulate over retries; a null from DrmUtils.selectBestDrm ends the fallback and
    // the caller reports a licence error.
    private boolean onPlayerException(BranovexMediaDrm.BranovexMediaDrmException e) {

        if (!PlayerSDK.ENABLE_DRM_FALLBACK) {
            Log.d("PlayerController", "DRM fallback is disabled");
            return false;
        }

        PlayerConfig playerConfig = getPlayerConfig();
        if (playerConfig == null) {
            return false;
        }

        DrmConfiguration drmConfiguration = playerConfig.drmConfiguration;
        if (drmConfiguration instanceof DrmTodayConfiguration) {
            Drm firstDrm = drmConfiguration.drm;
            if (firstDrm == Drm.BestAvailable || !failedDrms.isEmpty()) {
                Drm resolvedVideoDrm = playerConfig.drmConfiguration.resolvedDrm();
                Drm resolvedAudioDrm = playerConfig.drmConfiguration.resolvedAudioDrm();

                if (resolvedVideoDrm == null) {
                    Log.d("PlayerController", "DRM can not be resolved");
                    return false;
                }

                // Try fallback
                failedDrms.add(resolvedVideoDrm);

                Drm videoDrm = DrmUtils.selectBestDrm(failedDrms);
                if (videoDrm == null) {
                    // no drm available for this video
                    Log.d("PlayerController", "DRM fallback not available");
                    return false;
                }

                DrmTodayConfiguration drmTodayConfig = (DrmTodayConfiguration) drmConfiguration;

                Drm audioDrm = DrmUtils.selectAudioDrm(videoDrm, Drm.BestAvailable, failedDrms);

                Log.d("PlayerController", "DRM fallback video: " + resolvedVideoDrm +
                        " to " + videoDrm +
                        ", audio: " + resolvedAudioDrm +
                        " to " + audioDrm);

                PlayerConfig newConfig = new PlayerConfig.Builder(playerConfig)
                        .drmConfiguration(new DrmTodayConfiguration.Builder(drmTodayConfig)
                                .drm(videoDrm)
                                .audioDrm(audioDrm)
                                .get())
                        .get();

                release();
                open(newConfig);
                return true;
            }
        }
        return false;
    }

    // Manifest fallback failures become fatal error 7 with the message repeated as detail.
    private void onPlayerException(ManifestFallbackException e, Throwable t) {
        if (e.type == ManifestFallbackException.Type.Parsing
                || e.type == ManifestFallbackException.Type.Restarting) {
            String manifestUrl = e.manifestUrl;
        }

        onFatalPlayerException(
                new BranovexPlayerException(2,
                        7,
                        e.getMessage(), e, e.getMessage()));
    }

    // Error for blocked video output and for HDCP-triggered recovery; both callers fire it through
    // fireError, not through the fatal path.
    private BranovexPlayerException createOutputNotAllowedException(Throwable t) {
        return new BranovexPlayerException(1, 35, "HDCP Connection Error", t);
    }

    /**
     * Returns the KeyStore that is used by default.
     *
     * @return Default key store
     * @see com.branovex.android.drm.KeyStore
     */
    public static KeyStore getKeyStore() {
        return PlayerSDK.DEFAULT_KEY_STORE;
    }

    /**
     * Set initial line-up of video track
     */
    private void setInitialVideoTrack(ExtendedTrackSelector trackSelector,
                                      PlayerConfig config) {
        trackSelector.setInitialVideoTrackGroupIndex(config.videoTrackGroupIndex);
    }

    private void setVideoHdEnabled(ExtendedTrackSelector trackSelector,
                                   boolean videoHdEnabled) {
        trackSelector.setVideoHdEnabled(videoHdEnabled);
    }

    public void addDrmEventListener(DrmEventListener listener) {
        playerListeners.addListener(listener);
    }

    public void addFormatChangeListener(FormatChangeListener listener) {
        playerListeners.addListener(listener);
    }

    public void addMetadataListener(MetadataListener listener) {
        playerListeners.addListener(listener);
    }

    public void addPlayerControllerListener(PlayerControllerListener listener) {
        playerListeners.addListener(listener);
    }

    public void addPlayerListener(PlayerListener listener) {
        playerListeners.addListener(listener);
    }

    public void addRequestModifier(RequestModifier modifier) {
        requestModifiers.add(modifier);
    }

    public void addResponseModifier(ResponseModifier modifier) {
        responseModifiers.add(modifier);
    }

    public void addStreamingEventListener(StreamingEventListener listener) {
        playerListeners.addListener(listener);
    }

    public void addTimelineChangedListener(TimelineChangedListener listener) {
        playerListeners.addListener(listener);
    }

    public void addCustomDashEventListener(CustomDashEventListener listener) {
        playerListeners.addListener(listener);
    }

    public void removeCustomDashEventListener(CustomDashEventListener listener) {
        playerListeners.removeListener(listener);
    }

    public void addTimelineListener(TimelineListener listener) {
        playerListeners.addListener(listener);
    }

    public void addTrackSelectionListener(TrackSelectionListener listener) {
        playerListeners.addListener(listener);
    }

    public void addVideoRendererListener(com.branovex.android.player.VideoRendererListener listener) {
        playerListeners.addListener(listener);
    }

    protected MediaSource createMediaSource(PlayerPlugin plugin) {
        return createContentMediaSource(originalPlayerConfig.get(), plugin);
    }

    public AdInterface getAdInterface() {
        return adInterfaceImpl;
    }

    AdLoader getAdLoader() {
        return adLoader.get();
    }

    public AnalyticsMetaData getAnalyticsMetaData() {
        return analyticsMetaData;
    }

    public AnalyticsSession getAnalyticsSession() {
        return analyticsSession.get();
    }

    public AudioFocusCallback getAudioFocusCallback() {
        return audioFocusCallback;
    }

    public AudioTrack getAudioTrack() {
        return selectedAudioTrack;
    }

    public List<AudioTrack> getAudioTracks() {
        return playerModel.getAudioTracks();
    }

    public BandwidthMeterWrapper getBandwidthMeterWrapper() {
        return bandwidthMeterWrapper;
    }

    public long getBitrateEstimate() {
        return bandwidthMeterWrapper.getBitrateEstimate();
    }

    /**
     * <p>The seek mode simulates playback at the configured speed while the player is paused. Instead of playing,
     * the current video is iterated by repeated seeks, each one waiting for a frame to be rendered (or a timeout)
     * before the next seek is scheduled.</p>
     * <p>Audio is disabled unless the trickplay configuration keeps it enabled.</p>
     */
    final private class SeekMode extends TrickplayMode {

        /**
         * Created on the constructing thread's looper; seek steps and frame timeouts run there.
         */
        private final Handler handler = new Handler();
        /**
         * Time of the last issued seek; the elapsed time since then, times the speed, gives the
         * next advance.
         */
        private long lastTimeNs;
        /**
         * Minimum gap between seeks, 1e9 divided by maxSeekFps.
         */
        private long minSeekPeriodNs;
        private float seekSpeed;
        /**
         * The next seek is posted only when both flags are true: the player settled paused after a
         * seek, and a frame was shown or the timeout forced one.
         */
        private boolean pauseReceived;
        private boolean renderedFirstFrame;
        private StateChangedListener stateChangedListener;
        private VideoRendererListener videoRendererListener;
        private long playerPositionMs;
        /**
         * True until the first seek of a run; the first paused state records the start point and
         * nudges the position instead of stepping.
         */
        private boolean firstPause;
        /**
         * Whether playback is wanted; it decides whether listeners are installed and whether
         * detach resumes real playback.
         */
        private boolean resumePlayback;
        private long seekModeFrameRenderedTimeoutMs;
        /**
         * One seek step, only while paused. Example: maxSeekFps 10 gives 100 ms minimum; 120 ms
         * after the last seek at speed 8 the position advances 960 ms, while after 40 ms the step
         * is re-posted for the remaining 60 ms. Negative speeds rewind, clamped at 0, and a rewind
         * already at 0 issues no seek. The seek sends the player back to Pausing, which continues
         * the cycle.
         */
        private final Runnable seekRunnable = new Runnable() {
            @Override
            public void run() {
                if (PlayerController.this.getPlayerState() == State.Pausing) {
                    ExoPlayer nExoPlayer = PlayerController.this.player.get();
                    if (nExoPlayer != null) {
                        long nanoTime = System.nanoTime();
                        long elapsed = nanoTime - lastTimeNs;
                        if (elapsed < minSeekPeriodNs) {
                            // Reschedule
                            handler.postDelayed(this, TimeUtils.ns2ms(minSeekPeriodNs - elapsed));
                        } else {
                            lastTimeNs = nanoTime;
                            long advance = (long) ((TimeUtils.ns2ms(elapsed) * seekSpeed));
                            playerPositionMs = nExoPlayer.getCurrentPosition();
                            if (advance != 0L && (playerPositionMs != 0L || advance > 0L)) {
                                long duration = nExoPlayer.getDuration();
                                if (duration != C.TIME_UNSET && nExoPlayer.getCurrentPosition() >= duration) {
                                    return;
                                }
                                playerPositionMs += advance;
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

        /**
         * Timeout path: marks a frame as rendered, so a stream that renders nothing does not stall
         * the loop.
         */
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

        /**
         * Listeners are added before forwarding. When audio is not kept, the selected track is
         * remembered and audio renderers disabled; when audio is kept again, a remembered track
         * means they are re-enabled. Speed, seek rate and timeout then come from the
         * configuration, and the speed is reported to listeners.
         */
        @Override
        public void applyTrickPlayConfig(final TrickplayConfiguration configuration) {
            maybeAddListener();

            // Forward
            super.applyTrickPlayConfig(configuration);

            if (!configuration.keepAudioEnabled) {
                if (selectedAudioTrack != null) {
                    selectedAudioTrackBeforeSpeedChange = selectedAudioTrack;
                    setAudioEnabled(false);
                }
            } else {
                if (selectedAudioTrackBeforeSpeedChange != null) {
                    selectedAudioTrackBeforeSpeedChange = null;
                    setAudioEnabled(true);
                }
            }

            seekSpeed = configuration.speed;
            minSeekPeriodNs = (long) (1e9 / configuration.maxSeekFps);
            seekModeFrameRenderedTimeoutMs = configuration.seekModeFrameRenderedTimeoutMs;
            setPlaybackSpeed(seekSpeed);
        }

        /**
         * Remembers whether playback was running or about to run, then pauses the real player
         * through DefaultAPI; the seek loop starts once the Pausing state arrives.
         */
        @Override
        public void attach(final PlayerController controller) {
            super.attach(controller);
            resumePlayback = getPlayerState() == State.Playing || isPlayWhenReady();
            firstPause = true;
            maybeAddListener();
            defaultAPI.pause();
        }

        /**
         * With stop true, as on release, only the listeners are removed. Otherwise real playback
         * resumes if it was wanted, and the next attach starts a fresh run.
         */
        @Override
        public void detach(final PlayerController controller, final boolean stop) {
            maybeRemoveListener();
            if (!stop) {
                if (resumePlayback) {
                    defaultAPI.play();
                    resumePlayback = false;
                }
                firstPause = true;
            }
        }

        /**
         * Marks playback as wanted; the loop is started here only when no listener was active,
         * since an active listener already drives it.
         */
        @Override
        public void play() {
            boolean alreadyListening = stateChangedListener != null;
            resumePlayback = true;
            maybeAddListener();
            if (!alreadyListening) {
                startSeeking();
            }
        }

        /**
         * Stops the loop by removing listeners and pending steps; the real player is already
         * paused.
         */
        @Override
        public void pause() {
            resumePlayback = false;
            maybeRemoveListener();
        }

        /**
         * Acts only on a ready, paused player. The first time, it nudges the position by 100 ms so
         * a frame renders and the cycle starts; later calls mark the pause as received and try to
         * schedule the next step.
         */
        private void startSeeking() {
            com.google.android.exoplayer2.Player player = PlayerController.this.player.get();
            if (player != null && player.getPlaybackState() == ExoPlayer.STATE_READY && !player.getPlayWhenReady()) {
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

        /**
         * Posts the seek once both conditions hold, resetting them and cancelling the timeout; a
         * pause without a rendered frame arms the timeout instead.
         */
        void maybeScheduleNextSeek() {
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
            outState.putBoolean("INTENT_START_PLAYING", resumePlayback);
        }

        /**
         * Installs the state and renderer listeners once, only while playback is wanted and a
         * player exists.
         */
        private void maybeAddListener() {
            ExoPlayer player = PlayerController.this.player.get();
            if (resumePlayback && stateChangedListener == null && player != null) {
                stateChangedListener = new StateChangedListener();
                videoRendererListener = new VideoRendererListener();

                PlayerController.this.addVideoRendererListener(videoRendererListener);
                PlayerController.this.addPlayerListener(stateChangedListener);

                // Use a short rendering interval while seeking instead of the default 1000ms
                player.setRenderingInterval(10);
            }
        }

        /**
         * Cancels pending steps and timeouts, removes the listeners and restores the 1000
         * interval; calling it repeatedly has no further effect.
         */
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

        /**
         * Divides the incoming value by 1000, as DefaultAPI does, and restarts the elapsed-time
         * clock so the next step does not add the time spent before the seek.
         */
        @Override
        public void setPosition(final long ms) {
            com.google.android.exoplayer2.Player player = PlayerController.this.player.get();
            if (player != null) {
                playerPositionMs = ms / 1000L;
                player.seekTo(playerPositionMs);
                lastTimeNs = System.nanoTime();
            }
        }

        /**
         * Each Pausing state, reached after every seek, advances the cycle.
         */
        private final class StateChangedListener extends AbstractPlayerListener {
            @Override
            public void onStateChanged(State state) {
                if (state == State.Pausing) {
                    startSeeking();
                }
            }
        }

        /**
         * A rendered frame satisfies the second condition for the next step.
         */
        private final class VideoRendererListener extends AbstractVideoRendererListener {
            @Override
            public void onRenderedFirstFrame(final Surface surface) {
                renderedFirstFrame = true;
                maybeScheduleNextSeek();
            }
        }

    }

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

    // The default ignores the period and returns the open config; onPeriodPreparedInternal asks it
    // per prepared period.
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
        // Routed through the delegate, so in seek mode play starts the seek loop rather than real
        // playback.
        apiDelegate.play();
    }

    /**
     * Pauses this player. This will put the player in pause mode and keeps it in pause mode (preventing unwanted "autoplay" behaviour) until
     * this method is called again. A Player will then continue playback when enough buffer is available. Use {@link #isPlayWhenReady()} to
     * check if this player
     * will resume playback as soon as possible
     */
    public void pause() {
        // Routed through the delegate, so in seek mode pause stops the seek loop while the player
        // stays paused.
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
        // Built from the current filter's limits, which a fixed size filter in the config narrows
        // during open.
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

    public void removeFormatChangeListener(FormatChangeListener listener) {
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

    // Background half of open. doInBackground waits for SDK initialization and probes DRM support;
    // onPostExecute runs on the main thread, retakes the open lock and, unless release intervened,
    // creates renderers and calls onRenderers, which gives the lock back.
    private class AsyncPlayerLoader extends AsyncTask<Void, Void, Throwable> {

        private final ExtraParameters extraParameters;
        private final PlayerPlugin plugin;
        private boolean released;

        AsyncPlayerLoader(final PlayerPlugin plugin, final ExtraParameters extraParameters) {
            this.plugin = plugin;
            this.extraParameters = extraParameters;
        }

        /**
         * Any throwable is returned rather than thrown, so onPostExecute can report it on the main
         * thread.
         */
        @Override
        protected Throwable doInBackground(final Void... unused) {
            try {
                PlayerSDK.waitForInitialization();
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
                // Waits here if a release is running; once acquired, a released flag means the
                // open was abandoned.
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
            // The openReleaseLock was not released before this call
            if (t != null) {
                // Release lock
                openReleaseLock.release();

                // The background initialization threw an exception, handle it
                onFatalPlayerException(new BranovexPlayerException(2, 8, "Error while initializing the SDK", t, null));
            } else {
                // Every failure path gives the permit back before the fatal handler, whose release
                // would otherwise block on it.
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
                    // Bit 8 in the secondary display flags turns the media router callback off.
                    // Example: flags 1 require it, since 1 & 8 is 0; flags 9 do not.
                    boolean hdcpRequired = (getSecondaryDisplay() & 8) != 8;
                    // Only register a media router callback once
                    boolean mediaRouterCallbackRequired = hdcpRequired && mediaRouterCallback == null;
                    // The permit is dropped while the callback is added and retaken afterwards, so
                    // a release arriving meanwhile is caught by the second released check. A
                    // failed add leaves the permit released.
                    if (mediaRouterCallbackRequired) {
                        openReleaseLock.release();

                        // Add a media router callback here. This will in turn notify this player about display changes
                        final DisplayHelper.MediaRouterCallback createdMediaRouterCallback = DisplayHelper.createCallback(getContext().getApplicationContext(), PlayerController.this);
                        try {
                            DisplayHelper.addCallback(context.getApplicationContext(), createdMediaRouterCallback);
                        } catch (Exception e) {
                            onFatalPlayerException(new BranovexPlayerException(2, 8, "Exception trying to add MediaRouter callback: " + e.getMessage(), e, null));
                            return;
                        }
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

    /**
     * Forwards player events to the controller's internal handlers.
     */
    private final class ExoPlayerEventListener extends Player.DefaultEventListener {

        //
        // Implementation of EventListener
        //
        @Override
        public void onFullyBuffered() {
            onFullyBufferedInternal();
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            onIsPlayingChangedInternal(isPlaying);
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            // no-op
        }

        @Override
        public void onPeriodPrepared(MediaPeriod mediaPeriod, TrackSelectionArray trackSelectionArray) {
            onPeriodPreparedInternal(mediaPeriod, trackSelectionArray);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            onPlaybackParametersChangedInternal(playbackParameters);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            onPlayerErrorInternal(error);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            onPlayerStateChangedInternal(playWhenReady, playbackState);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            onPositionDiscontinuityInternal(reason);
        }

        @Override
        public void onSeekProcessed() {
            onSeekProcessedInternal();
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            // no-op
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            // no-op
        }


        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            onTimelineChangedInternal(timeline, reason);
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroupArray, TrackSelectionArray trackSelectionArray) {
            // no-op
        }
    }

    // Public ad API backed by the current ad loader. Calls before a loader exists are held: the
    // skip proxy does nothing, and a show-UI request is remembered and replayed when a loader is
    // set.
    private final class AdInterfaceImpl implements AdInterface {
        private Boolean pendingShowAdUi = null;

        /**
         * Stable object returned by getAdApi; its delegate follows the loader, so callers can keep
         * one reference across loader changes.
         */
        private final class AdApiProxy implements AdApi {
            private AdApi delegate;

            @Override
            public void skipAd() {
                AdApi delegate = this.delegate;
                if (delegate != null) {
                    delegate.skipAd();
                }
            }

            void setDelegate(AdApi delegate) {
                this.delegate = delegate;
            }
        }

        @Override
        public AdApi getAdApi() {
            return adApiProxy;
        }

        @Override
        public void showAdUi(boolean show) {
            // re-route showUi command to the currently active AdLoader
            AdLoader loader = adLoader.get();
            if (loader != null) {
                loader.showAdUi(show);
            } else {
                pendingShowAdUi = show;
            }
        }

        /**
         * True only with an ad loader set and the player inside an ad.
         */
        @Override
        public boolean isPlaying() {
            ExoPlayer player = PlayerController.this.player.get();
            boolean adState = player != null && player.isPlayingAd();
            return adLoader.get() != null && adState;
        }

        /**
         * Ad position in microseconds while an ad plays; 0 otherwise or for a negative position.
         */
        @Override
        public long getPosition() {
            ExoPlayer player = PlayerController.this.player.get();
            if (player != null && player.isPlayingAd()) {
                final long position = player.getCurrentPosition() * 1000;
                if (position >= 0) {
                    return position;
                }
            }
            return 0;
        }

        /**
         * Called from setAdLoader; a null loader detaches the skip proxy, a new loader takes over
         * the proxy and any held show-UI request.
         */
        void onLoaderSet(AdLoader loader) {
            if (loader == null) {
                adApiProxy.setDelegate(null);
            } else {
                adApiProxy.setDelegate(loader.getAdApi());
                if (pendingShowAdUi != null) {
                    loader.showAdUi(pendingShowAdUi);
                    pendingShowAdUi = null;
                }
            }
        }

        AdApiProxy adApiProxy = new AdApiProxy();

        @Override
        public void addAdListener(Listener listener) {
            playerListeners.addListener(listener);
        }

        @Override
        public void adStarted(Ad ad) {
            adHelper.adStarted(ad);
        }

        @Override
        public void adSkipped() {
            adHelper.adSkipped();
        }

        @Override
        public void adCompleted() {
            adHelper.adCompleted();
        }

        @Override
        public void adError(BranovexPlayerException exception) {
            adHelper.adError(exception);
        }
    }

    // Trick play by changing the player's playback speed; play, pause and seek stay the default
    // ones.
    private final class DecoderMode extends TrickplayMode {

        /**
         * Last speed set on the player; 0 at creation, so the first valid speed always applies.
         */
        private float appliedSpeed = 0;

        DecoderMode(PlayerController.ControllerAPIDelegate defaultAPI) {
            super(defaultAPI);
        }

        /**
         * Rejects non-positive speeds and repeats of the applied speed. Without a player or
         * selector nothing is applied and appliedSpeed stays, so the apply in onRenderers tries
         * again. Audio is muted or restored as in SeekMode, then the speed goes to the player with
         * the config's ad speed-up and restore flags.
         */
        @Override
        public void applyTrickPlayConfig(TrickplayConfiguration config) {
            super.applyTrickPlayConfig(config);

            float speed = config.speed;
            if (speed <= 0) {
                Log.w("PlayerController", "Cannot set a speed to " + speed);
                return;
            }

            if (speed == appliedSpeed) {
                return;
            }

            ExoPlayer player = PlayerController.this.player.get();
            ExtendedTrackSelector trackSelector = PlayerController.this.trackSelector.get();
            if (player == null || trackSelector == null) {
                return;
            }

            if (!config.keepAudioEnabled) {
                if (selectedAudioTrack != null) {
                    selectedAudioTrackBeforeSpeedChange = selectedAudioTrack;
                    setAudioEnabled(false);
                }
            } else {
                // only re-enable if we had one
                if (selectedAudioTrackBeforeSpeedChange != null) {
                    selectedAudioTrackBeforeSpeedChange = null;
                    setAudioEnabled(true);
                }
            }

            Log.d("PlayerController", "Playback-Speed set to " + speed);

            // apply speed to new parameter
            {
                player.setPlaybackParameters(getPlaybackParameters(speed));
            }

            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                // on API 23, seek one millisecond ahead after the speed change
                waitingForContentFinished = false;
                long contentPosition = player.getContentPosition();
                player.seekTo(contentPosition + 1);
            }

            setPlaybackSpeed(speed);

            appliedSpeed = speed;
        }

        /**
         * No state to undo here; when DefaultAPI takes over, its apply resets the player to speed
         * 1.
         */
        @Override
        public void detach(PlayerController newController, boolean resume) {
            // no-op
        }

        @Override
        public void pause() {
            defaultAPI.pause();
        }

        @Override
        public void play() {
            defaultAPI.play();
        }

        @Override
        public void setPosition(long position) {
            defaultAPI.setPosition(position);
        }
    }

    /** System property naming the licence registration URL; the one the view loader names when unset. */
    public static final String REGISTER_URL_PROPERTY = "branovex.register.url";

    // Registers a playback view in the background, once per open. It sends the licence data and
    // playback, device, plugin and DRM descriptors as request headers and reads the response; a
    // refused licence or missing user id becomes a fatal error followed by destroy, while network
    // failures are only logged.
    private final class ViewLoader extends Thread {
        private final String userId;
        private final String assetId;
        private final String sessionId;
        private final boolean live;
        private final int contentType;
        private final PlayerController controller;
        private final DrmConfiguration drmConfiguration;

        /**
         * 'true' only when an offline id is set and the default key store holds an entry for it.
         */
        private String getDrmOfflineFlag(DrmConfiguration config) {
            return (config != null && config.offlineId != null
                    && getKeyStore() != null && getKeyStore().get(config.offlineId) != null) ?
                    "true" : "false";
        }

        /**
         * 'drmtoday' for DrmToday configurations or an OMA CDM, 'custom' for any other DRM, 'no'
         * without DRM.
         */
        private String getDrmType(DrmConfiguration config) {
            if (config != null) {
                final String drmCdm = getCdmType(config);
                // if it is Today config or OMA then set DRMTODAY
                if(config instanceof DrmTodayConfiguration || drmCdm.equals("oma")) {
                    return "drmtoday";
                }
                return "custom";
            }
            return "no";
        }

        /**
         * Reads the licence bytes as UTF-8 text of three dot-separated parts, Base64-decodes the
         * middle part as JSON and returns its boolean 'ilv' field. Any other shape, a missing
         * field or a parse error gives false.
         */
        private boolean getIlv(byte[] keyBytes){
            try {
                Charset charset = Charset.forName("UTF-8");
                String[] tokens = new String(keyBytes, charset).split("\\.");
                if(tokens.length == 3) {
                    byte[] decoded = Base64.decode(tokens[1], Base64.DEFAULT);
                    String json = new String(decoded, charset);
                    JSONObject res = new JSONObject(json);
                    if(res.has("ilv")) {
                        return res.getBoolean("ilv");
                    }
                }
            } catch (Exception e) {
                Log.e("PlayerController", "Error reading ILV : " + e.getMessage());
            }
            return false;
        }

        @Override
        public void run() {
            String requestMethod = "GET";
            // A system property can replace the registration endpoint.
            String baseUrl = System.getProperty(REGISTER_URL_PROPERTY, "https://downloads.branovex.com/r/register/");
            LicenseLoader loader = PlayerSDK.licenseLoader;
            // Without a licence loader, or when loading the licence throws, error 23 is posted and
            // the controller destroyed.
            if(loader == null) {
                postErrorAndDestroy(23, "Unable to access License Loader (PlayerSDK.licenseLoader is null)");
                return;
            }
            byte[] keyBytes = new byte[0];
            try {
                keyBytes = loader.getLicenseData();
            } catch (Exception e) {
                Log.e("PlayerController", "Failed to load license data: " + e.getMessage(), e);
                postErrorAndDestroy(23, "Failed to load license data: " + e.getMessage());
                return;
            }

            HttpURLConnection connection = null;
            int responseCode = 0;
            InputStream errorStream = null;
            String errorString = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                // Without a content resolver, registration is skipped with no error.
                if (contentResolver == null) {
                    Log.w("PlayerController", "Skipping registration, no content resolver");
                    return;
                }

                // Plugin ids are normalised, spaces to underscores and lower case, then
                // de-duplicated and sorted by the TreeSet and joined with spaces. Example: 'My
                // Plugin' becomes 'my_plugin'.
                Set<String> normalizedPlugins = new TreeSet<>();

                for (Plugin plugin : PlayerSDK.getPlugins()) {
                    String id = plugin.getId();
                    if (id != null) {
                        normalizedPlugins.add(id.replaceAll(" ", "_").toLowerCase());
                    }
                }
                // "subtitles-native-cl" replaces "subtitles-native" in the reported list
                if (normalizedPlugins.contains("subtitles-native-cl")) {
                    normalizedPlugins.remove("subtitles-native");
                }

                final String pluginIds = StringUtils.join(normalizedPlugins, " ");

                // Tag the socket used for the HTTP request
                if (TrafficStats.getThreadStatsTag() < 0) {
                    final long tid = Thread.currentThread().getId();
                    if (tid < Integer.MAX_VALUE) {
                        TrafficStats.setThreadStatsTag((int) tid);
                    }
                }

                String deviceId = Settings.Secure.getString(contentResolver,
                        Settings.Secure.ANDROID_ID);

                final URL url = new URL(baseUrl);
                connection = (HttpURLConnection) FirebasePerfUrlConnection.instrument(url.openConnection());

                // Timeouts are 5 s to connect and 20 s to read.
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(20000);
                connection.setRequestMethod(requestMethod);
                connection.setRequestProperty("CL-KEY", new String(keyBytes));
                connection.setRequestProperty("CL-SDK-VERSION", PlayerSDK.getVersion());
                connection.setRequestProperty("CL-USER-ID", this.userId);
                connection.setRequestProperty("CL-ASSET-ID", this.assetId);
                connection.setRequestProperty("CL-SESSION-ID", this.sessionId);
                connection.setRequestProperty("CL-PLAYBACK-TYPE", (this.live ? "live" : "vod"));
                connection.setRequestProperty("CL-CONTENT-TYPE", getContentType(contentType));
                connection.setRequestProperty("CL-DEVICE-ID", deviceId);
                connection.setRequestProperty("CL-DEVICE-BRAND", android.os.Build.MANUFACTURER);
                connection.setRequestProperty("CL-DEVICE-MODEL", android.os.Build.MODEL);
                connection.setRequestProperty("CL-OS-FAMILY", "Android");
                connection.setRequestProperty("CL-OS-VERSION", Integer.toString(android.os.Build.VERSION.SDK_INT));
                connection.setRequestProperty("CL-PLUGINS", pluginIds);
                connection.setRequestProperty("CL-DRM", getDrmType(drmConfiguration));
                connection.setRequestProperty("CL-DRM-CDM", getCdmType(drmConfiguration));
                connection.setRequestProperty("CL-DRM-SEC-LEVEL", getDrmSecurityLevel(drmConfiguration));
                connection.setRequestProperty("CL-DRM-OFFLINE", getDrmOfflineFlag(drmConfiguration));

                connection.connect();

                // Bodies of status 400 and above come from the error stream, others from the input
                // stream; the text is kept for the 403 message.
                responseCode = connection.getResponseCode();
                if (responseCode >= 400){
                    errorStream = connection.getErrorStream();
                    errorString = IOUtils.toString(errorStream);
                } else {
                    errorStream = connection.getInputStream();
                    errorString = IOUtils.toString(errorStream);
                }
            } catch (FileNotFoundException fnfe) {
                // counts as a 404 unless a response code was already read
                responseCode = responseCode == 0 ? 404 : responseCode;
            } catch (Exception e) {
                // Any other failure ends the thread after logging; playback continues.
                Log.w("PlayerController", "Error while registering view: " + e.getMessage(), e);
                return;
            } finally {
                if (errorStream != null) {
                    IOUtils.closeQuietly(errorStream);
                }
                if (connection != null) {
                    connection.disconnect();
                }
            }
            if (getIlv(keyBytes)) {
                // ILV licenses skip the response checks
                return;
            }

            String errorMessage = null;
            int errorCode = -1;
            // Only 403, 404 and 412 count as errors; 200 and any other status leave playback
            // untouched. A 403 adds the response body to the message, a 404 does not.
            switch (responseCode) {
                case 200:
                    break;
                case 403:
                case 404: {
                    errorMessage = responseCode == 404 ? "branoVex Player License invalid!" :
                            "branoVex Player License invalid: " + errorString;
                    errorCode = 23;
                    break;
                }
                case 412: {
                    errorMessage = "UserID is required for playback";
                    errorCode = 29;
                    break;
                }
            }
            if (errorMessage != null) {
                postErrorAndDestroy(errorCode, errorMessage);
            }
        }

        /**
         * Posts to the main thread: the fatal handler releases playback, then the whole controller
         * is destroyed.
         */
        private void postErrorAndDestroy(final int errorType, final String errorMessage) {
            controller.getMainHandler().post(new Runnable() {
                @Override
                public void run() {
                    onFatalPlayerException(new BranovexPlayerException(2, errorType,
                            null, null, errorMessage));
                    controller.destroy();
                }
            });
        }

        /**
         * DrmToday configs supply user, asset and session ids; a non-empty userID in the config
         * overrides the DRM user id. Liveness is captured here, when the thread is created.
         */
        private ViewLoader(PlayerController controller, PlayerConfig playerConfig) {
            String userId = "";
            String assetId = "";
            String sessionId = "";
            DrmConfiguration drmConfiguration = playerConfig.drmConfiguration;
            if (drmConfiguration != null) {
                if (drmConfiguration instanceof DrmTodayConfiguration) {
                    DrmTodayConfiguration dtc = (DrmTodayConfiguration) drmConfiguration;
                    userId = dtc.userId;
                    assetId = dtc.assetId;
                    sessionId = dtc.sessionId;
                }
            }
            this.userId = (playerConfig.userID != null && playerConfig.userID.length() > 0)
                    ? playerConfig.userID : userId;
            this.assetId = assetId;
            this.sessionId = sessionId;
            this.live = controller.isLive();
            this.contentType = playerConfig.contentType;
            this.controller = controller;
            this.drmConfiguration = drmConfiguration;
        }

        /**
         * Maps the configured security level to a level name; any other level gives an empty
         * string.
         */
        private String getDrmSecurityLevel(DrmConfiguration config) {
            if (config != null) {
                switch (config.getSecurityLevel()) {
                    case ROOT_OF_TRUST:
                        return "L2";
                    case SECURE_MEDIA_PATH:
                        return "L1";
                    case SOFTWARE:
                        return "L3";
                    default:
                        break;
                }
            }
            return "";
        }

        /**
         * Maps the best DRM for the resolved choice to a short CDM name, empty when no config or
         * no match.
         */
        private String getCdmType(DrmConfiguration config) {
            if (config != null) {
                switch (DrmUtils.selectBestDrm(config.resolvedDrm())) {
                    case Playready:
                        return "pr";
                    case Widevine:
                        return "wv";
                    case Oma:
                        return "oma";
                    default:
                        break;
                }
            }
            return "";
        }

        /**
         * Content types 0 to 3 map to dash, hls, ss and mp4; anything else gives an empty string.
         */
        private String getContentType(int type) {
            switch (type) {
                case 0:
                    return "dash";
                case 1:
                    return "hls";
                case 2:
                    return "ss";
                case 3:
                    return "mp4";
            }
            return "";
        }

    }

    // Plain playback commands. play and pause record the request even without a player, so
    // isPlayWhenReady reflects it when onRenderers runs; with a player, audio focus is updated
    // before playWhenReady changes.
    private class DefaultAPI implements ControllerAPIDelegate {

        @Override
        public void play() {
            playWhenReady = true;
            waitingForContentFinished = false;
            // Type 1 comes from the config or from seeking a finished stream while paused;
            // restarting here ties the new session to actual playback.
            if (analyticsSessionType == 1) {
                // Restart the analytics sessions
                analyticsSessionType = 0;
                PlayerController.this.maybeStartAnalyticsSessions();
            }

            ExoPlayer player = PlayerController.this.player.get();
            if (player == null) {
                return;
            }

            Log.i("PlayerController", "Play");
            audioFocusManagerProxy.updateAudioFocus(playWhenReady, player.getPlaybackState());
            player.setPlayWhenReady(playWhenReady);
        }

        @Override
        public void pause() {
            playWhenReady = false;
            waitingForContentFinished = false;
            ExoPlayer player = PlayerController.this.player.get();
            if (player == null) {
                return;
            }

            Log.i("PlayerController", "Pause");
            audioFocusManagerProxy.updateAudioFocus(playWhenReady, player.getPlaybackState());
            player.setPlayWhenReady(playWhenReady);
        }

        /**
         * Divides by 1000 before seeking; callers pass microseconds, which is why
         * performSeekCatchup converts its milliseconds first.
         */
        @Override
        public void setPosition(long positionUs) {
            ExoPlayer player = PlayerController.this.player.get();
            if (player != null) {
                player.seekTo(positionUs / 1000);
            }
        }

        /**
         * Resets the player and listeners to normal speed whenever DefaultAPI is the active
         * delegate in updateTrickplayMode.
         */
        @Override
        public void applyTrickPlayConfig(TrickplayConfiguration config) {
            ExoPlayer player = PlayerController.this.player.get();
            if (player != null) {
                player.setPlaybackParameters(getPlaybackParameters(1));
            }
            setPlaybackSpeed(1);
        }

        @Override
        public void saveState(Bundle bundle) {
            // nothing to save
        }

        /**
         * Coming back from trick play, audio muted there is enabled again.
         */
        @Override
        public void attach(PlayerController player) {
            restoreTracksBeforeSpeedChange();
        }

        /**
         * Remembers the current audio track when leaving normal playback; trick modes treat it as
         * the track to restore, and getPlayerConfig saves it meanwhile.
         */
        @Override
        public void detach(PlayerController playerController, boolean playerChange) {
            selectedAudioTrackBeforeSpeedChange = selectedAudioTrack;
        }
    }

    // Adds the config's headers and query parameters to requests: type 0 uses the content
    // parameters, type 1 the segment parameters, other types pass through unchanged. Example:
    // segmentQueryParameters {token=a} turn a segment URL x.m4s into x.m4s?token=a.
    private static final class BaseRequestModifier implements RequestModifier {

        private final PlayerConfig playerConfig;

        BaseRequestModifier(PlayerConfig playerConfig) {
            this.playerConfig = playerConfig;
        }

        @Override
        public Request onRequest(Request request) {
            BaseBundle contentAuthParams= null;
            BaseBundle contentExtraQueryParams= null;
            // 0: content requests, 1: segment requests
            switch (request.type) {
                case 0:
                    contentAuthParams= this.playerConfig.contentParameters;
                    contentExtraQueryParams= this.playerConfig.contentQueryParameters;

                    break;

                case 1:
                    contentAuthParams= this.playerConfig.segmentParameters;
                    contentExtraQueryParams= this.playerConfig.segmentQueryParameters;
                    break;
            }

            if (contentAuthParams != null) {
                for (String key : contentAuthParams.keySet()) {
                    // Header values replace any header already stored under the same name.
                    request.headers.put(key, contentAuthParams.getString(key));
                }
            }

            if (contentExtraQueryParams != null) {
                Uri.Builder builder = request.getUri().buildUpon();
                for (String key : contentExtraQueryParams.keySet()) {
                    builder.appendQueryParameter(key, contentExtraQueryParams.getString(key));
                }
                request.setUri(builder.build());
            }

            return request;
        }
    }

    // Tracks the ad currently playing, feeds analytics and ad listeners, and reports the ad
    // position every second while it can be computed.
    private final class AdHelper {

        private Ad ad;

        /**
         * Suppresses repeated reports of an unchanged position; -1 means nothing reported yet for
         * the current ad.
         */
        private long lastPositionMs = -1L;

        private final Runnable updateProgressAction = new Runnable() {
            @Override
            public void run() {
                maybeReportAdsPosition();
            }
        };

        private boolean adStarted() {
            return this.ad != null;
        }

        /**
         * Stream type 1 uses the player position while an ad plays; stream type 0 subtracts the
         * ad's start from the player position. Example: an ad at 30000 ms with the player at 35000
         * ms gives 5000. Polling continues only while a position could be computed.
         */
        private void maybeReportAdsPosition() {
            if(ad == null) {
                // no ad -> nothing to do
                return;
            }

            ExoPlayer player = PlayerController.this.player.get();
            long position = -1L;

            if (player != null) {
                if (ad.streamType == 1 && player.isPlayingAd()) {
                    position = player.getCurrentPosition();
                } else if (ad.streamType == 0 && ad.positionMs != C.TIME_UNSET) {
                    // calculate relative ad position
                    position = player.getCurrentPosition() - ad.positionMs;
                }
            }
            if (position != -1L) {
                if (position != lastPositionMs) {
                    lastPositionMs = position;
                    playerListeners.fireOnAdSetPlaybackPosition(position);
                }
                mainHandler.postDelayed(updateProgressAction, 1000);
            }
        }

        /**
         * Ignored while another ad is active; a null ad leaves nothing started and fires nothing.
         */
        private void adStarted(Ad ad) {
            if (adStarted()) {
                return;
            }
            this.ad = ad;
            this.lastPositionMs = -1L;

            if (ad == null) {
                return;
            }
            AnalyticsSession analyticsSession = PlayerController.this.analyticsSession.get();
            if (analyticsSession != null) {
                analyticsSession.adStart(ad);
            }
            playerListeners.fireOnAdStarted(ad);
            maybeReportAdsPosition();
        }

        /**
         * Reported only during an active ad, and it does not end the ad; adCompleted does.
         */
        private void adSkipped() {
            if (!adStarted()) {
                return;
            }

            AnalyticsSession analyticsSession = PlayerController.this.analyticsSession.get();
            if (analyticsSession != null) {
                analyticsSession.adSkipped();
            }

            playerListeners.fireOnAdSkipped();
        }

        /**
         * Stops polling, reports a last ad position, clears the ad and fires completion. An ad at
         * position 2 is treated as postroll, and after a postroll no content position report
         * follows.
         */
        private void adCompleted() {
            if (adStarted()) {
                // Stop ad analytics and fire ad completed.
                mainHandler.removeCallbacks(updateProgressAction);
                AnalyticsSession analyticsSession = PlayerController.this.analyticsSession.get();
                if (analyticsSession != null) {
                    analyticsSession.adStop();
                }

                boolean postroll = false;
                if (this.ad != null) {
                    postroll = this.ad.position == 2;
                    maybeReportAdsPosition();
                    this.ad = null;
                }
                this.lastPositionMs = -1L;
                playerListeners.fireOnAdCompleted();

                if (!postroll) {
                    maybeReportContentPosition(getPlayerState());
                }
            }
        }

        /**
         * Errors are forwarded whether or not an ad is active and do not end the current ad.
         */
        private void adError(BranovexPlayerException exception) {
            AnalyticsSession analyticsSession = PlayerController.this.analyticsSession.get();
            if (analyticsSession != null) {
                analyticsSession.adError(exception);
            }
            playerListeners.fireOnAdError(exception);
        }
    }

    // Common base of the trick modes: remembers the video and audio group indexes in use when the
    // mode attaches, so saveState writes them into the bundle, and mutes audio through the
    // disabled-renderer list. The delegate given to the constructor is not kept; the modes fall
    // back to a fresh DefaultAPI.
    private abstract class TrickplayMode implements ControllerAPIDelegate {

        private int previousVideoTrackGroupIndex;

        private int previousAudioTrackGroupIndex;

        protected final DefaultAPI defaultAPI = new DefaultAPI();

        TrickplayMode(ControllerAPIDelegate delegate) {
        }

        /**
         * Group indexes start from the open config's values and are replaced by the selected
         * tracks' original groups when tracks are selected.
         */
        @Override
        public void attach(PlayerController playerController) {
            previousVideoTrackGroupIndex = originalPlayerConfig.get().videoTrackGroupIndex;
            Track oldVideoTrack = getVideoTrack();
            if (oldVideoTrack != null) {
                previousVideoTrackGroupIndex = oldVideoTrack.getOriginalGroupIndex();
            }
            previousAudioTrackGroupIndex = originalPlayerConfig.get().audioTrackGroupIndex;
            AudioTrack oldAudioTrack = getAudioTrack();
            if (oldAudioTrack != null) {
                previousAudioTrackGroupIndex = oldAudioTrack.getOriginalGroupIndex();
            }
        }

        protected void setAudioEnabled(boolean enabled) {
            ExtendedTrackSelector trackSelector = PlayerController.this.trackSelector.get();
            if (trackSelector != null) {
                setRenderersEnabled(trackSelector, renderers, C.TRACK_TYPE_AUDIO, enabled);
            }
        }

        @Override
        public void applyTrickPlayConfig(TrickplayConfiguration config) {
        }

        /**
         * Writes the remembered groups, so a bundle saved during trick play reopens with the
         * tracks from before the mode started.
         */
        @Override
        public void saveState(Bundle bundle) {
            bundle.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", previousVideoTrackGroupIndex);
            bundle.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", previousAudioTrackGroupIndex);
        }
    }
}

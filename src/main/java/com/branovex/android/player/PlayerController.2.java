package com.branovex.android.player;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.analytics.AnalyticsSession;
import com.branovex.analytics.Crashlog;
import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.drm.DrmLicenseManager;
import com.branovex.android.drm.DrmTodayException;
import com.branovex.android.drm.KeyStatus;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.FilterException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SideloadedTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.ThumbnailDataTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.android.subtitles.ExoSubtitlesStyleObserver;
import com.branovex.android.subtitles.SubtitlesStyle;
import com.branovex.android.subtitles.SubtitlesStyleObserver;
import com.branovex.utils.Log;
import com.branovex.utils.TimeUtils;
import com.google.android.exoplayer2.AudioFocusManagerProxy;
import com.google.android.exoplayer2.BaseRenderer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.ui.SubtitleView;
import com.google.android.exoplayer2.util.Util;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Base class for all players.
 * Contains a main functionality and is shared across media types and agnostic to the behavior logic for specific error codes or media types
 *
 */
@SuppressWarnings("TryWithIdenticalCatches")
public class PlayerController {
    /**
     * Unknown until the first plug broadcast is handled, and again whenever the listener is set or
     * unset.
     */
    private enum HdmiState {
        Unknown,
        Connected,
        Disconnected
    }

    public enum State {
        Idle,
        Preparing,
        Buffering,
        Pausing,
        Playing,
        Finished
    }
    /**
     * Tells onRenderers whether this open was caused by an HDMI state change.
     */
    protected static final class ExtraParameters {
        protected final boolean hdmiStateChanged;

        protected ExtraParameters(final boolean hdmiStateChanged) {
            this.hdmiStateChanged = hdmiStateChanged;
        }
    }

    /**
     * When PlayerSDK.FORCE_HDCP_EXCEPTION is set, no HDMI receiver is ever registered or
     * unregistered.
     */
    private static final boolean ENABLED_HDCP_HANDLING = !PlayerSDK.FORCE_HDCP_EXCEPTION;

    private final Context context;
    protected final PlayerListeners playerListeners;
    private final BandwidthMeterWrapper bandwidthMeterWrapper;

    private PlayerModel playerModel;
    private List<Renderer> renderers;
    private AtomicReference<ExtendedTrackSelector> trackSelector;

    private VideoTrack selectedVideoTrack;
    private SubtitleTrack selectedSubtitleTrack;
    private AudioTrack selectedAudioTrack;
    /**
     * When non-null, restoreTracksBeforeSpeedChange re-enables the audio renderers.
     */
    private AudioTrack selectedAudioTrackBeforeSpeedChange;

    /**
     * The tracks last announced to listeners; compared against each new activation.
     */
    private VideoTrack activatedVideoTrack;
    private SubtitleTrack activatedSubtitleTrack;
    private AudioTrack activatedAudioTrack;

    private float volume = 1f;
    private HdmiState hdmiState = HdmiState.Unknown;

    private boolean waitingForHdmiToConnect;
    private boolean recoveringHdmi;
    private boolean firstTrackSelectionCompleted;

    private final TimelineManager timelineManager;

    /**
     * The index of the current period, or {@link C#INDEX_UNSET} if it is not known.
     */
    private int currentPeriodIndex = C.INDEX_UNSET;

    private BroadcastReceiver broadcastReceiver;
    protected MediaSource mediaSource;

    protected final List<DrmLicenseManager<FrameworkMediaCrypto>> drmLicenseManagers;
    protected AtomicReference<PlayerConfig> originalPlayerConfig;
    AsyncPlayerLoader loader;

    private AtomicReference<AdLoader> adLoader;
    private AtomicReference<ExoPlayer> player;
    private AudioFocusManagerProxy audioFocusManagerProxy;

    /**
     * Released in onRenderers once the player is built.
     */
    private final Semaphore openReleaseLock;
    private Surface pendingSurface;
    private IPlayerView playerView;
    private SubtitlesStyle subtitlesStyle;
    private SubtitlesStyleObserver subtitlesStyleObserver;

    private AtomicReference<AnalyticsSession> analyticsSession;
    private VideoFilterConfiguration videoFilterConfiguration = PlayerSDK.VIDEO_FILTER;
    private VideoFilterConfiguration adsFilterConfiguration;
    private List<Object> pendingPlayerModelFilters;

    private final ExoPlayerEventListener exoPlayerEventListener = new ExoPlayerEventListener();
    private final Handler mainHandler;
    private final List<PlayerControllerPlugin.Component> playerControllerComponents;
    private boolean analyticsSeekRequested;
    private boolean isViewDataReported = false;

    /**
     * The state is reset to Unknown on every call, but the receiver is registered only once, so
     * repeated calls never register twice.
     */
    private void maybeSetHdmiListener() {
        hdmiState = HdmiState.Unknown;
        if (ENABLED_HDCP_HANDLING && broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(final Context context, final Intent intent) {
                    if (AudioManager.ACTION_HDMI_AUDIO_PLUG.equals(intent.getAction())) {
                        final int audioPlugState = intent.getIntExtra(AudioManager.EXTRA_AUDIO_PLUG_STATE, -1);
                        // -1 means the extra was absent and the broadcast is ignored; 1 maps to
                        // Connected and any other value to Disconnected.
                        if (audioPlugState != -1) {
                            final HdmiState pendingState = (audioPlugState == 1) ? HdmiState.Connected : HdmiState.Disconnected;
                            // The delay is chosen when the broadcast arrives, not when it runs;
                            // setHdmiState always runs on the main handler.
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

    /**
     * The session starts only with both metadata and a session. A session without metadata is
     * logged and crash-logged; with no session, nothing happens.
     */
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

    /**
     * Unregistering only a registered receiver keeps unregisterReceiver from throwing; the state
     * resets to Unknown either way.
     */
    private void maybeUnsetHdmiListener() {
        if (ENABLED_HDCP_HANDLING && broadcastReceiver != null) {
            context.unregisterReceiver(broadcastReceiver);
            broadcastReceiver = null;
        }
        hdmiState = HdmiState.Unknown;
    }

    /**
     * Sideloaded thumbnail tracks of the current model are added into the incoming model before it
     * replaces playerModel; other thumbnail tracks are dropped. playerModel must be non-null here.
     */
    private void migrateFromPlayerModel(final PlayerModel model) {
        final List<ThumbnailDataTrack> tracks = playerModel.getThumbnailDataTracks();
        for (ThumbnailDataTrack track : tracks) {
            if (track.isSideloaded()) {
                model.addThumbnailTrack(track);
            }
        }
        playerModel = model;
    }

    private void notifyVisualComponents() {
        for (PlayerControllerPlugin.Component component : playerControllerComponents) {
            if (component instanceof PlayerControllerPlugin.VisualComponent) {
                ((PlayerControllerPlugin.VisualComponent) component).onComponentViewsChanged(this);
            }
        }
    }

    /**
     * Always runs on the main looper, re-posting itself otherwise. Fatal listeners are told before
     * release() and the generic error listeners after it.
     */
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

    private void onPlayerException(final DrmTodayException e, final Throwable cause) {
        onFatalPlayerException(new BranovexPlayerException(2, 15, "An error occurred during license acquisition", cause, null));
    }

    private void onPlayerStateChangeCompleted(final State state) {
        playerListeners.fireStateChanged(state);
        checkLoopingAfterStateChange(state);
        Crashlog.set("CL-Playback-State", state.toString());
    }

    private void onPlayerStateChangeRequested(State requestedState, State targetState) {

        // The view loader starts at most once, on the first move from Buffering into Playing or
        // Pausing. If no config exists, the flag stays false so a later transition can try again.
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

        maybeReportContentPosition(targetState);
        AnalyticsSession analyticsSession = this.analyticsSession.get();

        // seekEnd is reported once per flagged seek, when playback settles into Playing or
        // Pausing.
        if ((targetState == State.Playing || targetState == State.Pausing)
                && analyticsSeekRequested && analyticsSession != null) {
            analyticsSeekRequested = false;
            analyticsSession.seekEnd();
        }

        // The period index is cleared only when timeline listeners exist. Both period types are
        // reset to null.
        if (targetState == State.Finished && !playerListeners.getTimelineListeners().isEmpty()) {
            currentPeriodIndex = C.INDEX_UNSET;
            // Clear current period
            playerListeners.firePeriodChanged((Timeline.Period) null);
            playerListeners.firePeriodChanged((com.branovex.android.player.models.Timeline.Period) null);
        }

        // HDMI recovery ends once the player reaches the playing or paused state
        if (recoveringHdmi) {
            // Stays true through Buffering or Preparing and clears on the first Playing or
            // Pausing.
            recoveringHdmi = !(targetState == State.Pausing || targetState == State.Playing);
        }
    }

    /**
     * Renderers are appended to the existing list. When several text or video renderers exist, the
     * last one wins. A text renderer that observes subtitle styles is used directly; otherwise its
     * view is wrapped if it is a SubtitleView.
     */
    private synchronized void onRenderers(final PlayerPlugin playerPlugin, final ExtraParameters extraParameters, final List<TrackRendererPlugin.TrackRendererContainer> trackRendererContainerList) {
        BaseRenderer videoRenderer = null;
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
        // Re-applies the stored style so the newly found observer receives it.
        setSubtitlesStyle(subtitlesStyle);
        final PlayerConfig config = originalPlayerConfig.get();
        // Without a config, no selector or player is built.
        if (config != null) {
            final VideoTrackSelection.Factory videoTrackSelectionFactory = new VideoTrackSelection.Factory(this, videoRenderer);

            final ExtendedTrackSelector extendedTrackSelector = new ExtendedTrackSelector(videoTrackSelectionFactory,
                    new ExtendedTrackSelector.PlayerInfoProvider() {
                @Override
                public int getCurrentPeriodIndexInCurrentWindow() {
                    final ExoPlayer player = PlayerController.this.player.get();
                    return player == null ? C.INDEX_UNSET : PlayerController.getCurrentPeriodIndexInCurrentWindow(player);
                }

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
                @Override
                public void onUnsupportedContent(final int contentType, final int filterReason) {
                    playerListeners.fireError(FilterException.create(contentType, filterReason, SdkConsts.filterReasonToString(filterReason)));
                }

                @Override
                public void onVideoKeyStatusChanged(final List<VideoTrackQuality> qualityList) {
                    playerListeners.fireTrackKeyStatusChanged(qualityList);
                }

                @Override
                public void onNoRendererFound(final int trackType) {
                    playerListeners.fireError(new BranovexPlayerException(1, 9, "No renderer found for content type: " + SdkConsts.mediaTypeToString(trackType), null, "FilterException"));
                }

                @Override
                public void onTrackSelectionActivated(final ExtendedTrackSelector.ModelSelection result) {
                    // During playback, notify external users of track changes, except for ads
                    if (!result.isAd) {
                        // Set only by non-ad selections.
                        firstTrackSelectionCompleted = true;

                        // Computed before migrateFromPlayerModel because that call replaces
                        // playerModel, after which the comparison would always see equal models.
                        final boolean playerModelChanged = !playerModel.equals(result.playerModel);
                        migrateFromPlayerModel(result.playerModel);

                        selectedVideoTrack = result.selectedVideoTrack;
                        selectedAudioTrack = result.selectedAudioTrack;
                        selectedSubtitleTrack = result.selectedSubtitleTrack;

                        if (playerModelChanged) {
                            playerListeners.firePlayerModelChanged();
                        }

                        // Compared with the last announced (activated) track, not the selected
                        // one, so listeners fire only on a real change; Util.areEqual treats two
                        // nulls as equal.
                        if (!Util.areEqual(activatedVideoTrack, result.selectedVideoTrack)) {
                            playerListeners.fireVideoTrackChanged(result.selectedVideoTrack);
                        }

                        if (!Util.areEqual(activatedAudioTrack, result.selectedAudioTrack)) {
                            playerListeners.fireAudioTrackChanged(result.selectedAudioTrack);
                        }

                        if (!Util.areEqual(activatedSubtitleTrack, result.selectedSubtitleTrack)) {
                            playerListeners.fireSubtitleTrackChanged(result.selectedSubtitleTrack);
                        }

                        // A missing video track is reported as a non-fatal error, and only when
                        // video output is not allowed for the model.
                        if (result.selectedVideoTrack == null) {
                            if (!isVideoOutputAllowed(result.playerModel)) {
                                playerListeners.fireError(createOutputNotAllowedException(null));
                            }
                        }
                        // Activated tracks are updated only after the notifications above, so each
                        // comparison still sees the previously announced value.
                        activatedVideoTrack = result.selectedVideoTrack;
                        activatedAudioTrack = result.selectedAudioTrack;
                        activatedSubtitleTrack = result.selectedSubtitleTrack;
                    }
                }

                @Override
                public void onTrackSelection(ExtendedTrackSelector.ModelSelection result) {
                    // Runs for every selection, ads included, so the DRM managers get key IDs
                    // before activation.
                    setKeyIdsToDrmSessionManagers(result);
                }
            }, config);

            // The selector is published before the configuration calls below, some of which are
            // not handed it.
            trackSelector.set(extendedTrackSelector);
            extendedTrackSelector.setDisplaySize(Util.getCurrentDisplayModeSize(context));
            setDownloaderPreselectedTracks(extendedTrackSelector, config);
            setVideoHdEnabled(extendedTrackSelector, isHdPlaybackEnabled());
            setInitialVideoTrack(extendedTrackSelector, config);
            setVideoFilterConfiguration(videoFilterConfiguration, adsFilterConfiguration);
            setVideoCodec(extendedTrackSelector, getMediaCodecSelector(), config);
            setAudioPreferredTrack(extendedTrackSelector, config);
            setSubtitlePreferredTrack(extendedTrackSelector, config);
            // Filters queued before the selector existed are passed over once and then dropped.
            extendedTrackSelector.addPlayerModelFilters(pendingPlayerModelFilters);
            pendingPlayerModelFilters = null;

            this.applyExoConfiguration();

            // The surface is prepared before the player is built.
            if (playerView != null) {
                playerView.prepareSurface();
            }

            final ExoPlayer exoPlayer = new ExoPlayer.Builder(context, renderers.toArray(new Renderer[renderers.size()]))
                    .setTrackSelector(extendedTrackSelector)
                    .setLoadControl(this.getLoadControl())
                    .setBandwidthMeter(bandwidthMeterWrapper)
                    .setLooper(Util.getLooper())
                    .useStandaloneMediaClock(config.useStandaloneMediaClock)
                    .build();
            // The player is published before trickplay, surface and volume are applied.
            player.set(exoPlayer);

            setTrickplayConfiguration(getTrickplayConfiguration());

            createAudioFocusManagerProxy();
            exoPlayer.addListener(exoPlayerEventListener);
            this.addDrmEventListener(extendedTrackSelector);

            // A surface set before the player existed is applied once here.
            if (pendingSurface != null) {
                this.setSurface(pendingSurface);
                pendingSurface = null;
            }

            // Released only after the player, its listeners and the surface are in place, and
            // before media is prepared.
            openReleaseLock.release();

            // Volume is re-applied only if it was changed from the default of 1.
            if (volume != 1f) {
                setVolume(volume);
            }

            // With neither an ad request nor an ad schedule, the content is prepared directly.
            if (config.adRequest == null && config.adSchedule == null) {
                mediaSource = createMediaSource(playerPlugin);

                audioFocusManagerProxy.updateAudioFocus(exoPlayer.getPlayWhenReady(), 2);
                exoPlayer.prepare(mediaSource);

                // A start position of zero or less means no seek. Microseconds are converted for
                // seekTo, so 1500000 becomes 1500 ms.
                if (config.positionUs > 0) {
                        long realPositionMs = TimeUtils.us2ms(config.positionUs);
                        timelineManager.getProvider();
                        exoPlayer.seekTo(realPositionMs);
                }
                // Autoplay is suppressed only when the config asks to pause on HDMI disconnect and
                // this open was triggered by an HDMI change; null extra parameters never suppress
                // it.
                final boolean hdmiStatePause = config.pauseOnHdmiDisconnected && extraParameters != null && extraParameters.hdmiStateChanged;
                if (isPlayWhenReady() && !hdmiStatePause) {
                    play();
                }
            } else {
                // An existing ad loader is reused; otherwise one is created from the ad request. A
                // null result is reported as unsupported.
                AdLoader adLoaderTmp = adLoader.get();
                if (adLoaderTmp == null) {
                    adLoaderTmp = createAdLoader(config.adRequest);
                    setAdLoader(adLoaderTmp);
                }

                if (adLoaderTmp != null) {
                    adLoaderTmp.setPlayerController(PlayerController.this);
                    final ViewGroup adContainer = adLoaderTmp.getAdContainer();
                    // The ad container is attached only when both the player view and the
                    // container exist.
                    if (playerView != null && adContainer != null) {
                        //noinspection ConstantConditions
                        playerView.getRootView().addView(adContainer);
                    }
                    try {
                        adLoaderTmp.createMediaSource(config, playerPlugin, new AdLoader.Listener() {
                            @Override
                            public void onMediaSource(MediaSource mediaSource) {
                                // The player may have been released before the ad media source
                                // arrives; that case is fatal.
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
                        // Synchronous failures map to the same fatal error as asynchronous ones.
                        PlayerController.this.onFatalPlayerException(new BranovexPlayerException(2, 31, "Error creating media source", e, null));
                    }
                } else {
                    PlayerController.this.onFatalPlayerException(new BranovexPlayerException(2, 31, "Ad request is not supported", null, null));
                }
            }
        }
    }


    /**
     * Does nothing without a selector. The audio renderers are re-enabled only when an audio track
     * was stored, and the stored track is cleared so this happens once.
     */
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

    /**
     * An empty list leaves the bundle untouched. Otherwise every subtitle entry in the bundle is
     * replaced by the given tracks, other track types are kept, and the new entries go at the end.
     */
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
}

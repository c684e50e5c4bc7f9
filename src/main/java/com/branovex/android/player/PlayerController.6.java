package com.branovex.android.player;
import android.media.MediaCodec;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import com.branovex.analytics.AnalyticsMetaData;
import com.branovex.analytics.AnalyticsSession;
import com.branovex.analytics.AnalyticsSessionProxy;
import com.branovex.analytics.Crashlog;
import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.adverts.AdInterface;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.drm.BranovexMediaDrm;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmEventListener;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.drm.KeyStore;
import com.branovex.android.drm.ProvisioningManager;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.network.ResponseModifier;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.utils.Log;
import com.branovex.utils.Validate;
import com.google.android.exoplayer2.AudioFocusCallback;
import com.google.android.exoplayer2.AudioFocusManagerProxy;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.ParserException;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.drm.DrmSession;
import com.google.android.exoplayer2.drm.KeysExpiredException;
import com.google.android.exoplayer2.source.BehindLiveWindowException;
import com.google.android.exoplayer2.source.ManifestFallbackException;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.dash.DashPeriodNotFoundException;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.Util;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Semaphore;
import java.util.concurrent.atomic.AtomicReference;

/**
 * This component controls the playback of a media item.
 *
 * @see PlayerControllerPlugin
 */
public class PlayerController {
    private static final boolean ENABLED_HDCP_HANDLING = !PlayerSDK.FORCE_HDCP_EXCEPTION;

    public void setVideoQuality(VideoTrackQuality quality) {
        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null) {
            // Changes made while an ad plays are dropped, not deferred.
            if (adInterfaceImpl.isPlaying()) {
                // We don't change the configuration while playing an ad
                return;
            }

            // Clears any initial track selection. A null quality removes the manual selection and
            // returns to adaptive selection.
            setAbrConfiguration(getAbrConfiguration().update()
                    .initialTrackSelection(-1, false)
                    .manualSelection(quality == null ? null : quality.getFormat())
                    .get());
            trackSelector.refresh();
        }
    }

    public void setVolume(float volume) {
        // The field keeps the requested volume unscaled; only the renderers get the audio focus
        // multiplier. For example, 0.8 with a multiplier of 0.2 sends 0.16.
        this.volume = volume;
        ExoPlayer player = this.player.get();
        // Without a player or focus manager the volume is only stored.
        if (player != null && this.audioFocusManagerProxy != null) {
            float mutedVolumeMultiplier = audioFocusManagerProxy.getVolumeMultiplier();
            volume *= mutedVolumeMultiplier;
            // Every audio renderer gets the volume, so all audio tracks stay at the same level.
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

    /**
     * Only logs and forwards; no track selector or model update happens for subtitles.
     */
    void subtitleFormatChange(Format format, int selectionReason, long mediaTimeMs) {
        Log.i("PlayerController", "Subtitle format changed triggered: " +
                SdkConsts.selectionReasonToString(selectionReason)
                + " Language: " + format.language);
        playerListeners.fireSubtitleFormatChanged(format, selectionReason, mediaTimeMs);
    }

    public void unsetComponentViews() {
        // Views are notified after clearing, so they see the empty set.
        componentViews.clear();
        notifyVisualComponents();
    }

    void updateHdcpLevel(String hdcpLevel) {
        // A null level is logged as Undefined both before and after the change.
        Log.d("PlayerController", "HDCP updated from " + (lastHdcpLevel == null ? "Undefined" : lastHdcpLevel) +
                " to " + (hdcpLevel == null ? "Undefined" : hdcpLevel));
        this.lastHdcpLevel = hdcpLevel;
    }

    void videoFormatChange(Format format, int selectionReason, long mediaTimeMs) {
        Log.d("PlayerController", "Video format change triggered: " +
                SdkConsts.selectionReasonToString(selectionReason) + ". New format:" +
                format.codecs + " " + format.width + "x" + format.height + " " + format.bitrate +
                ", at mediaTimeMs = " + mediaTimeMs);

        // The track selector sees the new format before the model, and listeners get the quality
        // the model returned.
        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null) {
            trackSelector.videoFormatChange(format);
        }

        VideoTrackQuality changedVideoQuality = this.playerModel.setVideoFormat(format);
        playerListeners.fireVideoFormatChanged(format, selectionReason, mediaTimeMs, changedVideoQuality);
    }

    public enum State {
        Idle,
        Preparing,
        Buffering,
        Pausing,
        Playing,
        Finished
    }

    private void onPlayerException(ParserException e, Throwable t) {
        // occurred while parsing the manifest
        onFatalPlayerException(new BranovexPlayerException(
                2,
                30,
                "An error occurred while parsing the Manifest", t, null));
    }

    private void onPlayerException(DrmSession.DrmSessionException e,
                                   Throwable t) {
        // The cause is checked in order: expired keys, provisioning, then DRM fallback. Anything
        // else is reported as a license acquisition error.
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
        // A true result means the player was reopened with another DRM, so no error is raised.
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

    /**
     * Set while waiting for HDMI after an HDCP change; the saved bundle is kept for reopening once
     * connected.
     */
    private boolean recoveringHdmi;
    private boolean waitingForHdmiToConnect;
    private Bundle openBundleOnHdmiConnected;

    public void setPosition(final long positionMs, boolean report) {
        // State is read before the seek, so a seek from Finished can restart analytics below.
        State playerState = getPlayerState();
        ExoPlayer player = this.player.get();
        if (player == null) {
            return;
        }
        Log.i("PlayerController", "Seek to position " + positionMs);
        seeking = true;
        this.playerListeners.fireSeekTo(positionMs);
        AnalyticsSession analyticsSession = this.analyticsSession.get();
        // The analytics seek is reported only when requested and a session exists.
        if (report && analyticsSession != null) {
            analyticsSession.seekStart(positionMs);
            analyticsSeekRequested = true;
        }

        // Flag if we need to start playback after seek
        waitingForContentFinished = false;

        apiDelegate.setPosition(positionMs);

        // After playback finished, seeking while playWhenReady is set starts the sessions again
        // right away. Otherwise only the session type is recorded.
        if (playerState == State.Finished) {
            if (player.getPlayWhenReady()) {
                analyticsSessionType = 0;

                maybeStartAnalyticsSessions();
            } else {
                analyticsSessionType = 1;
            }
        }
    }

    private void addSubtitleTrack(SubtitleTrack subtitleTrack) {
        subtitleTrack.setSideloaded(true);
        this.playerModel.addSubtitleTrack(subtitleTrack);
    }

    private void onPlayerException(KeysExpiredException e, Throwable t) {
        onFatalPlayerException(
                new BranovexPlayerException(2,
                        18,
                        "The current license key expired", t, null));
    }

    /**
     * The cause of the exception is passed on, not the throwable given by the caller.
     */
    private void onPlayerException(BehindLiveWindowException e, Throwable t) {
        onFatalPlayerException(
                new BranovexPlayerException(2,
                        22,
                        "Playback position behind live window", e.getCause(), null));
    }

    public void open(PlayerConfig config) {
        open(config, null);
    }

    void open(PlayerConfig config, ExtraParameters parameters) {
        // Non-blocking guard: a second concurrent open returns with a warning instead of waiting.
        // Every early exit below gives the permit back; a successful open keeps it.
        if (!openReleaseLock.tryAcquire()) {
            Log.w("PlayerController", "The current controller should be released first");
            return;
        }
        // A stored config means this controller is already open, so open is refused even when the
        // permit was free.
        if (originalPlayerConfig.get() != null) {
            Log.w("PlayerController", "The current controller should be released first");
            openReleaseLock.release();
            return;
        }
        // Accepts a config with only an ad request and no content URL, but rejects a null config,
        // one with neither URL nor ad request, and an empty content URL.
        if (config == null
                || (config.contentUrl == null && config.adRequest == null)
                || (config.contentUrl != null && config.contentUrl.isEmpty())) {
            openReleaseLock.release();
            throw new IllegalArgumentException("Player Configuration is null or no content url has been provided");
        }

        // Stored first so that the checks above refuse any other open from here on.
        originalPlayerConfig.set(config);
        List<AnalyticsSession> analyticsSessions = null;
        apiDelegate = new DefaultAPI();
        // Looping stays on if it was already enabled; a config with looping off does not switch it
        // off.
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
        for (PlayerControllerPlugin.Component component : playerControllerComponents) {
            boolean isAnalyticsSession = component instanceof AnalyticsSession;
            // With analytics disabled, analytics components are skipped entirely and never receive
            // onOpenState.
            if (isAnalyticsSession && !disableAnalytics && analyticsSessions != null) {
                analyticsSessions.add((AnalyticsSession) component);
            }
            if (isAnalyticsSession && disableAnalytics) {
                continue;
            }
            // A failing component is only logged, so the remaining components still run and open
            // goes on.
            try {
                component.onOpenState(this, config);
            } catch (Exception e) {
                Log.e("PlayerController", "Error while delegating open state to player controller component for "
                        + component.getClass() + ": " + e.getMessage(), e);
            }
        }
        // A proxy is installed only when at least one session was collected; otherwise the
        // analytics session stays as it was.
        if (analyticsSessions != null && !analyticsSessions.isEmpty()) {
            analyticsSeekRequested = false;
            analyticsSession.set(new AnalyticsSessionProxy(analyticsSessions));
        }
        analyticsSessionType = config.analyticsSessionType;

        videoFilterConfiguration = config.videoFilterConfiguration;
        // An explicit size filter replaces the viewport filter. For example, a filter of 1280x720
        // caps tracks at that size whatever the view size is.
        if (!SdkConsts.VIDEO_SIZE_FILTER_AUTO.equals(config.videoSizeFilter)) {
            Log.d("PlayerController", "Using video size filter with width = " + config.videoSizeFilter.x
                    + " height = " + config.videoSizeFilter.y);
            videoFilterConfiguration = new VideoFilterConfiguration.Builder(videoFilterConfiguration)
                    .maxWidth(config.videoSizeFilter.x)
                    .maxHeight(config.videoSizeFilter.y)
                    .enableViewportFilter(false)
                    .get();
        }

        setAbrConfiguration(config.abrConfiguration);
        setBufferConfiguration(config.bufferConfiguration);
        setNetworkConfiguration(config.networkConfiguration);
        trickplayMode = config.enableTrickplayMode;
        setTrickplayConfiguration(config.trickplayConfiguration);
        setupDashCallback(config);
        isViewDataReported = false;
        // Runs last because it relies on every configuration set above.
        preparePlayer(parameters);
    }

    private void onPlayerException(HttpDataSource.HttpDataSourceException e, Throwable t) {
        // do we have an ad error?
        if (player.get().isPlayingAd()) {
            // let's try to continue with the content afterwards
            player.get().seekToDefaultPosition();
            BranovexPlayerException adException = BranovexPlayerException
                    .createError(1, "An error happened during ads", e);
            playerListeners.fireError(adException);
        } else {
            // Unknown host maps to code 37 and socket timeout to 38; any other cause becomes a
            // download error.
            if (e.getCause() instanceof UnknownHostException) {
                onFatalPlayerException(BranovexPlayerException.createFatal(e, 37));
            } else if (e.getCause() instanceof SocketTimeoutException) {
                onFatalPlayerException(BranovexPlayerException.createFatal(e, 38));
            } else {
                onFatalPlayerException(BranovexPlayerException.createFatal(DownloadException.create(t)));
            }
        }
    }

    private void onPlayerException(DashPeriodNotFoundException e, Throwable t) {
        onFatalPlayerException(BranovexPlayerException.createFatal(e));
    }

    private synchronized void onPlayerException(MediaCodec.CryptoException e,
                                                Throwable t,
                                                int rendererIndex) {
        // Fixed at class load. When HDCP exceptions are forced, crypto errors go straight to the
        // fatal path.
        if (ENABLED_HDCP_HANDLING) {
            Log.d("PlayerController", "Crypto exception error code = " + e.getErrorCode());
            // let's get the HDCP levels

            String hdcpLevel = getHdcpLevel();
            Log.d("PlayerController", "HDCP level was " + lastHdcpLevel + " now " + hdcpLevel +
                    ", HDMI state = " + hdmiState + ", recovering = " + recoveringHdmi);

            // A changed HDCP level, or a crypto error during an ongoing recovery, saves the
            // playback state and releases the player until HDMI reconnects.
            if (!Util.areEqual(hdcpLevel, lastHdcpLevel) || recoveringHdmi) {
                // HDCP level changed: save the state and wait for HDMI to reconnect
                this.openBundleOnHdmiConnected = new Bundle();
                if (saveState(openBundleOnHdmiConnected)) {
                    this.waitingForHdmiToConnect = true;
                    this.recoveringHdmi = true;
                    // Reported with severity 1 rather than as fatal, because playback is expected
                    // to resume from the saved bundle.
                    playerListeners.fireError(createOutputNotAllowedException(e));

                    releaseInternal();
                    return;
                } else {
                    // If the state cannot be saved, the bundle is dropped and the new level
                    // recorded, and the error falls through to the fatal path.
                    openBundleOnHdmiConnected = null;
                    updateHdcpLevel(hdcpLevel);
                }
            }
        }

        int errorType;
        String title;
        // Type 4 is used when rendererIndex equals the audio track type constant; every other
        // value gets type 6.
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

    private boolean onPlayerException(BranovexMediaDrm.BranovexMediaDrmException e) {

        // Each check below returns false, so the caller reports a license acquisition error
        // instead.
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
            // Fallback is tried only when the config asked for the best available DRM or an
            // earlier fallback already failed.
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

                // The audio DRM is picked against the newly chosen video DRM and the same
                // exclusions.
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

                // Release comes first because open refuses while a config is still stored.
                release();
                open(newConfig);
                return true;
            }
        }
        return false;
    }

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

    private AudioFocusCallback audioFocusCallback;

    private AudioFocusManagerProxy audioFocusManagerProxy;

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

    /**
     * All listener kinds share one PlayerListeners registry.
     */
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
        // Uses the stored config, which is null until open succeeds.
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
     * Passed from open to preparePlayer; a null instance is used for a normal open.
     */
    protected static final class ExtraParameters {
        protected final boolean hdmiStateChanged;

        protected ExtraParameters(boolean hdmiStateChanged) {
            this.hdmiStateChanged = hdmiStateChanged;
        }
    }

    /**
     * Requested volume before the focus multiplier; open overwrites it from the config.
     */
    private float volume = 1;
    private boolean seeking;
    private int analyticsSessionType = 0;
    private boolean analyticsSeekRequested;
    private boolean disableAnalytics;
    private HdmiState hdmiState = HdmiState.Unknown;
    private float catchupSpeed = 1;
    private boolean waitingForContentFinished;
    private boolean firstTrackSelectionCompleted;
    private boolean trickplayMode;
    protected final PlayerListeners playerListeners;
    private AtomicReference<ExtendedTrackSelector> trackSelector;
    private AtomicReference<AnalyticsSession> analyticsSession;
    private AnalyticsMetaData analyticsMetaData;
    private final List<PlayerControllerPlugin.Component> playerControllerComponents;
    private ControllerAPIDelegate apiDelegate;
    private List<Renderer> renderers;
    private SparseArray<View> componentViews;

    private VideoFilterConfiguration videoFilterConfiguration = PlayerSDK.VIDEO_FILTER;
    private AudioTrack selectedAudioTrack;
    private boolean isViewDataReported = false;
    private PlayerModel playerModel;
    private String lastHdcpLevel;
    private AtomicReference<AdLoader> adLoader;
    private final Semaphore openReleaseLock;
    /**
     * Non-null from a successful open on; open refuses while it is set.
     */
    protected AtomicReference<PlayerConfig> originalPlayerConfig;
    private AtomicReference<ExoPlayer> player;
    private final BandwidthMeterWrapper bandwidthMeterWrapper;
    /**
     * DRMs that already failed for fallback; they are excluded from later selection.
     */
    private Set<Drm> failedDrms;

    private final List<RequestModifier> requestModifiers;
    private final List<ResponseModifier> responseModifiers;
    private final AdInterfaceImpl adInterfaceImpl;
}

package com.branovex.android.player;
import android.content.Context;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import com.branovex.analytics.AnalyticsSession;
import com.branovex.analytics.Crashlog;
import com.branovex.android.PlayerSDK;
import com.branovex.android.SdkConsts;
import com.branovex.android.downloader.DownloadInfo;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmLicenseManager;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.network.DataSourceFactory;
import com.branovex.android.network.DefaultDataSourceFactory;
import com.branovex.android.network.HttpListener;
import com.branovex.android.network.NetworkConfiguration;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.PlayerModel;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Renderer;
import com.google.android.exoplayer2.drm.DrmInitData;
import com.google.android.exoplayer2.drm.FrameworkMediaCrypto;
import com.google.android.exoplayer2.mediacodec.MediaCodecSelector;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.InternalSourceSelector;
import com.google.android.exoplayer2.upstream.TransferListener;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicReference;

import javax.net.ssl.SSLSocketFactory;

/**
 * Player controller is used in order to configure playback. It manages the underlying ExoPlayer engine
 * and communicates with the provided {@link IPlayerView}.
 */
public class PlayerController {

    private final Context context;

    private AtomicReference<ExtendedTrackSelector> trackSelector;
    private PlayerModel playerModel;
    private AtomicReference<DataSourceFactory> dataSourceFactory;
    private AtomicReference<SSLSocketFactory> sslSocketFactory;
    private DefaultMediaCodecSelector mediaCodecSelector;
    private float volume = 1f;

    private DisplayHelper.MediaRouterCallback mediaRouterCallback;
    private IPlayerView playerView;
    private List<Object> pendingPlayerModelFilters;

    private enum HdmiState {
        Unknown,
        Connected,
        Disconnected
    }

    /**
     * Starts as Unknown, so the first Disconnected report does not count as a disconnect.
     */
    private HdmiState hdmiState = HdmiState.Unknown;

    private Bundle openBundleOnHdmiConnected;
    private boolean waitingForHdmiToConnect;

    private AtomicReference<ExoPlayer> player;

    private boolean trickplayMode;

    private float playbackSpeed = 1.0f;

    private TrickplayConfiguration catchupTrickplayConfiguration;

    private AtomicReference<DashCallbackListener> dashCallbackListener;

    private InternalSourceSelector.Factory internalSourceSelectorFactory;

    private boolean disableAnalytics;

    protected AtomicReference<PlayerConfig> originalPlayerConfig;
    private HlsClearKeyCache hlsKeyCache;

    private final AtomicReference<BranovexLoadControl> loadControl;
    private final AtomicReference<AbrConfiguration> abrConfiguration;

    protected final PlayerListeners playerListeners;
    protected final List<DrmLicenseManager<FrameworkMediaCrypto>> drmLicenseManagers;
    private Set<Drm> failedDrms;

    private final List<PlayerControllerPlugin.Component> playerControllerComponents;

    private NetworkConfiguration networkConfiguration = SdkConsts.DEFAULT_PLAYER_NETWORK_CONFIGURATION;
    private SparseArray<View> componentViews;
    private ControllerAPIDelegate apiDelegate;

    private void setAudioPreferredTrack(ExtendedTrackSelector trackSelector, PlayerConfig playerConfig) {
        // A value of -2 selects by preferred language. A value above 0 sets an explicit override
        // and -1 clears it. A group index of 0, or any other negative, leaves the current override
        // unchanged.
        if (playerConfig.audioTrackGroupIndex != -2) {
            if (playerConfig.audioTrackGroupIndex > 0) {
                trackSelector.setAudioTrackIndexOverride(new TrackIndexOverride(playerConfig.audioTrackGroupIndex, playerConfig.audioTrackIndex));
            } else if (playerConfig.audioTrackGroupIndex == -1) {
                trackSelector.setAudioTrackIndexOverride(null);
            }
        } else {
            trackSelector.setPreferredAudioLanguage(playerConfig.preferredAudioLanguage);
        }
    }

    private void setDownloaderPreselectedTracks(ExtendedTrackSelector trackSelector, PlayerConfig playerConfig) {
        DownloadInfo downloadInfo = DownloadInfo.load(playerConfig.contentUrl);
        int[] videoTracks = downloadInfo.videoTracks;
        List<TrackIndexOverride> audioTracks = downloadInfo.getAudioTracks();

        // For content type 3 an empty download selection becomes null so the selector falls back
        // to its default. Other content types pass empty selections through unchanged.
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

    private static void setDrmCrashlogInfo(PlayerConfig config) {
        DrmConfiguration drmConfig = config.drmConfiguration;

        // Only DRMtoday configurations are recorded. A DRM type that did not resolve is stored as
        // null.
        if (drmConfig instanceof DrmTodayConfiguration) {
            DrmTodayConfiguration drmTodayConfig = (DrmTodayConfiguration) drmConfig;
            Drm drmType = drmTodayConfig.resolvedDrm();
            Drm audioDrmType = drmTodayConfig.resolvedAudioDrm();
            Crashlog.set("CL-DRM-Type", drmType != null ? drmType.toString() : null);
            Crashlog.set("CL-DRM-Audio-Type", audioDrmType != null ? drmTodayConfig.resolvedAudioDrm().toString() : null);
            Crashlog.set("CL-DRM-Device-Level", drmTodayConfig.getSecurityLevel().toString());
        }
    }

    private synchronized void setHdmiState(HdmiState hdmiState) {
        Log.d("PlayerController", "HDMI state changed from " + this.hdmiState + " to " + hdmiState);

        if (hdmiState == HdmiState.Connected) {
            // The deferred open runs once. The bundle is cleared so a later reconnect does not
            // reopen it.
            if (waitingForHdmiToConnect) {
                if (openBundleOnHdmiConnected != null) {
                    openOnHdmiConnected(openBundleOnHdmiConnected, null);
                    openBundleOnHdmiConnected = null;
                }
                waitingForHdmiToConnect = false;
            }
        } else if (hdmiState == HdmiState.Disconnected) {
            // Only a real Connected to Disconnected transition pauses. Unknown to Disconnected
            // does not pause.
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
        // The new state is stored last so the checks above compare against the previous state.
        this.hdmiState = hdmiState;
    }

    private void setKeyIdsToDrmSessionManagers(ExtendedTrackSelector.ModelSelection modelSelection) {
        UUID groupId = modelSelection.uid;

        for (DrmLicenseManager<FrameworkMediaCrypto> drmSessionManager : drmLicenseManagers) {
            if (drmSessionManager instanceof BranovexDrmSessionManager) {
                BranovexDrmSessionManager sessionManager = (BranovexDrmSessionManager) drmSessionManager;

                // Managers of type Other collect key ids from both video and audio. Video- and
                // audio-typed managers collect them only when a single DRM session is forced.
                // Every key is registered under the selection uid as one group.
                if (sessionManager.getTrackType() == TrackRendererPlugin.Type.Other
                        || (sessionManager.getTrackType() == TrackRendererPlugin.Type.Video && PlayerSDK.FORCE_SINGLE_DRM_SESSION)) {
                    // Pull video key ids
                    for (VideoTrack videoTrack : modelSelection.playerModel.getVideoTracks()) {
                        for (VideoTrackQuality quality : videoTrack.getQualities()) {
                            if (quality.getDrmInitData() != null) {
                                for (int i = 0; i < quality.getDrmInitData().schemeDataCount; i++) {
                                    DrmInitData.SchemeData schemeData = quality.getDrmInitData().get(i);

                                    // Scheme data with no key ids, or an empty array, is skipped
                                    // rather than registered.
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

    private void setPlaybackSpeed(float playbackSpeed) {
        // The speed-changed event fires only when the value actually differs.
        if (this.playbackSpeed != playbackSpeed) {
            Log.d("PlayerController", "Setting playback speed: " + playbackSpeed);
            this.playbackSpeed = playbackSpeed;
            playerListeners.fireSpeedChanged(playbackSpeed);
        }
    }

    private void setRenderersEnabled(ExtendedTrackSelector trackSelector, List<Renderer> renderers, int trackType, boolean enabled) {
        List<Integer> disabledIndices = null;

        // Only renderers of this track type are listed. Enabling passes null instead of an empty
        // list.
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

    private void setSubtitlePreferredTrack(ExtendedTrackSelector trackSelector, PlayerConfig playerConfig) {

        // A value of -2 selects by preferred text language, or clears the override when there is
        // no language. Any index of 0 or more sets an explicit override, and any other negative
        // clears it.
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

    private void setVideoCodec(ExtendedTrackSelector trackSelector, MediaCodecSelector mediaCodecSelector, PlayerConfig playerConfig) {
        // Preferred codec infos apply only to DefaultMediaCodecSelector. The video codec filter
        // always reaches the track selector.
        if (mediaCodecSelector instanceof DefaultMediaCodecSelector) {
            ((DefaultMediaCodecSelector) mediaCodecSelector).setVideoCodecFilter(playerConfig.videoCodecFilter);
            ((DefaultMediaCodecSelector) mediaCodecSelector).setPreferredCodecInfos(playerConfig.preferredCodecInfos);
        }

        trackSelector.setVideoCodecFilter(playerConfig.videoCodecFilter);
    }

    private void setupDashCallback(PlayerConfig playerConfig) {
        // The DASH event callback applies only to content type 0. At most one listener is
        // registered, and it is removed when the flag is off or the content type differs.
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
                // READY is split by playWhenReady. This mapping never yields Preparing.
                if (playWhenReady) {
                    return State.Playing;
                }
                return State.Pausing;
            case Player.STATE_ENDED:
                return State.Finished;
            // Unknown states are logged and treated as Idle.
            default:
                Log.e("PlayerController", "Unknown ExoPlayer state: " + playbackState);
                return State.Idle;
        }
    }

    private void updateTrickplayMode() {
        ControllerAPIDelegate newAPIDelegate = null;
        TrickplayConfiguration newConfig = getCatchupOrTrickplayConfiguration();
        if (trickplayMode || isCatchingUp()) {
            // For any other speedup mode the current delegate is kept as it is.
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
                default:
                    break;
            }
        } else {
            if (!(apiDelegate instanceof DefaultAPI)) {
                newAPIDelegate = new DefaultAPI();
            }
        }
        // The delegate is replaced only when the required mode type changes. The old one is
        // detached without preserving state before the new one attaches.
        if (newAPIDelegate != null) {
            apiDelegate.detach(this, false);
            apiDelegate = newAPIDelegate;
            apiDelegate.attach(this);
        }
        ExtendedTrackSelector trackSelector = this.trackSelector.get();
        if (trackSelector != null) {
            // The track selector gets the configuration only in explicit trickplay mode, not
            // during catch-up alone.
            trackSelector.setTrickplayConfiguration(trickplayMode ? newConfig : null);
        }
        // This runs on every update, even when the delegate was kept, so a changed configuration
        // still reaches it.
        apiDelegate.applyTrickPlayConfig(newConfig);
    }

    public void addSubtitleTrack(String url, String mimeType, String language, String name) {
        SubtitleTrack subtitleTrack = new SubtitleTrack();
        subtitleTrack.setUrl(url);
        subtitleTrack.setMimeType(mimeType);
        subtitleTrack.setLanguage(language);
        subtitleTrack.setName(name);

        addSubtitleTrack(subtitleTrack);
    }

    void audioFormatChange(final Format format, int reason, long position) {
        // The format must not be null because it is dereferenced for logging.
        Log.i("PlayerController", "Audio format changed triggered: " + SdkConsts.selectionReasonToString(reason) + " New format:" + format.codecs + " Language: " + format.language + " Bitrate:" + format.bitrate);
        playerListeners.fireAudioFormatChanged(format, reason, position);
    }

    public MediaSource createContentMediaSource(final PlayerConfig playerConfig, final PlayerPlugin pluginOverride) {
        // Make sure we use the same player configurations always when we use this method to create a source
        PlayerConfig modifiedConfig = new PlayerConfig.Builder(playerConfig)
                .liveConfiguration(getLiveConfiguration())
                .networkConfiguration(getNetworkConfiguration())
                .get();

        return createContentMediaSourceInternal(modifiedConfig, pluginOverride);
    }

    protected MediaSource createContentMediaSourceInternal(final PlayerConfig playerConfig, final PlayerPlugin pluginOverride) {
        MediaSource contentMediaSource = pluginOverride.createMediaSource(playerConfig, this);

        // Merge sideloaded subtitles before we do any clipping
        List<MediaSource> subtitleMediaSources = getSideloadedSubtitleMediaSources(playerModel.getSideloadedSubtitleTracks());
        if (!subtitleMediaSources.isEmpty()) {
            subtitleMediaSources.add(0, contentMediaSource);
            contentMediaSource = new MergingMediaSource(subtitleMediaSources.toArray(new MediaSource[subtitleMediaSources.size()]));
        }

        // Both clip points use the unset-time marker. An unset start becomes 0. An unset end
        // becomes Long.MIN_VALUE, which ClippingMediaSource reads as the end of the source. For
        // example, a start of 5000000 with no end clips from 5 s to the end.
        if (playerConfig.clippingStartUs != -9223372036854775807L || playerConfig.clippingEndUs != -9223372036854775807L) {
            long start = playerConfig.clippingStartUs;
            if (start == -9223372036854775807L) {
                start = 0;
            }
            long end = playerConfig.clippingEndUs;
            if (end == -9223372036854775807L) {
                end = Long.MIN_VALUE;
            }
            Log.d("PlayerController", "Applying ClippingMediaSource, from " + start + " until " + end);
            contentMediaSource = new ClippingMediaSource(contentMediaSource, start, end);
        }
        return contentMediaSource;
    }

    public synchronized void destroy() {
        // The player is released before components are told about destruction.
        release();

        onDestroyInternal();

        Log.i("PlayerController", "Destroying controller");

        componentViews.clear();
        notifyVisualComponents();

        for (PlayerControllerPlugin.Component component : playerControllerComponents) {
            try {
                // Analytics components are skipped when analytics is disabled. A failing component
                // is logged so the remaining ones still get onDestroy.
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
            // The view is detached only if it still points at this controller, because it may
            // already belong to another one.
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

    void disableCatchup() {
        // Does nothing when catch-up is not active, so the end event fires once.
        if (catchupTrickplayConfiguration != null) {
            catchupTrickplayConfiguration = null;
            updateTrickplayMode();
            playerListeners.fireCatchupEnded();
        }
    }

    void enableCatchup(TrickplayConfiguration configuration) {
        // A second enable while catch-up is active is ignored and keeps the first configuration.
        // The start event fires only on the transition.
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
        // A default configuration is created on first use and kept for later calls.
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
        // Scales milliseconds to microseconds, so 2500 ms becomes 2500000 µs.
        return p == null ? 0 : p.getBackBufferedPosition() * 1000;
    }

    /**
     * Returns the amount of bytes allocated by this controller
     *
     * @return bytes or -1 if not available.
     */
    public int getBufferSizeBytes() {
        BranovexLoadControl loadControl = this.loadControl.get();
        // Returns -1 when there is no load control or it has no allocator.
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
        ExoPlayer p = player.get();
        // Buffered position is in milliseconds and is scaled to microseconds. getPosition() is
        // taken as microseconds here. For example, 12000 ms buffered at position 10000000 µs gives
        // 2000000 µs.
        return p == null ? 0 : p.getBufferedPosition() * 1000 - getPosition();
    }

    @SuppressWarnings("unchecked")
    public <T> T getComponent(Class<T> cls) {
        for (PlayerControllerPlugin.Component component : playerControllerComponents) {
            // Matches on the component id equal to the class, not on instanceof. The first match
            // wins.
            if (component.id().equals(cls)) {
                return (T) component;
            }
        }
        return null;
    }

    public DataSourceFactory getDataSourceFactory() {
        DataSourceFactory f = dataSourceFactory.get();
        // Created lazily on first use. Transfer events and HTTP redirects are forwarded to the
        // player listeners, but transfer initialization is not.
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

    public enum State {
        /**
         * You can set any source to the player but playback will not start until a call to play
         * or pause is issued.
         */
        Idle,
        /**
         * Player is initializing/preparing to play.
         */
        Preparing,
        /**
         * Player is buffering.
         */
        Buffering,
        /**
         * Player is initialized and paused.
         */
        Pausing,
        /**
         * Player is initialized and playing/playback started.
         */
        Playing,
        /**
         * Player has finished playing.
         */
        Finished,
    }

    private interface ControllerAPIDelegate {
        void attach(PlayerController controller);

        /**
         * When preserveState is false the delegate does not carry its state over to the next
         * delegate.
         */
        void detach(PlayerController controller, boolean preserveState);

        void pause();

        void play();

        void setPosition(long time);

        void applyTrickPlayConfig(TrickplayConfiguration config);

        void saveState(Bundle bundle);
    }
}

package com.branovex.android.player;
import android.content.ContentResolver;
import android.content.Context;
import android.net.TrafficStats;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Base64;

import com.branovex.LicenseLoader;
import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.adverts.Ad;
import com.branovex.android.adverts.AdApi;
import com.branovex.android.adverts.AdInterface;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.drm.DrmConfiguration;
import com.branovex.android.drm.DrmTodayConfiguration;
import com.branovex.android.drm.DrmUtils;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.utils.IOUtils;
import com.branovex.utils.Log;
import com.branovex.utils.StringUtils;
import com.google.android.exoplayer2.AudioFocusManagerProxy;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicReference;

import org.json.JSONObject;

public class PlayerController {

    AsyncPlayerLoader loader;
    private AudioTrack selectedAudioTrack;
    private AudioTrack selectedAudioTrackBeforeSpeedChange;
    private boolean waitingForContentFinished;
    private float volume = 1.0F;
    private final Context context;
    protected final PlayerListeners playerListeners;
    private AtomicReference<ExtendedTrackSelector> trackSelector;
    private AtomicReference<AdLoader> adLoader;
    private AtomicReference<ExoPlayer> player;
    private final AdHelper adHelper;

    /**
     * Describes a PlayerController's trick-play delegate.
     */
    private interface ControllerAPIDelegate {
        /**
         * Applies the given {@link TrickplayConfiguration}.
         *
         * @param config the {@link TrickplayConfiguration}
         */
        void applyTrickPlayConfig(TrickplayConfiguration config);

        /**
         * Attaches the delegate to the given controller.
         *
         * @param controller the controller
         */
        void attach(PlayerController controller);

        /**
         * Detaches the delegate from the controller.
         *
         * @param newController the controller
         * @param resume        the resume flag
         */
        void detach(PlayerController newController, boolean resume);

        /**
         * Pauses in the current trickplay mode instead of calling
         * {@link PlayerController#pause()} directly.
         */
        void pause();

        /**
         * Continues playback in the current trickplay mode instead of calling
         * {@link PlayerController#play()} directly.
         */
        void play();

        /**
         * Stores the current delegate information into the given {@code bundle}.
         *
         * @param state the bundle for the state
         */
        void saveState(Bundle state);

        /**
         * Seeks in the current trickplay mode instead of calling
         * {@link PlayerController#setPosition(long)} directly.
         */
        void setPosition(long position);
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

    private final class AdInterfaceImpl implements AdInterface {
        private Boolean pendingShowAdUi = null;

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

        @Override
        public boolean isPlaying() {
            ExoPlayer player = PlayerController.this.player.get();
            boolean adState = player != null && player.isPlayingAd();
            return adLoader.get() != null && adState;
        }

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

    private final class VolumeListener implements AudioFocusManagerProxy.VolumeMultiplayerListener {

        @Override
        public void onVolumeMultiplier(float multiplier) {
            PlayerController.this.setVolume(volume); // re-apply the current volume
        }
    }

    private final class AdClientInterfaceImpl {
    }

    private final class DecoderMode extends TrickplayMode {

        private float appliedSpeed = 0;

        DecoderMode(PlayerController.ControllerAPIDelegate defaultAPI) {
            super(defaultAPI);
        }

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

    private final class ViewLoader extends Thread {
        private final String userId;
        private final String assetId;
        private final String sessionId;
        private final boolean live;
        private final int contentType;
        private final PlayerController controller;
        private final DrmConfiguration drmConfiguration;

        private String getDrmOfflineFlag(DrmConfiguration config) {
            return (config != null && config.offlineId != null
                    && getKeyStore() != null && getKeyStore().get(config.offlineId) != null) ?
                    "true" : "false";
        }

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
            String baseUrl = "https://downloads.branovex.com/r/register/";
            LicenseLoader loader = PlayerSDK.licenseLoader;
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
            }

            HttpURLConnection connection = null;
            int responseCode = 0;
            InputStream errorStream = null;
            String errorString = null;
            try {
                ContentResolver contentResolver = context.getContentResolver();
                if (contentResolver == null) {
                    Log.w("PlayerController", "Skipping registration, no content resolver");
                    return;
                }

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

}

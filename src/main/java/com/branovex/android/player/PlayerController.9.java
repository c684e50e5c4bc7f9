package com.branovex.android.player;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.Handler;
import com.branovex.analytics.AnalyticsSession;
import com.branovex.android.adverts.Ad;
import com.branovex.android.network.Request;
import com.branovex.android.network.RequestModifier;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.Track;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.AudioFocusManagerProxy;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.Renderer;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class PlayerController {
    protected final PlayerListeners playerListeners;
    private final Handler mainHandler;

    private int analyticsSessionType = 0;

    private AtomicReference<ExoPlayer> player;
    private List<Renderer> renderers;
    private AtomicReference<ExtendedTrackSelector> trackSelector;

    private Boolean playWhenReady;

    private AtomicReference<AnalyticsSession> analyticsSession;

    protected AtomicReference<PlayerConfig> originalPlayerConfig;
    private boolean waitingForContentFinished;

    private AudioTrack selectedAudioTrack;
    private AudioTrack selectedAudioTrackBeforeSpeedChange;

    private AudioFocusManagerProxy audioFocusManagerProxy;

    public enum State {
        Idle,
        Preparing,
        Buffering,
        Pausing,
        Playing,
        Finished
    }

    private enum HdmiState {
        Unknown,
        Connected,
        Disconnected
    }

    protected static final class ExtraParameters {
        protected final boolean hdmiStateChanged;

        protected ExtraParameters(boolean hdmiStateChanged) {
            this.hdmiStateChanged = hdmiStateChanged;
        }
    }

    private interface ControllerAPIDelegate {
        void play();

        void pause();

        void setPosition(long l);

        void applyTrickPlayConfig(TrickplayConfiguration config);

        void saveState(Bundle bundle);

        void attach(PlayerController playerController);

        void detach(PlayerController playerController, boolean playerChangeOnly);
    }

    private class DefaultAPI implements ControllerAPIDelegate {

        @Override
        public void play() {
            // The requested state is stored before the null check, so a play or pause issued while
            // no player exists is still recorded.
            playWhenReady = true;
            waitingForContentFinished = false;
            // Session type 1 is reset to 0 before the restart call.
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
            // Audio focus is updated with the new flag and current playback state before the
            // player is told to start or stop.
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

        @Override
        public void setPosition(long positionUs) {
            ExoPlayer player = PlayerController.this.player.get();
            if (player != null) {
                // Positions arrive in microseconds and seekTo takes milliseconds, so 5,000,000 us
                // becomes 5000 ms; any sub-millisecond remainder is truncated.
                player.seekTo(positionUs / 1000);
            }
        }

        @Override
        public void applyTrickPlayConfig(TrickplayConfiguration config) {
            ExoPlayer player = PlayerController.this.player.get();
            if (player != null) {
                // The given configuration is ignored here: the player and the stored speed are
                // both reset to normal speed 1.
                player.setPlaybackParameters(getPlaybackParameters(1));
            }
            setPlaybackSpeed(1);
        }

        @Override
        public void saveState(Bundle bundle) {
            // nothing to save
        }

        @Override
        public void attach(PlayerController player) {
            restoreTracksBeforeSpeedChange();
        }

        @Override
        public void detach(PlayerController playerController, boolean playerChange) {
            // The current audio selection is remembered on detach so attach can restore it through
            // restoreTracksBeforeSpeedChange.
            selectedAudioTrackBeforeSpeedChange = selectedAudioTrack;
        }
    }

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
                // Type 0 takes the content header and query maps, type 1 the segment maps. Any
                // other type leaves the request unchanged.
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
                    // A header with the same key is overwritten by the configured value.
                    request.headers.put(key, contentAuthParams.getString(key));
                }
            }

            if (contentExtraQueryParams != null) {
                // Query parameters are appended to the existing URI, not replaced, so a key
                // already present ends up twice.
                Uri.Builder builder = request.getUri().buildUpon();
                for (String key : contentExtraQueryParams.keySet()) {
                    builder.appendQueryParameter(key, contentExtraQueryParams.getString(key));
                }
                request.setUri(builder.build());
            }

            return request;
        }
    }

    private final class AdHelper {

        private Ad ad;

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

        private void maybeReportAdsPosition() {
            if(ad == null) {
                // no ad -> nothing to do
                return;
            }

            ExoPlayer player = PlayerController.this.player.get();
            long position = -1L;

            if (player != null) {
                // Stream type 1 reports the player position only while an ad is playing. Stream
                // type 0 reports it relative to the ad start, e.g. 65000 ms current minus 60000 ms
                // start gives 5000 ms.
                if (ad.streamType == 1 && player.isPlayingAd()) {
                    position = player.getCurrentPosition();
                } else if (ad.streamType == 0 && ad.positionMs != C.TIME_UNSET) {
                    // calculate relative ad position
                    position = player.getCurrentPosition() - ad.positionMs;
                }
            }
            // When no position applies, the 1 s polling stops and is not rescheduled.
            if (position != -1L) {
                // Listeners hear only changed positions, so a paused ad produces no repeated
                // events.
                if (position != lastPositionMs) {
                    lastPositionMs = position;
                    playerListeners.fireOnAdSetPlaybackPosition(position);
                }
                mainHandler.postDelayed(updateProgressAction, 1000);
            }
        }

        private void adStarted(Ad ad) {
            // While an ad is active, a second start is ignored.
            if (adStarted()) {
                return;
            }
            this.ad = ad;
            this.lastPositionMs = -1L;

            // A null ad leaves the helper in the no-ad state, so no events fire.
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
                    // Position 2 marks a postroll. Content position is not reported after it.
                    postroll = this.ad.position == 2;
                    // The final position is reported before the ad is cleared. Any tick this
                    // reschedules returns early once ad is null.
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

        private void adError(BranovexPlayerException exception) {
            AnalyticsSession analyticsSession = PlayerController.this.analyticsSession.get();
            if (analyticsSession != null) {
                analyticsSession.adError(exception);
            }
            playerListeners.fireOnAdError(exception);
        }
    }

    private abstract class TrickplayMode implements ControllerAPIDelegate {

        private int previousVideoTrackGroupIndex;

        private int previousAudioTrackGroupIndex;

        protected final DefaultAPI defaultAPI = new DefaultAPI();

        TrickplayMode(ControllerAPIDelegate delegate) {
        }

        @Override
        public void attach(PlayerController playerController) {
            // The configured group indices are the fallback. The currently selected tracks'
            // original groups override them when present.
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

        @Override
        public void saveState(Bundle bundle) {
            // The saved group indices let the same tracks be selected again when trick play ends
            // or state is restored.
            bundle.putInt("INTENT_VIDEO_TRACK_GROUP_IDX", previousVideoTrackGroupIndex);
            bundle.putInt("INTENT_AUDIO_TRACK_GROUP_IDX", previousAudioTrackGroupIndex);
        }
    }
}

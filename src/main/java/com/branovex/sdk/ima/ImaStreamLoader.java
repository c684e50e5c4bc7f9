/*
 * Bridges IMA dynamic ad insertion streams into the player. The constructor builds an ads loader
 * around a stream display container and an anonymous VideoStreamPlayer. createMediaSource(config,
 * plugin, listener) stores what is needed and requests the stream. IMA then delivers a stream
 * manager, which is initialised, and calls loadUrl with the stitched URL, which becomes a content
 * media source for the listener. Ad events and errors from both loader and manager land here and
 * are reported through the attached controller's ad interface. ID3 TXXX text goes back to IMA's
 * callbacks, and seeks past an unplayed break can be redirected to its start and restored
 * afterward.
 */
package com.branovex.sdk.ima;

import android.view.View;
import android.view.ViewGroup;

import com.branovex.android.PlayerSDK;
import com.branovex.android.adverts.Ad;
import com.branovex.android.adverts.AdApi;
import com.branovex.android.adverts.AdLoader;
import com.branovex.android.player.MetadataListener;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerPlugin;
import com.branovex.utils.Log;
import com.branovex.utils.TimeUtils;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.CuePoint;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.StreamDisplayContainer;
import com.google.ads.interactivemedia.v3.api.StreamManager;
import com.google.ads.interactivemedia.v3.api.StreamRequest;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.metadata.Metadata;
import com.google.android.exoplayer2.metadata.id3.TextInformationFrame;
import com.google.android.exoplayer2.source.MediaSource;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class ImaStreamLoader implements AdLoader, AdEvent.AdEventListener, AdErrorEvent.AdErrorListener,
        AdsLoader.AdsLoadedListener, MetadataListener {
    private static final String TAG = "ImaStreamLoader";
    /**
     * Callbacks IMA registers through addCallback; onMetadata pushes each TXXX text value to every
     * one of them.
     */
    private final List<VideoStreamPlayer.VideoStreamPlayerCallback> playerCallbacks;
    private ImaSdkFactory imaSdkFactory;
    private StreamManager imaStreamManager;
    private StreamDisplayContainer imaDisplayContainer;
    private AdsLoader imaAdsLoader;
    private ImaStreamRequest request;
    private PlayerConfig playerConfig;
    private PlayerController playerController;
    private PlayerPlugin playerPlugin;
    private Listener listener;
    /**
     * Set when IMA signals a break start; cleared once onAdEvent manages to report an ad, so
     * adStarted goes out once per break, and also cleared when the break ends.
     */
    private boolean waitingForAd;
    /**
     * Set by onSetPosition when a seek is redirected to an unplayed break; while set, further
     * seeks pass through unchanged.
     */
    private boolean waitingForSnapBack;
    /**
     * Original seek target to restore when the redirected break ends, or TIME_UNSET when that
     * target lay inside the break.
     */
    private long snapBackTimeUs = C.TIME_UNSET;

    /**
     * Null settings fall back to IMA defaults; the stream itself is not requested until
     * createMediaSource is called.
     */
    ImaStreamLoader(ImaStreamRequest request, ImaSdkSettings settings) {
        Log.d(TAG, "Create");
        // Create an AdsLoader.
        playerCallbacks = new ArrayList<>();
        imaSdkFactory = ImaSdkFactory.getInstance();

        // The container must exist before the loader, which takes it; its player reads
        // playerController lazily, so it works before a controller is attached.
        imaDisplayContainer = ImaSdkFactory.createStreamDisplayContainer(ImaAdUtils.createAdFrameLayout(), createVideoStreamPlayer());

        if (settings == null) {
            Log.w(TAG, "Using default IMA settings");
            settings = imaSdkFactory.createImaSdkSettings();
        }

        imaAdsLoader = imaSdkFactory.createAdsLoader(PlayerSDK.getContext(), settings, imaDisplayContainer);
        imaAdsLoader.addAdErrorListener(this);
        imaAdsLoader.addAdsLoadedListener(this);
        this.request = request;
    }

    /**
     * Live requests use the asset key, VOD requests use content source id and video id, both with
     * the API key. A contentType other than 0 or 1, e.g. 2, throws IllegalArgumentException out of
     * createMediaSource.
     */
    private StreamRequest createStreamRequest(PlayerConfig config, ImaStreamRequest request) {
        StreamRequest streamRequest;
        if (request.isLive) {
            streamRequest = imaSdkFactory.createLiveStreamRequest(request.assetKey, request.apiKey);
        } else {
            streamRequest = imaSdkFactory.createVodStreamRequest(request.contentSourceId, request.videoId, request.apiKey);
        }

        // 0 is DASH, 1 is HLS
        switch (config.contentType) {
            case 0:
                streamRequest.setFormat(StreamRequest.StreamFormat.DASH);
                break;
            case 1:
                streamRequest.setFormat(StreamRequest.StreamFormat.HLS);
                break;
            default:
                throw new IllegalArgumentException("Unknown content type : " + config.contentType);
        }
        return streamRequest;
    }

    private VideoStreamPlayer createVideoStreamPlayer() {
        return new VideoStreamPlayer() {
            @Override
            public VideoProgressUpdate getContentProgress() {
                // IMA can poll before a controller is attached, so it gets not-ready instead of a
                // zero position.
                if (playerController == null) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                // The player works in microseconds and IMA in milliseconds, e.g. 5,000,000 us is
                // reported as 5000 ms.
                return new VideoProgressUpdate(
                        TimeUtils.us2ms(playerController.getPosition()),
                        TimeUtils.us2ms(playerController.getDuration()));
            }

            @Override
            public int getVolume() {
                // Scales the controller volume by 100 and rounds, e.g. 0.456 becomes 46; 0 when no
                // controller is attached.
                return Math.round((playerController != null ? playerController.getVolume() : 0) * 100);
            }

            @Override
            public void loadUrl(String url, List<HashMap<String, String>> subtitles) {
                // IMA hands over the stitched stream URL here. If no listener is set yet, the URL
                // is dropped. The subtitle list is not used.
                if (ImaStreamLoader.this.listener != null) {
                    // Returns null without a stored config, controller and plugin, in which case
                    // the listener gets an error instead.
                    MediaSource source = ImaStreamLoader.this.createMediaSource(url);
                    if (source != null) {
                        ImaStreamLoader.this.listener.onMediaSource(source);
                    } else {
                        ImaStreamLoader.this.listener.onError(new Exception("Error loading url: " + url));
                    }
                }
            }

            @Override
            public void onAdBreakEnded() {
                Log.d(TAG, "onAdBreakEnded");
                // Cleared here so a late ad event cannot report adStarted after the break is over.
                waitingForAd = false;
                if (playerController != null) {
                    Log.d(TAG, "Ad completed");
                    playerController.getAdInterface().adCompleted();
                }
                // After a break reached by a redirected seek, playback jumps on to the user's
                // original target if it lay past the break; otherwise it simply continues from the
                // break end.
                if (waitingForSnapBack) {
                    if (playerController != null && snapBackTimeUs != C.TIME_UNSET) {
                        Log.d(TAG, "Snap back to content at " + snapBackTimeUs);
                        playerController.setPosition(snapBackTimeUs);
                    }
                    // Reset so the next seek can be redirected again.
                    snapBackTimeUs = C.TIME_UNSET;
                    waitingForSnapBack = false;
                }


            }

            @Override
            public void onAdBreakStarted() {
                Log.d(TAG, "onAdBreakStarted");
                waitingForAd = true;
            }

            @Override
            public void onAdPeriodEnded() {
                Log.d(TAG, "onAdPeriodEnded");
            }

            @Override
            public void onAdPeriodStarted() {
                Log.d(TAG, "onAdPeriodStarted");
            }

            @Override
            public void pause() {

            }

            @Override
            public void resume() {

            }

            @Override
            public void seek(long timeMs) {
                Log.d(TAG, "Content seek to ms " + timeMs);
                if (playerController != null) {
                    // IMA gives milliseconds; the controller expects microseconds.
                    playerController.setPosition(TimeUtils.ms2us(timeMs));
                }
            }

            @Override
            public void addCallback(VideoStreamPlayerCallback callback) {
                playerCallbacks.add(callback);
            }

            @Override
            public void removeCallback(VideoStreamPlayerCallback callback) {
                playerCallbacks.remove(callback);
            }
        };
    }

    /**
     * Stores the config, plugin and listener that createMediaSource(url) later needs, then
     * requests the stream; results arrive asynchronously through onAdsManagerLoaded and loadUrl.
     */
    @Override
    public void createMediaSource(PlayerConfig playerConfig, PlayerPlugin playerPlugin,
                                  AdLoader.Listener listener) {
        this.playerConfig = playerConfig;
        this.playerPlugin = playerPlugin;
        this.listener = listener;
        imaAdsLoader.requestStream(createStreamRequest(playerConfig, request));
    }

    @Override
    public void setPlayerController(PlayerController playerController) {
        // Re-attaching the same controller is ignored so ad start is not reported twice.
        if (this.playerController == playerController) {
            return;
        }
        if (this.playerController != null) {
            // getCurrentAd runs while the old controller is still set, since it reads that
            // controller's position; an ad in progress is completed on the old controller and
            // started again on the new one.
            if (getCurrentAd() != null) {
                this.playerController.getAdInterface().adCompleted();
            }
            this.playerController.removeMetadataListener(this);
        }

        this.playerController = playerController;

        if (playerController != null) {
            playerController.addMetadataListener(this);
            Ad currentAd = getCurrentAd();
            if (currentAd != null) {
                playerController.getAdInterface().adStarted(currentAd);
            }
        }
    }

    @Override
    public ViewGroup getAdContainer() {
        if (imaDisplayContainer != null) {
            return imaDisplayContainer.getAdContainer();
        }
        return null;
    }

    /**
     * Null until both the stream manager and a controller exist; otherwise converts IMA's current
     * ad, passing the position within the period in milliseconds.
     */
    public Ad getCurrentAd() {
        if (imaStreamManager != null && playerController != null) {
            return ImaAdUtils.fromIma(
                    imaStreamManager.getCurrentAd(),
                    null, null, 0, TimeUtils.us2ms(playerController.getPositionInPeriod()));
        } else {
            return null;
        }
    }

    @Override
    public AdApi getAdApi() {
        return null;
    }

    @Override
    public void showAdUi(boolean show) {
        if (imaDisplayContainer != null) {
            // GONE rather than INVISIBLE so the hidden container takes no layout space.
            imaDisplayContainer.getAdContainer().setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        // With a fallback URL, any error from the loader or the stream manager switches playback
        // to that URL as plain content; without one, the IMA error is passed on. Nothing happens
        // while no listener is set.
        if (request.fallbackUrl != null) {
            if (listener != null) {
                MediaSource source = createMediaSource(request.fallbackUrl);
                if (source != null) {
                    listener.onMediaSource(source);
                } else {
                    listener.onError(new Exception("Error using fallback url: " + request.fallbackUrl));
                }
            }
        } else {
            if (listener != null) {
                listener.onError(adErrorEvent.getError());
            }
        }
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        // AdEventListener implementation.
        if (waitingForAd && playerController != null) {
            Ad ad = getCurrentAd();
            if (ad != null) {
                Log.d(TAG, "Ad started: id = " + ad.id + ", type = " + ad.position + ", duration ms = " + ad.durationMs);
                playerController.getAdInterface().adStarted(ad);
                waitingForAd = false;
            }
        }
        // Skips are forwarded regardless of the start tracking above.
        if (adEvent.getType() == AdEvent.AdEventType.SKIPPED) {
            if (playerController != null) {
                playerController.getAdInterface().adSkipped();
            }
        }
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        // AdsLoadedListener implementation.
        imaStreamManager = adsManagerLoadedEvent.getStreamManager();
        // Registering here routes stream errors through the same fallback logic as loader errors.
        imaStreamManager.addAdErrorListener(this);
        imaStreamManager.addAdEventListener(this);
        // Starts the stream, after which IMA calls loadUrl.
        imaStreamManager.init();
    }

    @Override
    public void onMetadata(List<Metadata.Entry> metadata) {
        for (Metadata.Entry entry : metadata) {
            if (entry instanceof TextInformationFrame) {
                TextInformationFrame textInformationFrame = (TextInformationFrame) entry;
                // Only user-defined TXXX text frames reach IMA; all other entries are ignored.
                if ("TXXX".equals(textInformationFrame.id)) {
                    Log.d(TAG, "Metadata: " + textInformationFrame.value);
                    for (VideoStreamPlayer.VideoStreamPlayerCallback callback : playerCallbacks) {
                        callback.onUserTextReceived(textInformationFrame.value);
                    }
                }
            }
        }
    }

    @Override
    public long onSetPosition(long timeUs) {
        if (request.adSnapback) {
            if (!waitingForSnapBack && imaStreamManager != null && playerController != null) {
                CuePoint previousCuePoint = imaStreamManager.getPreviousCuePointForStreamTime(us2s(timeUs));
                if (previousCuePoint != null && !previousCuePoint.isPlayed()) {
                    Log.d(TAG, "Skipped ad from " + previousCuePoint.getStartTime() + " to " + previousCuePoint.getEndTime() + ", seek position " + timeUs);
                    // Cue times are in seconds, so the end is converted to microseconds before
                    // comparing.
                    if (timeUs > TimeUtils.s2us(previousCuePoint.getEndTime())) {
                        snapBackTimeUs = timeUs;
                    } else {
                        snapBackTimeUs = C.TIME_UNSET;
                    }
                    waitingForSnapBack = true;
                    timeUs = TimeUtils.s2us(previousCuePoint.getStartTime());
                    Log.d(TAG, "Playback skipped ads at time us " + timeUs);
                }
            }
        }
        return timeUs;
    }

    @Override
    public void onPositionDiscontinuity(int reason) {

    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int state) {

    }

    @Override
    public void release() {
        Log.d(TAG, "Release");
        if (imaStreamManager != null) {
            imaStreamManager.destroy();
            imaStreamManager = null;
        }
        if (imaDisplayContainer != null) {
            imaDisplayContainer.destroy();
            imaDisplayContainer = null;
        }
        imaAdsLoader.removeAdErrorListener(this);
        imaAdsLoader.removeAdsLoadedListener(this);
        if (playerController != null) {
            playerController.removeMetadataListener(this);
            playerController = null;
        }
        waitingForAd = false;
    }

    /**
     * Copies the stored config, replacing only the content URL, so stitched and fallback streams
     * keep every other setting; returns null if config, controller or plugin is missing.
     */
    private MediaSource createMediaSource(String url) {
        if (playerConfig != null && playerController != null && playerPlugin != null) {
            PlayerConfig config = new PlayerConfig.Builder(playerConfig)
                    .contentUrl(url)
                    .get();
            return playerController.createContentMediaSource(config, playerPlugin);
        } else {
            return null;
        }
    }

    /**
     * Converts to seconds for IMA's stream-time API, e.g. 2,500,000 us becomes 2.5.
     */
    private static double us2s(long us) {
        return (double) us / C.MICROS_PER_SECOND;
    }

}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import android.widget.FrameLayout;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Client-side ads through the IMA SDK (the library's IMA extension). Started, it requests the ads of
 * its ad tag (or ad response) from the IMA {@link AdsLoader}; the loaded ads manager's cue points
 * become the ad groups of the ad playback state, each ad it loads becomes an available ad there,
 * and this loader is the manager's {@link VideoAdPlayer}: it reports the player's playing and
 * finishing an ad, and marks a stopped ad skipped. An ad request error gives a state without ads.
 */
public final class ImaAdsLoader implements com.google.android.exoplayer2.source.ads.AdsLoader,
    VideoAdPlayer, Player.EventListener, AdsLoader.AdsLoadedListener, AdEvent.AdEventListener,
    AdErrorEvent.AdErrorListener {

  /** Content closer than this (ms) to its end is treated as ended (modified library: writable). */
  public static long THRESHOLD_END_OF_CONTENT_MS = 5000;

  /** Builds {@link ImaAdsLoader}s. */
  public static final class Builder {

    private final Context context;
    private ImaSdkSettings imaSdkSettings;
    private long manualScheduleAdDelayMs = C.TIME_UNSET;
    private int stallAdTimeoutMs = C.INDEX_UNSET;

    public Builder(Context context) {
      this.context = context.getApplicationContext();
    }

    public Builder setImaSdkSettings(ImaSdkSettings imaSdkSettings) {
      this.imaSdkSettings = imaSdkSettings;
      return this;
    }

    /** Delay (ms) before a manually scheduled ad starts (modified library). */
    public Builder setManualScheduleAdDelayMs(long manualScheduleAdDelayMs) {
      this.manualScheduleAdDelayMs = manualScheduleAdDelayMs;
      return this;
    }

    /** Time (ms) after which a stalled ad is skipped (modified library). */
    public Builder setStallAdTimeoutMs(int stallAdTimeoutMs) {
      this.stallAdTimeoutMs = stallAdTimeoutMs;
      return this;
    }

    public ImaAdsLoader buildForAdTag(Uri adTagUri) {
      return new ImaAdsLoader(this, adTagUri, null);
    }

    public ImaAdsLoader buildForAdsResponse(String adsResponse) {
      return new ImaAdsLoader(this, null, adsResponse);
    }
  }

  private final Context context;
  private final ImaSdkSettings imaSdkSettings;
  private final Uri adTagUri;
  private final String adsResponse;
  private final long manualScheduleAdDelayMs;
  private final int stallAdTimeoutMs;
  private final List<VideoAdPlayerCallback> callbacks = new ArrayList<>();
  /** The ads loaded, in the order they play in their group. */
  private final List<Ad> loadedAds = new ArrayList<>();

  private AdsLoader adsLoader;
  private AdsManager adsManager;
  private boolean adsRequested;
  private AdPlaybackState adPlaybackState;
  private Uri loadingAdUri;
  private int adGroupIndex = C.INDEX_UNSET;
  /** The ad the player plays or is to play next, in its group. */
  private int adIndex;
  private boolean wasPlayingAd;
  private boolean playReported;
  private Player player;
  private int[] supportedContentTypes;
  private EventListener eventListener;
  private boolean released;

  private ImaAdsLoader(Builder builder, Uri adTagUri, String adsResponse) {
    this.context = builder.context;
    this.imaSdkSettings = builder.imaSdkSettings;
    this.manualScheduleAdDelayMs = builder.manualScheduleAdDelayMs;
    this.stallAdTimeoutMs = builder.stallAdTimeoutMs;
    this.adTagUri = adTagUri;
    this.adsResponse = adsResponse;
  }

  /** The IMA ads loader (created on first use), whose ads this loader plays. */
  public AdsLoader getAdsLoader() {
    if (adsLoader == null) {
      ImaSdkFactory factory = ImaSdkFactory.getInstance();
      ImaSdkSettings settings = imaSdkSettings != null ? imaSdkSettings : factory.createImaSdkSettings();
      adsLoader = factory.createAdsLoader(context, settings,
          ImaSdkFactory.createAdDisplayContainer(new FrameLayout(context), this));
      adsLoader.addAdsLoadedListener(this);
      adsLoader.addAdErrorListener(this);
    }
    return adsLoader;
  }

  /** The ad playing now (or loaded to play next), or null. */
  public Ad getCurrentAd() {
    return adIndex < loadedAds.size() ? loadedAds.get(adIndex) : null;
  }

  /** The URI of the ad media being loaded, or null. */
  public Uri getLoadingAdAssetUri() {
    return loadingAdUri;
  }

  @Override
  public void setPlayer(Player player) {
    this.player = player;
  }

  @Override
  public void setSupportedContentTypes(int... contentTypes) {
    this.supportedContentTypes = contentTypes;
  }

  @Override
  public void start(EventListener eventListener, AdViewProvider adViewProvider) {
    this.eventListener = eventListener;
    if (player != null) {
      player.addListener(this);
    }
    if (adPlaybackState != null) {
      eventListener.onAdPlaybackState(adPlaybackState);
    } else if (!adsRequested) {
      adsRequested = true;
      AdsRequest request = ImaSdkFactory.getInstance().createAdsRequest();
      if (adTagUri != null) {
        request.setAdTagUrl(adTagUri.toString());
      } else {
        request.setAdsResponse(adsResponse);
      }
      getAdsLoader().requestAds(request);
    }
  }

  @Override
  public void stop() {
    if (player != null) {
      player.removeListener(this);
    }
    eventListener = null;
  }

  @Override
  public void handlePrepareError(int adGroupIndex, int adIndexInAdGroup, IOException exception) {
    EventListener listener = eventListener;
    if (listener != null) {
      listener.onAdLoadError(exception);
    }
  }

  @Override
  public void release() {
    released = true;
    stop();
    if (adsManager != null) {
      adsManager.destroy();
    }
    player = null;
  }

  // IMA: the ads and their events.

  @Override
  public void onAdsManagerLoaded(AdsManagerLoadedEvent event) {
    if (released) {
      return;
    }
    adsManager = event.getAdsManager();
    adsManager.addAdEventListener(this);
    List<Float> cuePoints = adsManager.getAdCuePoints();
    long[] adGroupTimesUs = new long[cuePoints.size()];
    for (int i = 0; i < adGroupTimesUs.length; i++) {
      float seconds = cuePoints.get(i);
      adGroupTimesUs[i] = seconds < 0 ? C.TIME_END_OF_SOURCE : (long) (seconds * C.MICROS_PER_SECOND);
    }
    adPlaybackState = new AdPlaybackState(adGroupTimesUs);
    adsManager.init();
  }

  @Override
  public void onAdError(AdErrorEvent event) {
    if (adPlaybackState == null) {
      adPlaybackState = AdPlaybackState.NONE;
      updateAdPlaybackState();
    }
    if (eventListener != null) {
      eventListener.onAdLoadError(new IOException(event.getError()));
    }
  }

  @Override
  public void onAdEvent(AdEvent event) {
    if (event.getType() != AdEvent.AdEventType.LOADED || released) {
      return;
    }
    Ad ad = event.getAd();
    double podOffset = ad.getAdPodInfo().getTimeOffset();
    long timeUs = podOffset < 0 ? C.TIME_END_OF_SOURCE : (long) (podOffset * C.MICROS_PER_SECOND);
    for (int i = 0; i < adPlaybackState.adGroupCount; i++) {
      if (adPlaybackState.adGroupTimesUs[i] == timeUs) {
        adGroupIndex = i;
      }
    }
    loadedAds.add(ad);
    adPlaybackState = adPlaybackState.withAd(adGroupIndex, loadingAdUri,
        (long) (ad.getDuration() * C.MICROS_PER_SECOND));
    updateAdPlaybackState();
    if (loadedAds.size() == 1) {
      adsManager.start();
    }
  }

  private void updateAdPlaybackState() {
    if (eventListener != null) {
      eventListener.onAdPlaybackState(adPlaybackState);
    }
  }

  // VideoAdPlayer: the player plays the ads the manager loads.

  @Override
  public void loadAd(String url) {
    loadingAdUri = Uri.parse(url);
  }

  @Override
  public void playAd() {
    maybeReportPlay();
  }

  @Override
  public void stopAd() {
    adPlaybackState = adPlaybackState.withAdState(adGroupIndex, adIndex++, AdPlaybackState.AD_STATE_SKIPPED);
    playReported = false;
    updateAdPlaybackState();
  }

  @Override
  public VideoProgressUpdate getAdProgress() {
    return player != null && player.isPlayingAd()
        ? new VideoProgressUpdate(player.getCurrentPosition(), player.getDuration())
        : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
  }

  @Override
  public void addCallback(VideoAdPlayerCallback callback) {
    callbacks.add(callback);
  }

  // Player: when an ad plays and when it has played to its end.

  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    maybeReportPlay();
  }

  @Override
  public void onPositionDiscontinuity(int reason) {
    if (reason == Player.DISCONTINUITY_REASON_AD_INSERTION && wasPlayingAd) {
      adPlaybackState = adPlaybackState.withAdState(adGroupIndex, adIndex++, AdPlaybackState.AD_STATE_PLAYED);
      playReported = false;
      updateAdPlaybackState();
      for (VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
        callback.onEnded();
      }
    }
    wasPlayingAd = player != null && player.isPlayingAd();
    maybeReportPlay();
  }

  private void maybeReportPlay() {
    if (player == null || !player.isPlayingAd() || playReported
        || player.getPlaybackState() != Player.STATE_READY || !player.getPlayWhenReady()) {
      return;
    }
    wasPlayingAd = true;
    playReported = true;
    for (VideoAdPlayerCallback callback : new ArrayList<>(callbacks)) {
      callback.onPlay();
    }
  }
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.ext.ima;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;
import com.google.ads.interactivemedia.v3.api.Ad;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.google.ads.interactivemedia.v3.api.ImaSdkSettings;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ads.AdPlaybackState;
import java.io.IOException;

/**
 * Client-side ads through the IMA SDK (the library's IMA extension). Ad requests and ad playback are
 * the ad service's part: this stand-in keeps the configuration and the player, creates the IMA
 * {@link AdsLoader} on demand and reports an ad playback state without ads when started.
 */
public final class ImaAdsLoader implements com.google.android.exoplayer2.source.ads.AdsLoader {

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
  private final Handler handler = new Handler(Looper.getMainLooper());

  private AdsLoader adsLoader;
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

  /** The IMA ads loader (created on first use). */
  public AdsLoader getAdsLoader() {
    if (adsLoader == null) {
      ImaSdkFactory factory = ImaSdkFactory.getInstance();
      ImaSdkSettings settings = imaSdkSettings != null ? imaSdkSettings : factory.createImaSdkSettings();
      adsLoader = factory.createAdsLoader(context, settings,
          ImaSdkFactory.createStreamDisplayContainer(new FrameLayout(context), null));
    }
    return adsLoader;
  }

  /** The ad playing now, or null. */
  public Ad getCurrentAd() {
    return null;
  }

  /** The URI of the ad media being loaded, or null. */
  public Uri getLoadingAdAssetUri() {
    return null;
  }

  public Uri getAdTagUri() {
    return adTagUri;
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
    handler.post(() -> {
      if (this.eventListener == eventListener && !released) {
        eventListener.onAdPlaybackState(AdPlaybackState.NONE);
      }
    });
  }

  @Override
  public void stop() {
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
    eventListener = null;
    player = null;
  }
}

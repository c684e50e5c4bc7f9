// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.view.ViewGroup;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoStreamPlayer;

/** Creates the IMA SDK objects. */
public final class ImaSdkFactory {

  private static ImaSdkFactory instance;

  private ImaSdkFactory() {}

  public static synchronized ImaSdkFactory getInstance() {
    if (instance == null) {
      instance = new ImaSdkFactory();
    }
    return instance;
  }

  /** A container that shows stream ads in {@code adContainer}, reading the content from {@code player}. */
  public static StreamDisplayContainer createStreamDisplayContainer(ViewGroup adContainer, VideoStreamPlayer player) {
    return new StreamDisplayContainer(adContainer, player);
  }

  /** A container that shows client-side ads in {@code adContainer}, played by {@code player}. */
  public static AdDisplayContainer createAdDisplayContainer(ViewGroup adContainer, VideoAdPlayer player) {
    return new AdDisplayContainer(player);
  }

  public ImaSdkSettings createImaSdkSettings() {
    return new ImaSdkSettings();
  }

  public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, StreamDisplayContainer container) {
    return new AdsLoader(null);
  }

  public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, AdDisplayContainer container) {
    return new AdsLoader(container.getPlayer());
  }

  public AdsRequest createAdsRequest() {
    return new AdsRequest();
  }

  /** A request for a live stream with dynamically inserted ads. */
  public StreamRequest createLiveStreamRequest(String assetKey, String apiKey) {
    return new StreamRequest(assetKey, null, null, apiKey);
  }

  /** A request for a video-on-demand stream with dynamically inserted ads. */
  public StreamRequest createVodStreamRequest(String contentSourceId, String videoId, String apiKey) {
    return new StreamRequest(null, contentSourceId, videoId, apiKey);
  }
}

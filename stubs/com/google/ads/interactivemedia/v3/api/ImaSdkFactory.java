// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// Ad services are not rebuilt: nothing here plays or schedules ads, stream requests are answered
// with an error, so callers go on without ads.
package com.google.ads.interactivemedia.v3.api;

import android.content.Context;
import android.view.ViewGroup;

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

  public ImaSdkSettings createImaSdkSettings() {
    return new ImaSdkSettings();
  }

  public AdsLoader createAdsLoader(Context context, ImaSdkSettings settings, StreamDisplayContainer container) {
    return new AdsLoader(context, settings, container);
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

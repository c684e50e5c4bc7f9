// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Plays the linear ads of a VAST response, one after the other, as one pre-roll break: each ad's
 * media is loaded into the player with a LOADED event, and the ad playing now can be skipped once
 * the player's progress in it reaches its skip offset.
 */
final class VastAdsManager implements AdsManager, VideoAdPlayer.VideoAdPlayerCallback {

  /** One linear ad of the response; its pod is the pre-roll. */
  static final class LinearAd implements Ad, AdPodInfo {

    final String mediaUrl;
    private final String id;
    private final String title;
    private final double duration;
    private final double skipTimeOffset;

    LinearAd(String id, String title, double duration, double skipTimeOffset, String mediaUrl) {
      this.id = id;
      this.title = title;
      this.duration = duration;
      this.skipTimeOffset = skipTimeOffset;
      this.mediaUrl = mediaUrl;
    }

    @Override public String getAdId() { return id; }
    @Override public String getTitle() { return title; }
    @Override public double getDuration() { return duration; }
    @Override public double getSkipTimeOffset() { return skipTimeOffset; }
    @Override public AdPodInfo getAdPodInfo() { return this; }
    @Override public double getTimeOffset() { return 0; }
  }

  private final List<LinearAd> ads;
  private final VideoAdPlayer player;
  private final List<AdEvent.AdEventListener> eventListeners = new ArrayList<>();
  /** The ad the player plays or is to play next. */
  private int adIndex;
  private boolean started;

  VastAdsManager(List<LinearAd> ads, VideoAdPlayer player) {
    this.ads = ads;
    this.player = player;
  }

  @Override
  public void addAdEventListener(AdEvent.AdEventListener listener) {
    eventListeners.add(listener);
  }

  @Override
  public List<Float> getAdCuePoints() {
    return Collections.singletonList(0f);
  }

  @Override
  public void init() {
    player.addCallback(this);
    load(0);
  }

  @Override
  public void start() {
    player.playAd();
  }

  @Override
  public void skip() {
    if (!started || ads.get(adIndex).getSkipTimeOffset() < 0
        || player.getAdProgress().getCurrentTimeMs() < ads.get(adIndex).getSkipTimeOffset() * 1000) {
      return;
    }
    player.stopAd();
    endAd();
  }

  @Override
  public void destroy() {
    adIndex = ads.size();
    started = false;
  }

  /** The player plays the ad: it starts, and the next one is loaded behind it. */
  @Override
  public void onPlay() {
    if (adIndex >= ads.size() || started) {
      return;
    }
    started = true;
    load(adIndex + 1);
  }

  @Override
  public void onEnded() {
    if (started) {
      endAd();
    }
  }

  private void load(int index) {
    if (index < ads.size()) {
      player.loadAd(ads.get(index).mediaUrl);
      AdEvent event = new AdEvent() {
        @Override public AdEventType getType() { return AdEventType.LOADED; }
        @Override public Ad getAd() { return ads.get(index); }
      };
      for (AdEvent.AdEventListener listener : new ArrayList<>(eventListeners)) {
        listener.onAdEvent(event);
      }
    }
  }

  private void endAd() {
    started = false;
    if (++adIndex < ads.size()) {
      player.playAd();
    }
  }
}

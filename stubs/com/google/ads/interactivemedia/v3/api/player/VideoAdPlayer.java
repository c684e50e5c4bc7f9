// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api.player;

/** The app's player of ad media, driven by the ads manager. */
public interface VideoAdPlayer {

  /** Told by the player how the ad it was asked to play goes. */
  interface VideoAdPlayerCallback {
    void onPlay();

    void onEnded();
  }

  /** Loads the ad media at {@code url}, to be played next. */
  void loadAd(String url);

  void playAd();

  /** Stops the ad playing now (it was skipped). */
  void stopAd();

  /** Position and duration of the ad playing now. */
  VideoProgressUpdate getAdProgress();

  void addCallback(VideoAdPlayerCallback callback);
}

// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api.player;

import java.util.HashMap;
import java.util.List;

/** The app's player of a stream with dynamically inserted ads, driven by the stream manager. */
public interface VideoStreamPlayer {

  /** Told about timed metadata of the stream. */
  interface VideoStreamPlayerCallback {
    void onUserTextReceived(String userText);
  }

  VideoProgressUpdate getContentProgress();

  /** Volume in percent. */
  int getVolume();

  /** Plays the stitched stream at {@code url}. */
  void loadUrl(String url, List<HashMap<String, String>> subtitles);

  void onAdBreakStarted();

  void onAdBreakEnded();

  void onAdPeriodStarted();

  void onAdPeriodEnded();

  void pause();

  void resume();

  void seek(long timeMs);

  void addCallback(VideoStreamPlayerCallback callback);

  void removeCallback(VideoStreamPlayerCallback callback);
}

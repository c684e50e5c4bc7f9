// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

/** Manages the ads of a stream with dynamically inserted ads. */
public interface StreamManager {

  void addAdErrorListener(AdErrorEvent.AdErrorListener listener);

  void addAdEventListener(AdEvent.AdEventListener listener);

  void init();

  void destroy();

  /** The ad playing now, or null. */
  Ad getCurrentAd();

  /** The last cue point that starts before {@code streamTimeSeconds}, or null. */
  CuePoint getPreviousCuePointForStreamTime(double streamTimeSeconds);
}

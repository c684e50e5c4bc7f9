// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

import java.util.List;

/** Plays the ads of a client-side ad response. */
public interface AdsManager {

  void addAdEventListener(AdEvent.AdEventListener listener);

  /** Where the ad breaks sit, in seconds of content: 0 for a pre-roll, -1 for a post-roll. */
  List<Float> getAdCuePoints();

  /** Loads the first ad into the display container's player. */
  void init();

  /** Plays the loaded ads. */
  void start();

  /** Skips the ad playing now, if it is skippable by now. */
  void skip();

  void destroy();
}

// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// The ad service is not rebuilt: a client-side request loads its VAST tag over HTTP and plays its
// linear ads through the caller's VideoAdPlayer; stream requests are answered with an error.
package com.google.ads.interactivemedia.v3.api;

/** One ad (the stand-in never has one). */
public interface Ad {

  String getAdId();

  String getTitle();

  /** Duration in seconds. */
  double getDuration();

  /** Seconds after which the ad may be skipped, -1 if it can't be. */
  double getSkipTimeOffset();

  AdPodInfo getAdPodInfo();
}

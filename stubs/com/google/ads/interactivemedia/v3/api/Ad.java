// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// Ad services are not rebuilt: nothing here plays or schedules ads, stream requests are answered
// with an error, so callers go on without ads.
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

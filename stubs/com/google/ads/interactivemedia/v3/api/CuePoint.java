// Stand-in for the IMA ads SDK (com.google.ads.interactivemedia.v3): own code written from the project's callers.
// Ad services are not rebuilt: nothing here plays or schedules ads, stream requests are answered
// with an error, so callers go on without ads.
package com.google.ads.interactivemedia.v3.api;

/** An ad break in a stream. */
public interface CuePoint {

  /** Start in seconds of stream time. */
  double getStartTime();

  /** End in seconds of stream time. */
  double getEndTime();

  boolean isPlayed();
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.ads;

/** Where the ads of a content stream sit (group times in µs). */
public final class AdPlaybackState {

  /** No ads. */
  public static final AdPlaybackState NONE = new AdPlaybackState();

  public final int adGroupCount;
  public final long[] adGroupTimesUs;

  public AdPlaybackState(long... adGroupTimesUs) {
    this.adGroupTimesUs = adGroupTimesUs;
    this.adGroupCount = adGroupTimesUs.length;
  }
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.ads;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import java.util.Arrays;

/**
 * Where the ads of a content stream sit (group times in µs, {@link C#TIME_END_OF_SOURCE} for a
 * post-roll) and, per group, the ads known so far with their media, duration and state. Immutable:
 * the {@code with...} methods give a changed copy.
 */
public final class AdPlaybackState {

  public static final int AD_STATE_AVAILABLE = 1;
  public static final int AD_STATE_SKIPPED = 2;
  public static final int AD_STATE_PLAYED = 3;

  /** No ads. */
  public static final AdPlaybackState NONE = new AdPlaybackState();

  public final int adGroupCount;
  public final long[] adGroupTimesUs;
  private final Uri[][] uris;
  private final long[][] durationsUs;
  private final int[][] states;

  public AdPlaybackState(long... adGroupTimesUs) {
    this(adGroupTimesUs, new Uri[adGroupTimesUs.length][0], new long[adGroupTimesUs.length][0],
        new int[adGroupTimesUs.length][0]);
  }

  private AdPlaybackState(long[] adGroupTimesUs, Uri[][] uris, long[][] durationsUs, int[][] states) {
    this.adGroupTimesUs = adGroupTimesUs;
    this.adGroupCount = adGroupTimesUs.length;
    this.uris = uris;
    this.durationsUs = durationsUs;
    this.states = states;
  }

  /** Adds an available ad (its media and duration) at the end of the group. */
  public AdPlaybackState withAd(int adGroupIndex, Uri uri, long durationUs) {
    AdPlaybackState copy = copy();
    int count = uris[adGroupIndex].length + 1;
    copy.uris[adGroupIndex] = Arrays.copyOf(uris[adGroupIndex], count);
    copy.uris[adGroupIndex][count - 1] = uri;
    copy.durationsUs[adGroupIndex] = Arrays.copyOf(durationsUs[adGroupIndex], count);
    copy.durationsUs[adGroupIndex][count - 1] = durationUs;
    copy.states[adGroupIndex] = Arrays.copyOf(states[adGroupIndex], count);
    copy.states[adGroupIndex][count - 1] = AD_STATE_AVAILABLE;
    return copy;
  }

  /** The ad is done with: {@link #AD_STATE_PLAYED} or {@link #AD_STATE_SKIPPED}. */
  public AdPlaybackState withAdState(int adGroupIndex, int adIndexInAdGroup, int state) {
    AdPlaybackState copy = copy();
    copy.states[adGroupIndex] = states[adGroupIndex].clone();
    copy.states[adGroupIndex][adIndexInAdGroup] = state;
    return copy;
  }

  /** The group at or before the content position whose ads are not all done with, or unset. */
  public int getAdGroupIndexForPositionUs(long positionUs) {
    int index = adGroupCount - 1;
    while (index >= 0 && (adGroupTimesUs[index] == C.TIME_END_OF_SOURCE || adGroupTimesUs[index] > positionUs)) {
      index--;
    }
    return index >= 0 && getNextAdIndexToPlay(index, C.INDEX_UNSET) != C.INDEX_UNSET ? index : C.INDEX_UNSET;
  }

  /** The first available ad of the group after {@code lastAdIndex} (unset: from the first), or unset. */
  public int getNextAdIndexToPlay(int adGroupIndex, int lastAdIndex) {
    for (int i = lastAdIndex + 1; i < states[adGroupIndex].length; i++) {
      if (states[adGroupIndex][i] == AD_STATE_AVAILABLE) {
        return i;
      }
    }
    return C.INDEX_UNSET;
  }

  public Uri getAdUri(int adGroupIndex, int adIndexInAdGroup) {
    return uris[adGroupIndex][adIndexInAdGroup];
  }

  public long getAdDurationUs(int adGroupIndex, int adIndexInAdGroup) {
    return durationsUs[adGroupIndex][adIndexInAdGroup];
  }

  private AdPlaybackState copy() {
    return new AdPlaybackState(adGroupTimesUs, uris.clone(), durationsUs.clone(), states.clone());
  }
}

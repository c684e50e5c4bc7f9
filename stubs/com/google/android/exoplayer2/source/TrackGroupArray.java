// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import java.util.Arrays;

/** The track groups of a period. */
public final class TrackGroupArray {

  public static final TrackGroupArray EMPTY = new TrackGroupArray();

  public final int length;

  private final TrackGroup[] trackGroups;
  private int hashCode;

  public TrackGroupArray(TrackGroup... trackGroups) {
    this.trackGroups = trackGroups;
    this.length = trackGroups.length;
  }

  public TrackGroup get(int index) {
    return trackGroups[index];
  }

  public int indexOf(TrackGroup group) {
    for (int i = 0; i < length; i++) {
      if (trackGroups[i] == group) {
        return i;
      }
    }
    return C.INDEX_UNSET;
  }

  public boolean isEmpty() {
    return length == 0;
  }

  @Override
  public int hashCode() {
    if (hashCode == 0) {
      hashCode = Arrays.hashCode(trackGroups);
    }
    return hashCode;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    TrackGroupArray o = (TrackGroupArray) obj;
    return length == o.length && Arrays.equals(trackGroups, o.trackGroups);
  }
}

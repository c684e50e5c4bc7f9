// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.trackselection;

import java.util.Arrays;

/** The selections of all renderers (null where a renderer has none). */
public final class TrackSelectionArray {

  public final int length;

  private final TrackSelection[] trackSelections;
  private int hashCode;

  public TrackSelectionArray(TrackSelection... trackSelections) {
    this.trackSelections = trackSelections;
    this.length = trackSelections.length;
  }

  public TrackSelection get(int index) {
    return trackSelections[index];
  }

  public TrackSelection[] getAll() {
    return trackSelections.clone();
  }

  @Override
  public int hashCode() {
    if (hashCode == 0) {
      hashCode = 527 + Arrays.hashCode(trackSelections);
    }
    return hashCode;
  }

  @Override
  public boolean equals(Object obj) {
    if (this == obj) return true;
    if (obj == null || getClass() != obj.getClass()) return false;
    return Arrays.equals(trackSelections, ((TrackSelectionArray) obj).trackSelections);
  }
}

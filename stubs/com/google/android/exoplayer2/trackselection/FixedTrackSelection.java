// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.TrackGroup;

/** A selection of exactly one track. */
public final class FixedTrackSelection extends BaseTrackSelection {

  private final int reason;
  private final Object data;

  public FixedTrackSelection(TrackGroup group, int track) {
    this(group, track, C.SELECTION_REASON_UNKNOWN, null);
  }

  public FixedTrackSelection(TrackGroup group, int track, int reason, Object data) {
    super(group, track);
    this.reason = reason;
    this.data = data;
  }

  @Override
  public int getSelectedIndex() {
    return 0;
  }

  @Override
  public int getSelectionReason() {
    return reason;
  }

  @Override
  public Object getSelectionData() {
    return data;
  }
}

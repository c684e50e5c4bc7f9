// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.TrackGroup;

/** Tracks selected from one {@link TrackGroup}, one of which is the current one. */
public interface TrackSelection {

  TrackGroup getTrackGroup();

  int length();

  Format getFormat(int index);

  int getIndexInTrackGroup(int index);

  int indexOf(Format format);

  int indexOf(int indexInTrackGroup);

  void enable();

  void disable();

  Format getSelectedFormat();

  int getSelectedIndexInTrackGroup();

  int getSelectedIndex();

  /** A {@code C.SELECTION_REASON_*} value. */
  int getSelectionReason();

  Object getSelectionData();

  void onPlaybackSpeed(float playbackSpeed);

  /**
   * Lets an adaptive selection pick its track again. The player calls it on each playback tick of
   * a prepared period; fixed selections keep their track.
   *
   * @param playbackPositionUs the playback position in the period
   * @param bufferedDurationUs the duration buffered ahead of the position
   * @param availableDurationUs the duration that may still be buffered, or {@code C.TIME_UNSET}
   */
  default void updateSelectedTrack(long playbackPositionUs, long bufferedDurationUs,
      long availableDurationUs) {}
}

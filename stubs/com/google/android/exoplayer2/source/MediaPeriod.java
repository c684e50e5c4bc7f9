// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.trackselection.TrackSelection;
import java.io.IOException;

/** A period of media: its tracks and the streams of the selected ones. */
public interface MediaPeriod {

  /** Told when the period is prepared. */
  interface Callback {
    void onPrepared(MediaPeriod mediaPeriod);
  }

  void prepare(Callback callback, long positionUs);

  void maybeThrowPrepareError() throws IOException;

  TrackGroupArray getTrackGroups();

  /** Returns one stream per selection (null for a null selection). */
  SampleStream[] selectTracks(TrackSelection[] selections, long positionUs);

  long getBufferedPositionUs();

  long seekToUs(long positionUs);
}

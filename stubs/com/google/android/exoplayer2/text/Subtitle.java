// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.text;

import java.util.List;

/** Timed cues. */
public interface Subtitle {

  int getNextEventTimeIndex(long timeUs);

  int getEventTimeCount();

  long getEventTime(int index);

  List<Cue> getCues(long timeUs);
}

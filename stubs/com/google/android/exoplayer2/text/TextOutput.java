// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.text;

import java.util.List;

/** Receives the cues to show now. */
public interface TextOutput {
  void onCues(List<Cue> cues);
}

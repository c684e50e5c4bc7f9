// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

/** Told when the player lost audio focus for good. */
public interface AudioFocusCallback {
  void onAudioFocusLost();
}

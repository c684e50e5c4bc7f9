// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

/** Asked by the media sources for the default start position (µs) of a window of a timeline. */
public interface DefaultPositionProvider {
  long getDefaultPosition(Timeline timeline);
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

/** Thrown when a seek targets a window or position the timeline does not have. */
public final class IllegalSeekPositionException extends IllegalStateException {
  public final Timeline timeline;
  public final int windowIndex;
  public final long positionMs;

  public IllegalSeekPositionException(Timeline timeline, int windowIndex, long positionMs) {
    super("Illegal seek: window " + windowIndex + ", position " + positionMs + " ms");
    this.timeline = timeline;
    this.windowIndex = windowIndex;
    this.positionMs = positionMs;
  }
}

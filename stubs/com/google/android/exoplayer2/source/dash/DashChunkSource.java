// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash;

/** Loads the media chunks of a DASH representation. */
public interface DashChunkSource {

  /** Creates chunk sources. */
  interface Factory {}
}

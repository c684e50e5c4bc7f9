// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.smoothstreaming;

/** Loads the chunks of a SmoothStreaming stream element. */
public interface SsChunkSource {

  /** Creates chunk sources. */
  interface Factory {}
}

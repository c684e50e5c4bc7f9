// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.extractor;

/** Pulls the samples out of a container format. */
public interface Extractor {
  void init(ExtractorOutput output);

  void seek(long position, long timeUs);

  void release();
}

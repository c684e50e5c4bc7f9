// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.extractor;

/** Creates the extractors a progressive source tries. */
public interface ExtractorsFactory {
  Extractor[] createExtractors();
}

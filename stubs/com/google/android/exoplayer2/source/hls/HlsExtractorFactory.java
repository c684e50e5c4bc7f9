// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.hls;

/** Creates the extractors of HLS segments (media parsing: not done by this stand-in). */
public interface HlsExtractorFactory {

  /** The default extractors. */
  HlsExtractorFactory DEFAULT = new HlsExtractorFactory() {};
}

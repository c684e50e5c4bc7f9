// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.extractor;

/** Receives the tracks an extractor finds. */
public interface ExtractorOutput {

  TrackOutput track(int id, int type);

  void endTracks();
}

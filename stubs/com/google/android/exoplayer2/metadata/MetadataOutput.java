// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.metadata;

/** Receives metadata output by a {@link MetadataRenderer}. */
public interface MetadataOutput {
  void onMetadata(Metadata metadata);
}

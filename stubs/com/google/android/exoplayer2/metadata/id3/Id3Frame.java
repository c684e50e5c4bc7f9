// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.metadata.id3;

import com.google.android.exoplayer2.metadata.Metadata;

/** An ID3 frame. */
public abstract class Id3Frame implements Metadata.Entry {

  public final String id;

  public Id3Frame(String id) {
    this.id = id;
  }

  @Override
  public String toString() {
    return id;
  }
}

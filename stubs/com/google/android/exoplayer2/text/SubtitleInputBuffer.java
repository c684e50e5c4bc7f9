// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.text;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/** Input of a subtitle decoder. The modified library adds the sizes of the sample's subsamples. */
public class SubtitleInputBuffer extends DecoderInputBuffer {

  /** Offset added to the subtitle's times (µs). */
  public long subsampleOffsetUs;
  /** Sizes (bytes) of the subsamples the sample data is made of, or null. */
  public int[] subsamples;

  public SubtitleInputBuffer() {
    super(BUFFER_REPLACEMENT_MODE_NORMAL);
  }
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.video;

import com.google.android.exoplayer2.decoder.DecoderInputBuffer;

/** Input of a video decoder. */
public class VideoDecoderInputBuffer extends DecoderInputBuffer {
  public VideoDecoderInputBuffer() {
    super(BUFFER_REPLACEMENT_MODE_DIRECT);
  }
}

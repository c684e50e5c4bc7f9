// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.mediacodec;

import android.media.MediaCodec;

/** Drives a {@link MediaCodec} (synchronously or asynchronously). */
public interface MediaCodecAdapter {

  /** Creates adapters. */
  interface Factory {
    MediaCodecAdapter createAdapter(MediaCodec codec);
  }

  MediaCodec getCodec();

  void release();
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.audio;

import java.nio.ByteBuffer;

/** Processes PCM audio on its way to the output. */
public interface AudioProcessor {

  boolean isActive();

  void queueInput(ByteBuffer buffer);

  ByteBuffer getOutput();

  void flush();

  void reset();
}

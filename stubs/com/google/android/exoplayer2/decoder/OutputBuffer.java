// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.decoder;

/** A decoded buffer, given back to its decoder with {@link #release()}. */
public abstract class OutputBuffer extends Buffer {

  public long timeUs;
  public int skippedOutputBufferCount;

  public abstract void release();
}

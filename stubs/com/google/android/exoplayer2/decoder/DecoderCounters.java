// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.decoder;

/** Counters of a renderer's decoding. Fields are written on the playback thread; call {@link #ensureUpdated()} before reading from another one. */
public final class DecoderCounters {

  public int decoderInitCount;
  public int decoderReleaseCount;
  public int inputBufferCount;
  public int skippedInputBufferCount;
  public int renderedOutputBufferCount;
  public int skippedOutputBufferCount;
  public int droppedBufferCount;
  public int maxConsecutiveDroppedBufferCount;
  public int droppedToKeyframeCount;

  public synchronized void ensureUpdated() {
    // Entering the monitor publishes the writes made before it.
  }

  public void merge(DecoderCounters other) {
    decoderInitCount += other.decoderInitCount;
    decoderReleaseCount += other.decoderReleaseCount;
    inputBufferCount += other.inputBufferCount;
    skippedInputBufferCount += other.skippedInputBufferCount;
    renderedOutputBufferCount += other.renderedOutputBufferCount;
    skippedOutputBufferCount += other.skippedOutputBufferCount;
    droppedBufferCount += other.droppedBufferCount;
    maxConsecutiveDroppedBufferCount = Math.max(maxConsecutiveDroppedBufferCount,
        other.maxConsecutiveDroppedBufferCount);
    droppedToKeyframeCount += other.droppedToKeyframeCount;
  }
}

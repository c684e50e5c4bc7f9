// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.decoder;

/** A decoder: input buffers in, output buffers out. */
public interface Decoder<I, O, E extends Exception> {

  String getName();

  I dequeueInputBuffer() throws E;

  void queueInputBuffer(I inputBuffer) throws E;

  O dequeueOutputBuffer() throws E;

  void flush();

  void release();
}

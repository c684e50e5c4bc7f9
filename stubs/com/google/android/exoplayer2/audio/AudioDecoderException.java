// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.audio;

/** Thrown by audio decoders. */
public abstract class AudioDecoderException extends Exception {
  public AudioDecoderException(String message) { super(message); }
  public AudioDecoderException(String message, Throwable cause) { super(message, cause); }
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.video;

/** Thrown by video decoders. */
public class VideoDecoderException extends Exception {
  public VideoDecoderException(String message) { super(message); }
  public VideoDecoderException(String message, Throwable cause) { super(message, cause); }
}

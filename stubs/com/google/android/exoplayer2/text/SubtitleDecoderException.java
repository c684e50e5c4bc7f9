// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.text;

/** Thrown when a subtitle can't be decoded. */
public class SubtitleDecoderException extends Exception {
  public SubtitleDecoderException(String message) { super(message); }
  public SubtitleDecoderException(Throwable cause) { super(cause); }
  public SubtitleDecoderException(String message, Throwable cause) { super(message, cause); }
}

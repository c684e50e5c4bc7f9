// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import java.io.IOException;

/** Thrown when media data can't be parsed. */
public class ParserException extends IOException {
  public ParserException() {}
  public ParserException(String message) { super(message); }
  public ParserException(Throwable cause) { super(cause); }
  public ParserException(String message, Throwable cause) { super(message, cause); }
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

/** Thrown when the requested CA system can't be used on this device. */
public final class UnsupportedCasException extends Exception {

  /** The platform has no MediaCas, or rejects the CA system id. */
  public static final int REASON_UNSUPPORTED_SCHEME = 1;
  /** The MediaCas could not be created. */
  public static final int REASON_INSTANTIATION_ERROR = 2;

  public final int reason;

  public UnsupportedCasException(int reason) {
    this.reason = reason;
  }

  public UnsupportedCasException(int reason, Exception cause) {
    super(cause);
    this.reason = reason;
  }
}

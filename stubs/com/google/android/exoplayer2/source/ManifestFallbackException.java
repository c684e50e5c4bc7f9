// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * Thrown by manifest loading when the manifest at {@link #manifestUrl} can't be used, so the SDK can
 * fall back to another manifest (modified library).
 */
public final class ManifestFallbackException extends IOException {

  /** Why the fallback is needed. */
  public enum Type {
    /** The manifest was loaded but could not be parsed. */
    Parsing,
    /** The source asks to restart playback from another manifest. */
    Restarting
  }

  public final Type type;
  public final String manifestUrl;

  public ManifestFallbackException(Type type, String manifestUrl, Throwable cause) {
    super(cause);
    this.type = type;
    this.manifestUrl = manifestUrl;
  }

  @Override
  public String getMessage() {
    Throwable cause = getCause();
    return "Manifest fallback (" + type + ") for " + manifestUrl
        + (cause == null ? "" : ": " + cause.getMessage());
  }
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

/** Library-wide switches written by the SDK from its settings. */
public final class ExoConfiguration {

  private ExoConfiguration() {}

  /** A failing load whose response is an {@code application/*} document is fatal (no retry). */
  public static boolean ENABLE_FATAL_RETRY_MIME_APPLICATION = false;

  /** A failing manifest load whose response is an {@code application/*} document triggers the manifest fallback. */
  public static boolean ENABLE_TRIGGER_MANIFEST_FALLBACK_MIME_APPLICATION = false;
}

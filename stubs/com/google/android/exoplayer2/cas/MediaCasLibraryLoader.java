// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

/** Loads what the platform MediaCas needs before first use. Nothing to load on this stand-in. */
public final class MediaCasLibraryLoader {

  private static volatile boolean loaded;

  private MediaCasLibraryLoader() {}

  public static void load() {
    loaded = true;
  }

  public static boolean isLoaded() {
    return loaded;
  }
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.drm;

/** Thrown when the keys of a DRM session expired. */
public final class KeysExpiredException extends Exception {}

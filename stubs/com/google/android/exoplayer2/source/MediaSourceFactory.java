// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import android.net.Uri;

/** Creates media sources for URIs. */
public interface MediaSourceFactory {

  MediaSource createMediaSource(Uri uri);

  /** The {@code C.TYPE_*} content types the factory handles. */
  int[] getSupportedTypes();
}

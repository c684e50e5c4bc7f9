// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

import android.media.MediaCas;
import android.media.MediaCasException;

/** Creates framework {@link MediaCas} instances. */
public final class MediaCasFactory {

  private MediaCasFactory() {}

  public static MediaCas create(int caSystemId) throws MediaCasException.UnsupportedCasException {
    return new MediaCas(caSystemId);
  }
}

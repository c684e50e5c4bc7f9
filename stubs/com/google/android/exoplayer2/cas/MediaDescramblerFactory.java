// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

import android.media.MediaCasException;
import android.media.MediaDescrambler;

/** Creates framework {@link MediaDescrambler} instances. */
public final class MediaDescramblerFactory {

  private MediaDescramblerFactory() {}

  public static MediaDescrambler create(int caSystemId) throws MediaCasException.UnsupportedCasException {
    return new MediaDescrambler(caSystemId);
  }
}

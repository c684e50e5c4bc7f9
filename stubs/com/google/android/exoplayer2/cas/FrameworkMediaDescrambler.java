// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.cas;

import android.media.MediaDescrambler;

/** Wraps a framework {@link MediaDescrambler}. */
public final class FrameworkMediaDescrambler implements ExoMediaDescrambler {

  private final MediaDescrambler descrambler;

  public FrameworkMediaDescrambler(MediaDescrambler descrambler) {
    this.descrambler = descrambler;
  }

  public MediaDescrambler getWrappedDescrambler() {
    return descrambler;
  }
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import java.io.IOException;

/** Thrown when the playback position fell behind the live window. */
public final class BehindLiveWindowException extends IOException {
  public BehindLiveWindowException() {
    super();
  }
}

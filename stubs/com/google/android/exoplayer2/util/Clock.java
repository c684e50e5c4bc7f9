// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.util;

import android.os.SystemClock;

/** Source of time, replaceable in tests. */
public interface Clock {

  /** The system clock. */
  Clock DEFAULT = new Clock() {
    @Override
    public long elapsedRealtime() {
      return SystemClock.elapsedRealtime();
    }

    @Override
    public long uptimeMillis() {
      return SystemClock.uptimeMillis();
    }
  };

  long elapsedRealtime();

  long uptimeMillis();
}

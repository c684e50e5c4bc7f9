// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.dash;

import java.io.IOException;

/** Thrown when the period being played is no longer in the refreshed manifest. */
public final class DashPeriodNotFoundException extends IOException {
  public DashPeriodNotFoundException(String periodId) {
    super("Period not found in manifest: " + periodId);
  }
}

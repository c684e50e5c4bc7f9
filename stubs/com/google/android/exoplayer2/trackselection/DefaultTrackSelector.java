// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.trackselection;

import android.graphics.Point;

/** Helpers of the default selector that the SDK's own selector uses. */
public final class DefaultTrackSelector {

  private DefaultTrackSelector() {}

  /**
   * The largest size a video of {@code videoWidth} x {@code videoHeight} takes in a viewport, keeping its
   * aspect ratio; with {@code orientationMayChange}, the viewport may be rotated to fit the video's
   * orientation.
   */
  public static Point getMaxVideoSizeInViewport(boolean orientationMayChange, int viewportWidth,
      int viewportHeight, int videoWidth, int videoHeight) {
    if (orientationMayChange && ((videoWidth > videoHeight) != (viewportWidth > viewportHeight))) {
      int tmp = viewportWidth;
      viewportWidth = viewportHeight;
      viewportHeight = tmp;
    }
    if ((long) videoWidth * viewportHeight >= (long) videoHeight * viewportWidth) {
      // Width is the limit.
      return new Point(viewportWidth, ceilDiv(viewportWidth * videoHeight, videoWidth));
    } else {
      // Height is the limit.
      return new Point(ceilDiv(viewportHeight * videoWidth, videoHeight), viewportHeight);
    }
  }

  private static int ceilDiv(int a, int b) {
    return (a + b - 1) / b;
  }
}

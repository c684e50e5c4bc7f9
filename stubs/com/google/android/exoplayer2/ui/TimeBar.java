// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.ui;

/** A seek bar of playback positions (ms). */
public interface TimeBar {

  /** Told about scrubbing. */
  interface OnScrubListener {
    void onScrubStart(TimeBar timeBar, long position);

    void onScrubMove(TimeBar timeBar, long position);

    void onScrubStop(TimeBar timeBar, long position, boolean canceled);
  }

  void addListener(OnScrubListener listener);

  void removeListener(OnScrubListener listener);

  void setPosition(long position);

  void setBufferedPosition(long bufferedPosition);

  void setDuration(long duration);

  void setEnabled(boolean enabled);
}

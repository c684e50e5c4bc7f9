// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.audio;

/** Where decoded audio goes (the device's audio output). */
public interface AudioSink {

  boolean supportsOutput(int channelCount, int encoding);

  void play();

  void pause();

  void setVolume(float volume);

  void reset();
}

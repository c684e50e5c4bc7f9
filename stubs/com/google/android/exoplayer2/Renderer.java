// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.SampleStream;
import java.io.IOException;

/** Renders the samples of one track type, read from a {@link SampleStream}. */
public interface Renderer extends PlayerMessage.Target {

  int STATE_DISABLED = 0;
  int STATE_ENABLED = 1;
  int STATE_STARTED = 2;

  int getTrackType();

  RendererCapabilities getCapabilities();

  void setIndex(int index);

  int getState();

  void enable(RendererConfiguration configuration, Format[] formats, SampleStream stream, long positionUs,
      boolean joining, long offsetUs) throws ExoPlaybackException;

  void start() throws ExoPlaybackException;

  void replaceStream(Format[] formats, SampleStream stream, long offsetUs) throws ExoPlaybackException;

  SampleStream getStream();

  boolean hasReadStreamToEnd();

  long getReadingPositionUs();

  void setCurrentStreamFinal();

  boolean isCurrentStreamFinal();

  void maybeThrowStreamError() throws IOException;

  void resetPosition(long positionUs) throws ExoPlaybackException;

  void setOperatingRate(float operatingRate) throws ExoPlaybackException;

  void render(long positionUs, long elapsedRealtimeUs) throws ExoPlaybackException;

  boolean isReady();

  boolean isEnded();

  void stop() throws ExoPlaybackException;

  void disable();

  void reset();
}

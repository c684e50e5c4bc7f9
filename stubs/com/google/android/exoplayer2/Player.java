// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/** A media player. */
public interface Player {

  int STATE_IDLE = 1;
  int STATE_BUFFERING = 2;
  int STATE_READY = 3;
  int STATE_ENDED = 4;

  int DISCONTINUITY_REASON_PERIOD_TRANSITION = 0;
  int DISCONTINUITY_REASON_SEEK = 1;
  int DISCONTINUITY_REASON_SEEK_ADJUSTMENT = 2;
  int DISCONTINUITY_REASON_AD_INSERTION = 3;
  int DISCONTINUITY_REASON_INTERNAL = 4;

  int TIMELINE_CHANGE_REASON_PREPARED = 0;
  int TIMELINE_CHANGE_REASON_RESET = 1;
  int TIMELINE_CHANGE_REASON_DYNAMIC = 2;

  int REPEAT_MODE_OFF = 0;

  /** Receives the player's events. Every method does nothing unless overridden. */
  interface EventListener {

    default void onTimelineChanged(Timeline timeline, int reason) {}

    default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

    /** A period was prepared and its tracks selected (modified library). */
    default void onPeriodPrepared(MediaPeriod mediaPeriod, TrackSelectionArray trackSelections) {}

    default void onLoadingChanged(boolean isLoading) {}

    /** The whole media is buffered: nothing is left to load (modified library). */
    default void onFullyBuffered() {}

    default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

    default void onIsPlayingChanged(boolean isPlaying) {}

    default void onRepeatModeChanged(int repeatMode) {}

    default void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

    default void onPlayerError(ExoPlaybackException error) {}

    default void onPositionDiscontinuity(int reason) {}

    default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}

    default void onSeekProcessed() {}
  }

  /** Base class of listeners that only override some of the events. */
  abstract class DefaultEventListener implements EventListener {}

  void addListener(EventListener listener);

  void removeListener(EventListener listener);

  int getPlaybackState();

  void setPlayWhenReady(boolean playWhenReady);

  boolean getPlayWhenReady();

  boolean isPlaying();

  boolean isLoading();

  void seekToDefaultPosition();

  void seekToDefaultPosition(int windowIndex);

  void seekTo(long positionMs);

  void seekTo(int windowIndex, long positionMs);

  void setPlaybackParameters(PlaybackParameters playbackParameters);

  PlaybackParameters getPlaybackParameters();

  void stop();

  void stop(boolean reset);

  void release();

  Object getCurrentManifest();

  Timeline getCurrentTimeline();

  int getCurrentPeriodIndex();

  int getCurrentWindowIndex();

  long getDuration();

  long getCurrentPosition();

  long getBufferedPosition();

  boolean isCurrentWindowDynamic();

  boolean isPlayingAd();

  long getContentDuration();

  long getContentPosition();

  TrackGroupArray getCurrentTrackGroups();

  TrackSelectionArray getCurrentTrackSelections();
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.RendererCapabilities;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.upstream.BandwidthMeter;

/** Selects the tracks the renderers play. */
public abstract class TrackSelector {

  /** Told that the selections must be made again. */
  public interface InvalidationListener {
    void onTrackSelectionsInvalidated();
  }

  private InvalidationListener listener;
  private BandwidthMeter bandwidthMeter;

  /** Called by the player before any selection. */
  public final void init(InvalidationListener listener, BandwidthMeter bandwidthMeter) {
    this.listener = listener;
    this.bandwidthMeter = bandwidthMeter;
  }

  /**
   * Selects tracks for the renderers from the period's track groups. The modified library also hands
   * over the period's timeline and the current manifest.
   */
  public abstract TrackSelectorResult selectTracks(RendererCapabilities[] rendererCapabilities,
      TrackGroupArray trackGroups, MediaSource.MediaPeriodId periodId, Timeline timeline, Object manifest)
      throws ExoPlaybackException;

  /** Called when a selection the selector made is activated; {@code info} is the result's info. */
  public abstract void onSelectionActivated(Object info);

  /** Makes the player select again. */
  protected final void invalidate() {
    if (listener != null) {
      listener.onTrackSelectionsInvalidated();
    }
  }

  protected final BandwidthMeter getBandwidthMeter() {
    return bandwidthMeter;
  }
}

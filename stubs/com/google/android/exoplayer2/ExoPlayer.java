// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2;

import android.content.Context;
import android.os.Looper;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.util.Assertions;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Util;

/** A player that plays {@link MediaSource}s through {@link Renderer}s. */
public interface ExoPlayer extends Player {

  /** Builds an {@link ExoPlayer}. */
  final class Builder {

    private final Context context;
    private final Renderer[] renderers;
    private TrackSelector trackSelector;
    private LoadControl loadControl;
    private BandwidthMeter bandwidthMeter;
    private Looper looper;
    private Clock clock;
    private boolean useStandaloneMediaClock;
    private boolean built;

    public Builder(Context context, Renderer... renderers) {
      Assertions.checkArgument(renderers.length > 0);
      this.context = context;
      this.renderers = renderers;
      this.looper = Util.getLooper();
      this.clock = Clock.DEFAULT;
    }

    public Builder setTrackSelector(TrackSelector trackSelector) {
      Assertions.checkState(!built);
      this.trackSelector = trackSelector;
      return this;
    }

    public Builder setLoadControl(LoadControl loadControl) {
      Assertions.checkState(!built);
      this.loadControl = loadControl;
      return this;
    }

    public Builder setBandwidthMeter(BandwidthMeter bandwidthMeter) {
      Assertions.checkState(!built);
      this.bandwidthMeter = bandwidthMeter;
      return this;
    }

    public Builder setLooper(Looper looper) {
      Assertions.checkState(!built);
      this.looper = looper;
      return this;
    }

    public Builder setClock(Clock clock) {
      Assertions.checkState(!built);
      this.clock = clock;
      return this;
    }

    /** The playback position follows the wall clock instead of the audio renderer's clock (modified library). */
    public Builder useStandaloneMediaClock(boolean useStandaloneMediaClock) {
      Assertions.checkState(!built);
      this.useStandaloneMediaClock = useStandaloneMediaClock;
      return this;
    }

    public ExoPlayer build() {
      Assertions.checkState(!built);
      Assertions.checkNotNull(trackSelector);
      built = true;
      Assertions.checkNotNull(loadControl);
      BandwidthMeter bandwidthMeter = this.bandwidthMeter != null ? this.bandwidthMeter
          : new DefaultBandwidthMeter();
      return new ExoPlayerImpl(renderers, trackSelector, loadControl, bandwidthMeter, clock, looper,
          useStandaloneMediaClock);
    }
  }

  Looper getPlaybackLooper();

  Looper getApplicationLooper();

  void prepare(MediaSource mediaSource);

  void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);

  PlayerMessage createMessage(PlayerMessage.Target target);

  int getRendererCount();

  int getRendererType(int index);

  /** Position (ms) from which on the buffer behind the playhead is kept (modified library). */
  long getBackBufferedPosition();

  /** Playback position (ms) in the current period (modified library). */
  long getPositionInPeriod();

  /** Interval (ms) between two rendering passes of the playback loop (modified library). */
  void setRenderingInterval(int renderingIntervalMs);
}

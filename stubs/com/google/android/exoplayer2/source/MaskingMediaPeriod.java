// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.upstream.Allocator;
import java.io.IOException;

/** A period of a given source, created once the source can create it. Keeps that source. */
public final class MaskingMediaPeriod implements MediaPeriod, MediaPeriod.Callback {

  public final MediaSource mediaSource;
  public final MediaSource.MediaPeriodId id;

  private final Allocator allocator;
  private final long preparePositionUs;
  private MediaPeriod mediaPeriod;
  private Callback callback;

  public MaskingMediaPeriod(MediaSource mediaSource, MediaSource.MediaPeriodId id, Allocator allocator,
      long preparePositionUs) {
    this.mediaSource = mediaSource;
    this.id = id;
    this.allocator = allocator;
    this.preparePositionUs = preparePositionUs;
  }

  /** Creates the wrapped period (with {@code id}'s period uid replaced where needed). */
  public void createPeriod(MediaSource.MediaPeriodId id) {
    mediaPeriod = mediaSource.createPeriod(id, allocator, preparePositionUs);
    if (callback != null) {
      mediaPeriod.prepare(this, preparePositionUs);
    }
  }

  public void releasePeriod() {
    if (mediaPeriod != null) {
      mediaSource.releasePeriod(mediaPeriod);
    }
  }

  @Override
  public void prepare(Callback callback, long positionUs) {
    this.callback = callback;
    if (mediaPeriod != null) {
      mediaPeriod.prepare(this, preparePositionUs);
    }
  }

  @Override
  public void maybeThrowPrepareError() throws IOException {
    if (mediaPeriod != null) {
      mediaPeriod.maybeThrowPrepareError();
    } else {
      mediaSource.maybeThrowSourceInfoRefreshError();
    }
  }

  @Override
  public TrackGroupArray getTrackGroups() {
    return mediaPeriod.getTrackGroups();
  }

  @Override
  public SampleStream[] selectTracks(TrackSelection[] selections, long positionUs) {
    return mediaPeriod.selectTracks(selections, positionUs);
  }

  @Override
  public long getBufferedPositionUs() {
    // Before the wrapped period exists, this stub gives 0. ExoPlayer's MaskingMediaPeriod
    // dereferences the missing period and throws instead.
    return mediaPeriod == null ? 0 : mediaPeriod.getBufferedPositionUs();
  }

  @Override
  public long seekToUs(long positionUs) {
    // With no wrapped period, this stub returns the requested position, where ExoPlayer would
    // throw.
    return mediaPeriod == null ? positionUs : mediaPeriod.seekToUs(positionUs);
  }

  @Override
  public void onPrepared(MediaPeriod mediaPeriod) {
    callback.onPrepared(this);
  }
}

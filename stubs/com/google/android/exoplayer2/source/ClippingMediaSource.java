// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.TransferListener;

/** Plays the part [start, end] (µs) of the single window of another source. */
public final class ClippingMediaSource extends BaseMediaSource implements MediaSource.MediaSourceCaller {

  private final MediaSource mediaSource;
  private final long startUs;
  private final long endUs;

  /** {@code endPositionUs} may be {@link C#TIME_END_OF_SOURCE}. */
  public ClippingMediaSource(MediaSource mediaSource, long startPositionUs, long endPositionUs) {
    if (startPositionUs < 0) {
      throw new IllegalArgumentException("start < 0");
    }
    this.mediaSource = mediaSource;
    this.startUs = startPositionUs;
    this.endUs = endPositionUs;
  }

  @Override
  public Object getTag() {
    return mediaSource.getTag();
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    mediaSource.prepareSource(this, mediaTransferListener);
  }

  @Override
  public void maybeThrowSourceInfoRefreshError() throws java.io.IOException {
    mediaSource.maybeThrowSourceInfoRefreshError();
  }

  @Override
  public void onSourceInfoRefreshed(MediaSource source, Timeline timeline) {
    // Takes any timeline and clips each of its windows, unlike ExoPlayer, which throws an
    // IllegalClippingException for a timeline that cannot be clipped.
    refreshSourceInfo(new ClippedTimeline(timeline));
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    // Hands back the wrapped source's period, only shifted by the start; ExoPlayer wraps it in a
    // ClippingMediaPeriod that also drops samples past the end.
    return mediaSource.createPeriod(id, allocator, startUs + startPositionUs);
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {
    mediaSource.releasePeriod(mediaPeriod);
  }

  @Override
  protected void releaseSourceInternal() {
    mediaSource.releaseSource(this);
  }

  private final class ClippedTimeline extends Timeline {

    private final Timeline timeline;

    ClippedTimeline(Timeline timeline) {
      this.timeline = timeline;
    }

    private long clippedDurationUs(long durationUs) {
      long end = endUs == C.TIME_END_OF_SOURCE ? durationUs : endUs;
      if (end == C.TIME_UNSET) {
        return C.TIME_UNSET;
      }
      if (durationUs != C.TIME_UNSET) {
        end = Math.min(end, durationUs);
      }
      return Math.max(0, end - startUs);
    }

    @Override public int getWindowCount() { return timeline.getWindowCount(); }

    @Override
    public Window getWindow(int windowIndex, Window window, long defaultPositionProjectionUs) {
      timeline.getWindow(windowIndex, window, defaultPositionProjectionUs);
      window.durationUs = clippedDurationUs(window.durationUs);
      window.positionInFirstPeriodUs += startUs;
      window.defaultPositionUs = Math.max(0, window.defaultPositionUs - startUs);
      return window;
    }

    @Override public int getPeriodCount() { return timeline.getPeriodCount(); }

    @Override
    public Period getPeriod(int periodIndex, Period period, boolean setIds) {
      timeline.getPeriod(periodIndex, period, setIds);
      long end = endUs == C.TIME_END_OF_SOURCE ? period.durationUs : endUs;
      period.durationUs = end == C.TIME_UNSET ? C.TIME_UNSET : end;
      return period;
    }

    @Override public int getIndexOfPeriod(Object uid) { return timeline.getIndexOfPeriod(uid); }

    @Override public Object getUidOfPeriod(int periodIndex) { return timeline.getUidOfPeriod(periodIndex); }
  }
}

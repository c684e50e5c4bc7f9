// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.drm.DrmSessionManager;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * A progressive (single file) source. The stand-in gives a one-window timeline of unknown duration; the
 * file's tracks come from extractors, which are device-side media parsing and are not run here.
 */
public final class ProgressiveMediaSource extends BaseMediaSource {

  /** Builds {@link ProgressiveMediaSource}s. */
  public static final class Factory implements MediaSourceFactory {

    private final DataSource.Factory dataSourceFactory;
    private final ExtractorsFactory extractorsFactory;
    private Object tag;
    private RetryCounter retryCounter;
    private DrmSessionManager<?> videoDrmSessionManager;
    private DrmSessionManager<?> audioDrmSessionManager;
    private long windowStartPositionUs = C.TIME_UNSET;

    public Factory(DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
      this.dataSourceFactory = dataSourceFactory;
      this.extractorsFactory = extractorsFactory;
    }

    public Factory setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    /** Retry policy of the loads (modified library). */
    public Factory setRetryCounter(RetryCounter retryCounter) {
      this.retryCounter = retryCounter;
      return this;
    }

    public Factory setVideoDrmSessionManager(DrmSessionManager<?> drmSessionManager) {
      this.videoDrmSessionManager = drmSessionManager;
      return this;
    }

    public Factory setAudioDrmSessionManager(DrmSessionManager<?> drmSessionManager) {
      this.audioDrmSessionManager = drmSessionManager;
      return this;
    }

    /** Start position (µs) of the window, instead of its default position (modified library). */
    public Factory setWindowStartPositionOverride(long positionUs) {
      this.windowStartPositionUs = positionUs;
      return this;
    }

    @Override
    public ProgressiveMediaSource createMediaSource(Uri uri) {
      return new ProgressiveMediaSource(uri, tag, windowStartPositionUs);
    }

    @Override
    public int[] getSupportedTypes() {
      return new int[] {3};
    }
  }

  private final Uri uri;
  private final Object tag;
  private final long windowStartPositionUs;

  private ProgressiveMediaSource(Uri uri, Object tag, long windowStartPositionUs) {
    this.uri = uri;
    this.tag = tag;
    this.windowStartPositionUs = windowStartPositionUs;
  }

  @Override
  public Object getTag() {
    return tag;
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    long defaultPositionUs = windowStartPositionUs == C.TIME_UNSET ? 0 : windowStartPositionUs;
    refreshSourceInfo(new SinglePeriodTimeline(C.TIME_UNSET, C.TIME_UNSET, defaultPositionUs, true, false, tag,
        null));
  }

  @Override
  public MediaPeriod createPeriod(MediaPeriodId id, Allocator allocator, long startPositionUs) {
    return new TrackGroupMediaPeriod(TrackGroupArray.EMPTY, C.TIME_UNSET);
  }

  @Override
  public void releasePeriod(MediaPeriod mediaPeriod) {}

  @Override
  protected void releaseSourceInternal() {}
}

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroupMediaPeriod;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifest;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * A SmoothStreaming source. Manifest loading and chunk parsing are not done by this stand-in: it gives one
 * window of unknown duration whose period has no tracks.
 */
public final class SsMediaSource extends BaseMediaSource {

  /** Builds {@link SsMediaSource}s. */
  public static final class Factory implements MediaSourceFactory {

    private final SsChunkSource.Factory chunkSourceFactory;
    private final DataSource.Factory manifestDataSourceFactory;
    private RetryCounter manifestRetryCounter = RetryCounter.DEFAULT_VOD;
    private RetryCounter segmentsRetryCounter = RetryCounter.DEFAULT_VOD;
    private long livePresentationDelayMs = C.TIME_UNSET;
    private long windowStartPositionUs = C.TIME_UNSET;
    private Object tag;

    public Factory(SsChunkSource.Factory chunkSourceFactory, DataSource.Factory manifestDataSourceFactory) {
      this.chunkSourceFactory = chunkSourceFactory;
      this.manifestDataSourceFactory = manifestDataSourceFactory;
    }

    public Factory setManifestRetryCounter(RetryCounter retryCounter) {
      this.manifestRetryCounter = retryCounter;
      return this;
    }

    public Factory setSegmentsRetryCounter(RetryCounter retryCounter) {
      this.segmentsRetryCounter = retryCounter;
      return this;
    }

    public Factory setLivePresentationDelayMs(long livePresentationDelayMs) {
      this.livePresentationDelayMs = livePresentationDelayMs;
      return this;
    }

    public Factory setWindowStartPositionOverride(long positionUs) {
      this.windowStartPositionUs = positionUs;
      return this;
    }

    public Factory setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    @Override
    public SsMediaSource createMediaSource(Uri uri) {
      return new SsMediaSource(this, null);
    }

    public SsMediaSource createMediaSource(SsManifest manifest) {
      return new SsMediaSource(this, manifest);
    }

    @Override
    public int[] getSupportedTypes() {
      return new int[] {1};
    }
  }

  private final Factory config;
  private final SsManifest manifest;

  private SsMediaSource(Factory config, SsManifest manifest) {
    this.config = config;
    this.manifest = manifest;
  }

  @Override
  public Object getTag() {
    return config.tag;
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    long defaultPositionUs = config.windowStartPositionUs == C.TIME_UNSET ? 0 : config.windowStartPositionUs;
    refreshSourceInfo(new SinglePeriodTimeline(C.TIME_UNSET, C.TIME_UNSET, defaultPositionUs, true, false,
        config.tag, manifest));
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

// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.source.hls;

import android.net.Uri;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.source.BaseMediaSource;
import com.google.android.exoplayer2.source.MediaPeriod;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.source.SinglePeriodTimeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.TrackGroupMediaPeriod;
import com.google.android.exoplayer2.upstream.Allocator;
import com.google.android.exoplayer2.upstream.RetryCounter;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * An HLS source. Playlist loading and segment parsing are not done by this stand-in: it gives one window
 * of unknown duration whose period has no tracks.
 */
public final class HlsMediaSource extends BaseMediaSource {

  /** Builds {@link HlsMediaSource}s. */
  public static final class Factory implements MediaSourceFactory {

    private final HlsDataSourceFactory dataSourceFactory;
    private HlsExtractorFactory extractorFactory = HlsExtractorFactory.DEFAULT;
    private RetryCounter manifestRetryCounter = RetryCounter.DEFAULT_VOD;
    private RetryCounter segmentsRetryCounter = RetryCounter.DEFAULT_VOD;
    private int liveTailSegmentIndex;
    private int liveEdgeLatencyMs;
    private float playlistUpdateTargetDurationCoefficient = 0.5f;
    private boolean forcePlaylistUpdateTargetDuration;
    private long windowStartPositionUs = C.TIME_UNSET;
    private boolean allowChunklessPreparation;
    private Object tag;

    public Factory(HlsDataSourceFactory dataSourceFactory) {
      this.dataSourceFactory = dataSourceFactory;
    }

    public Factory setExtractorFactory(HlsExtractorFactory extractorFactory) {
      this.extractorFactory = extractorFactory;
      return this;
    }

    public Factory setManifestRetryCounter(RetryCounter retryCounter) {
      this.manifestRetryCounter = retryCounter;
      return this;
    }

    public Factory setSegmentsRetryCounter(RetryCounter retryCounter) {
      this.segmentsRetryCounter = retryCounter;
      return this;
    }

    /** Index (from the end) of the segment live playback starts at (modified library). */
    public Factory setLiveTailSegmentIndex(int liveTailSegmentIndex) {
      this.liveTailSegmentIndex = liveTailSegmentIndex;
      return this;
    }

    /** Delay (ms) of live playback behind the live edge (modified library). */
    public Factory setLiveEdgeLatency(int liveEdgeLatencyMs) {
      this.liveEdgeLatencyMs = liveEdgeLatencyMs;
      return this;
    }

    /** Part of the target duration after which a live playlist is reloaded (modified library). */
    public Factory setPlaylistUpdateTargetDurationCoefficient(float coefficient, boolean force) {
      this.playlistUpdateTargetDurationCoefficient = coefficient;
      this.forcePlaylistUpdateTargetDuration = force;
      return this;
    }

    public Factory setWindowStartPositionOverride(long positionUs) {
      this.windowStartPositionUs = positionUs;
      return this;
    }

    public Factory setAllowChunklessPreparation(boolean allowChunklessPreparation) {
      this.allowChunklessPreparation = allowChunklessPreparation;
      return this;
    }

    public Factory setTag(Object tag) {
      this.tag = tag;
      return this;
    }

    @Override
    public HlsMediaSource createMediaSource(Uri uri) {
      return new HlsMediaSource(uri, this);
    }

    @Override
    public int[] getSupportedTypes() {
      return new int[] {2};
    }
  }

  private final Uri uri;
  private final Factory config;
  private EncryptionKeyCache keyCache;

  private HlsMediaSource(Uri uri, Factory config) {
    this.uri = uri;
    this.config = config;
  }

  /** The cache of AES-128 segment keys (modified library). */
  public void setKeyCache(EncryptionKeyCache keyCache) {
    this.keyCache = keyCache;
  }

  @Override
  public Object getTag() {
    return config.tag;
  }

  @Override
  protected void prepareSourceInternal(TransferListener mediaTransferListener) {
    long defaultPositionUs = config.windowStartPositionUs == C.TIME_UNSET ? 0 : config.windowStartPositionUs;
    refreshSourceInfo(new SinglePeriodTimeline(C.TIME_UNSET, C.TIME_UNSET, defaultPositionUs, true, false,
        config.tag, null));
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

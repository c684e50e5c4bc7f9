// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.EventDispatcher;
import com.google.android.exoplayer2.util.SlidingPercentile;

/**
 * Estimates the bandwidth from the network transfers it sees: the median of the recent transfer rates,
 * weighted by the square root of the bytes of each sample.
 */
public class DefaultBandwidthMeter implements BandwidthMeter, TransferListener {

  public static final long DEFAULT_INITIAL_BITRATE_ESTIMATE = 1_000_000;
  public static final int DEFAULT_SLIDING_WINDOW_MAX_WEIGHT = 2000;

  private static final int ELAPSED_MILLIS_FOR_ESTIMATE = 2000;
  private static final int BYTES_TRANSFERRED_FOR_ESTIMATE = 512 * 1024;

  private final EventDispatcher<EventListener> eventDispatcher = new EventDispatcher<>();
  private final long initialBitrateEstimate;
  private final Clock clock;
  private SlidingPercentile slidingPercentile;

  private int streamCount;
  private long sampleStartTimeMs;
  private long sampleBytesTransferred;
  private long totalElapsedTimeMs;
  private long totalBytesTransferred;
  private long bitrateEstimate;

  public DefaultBandwidthMeter() {
    this(DEFAULT_INITIAL_BITRATE_ESTIMATE, Clock.DEFAULT);
  }

  public DefaultBandwidthMeter(long initialBitrateEstimate, Clock clock) {
    this.initialBitrateEstimate = initialBitrateEstimate;
    this.clock = clock;
    this.slidingPercentile = new SlidingPercentile(DEFAULT_SLIDING_WINDOW_MAX_WEIGHT);
    this.bitrateEstimate = initialBitrateEstimate;
  }

  /** Forgets every sample and starts again from the initial estimate (modified library). */
  public synchronized void reset() {
    slidingPercentile = new SlidingPercentile(DEFAULT_SLIDING_WINDOW_MAX_WEIGHT);
    streamCount = 0;
    sampleBytesTransferred = 0;
    totalElapsedTimeMs = 0;
    totalBytesTransferred = 0;
    bitrateEstimate = initialBitrateEstimate;
  }

  @Override
  public synchronized long getBitrateEstimate() {
    return bitrateEstimate;
  }

  @Override
  public TransferListener getTransferListener() {
    return this;
  }

  @Override
  public void addEventListener(Handler eventHandler, EventListener eventListener) {
    eventDispatcher.addListener(eventHandler, eventListener);
  }

  @Override
  public void removeEventListener(EventListener eventListener) {
    eventDispatcher.removeListener(eventListener);
  }

  @Override
  public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {}

  @Override
  public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    if (!isNetwork) {
      return;
    }
    if (streamCount == 0) {
      sampleStartTimeMs = clock.elapsedRealtime();
    }
    streamCount++;
  }

  @Override
  public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork,
      int bytes) {
    if (isNetwork) {
      sampleBytesTransferred += bytes;
    }
  }

  @Override
  public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
    // ExoPlayer fails a state check when a transfer ends with no transfer started; this stub
    // returns quietly.
    if (!isNetwork || streamCount == 0) {
      return;
    }
    long nowMs = clock.elapsedRealtime();
    int sampleElapsedTimeMs = (int) (nowMs - sampleStartTimeMs);
    totalElapsedTimeMs += sampleElapsedTimeMs;
    totalBytesTransferred += sampleBytesTransferred;
    if (sampleElapsedTimeMs > 0) {
      float bitsPerSecond = (sampleBytesTransferred * 8000f) / sampleElapsedTimeMs;
      slidingPercentile.addSample((int) Math.sqrt(sampleBytesTransferred), bitsPerSecond);
      if (totalElapsedTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE
          || totalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE) {
        bitrateEstimate = (long) slidingPercentile.getPercentile(0.5f);
      }
      final int elapsed = sampleElapsedTimeMs;
      final long bytes = sampleBytesTransferred;
      final long estimate = bitrateEstimate;
      eventDispatcher.dispatch(listener -> listener.onBandwidthSample(elapsed, bytes, estimate));
    }
    if (--streamCount > 0) {
      sampleStartTimeMs = nowMs;
    }
    // The bytes of a sample whose elapsed time is 0 are dropped here, while ExoPlayer carries them
    // into the next sample.
    sampleBytesTransferred = 0;
  }
}

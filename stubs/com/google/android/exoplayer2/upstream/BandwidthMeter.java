// Stand-in for the modified ExoPlayer library (2.11 base + additions): own code written from the project's callers.
package com.google.android.exoplayer2.upstream;

import android.os.Handler;

/** Estimates the available bandwidth. */
public interface BandwidthMeter {

  /** Told about each bandwidth sample. */
  interface EventListener {
    void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
  }

  /** Estimated bitrate (bits/s). */
  long getBitrateEstimate();

  /** The listener to hand to data sources so the meter sees their transfers, or null. */
  TransferListener getTransferListener();

  void addEventListener(Handler eventHandler, EventListener eventListener);

  void removeEventListener(EventListener eventListener);
}

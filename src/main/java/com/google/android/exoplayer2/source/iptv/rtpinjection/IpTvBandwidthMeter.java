/*
 * Estimates incoming bitrate as the weighted median of throughput samples and reports each sample
 * to a single listener through its handler. onTransferStart marks the start time. Each later
 * onBytesTransferred call turns the bytes since the previous call into one sample, feeds it to a
 * SlidingPercentile and, once enough time or data has accumulated, refreshes the value that
 * getBitrateEstimate returns. Callers share one instance obtained from getInstance.
 */
package com.google.android.exoplayer2.source.iptv.rtpinjection;

import android.os.Handler;

import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.Log;
import com.google.android.exoplayer2.util.SlidingPercentile;

public class IpTvBandwidthMeter {

    private String TAG = "IpTvBandwidthMeter";
    /**
     * No estimate is published until 512 KiB or 2000 ms have accumulated in total; until then
     * getBitrateEstimate returns 0, the field default.
     */
    private static final int BYTES_TRANSFERRED_FOR_ESTIMATE = 512 * 1024;
    private static final int ELAPSED_MILLIS_FOR_ESTIMATE = 2000;

    public static final int DEFAULT_MAX_WEIGHT = 2000;

    private Handler eventHandler;
    private EventListener eventListener;

    long NO_ESTIMATE = -1;

    private long bitrateEstimate;
    private long sampleStartTimeMs;
    private long sampleBytesTransferred;

    private long totalElapsedTimeMs;
    private long totalBytesTransferred;

    private final SlidingPercentile slidingPercentile;
    private final Clock clock;


    private void notifyBandwidthSample(final int elapsedMs, final long bytes, final long bitrate) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "notifyBandwidthSample(bytes=" + bytes + ", bitrate=" + bitrate + ")");
        }
        if (eventHandler != null && eventListener != null) {
            eventHandler.post(new Runnable() {
                @Override
                public void run() {
                    eventListener.onBandwidthSample(elapsedMs, bytes, bitrate);
                }
            });
        }
    }

    public interface EventListener {
        void onBandwidthSample(int elapsedMs, long bytes, long bitrate);
    }

    /**
     * Replaces any earlier handler and listener, since only one pair is held.
     */
    public void addIpTvBandwidthListener(Handler eventHandler, EventListener eventListener) {
        this.eventHandler = eventHandler;
        this.eventListener = eventListener;
    }

    public void onBytesTransferred(int bytes) {
        if (DebugConfig.DEBUG) {
            Log.d(TAG, "onBytesTransferred(" + bytes + ")");
        }
        // The bytes passed form the whole sample and cover the time since the previous call or
        // since onTransferStart.
        sampleBytesTransferred = bytes;
        long nowMs = clock.elapsedRealtime();
        int sampleElapsedTimeMs = (int) (nowMs - sampleStartTimeMs);

        totalElapsedTimeMs += sampleElapsedTimeMs;
        totalBytesTransferred += sampleBytesTransferred;
        if (sampleElapsedTimeMs > 0) {
            // Computed in long arithmetic before the float conversion. Example: 1316 bytes over 10
            // ms gives 1316 * 8000 / 10 = 1052800 bit/s, weighted by sqrt(1316) truncated to 36. A
            // call with zero elapsed time adds no sample, but it is still counted in the totals
            // and reported.
            float bitsPerSecond = sampleBytesTransferred * 8000 / sampleElapsedTimeMs;
            slidingPercentile.addSample((int) Math.sqrt(sampleBytesTransferred), bitsPerSecond);
            if (totalElapsedTimeMs >= ELAPSED_MILLIS_FOR_ESTIMATE
                    || totalBytesTransferred >= BYTES_TRANSFERRED_FOR_ESTIMATE) {
                float bitrateEstimateFloat = slidingPercentile.getPercentile(0.5f);
                // The percentile yields NaN when it holds no samples, and that case maps to
                // NO_ESTIMATE.
                bitrateEstimate = Float.isNaN(bitrateEstimateFloat) ? NO_ESTIMATE : (long) bitrateEstimateFloat;
            }
        }
        notifyBandwidthSample(sampleElapsedTimeMs, sampleBytesTransferred, bitrateEstimate);
        // The next sample is timed from this call.
        sampleStartTimeMs = nowMs;
        sampleBytesTransferred = 0;
    }

    public void onTransferStart() {
        if (DebugConfig.DEBUG) {
            Log.i(TAG, "onTransferStart()");
        }
        // Needed before the first onBytesTransferred, whose elapsed time is measured from this
        // value.
        sampleStartTimeMs = clock.elapsedRealtime();
    }

    private IpTvBandwidthMeter() {
        slidingPercentile = new SlidingPercentile(DEFAULT_MAX_WEIGHT);
        this.clock = Clock.DEFAULT;
    }

    public static IpTvBandwidthMeter getInstance() {
        return IpTvBandwidthMeterHolder.INSTANCE;
    }

    public long getBitrateEstimate() {
        return bitrateEstimate;
    }

    public void onTransferClose() {
        if  (DebugConfig.DEBUG) {
            Log.i(TAG, "onTransferClose()");
        }
        // nothing to do here
    }

    /**
     * Class initialization creates the instance once, on the first getInstance call.
     */
    private static final class IpTvBandwidthMeterHolder {
        private static final IpTvBandwidthMeter INSTANCE = new IpTvBandwidthMeter();
    }

}

/*
 * Measures the throughput of network media downloads and feeds the samples into the inherited
 * bandwidth estimator, and can also report per-download progress. While attached to a
 * PlayerController (between keep() and dispose()), load-start events register each media load of
 * default or unknown track type in a map keyed by uri, position and length. Load cancel, complete
 * and error events remove that entry. The TransferListener callbacks look up the entry, add up
 * bytes, and push a sample whenever a time or byte threshold is reached, with one final push when
 * the transfer ends. Each pushed sample is sent to the bandwidth event listeners together with the
 * estimate that follows it.
 */
package com.branovex.android.player;

import android.net.Uri;
import android.os.Handler;

import com.branovex.abr.gen.Configuration;
import com.branovex.abr.gen.DefaultBandwidthMeter;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.utils.Disposable;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.util.Clock;
import com.google.android.exoplayer2.util.EventDispatcher;

import java.util.HashMap;
import java.util.Map;

/**
 * Our own bandwidth meter which extends ABRs default implementation in order to track
 * transfers and report download progress if a {@link DownloadProgressListener} was passed.
 */
public final class BranovexBandwidthMeter extends DefaultBandwidthMeter implements BandwidthMeter, TransferListener, Disposable {
    /**
     * Receives the time since the transfer started, the total bytes received so far, and the
     * DataSpec length, which can be C.LENGTH_UNSET when the length is unknown.
     */
    interface DownloadProgressListener {
        void onDownloadProgress(long elapsedTimeMs, long downloadedBytes, long totalBytes);
    }

    /**
     * Serves both as the map key and as the holder of per-download counters. Only uri, position
     * and length take part in equals and hashCode, so a new wrapper built from a callback's
     * DataSpec finds the stored instance, and changing the counters never moves an entry in the
     * map.
     */
    private static class DataSpecWrapper {
        private final Uri uri;
        private final long position;
        private final long length;
        /**
         * Start of the current sample window; it moves forward on every push.
         */
        private long lastSubmissionTimeMs;
        /**
         * Start of the whole transfer; progress reports and lastSegmentDownloadMs are measured
         * from it.
         */
        private long startTimeMs;
        private long transferedBytes;
        /**
         * Bytes received since the last push; reset to zero after each push.
         */
        private long sampleBytes;

        DataSpecWrapper(DataSpec dataSpec) {
            // When the spec carries an original DataSpec, the key is built from that one instead,
            // so a derived spec seen by a callback maps to the same entry as the original.
            if (dataSpec.getOriginalDataSpec() != null) {
                dataSpec = dataSpec.getOriginalDataSpec();
            }
            this.uri = dataSpec.uri;
            this.position = dataSpec.position;
            this.length = dataSpec.length;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            DataSpecWrapper that = (DataSpecWrapper) o;

            return position == that.position && length == that.length && uri.equals(that.uri);

        }

        @Override
        public int hashCode() {
            // Casting position and length to int drops their high bits, which only adds
            // collisions; equal wrappers still hash equally.
            int result = 527 + uri.hashCode();
            result = 31 * result + (int) position;
            result = 31 * result + (int) length;
            return result;
        }
    }

    public static final class Builder {

        /**
         * A sample is pushed as soon as either threshold is reached, whichever comes first.
         */
        private int bytesThreshold = 3 * 1024 * 1024; // 3 MB
        private int timeThresholdMs = 1500; // 1.5 seconds

        private DownloadProgressListener downloadProgressListener;
        private PlayerController playerController;

        /**
         * These tuning values for the inherited estimator reach it only as strings inside the
         * Configuration built in build().
         */
        private int percentileWeight = 2000;
        private float percentile = 0.5F;
        private float alpha = 0.4F;
        private long minSampledBytes = 262144L;
        private long defaultBitrateEstimate = 500000L;
        private float estimateFraction = 1.0F;

        /**
         * Build the meter.
         *
         * @return the constructed instance.
         */
        public BranovexBandwidthMeter build() {
            Configuration configuration = new Configuration();
            configuration.put("percentileWeight", String.valueOf(percentileWeight));
            configuration.put("percentile", String.valueOf(percentile));
            configuration.put("alpha", String.valueOf(alpha));
            configuration.put("minSampledBytes", String.valueOf(minSampledBytes));
            configuration.put("defaultBitrateEstimate", String.valueOf(defaultBitrateEstimate));
            configuration.put("estimateFraction", String.valueOf(estimateFraction));
            // The listener and controller may be null. With no controller, no loads are registered
            // and no samples are ever pushed.
            return new BranovexBandwidthMeter(configuration, bytesThreshold, timeThresholdMs, downloadProgressListener, playerController);
        }

        /**
         * Set the aggregate bytes transferred to submit a sample
         *
         * @param bytesThreshold the threshold in bytes
         * @return this instance
         */
        public Builder setBytesThreshold(int bytesThreshold) {
            this.bytesThreshold = bytesThreshold;
            return this;
        }

        /**
         * Sets the initial bitrate estimate in bits per second that should be assumed when a bandwidth
         * estimate is unavailable.
         *
         * @param defaultBitrateEstimate The initial bitrate estimate in bits per second.
         * @return this instance
         */
        public Builder setDefaultBitrateEstimate(long defaultBitrateEstimate) {
            this.defaultBitrateEstimate = defaultBitrateEstimate;
            return this;
        }

        /**
         * Sets a listener to receive download progress updates.
         *
         * @param listener the progress listener
         * @return this instance
         */
        public Builder setDownloadProgressListener(DownloadProgressListener listener) {
            this.downloadProgressListener = listener;
            return this;
        }

        /**
         * Sets the factor by which to multiply the estimated data rate in order to leave space for
         * fluctuations in the data rate.
         *
         * @param factor The factor to multiply.
         * @return This instance.
         */
        public Builder setEstimateFraction(float factor) {
            this.estimateFraction = factor;
            return this;
        }

        /**
         * Sets the initial minimum sample size for percentile-based estimation.
         *
         * @param minSamplesSize The minimum size.
         * @return This instance.
         */
        public Builder setMinSampledBytes(long minSamplesSize) {
            this.minSampledBytes = minSamplesSize;
            return this;
        }

        /**
         * Sets the percentile used for bitrate estimation.
         *
         * @param percentile The percentile.
         * @return This instance.
         */
        public Builder setPercentile(float percentile) {
            this.percentile = percentile;
            return this;
        }

        /**
         * Sets the proportion of weight given to historical bandwidth estimates over bandwidth estimates
         * for the current instance.
         *
         * @param weight The weight.
         * @return This instance.
         */
        public Builder setPercentileWeight(int weight) {
            this.percentileWeight = weight;
            return this;
        }

        /**
         * Set the player instance
         *
         * @param playerController the player instance.
         * @return This instance.
         */
        public Builder setPlayerController(PlayerController playerController) {
            this.playerController = playerController;
            return this;
        }

        /**
         * Set the submission interval time threshold
         *
         * @param timeThresholdMs the time interval in milliseconds
         * @return this instance
         */
        public Builder setTimeThresholdMs(int timeThresholdMs) {
            this.timeThresholdMs = timeThresholdMs;
            return this;
        }
    }


    private final EventDispatcher<BandwidthMeter.EventListener> eventDispatcher;
    private final Clock clock;
    /**
     * Each wrapper is mapped to itself, so get() with a new but equal key returns the stored
     * instance that holds the counters.
     */
    private final Map<DataSpecWrapper, DataSpecWrapper> transferObjects = new HashMap<>();
    private final DownloadProgressListener downloadProgressListener;
    private final int bytesThreshold;
    private final int timeThresholdMs;
    private final PlayerController playerController;
    private StreamingEventListener streamingEventListener = new AbstractStreamingEventListener() {
        @Override
        public void onLoadStarted(DataSpec dataSpec,
                                  int dataType,
                                  int trackType,
                                  int trackSelectionReason, Format trackFormat,
                                  long mediaStartTimeMs,
                                  long mediaEndTimeMs,
                                  int inProgress,
                                  int droppedBytes) {
            // Only media loads of default or unknown track type are tracked. Transfers for any
            // other load find no entry and are ignored by every transfer callback.
            if ((trackType == C.TRACK_TYPE_DEFAULT || trackType == C.TRACK_TYPE_UNKNOWN) && dataType == C.DATA_TYPE_MEDIA) {
                final DataSpecWrapper wrapper = new DataSpecWrapper(dataSpec);
                // The times set here are set again in onTransferStart once the network transfer
                // actually opens.
                wrapper.lastSubmissionTimeMs = wrapper.startTimeMs = clock.elapsedRealtime();
                // A repeated load of the same range replaces the value with a fresh wrapper, which
                // resets its counters.
                transferObjects.put(wrapper, wrapper);
            }
        }

        @Override
        public void onLoadCanceled(DataSpec dataSpec,
                                   int dataType,
                                   int trackType,
                                   int trackSelectionReason,
                                   Format trackFormat,
                                   long mediaStartTimeMs,
                                   long mediaEndTimeMs,
                                   long totalLoadTimeMs,
                                   long responseStartTimeMs,
                                   long bytesLoaded,
                                   int inProgress,
                                   int droppedBytes) {
            // Removing a spec that was never registered does nothing.
            transferObjects.remove(new DataSpecWrapper(dataSpec));
        }

        @Override
        public void onLoadCompleted(DataSpec dataSpec,
                                    int dataType,
                                    int trackType,
                                    int trackSelectionReason,
                                    Format trackFormat,
                                    long mediaStartTimeMs,
                                    long mediaEndTimeMs,
                                    long totalLoadTimeMs,
                                    long responseStartTimeMs,
                                    long bytesLoaded,
                                    int inProgress,
                                    int droppedBytes) {
            transferObjects.remove(new DataSpecWrapper(dataSpec));
        }

        @Override
        public void onLoadError(DataSpec dataSpec,
                                int dataType,
                                int trackType,
                                int trackSelectionReason,
                                Format trackFormat,
                                long mediaStartTimeMs,
                                long mediaEndTimeMs,
                                long totalLoadTimeMs,
                                long responseStartTimeMs,
                                long bytesLoaded,
                                int inProgress,
                                int droppedBytes,
                                DownloadException exception) {
            transferObjects.remove(new DataSpecWrapper(dataSpec));
        }

    };
    /**
     * Time from transfer start to transfer end for the most recent tracked network transfer.
     */
    private long lastSegmentDownloadMs;

    private BranovexBandwidthMeter(Configuration configuration,
                                   int bytesThreshold,
                                   int timeThresholdMs,
                                   DownloadProgressListener downloadProgressListener,
                                   PlayerController playerController) {
        super(configuration);
        this.downloadProgressListener = downloadProgressListener;
        this.playerController = playerController;
        this.eventDispatcher = new EventDispatcher<>();
        this.bytesThreshold = bytesThreshold;
        this.timeThresholdMs = timeThresholdMs;
        // The clock is always Clock.DEFAULT, so all times here are elapsedRealtime milliseconds.
        this.clock = Clock.DEFAULT;
    }

    @Override
    public void addEventListener(Handler eventHandler, BandwidthMeter.EventListener eventListener) {
        eventDispatcher.addListener(eventHandler, eventListener);
    }

    @Override
    public void dispose() {
        // The map is cleared only when a controller exists; without one it could never have been
        // filled.
        if (playerController != null) {
            playerController.removeStreamingEventListener(streamingEventListener);
            transferObjects.clear();
        }
    }

    /**
     * Synchronized on the same monitor as the transfer callbacks, so an estimate is never read
     * halfway through a push.
     */
    @Override
    public synchronized long getBitrateEstimate() {
        return getEstimateBps();
    }

    public long getLastSegmentDownloadMs() {
        return lastSegmentDownloadMs;
    }

    @Override
    public TransferListener getTransferListener() {
        return this;
    }

    /**
     * Must be called before loads start, or no transfers are tracked; it pairs with dispose().
     */
    @Override
    public void keep() {
        if (playerController != null) {
            playerController.addStreamingEventListener(streamingEventListener);
        }
    }

    @Override
    public void onTransferInitializing(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        //ignore
    }

    @Override
    public synchronized void onTransferStart(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        // Non-network transfers such as local or cached reads are excluded from bandwidth
        // sampling.
        if (!isNetwork) {
            return;
        }
        final DataSpecWrapper data = transferObjects.get(new DataSpecWrapper(dataSpec));
        if (data != null) {
            // Restarting both timestamps here leaves out the time between the load-start event and
            // the opening of the network transfer.
            data.lastSubmissionTimeMs = data.startTimeMs = clock.elapsedRealtime();
        }
    }

    @Override
    public synchronized void onBytesTransferred(DataSource source, DataSpec dataSpec, boolean isNetwork, int bytesTransferred) {
        if (!isNetwork) {
            return;
        }
        final DataSpecWrapper data = transferObjects.get(new DataSpecWrapper(dataSpec));
        if (data != null) {
            // transferedBytes grows for the whole transfer and feeds progress, while sampleBytes
            // covers only the current window.
            data.transferedBytes += (long) bytesTransferred;
            data.sampleBytes += (long) bytesTransferred;
            final long nowMs = clock.elapsedRealtime();

            final long durationSinceLastSubmission = nowMs - data.lastSubmissionTimeMs;
            // With the defaults, 400 KB after 1600 ms triggers a push of (1600 ms, 409600 bytes).
            // If 3 MB arrive within 800 ms, the push happens early on the byte threshold instead.
            if (durationSinceLastSubmission >= timeThresholdMs || data.sampleBytes >= bytesThreshold) {
                pushSample(durationSinceLastSubmission, data.sampleBytes, false);
                data.sampleBytes = 0L;
                data.lastSubmissionTimeMs = nowMs;
                if (downloadProgressListener != null) {
                    // Progress is reported only when a sample is pushed, not for every chunk.
                    downloadProgressListener.onDownloadProgress(nowMs - data.startTimeMs, data.transferedBytes, data.length);
                }
            }
        }

    }

    @Override
    public synchronized void onTransferEnd(DataSource source, DataSpec dataSpec, boolean isNetwork) {
        if (!isNetwork) {
            return;
        }
        // The entry stays in the map here; only the load cancel, complete and error events remove
        // it.
        final DataSpecWrapper data = transferObjects.get(new DataSpecWrapper(dataSpec));
        if (data != null) {
            final long nowMs = clock.elapsedRealtime();
            final long finished = nowMs - data.lastSubmissionTimeMs;
            // Leftover bytes since the last push are flushed as a final sample. A remainder with
            // zero elapsed time or zero bytes is skipped.
            if (finished > 0 && data.sampleBytes > 0) {
                pushSample(finished, data.sampleBytes, false);
            }
            // Updated even when no final sample was pushed.
            lastSegmentDownloadMs = nowMs - data.startTimeMs;
        }
    }

    @Override
    public void removeEventListener(BandwidthMeter.EventListener eventListener) {
        eventDispatcher.removeListener(eventListener);
    }

    /**
     * Note the argument order: push takes bytes before duration. Listeners are notified after the
     * push, so they see the updated estimate.
     */
    private void pushSample(long durationTotalMs, long totalBytes, boolean isBasedOnHeaders) {
        push(totalBytes, durationTotalMs, isBasedOnHeaders);
        notifyEventListeners(durationTotalMs, totalBytes);
    }

    private void notifyEventListeners(final long durationTotalMs, final long totalBytes) {
        // The estimate is read once, before dispatch, so every listener receives the same value.
        final long bitrateEstimate = getEstimateBps();
        eventDispatcher.dispatch(new EventDispatcher.Event<BandwidthMeter.EventListener>() {
            @Override
            public void sendTo(BandwidthMeter.EventListener listener) {
                // The duration is narrowed to int to match the listener signature.
                listener.onBandwidthSample((int) durationTotalMs, totalBytes, bitrateEstimate);
            }
        });
    }
}

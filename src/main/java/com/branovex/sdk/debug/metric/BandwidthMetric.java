/*
 * Plots the player's bandwidth estimate, scaled down by one million, as a step line. Points come
 * from two sources: a Handler poll every pollInterval milliseconds, and each completed load
 * reported by the streaming listener. register starts both and unregister stops both.
 * Metric.detach calls unregister before it clears playerController, so the poll stops before the
 * controller goes away.
 */
package com.branovex.sdk.debug.metric;

import android.os.Handler;

import com.branovex.android.player.AbstractStreamingEventListener;
import com.branovex.android.player.PlayerController;
import com.github.mikephil.charting.components.YAxis;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

public class BandwidthMetric extends Metric {
    private StreamingEventListener streamingEventListener;
    private Handler handler;
    private long pollInterval;
    /**
     * Reposts itself after each sample, so the single post made in register keeps polling until
     * unregister removes it from the handler.
     */
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, an estimate of 2,500,000 plots as 2.5.
            final float bitrate = BandwidthMetric.this.playerController.getBitrateEstimate() / 1000000f;
            addTimedDataPoint(bitrate);

            handler.postDelayed(this, pollInterval);
        }
    };


    public BandwidthMetric(int color, YAxis.AxisDependency axisDependency){
        super(color, axisDependency);
        // A Handler built with no argument binds to the looper of the constructing thread, so this
        // must be built on a thread with a Looper; pollRunnable runs on that thread.
        this.handler = new Handler();
        this.pollInterval = 100;
    }

    @Override
    protected boolean extendToRightEdge() {
        return true;
    }

    @Override
    protected boolean keepLastDroppedValue() {
        return true;
    }

    @Override
    protected boolean replicateLastValue() {
        return true;
    }

    @Override
    protected void register(PlayerController playerController) {
        streamingEventListener = new StreamingEventListener();
        playerController.addStreamingEventListener(streamingEventListener);
        // An interval of -1 turns polling off and leaves only the load-completion samples.
        if (pollInterval != -1) {
            handler.postDelayed(pollRunnable, pollInterval);
        }
    }

    @Override
    protected void unregister(PlayerController playerController) {
        playerController.removeStreamingEventListener(streamingEventListener);
        streamingEventListener = null;
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    protected String getLabel() {
        return "Bandwidth est.";
    }

    private class StreamingEventListener extends AbstractStreamingEventListener {
        @Override
        public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long bytesLoaded, long loadDurationMs, int currentAttempt, int maxAttempts) {
            // Skips the sample when no controller is attached.
            if (BandwidthMetric.this.playerController != null) {
                addTimedDataPoint(BandwidthMetric.this.playerController.getBitrateEstimate() / 1000000f);
            }
        }
    }
}

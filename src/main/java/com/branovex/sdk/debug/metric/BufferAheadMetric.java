/*
 * Samples how far the pre-buffered time runs ahead of the playback position every pollInterval
 * milliseconds, from register until unregister removes the pending runnable. No step or edge
 * options are set, so the line slopes between samples and ends at the newest one.
 */
package com.branovex.sdk.debug.metric;

import android.os.Handler;

import com.branovex.android.player.PlayerController;
import com.github.mikephil.charting.components.YAxis;

public class BufferAheadMetric extends Metric {
    private Handler handler;
    private long pollInterval;
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // For example, a pre-buffer time of 12,000,000 and a position of 10,000,000 plot as
            // 2.0, because the difference is scaled by one million.
            final float bufferAhead = (playerController.getPreBufferTime() - playerController.getPosition()) / 1000000f;
            addTimedDataPoint(bufferAhead);

            handler.postDelayed(this, pollInterval);
        }
    };


    public BufferAheadMetric(int color, YAxis.AxisDependency axisDependency){
        super(color, axisDependency);
        this.handler = new Handler();
        this.pollInterval = 100;
    }

    @Override
    protected void register(PlayerController playerController) {
        if (pollInterval != -1) {
            handler.postDelayed(pollRunnable, pollInterval);
        }
    }

    @Override
    protected void unregister(PlayerController playerController) {
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    protected String getLabel() {
        return "Buffer ahead";
    }
}

/*
 * Polls the limit of the debug plugin's rate limiter every pollInterval milliseconds and plots it
 * scaled by one million. The limiter is looked up in register. If the plugin or its limiter is
 * absent, polling never starts and the metric stays empty.
 */
package com.branovex.sdk.debug.metric;

import android.os.Handler;

import com.branovex.android.PlayerSDK;
import com.branovex.android.player.PlayerController;
import com.branovex.sdk.debug.DebugPlugin;
import com.branovex.sdk.debug.RateLimiter;
import com.github.mikephil.charting.components.YAxis;

public class RateLimitMetric extends Metric {
    private Handler handler;
    private long pollInterval;
    private RateLimiter rateLimiter;
    private final Runnable pollRunnable = new Runnable() {
        @Override
        public void run() {
            // With no limiter set, the runnable stops rescheduling itself instead of sampling.
            if (rateLimiter != null) {
                final float rateLimit = rateLimiter.getLimit() / 1000000f;
                addTimedDataPoint(rateLimit);
                handler.postDelayed(this, pollInterval);
            }
        }
    };


    public RateLimitMetric(int color, YAxis.AxisDependency axisDependency){
        super(color, axisDependency);
        this.handler = new Handler();
        this.pollInterval = 100;
    }

    @Override
    protected void register(PlayerController playerController) {
        DebugPlugin plugin = PlayerSDK.getPlugin(DebugPlugin.class);
        if (plugin != null) {
            this.rateLimiter = plugin.getRateLimiter();
        }
        // Polling begins only when a limiter was found and the interval is not -1.
        if (rateLimiter != null && pollInterval != -1) {
            handler.postDelayed(pollRunnable, pollInterval);
        }
    }

    @Override
    protected void unregister(PlayerController playerController) {
        handler.removeCallbacks(pollRunnable);
    }

    @Override
    protected String getLabel() {
        return "Rate Limit";
    }
}

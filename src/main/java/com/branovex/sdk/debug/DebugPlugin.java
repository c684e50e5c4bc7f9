/*
 * Holds the debug settings built by Builder and applies them to the SDK when register runs.
 * register registers a DebugPlayerControllerPlugin with PlayerSDK, adds the two overlay plugins
 * when enableDebugOverlay is set, optionally logs supported DRM systems, and lastly applies the
 * rate-limiter flag. The per-controller components read the logging flags through the getters.
 * DebugRequestResponseModifier reads the public type lists directly. The rate limiter acts
 * globally: it swaps PlayerSDK.HTTP_DATASOURCE_BUILDER rather than changing a single player.
 */
package com.branovex.sdk.debug;

import android.os.Bundle;

import com.branovex.android.PlayerSDK;
import com.branovex.android.Plugin;
import com.branovex.android.drm.Drm;
import com.branovex.android.drm.DrmUtils;
import com.branovex.utils.Log;
import com.branovex.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The Debug plugin used to inspect internal information on the {@link com.branovex.android.player.PlayerController}.
 */
public class DebugPlugin extends Plugin {

    static final String TAG = "DebugPlugin";

    public static final int DEBUG_OVERLAY_ID = R.id.presto_debug_overlay_view;

    public enum DebugOverlayPosition {
        Fullscreen, LeftTop, RightTop, LeftBottom, RightBottom
    }

    /**
     * Non-null from a setRateLimiterEnabled(true) that installed it until a later disable. It both
     * prevents double wrapping and gives access to the wrapped builder.
     */
    private RateLimitingHttpDataSourceBuilder rateLimiter;

    private boolean logOpenBundle;
    private boolean logDownloadStarted;
    private boolean logDownloadCompleted;
    private boolean logDownloadCanceled;
    private boolean logDownloadUpstreamDiscarded;
    private boolean logDownloadError;
    private DebugOverlayPosition debugOverlayPosition;
    private boolean logVideoRendererEvents;
    private boolean logDecoderCounters;
    private boolean rateLimiterEnabled;
    private boolean logSupportedDrm;
    private boolean logTransferInfo;
    private boolean logPeriodInfo;

    /**
     * Fixed at construction, unlike the private flags; enableDebugOverlay is consulted only in
     * register.
     */
    public final boolean enableDebugOverlay;
    public final long initialRateLimitBps;
    /**
     * Type codes to log. These are the Builder's own list objects, so later edits to that
     * Builder's lists show up here and in any other plugin built from it.
     */
    public final List<Integer> logRequestTypes;
    public final List<Integer> logResponseTypes;

    private DebugPlayerControllerPlugin debugPlayerControllerPlugin;
    private DebugOverlayControllerPlugin debugOverlayControllerPlugin;
    private DebugOverlayPlugin debugOverlayPlugin;


    /**
     * Walks the bundle depth-first. A nested Bundle logs a "key -> Bundle" line, then its own
     * entries under the same prefix, so nesting depth is not shown. For example, {a=1, b={c=2}}
     * logs "a -> 1", "b -> Bundle" and "c -> 2", in keySet order.
     */
    static void logBundleData(final String prefix, Bundle bundle) {
        for (String key : bundle.keySet()) {
            Object o = bundle.get(key);
            if (o instanceof Bundle) {
                Log.d(DebugPlugin.TAG, prefix + ": " + key + " -> " + "Bundle");
                logBundleData(prefix, (Bundle) o);
            } else {
                Log.d(DebugPlugin.TAG, prefix + ": " + key + " -> " + o);
            }
        }
    }

    @Override
    protected void register() {
        Log.i(TAG, "Debug Plugin registered");

        // The player-controller plugin is always registered; only the overlay plugins depend on a
        // flag.
        this.debugPlayerControllerPlugin = new DebugPlayerControllerPlugin(this);
        PlayerSDK.register(this.debugPlayerControllerPlugin);

        if (enableDebugOverlay) {
            debugOverlayPlugin = new DebugOverlayPlugin();
            // The overlay position used is the one held at registration time.
            debugOverlayControllerPlugin = new DebugOverlayControllerPlugin(debugOverlayPosition);
            PlayerSDK.register(debugOverlayPlugin);
            PlayerSDK.register(debugOverlayControllerPlugin);
        }


        if (logSupportedDrm) {
            Log.i(TAG, "Number of supported DRM systems: " + DrmUtils.getSupportedDRM().size());
            for (Drm drm : DrmUtils.getSupportedDRM()) {
                Log.i(TAG, "Supported DRM " + drm + " security level: " + DrmUtils.getDeviceSecurityLevel(drm));
            }
        }

        // Applies the builder's rate-limiter flag. With false and no limiter installed, this only
        // logs "Rate limiter disabled".
        setRateLimiterEnabled(rateLimiterEnabled);

    }


    /**
     * Enabling replaces PlayerSDK.HTTP_DATASOURCE_BUILDER with a limiter wrapping the current one,
     * unless a limiter is installed already. Disabling puts back the wrapped delegate. This affects
     * data sources built after the call.
     */
    public void setRateLimiterEnabled(boolean enabled) {
        rateLimiterEnabled = enabled;
        // The null check makes a repeated enable a no-op instead of wrapping one limiter inside
        // another.
        if (rateLimiterEnabled && rateLimiter == null) {
            Log.i(TAG, "Rate limiter enabled with initial limit set to " + StringUtils.stringForBitrate(initialRateLimitBps));
            rateLimiter = new RateLimitingHttpDataSourceBuilder(PlayerSDK.HTTP_DATASOURCE_BUILDER, initialRateLimitBps);
            PlayerSDK.HTTP_DATASOURCE_BUILDER = rateLimiter;
        } else if (!rateLimiterEnabled) {
            Log.i(TAG, "Rate limiter disabled");
            // Disabling without an installed limiter leaves the builder untouched.
            if (rateLimiter != null) {
                // Restores the builder that was current when this limiter was created.
                PlayerSDK.HTTP_DATASOURCE_BUILDER = rateLimiter.getDelegate();
                rateLimiter = null;
            }
        }
    }


    @Override
    public String getId() {
        return "debug";
    }

    /**
     * Private, so instances come only from Builder.get. Flags and the limit are copied as values,
     * while the two lists are stored by reference.
     */
    private DebugPlugin(final Builder builder) {
        this.logOpenBundle = builder.logOpenBundle;
        this.logDownloadStarted = builder.logDownloadStarted;
        this.logDownloadCompleted = builder.logDownloadCompleted;
        this.logDownloadCanceled = builder.logDownloadCanceled;
        this.logDownloadUpstreamDiscarded = builder.logDownloadUpstreamDiscarded;

        this.enableDebugOverlay = builder.enableDebugOverlay;
        this.logDownloadError = builder.logDownloadError;
        this.logRequestTypes = builder.logRequestTypes;
        this.logResponseTypes = builder.logResponseTypes;
        this.debugOverlayPosition = builder.debugOverlayPosition;
        this.logVideoRendererEvents = builder.logVideoRendererEvents;
        this.logDecoderCounters = builder.logDecoderCounters;
        this.rateLimiterEnabled = builder.rateLimiterEnabled;
        this.logTransferInfo = builder.logTransferInfo;
        this.logPeriodInfo = builder.logPeriodInfo;
        this.initialRateLimitBps = builder.initialLimitBps;
        this.logSupportedDrm = builder.logSupportedDrm;
    }

    public boolean getLogDecoderCounters() {
        return logDecoderCounters;
    }

    public boolean getLogDownloadCanceled() {
        return logDownloadCanceled;
    }

    public boolean getLogDownloadCompleted() {
        return logDownloadCompleted;
    }

    public boolean getLogDownloadError() {
        return logDownloadError;
    }

    public boolean getLogDownloadStarted() {
        return logDownloadStarted;
    }

    public boolean getLogDownloadUpstreamDiscarded() {
        return logDownloadUpstreamDiscarded;
    }

    public boolean getLogOpenBundle() {
        return logOpenBundle;
    }

    public boolean getLogPeriodInfo() {
        return logPeriodInfo;
    }

    public boolean getLogTransferInfo() {
        return logTransferInfo;
    }

    public boolean getLogVideoRendererEvents() {
        return logVideoRendererEvents;
    }

    /**
     * Returns null whenever this plugin's limiter is not installed.
     */
    public RateLimiter getRateLimiter() {
        return rateLimiter;
    }

    /**
     * Fields with no setter in this class keep Java defaults unless assigned from within the
     * package. Those defaults are false, 0 bps, Fullscreen and empty type lists.
     */
    public static class Builder {

        boolean logOpenBundle;
        boolean logDownloadStarted;
        boolean logDownloadCompleted;
        boolean logDownloadCanceled;
        boolean logDownloadUpstreamDiscarded;
        boolean enableDebugOverlay;
        boolean logDownloadError;
        boolean logVideoRendererEvents;
        boolean logDecoderCounters;
        boolean rateLimiterEnabled;
        long initialLimitBps;
        boolean logTransferInfo;
        boolean logPeriodInfo;
        boolean logSupportedDrm;



        DebugOverlayPosition debugOverlayPosition = DebugOverlayPosition.Fullscreen;
        final List<Integer> logRequestTypes = new ArrayList<Integer>();
        final List<Integer> logResponseTypes = new ArrayList<Integer>();

        /**
         * Each call returns a new plugin. Flags are copied, but the type lists stay shared with
         * this builder and with any plugin it built earlier.
         */
        public DebugPlugin get() {
            return new DebugPlugin(this);
        }


        /**
         * Flag to enable the logging of video decoder events.
         */
        public Builder logVideoRendererEvents(boolean enable) {
            this.logVideoRendererEvents = enable;
            return this;
        }


        /**
         * Flag to enable the logging of the video decoder counters on playback position changes.
         */
        public Builder logDecoderCounters(boolean enable) {
            this.logDecoderCounters = enable;
            return this;
        }

        /**
         * Flag to enable the transfer info logging of the player's bandwidth meter.
         */
        public Builder logTransferInfo(boolean enable) {
            this.logTransferInfo = enable;
            return this;
        }

        /**
         * Flag to enable the logging of period changes.
         */
        public Builder logPeriodInfo(boolean enable) {
            this.logPeriodInfo = enable;
            return this;
        }


        /**
         * Flag to enable the logging of supported DRM systems at plugin load time.
         */
        public Builder logSupportedDrm(boolean enable) {
            this.logSupportedDrm = enable;
            return this;
        }

        /**
         * Flag to enable the logging of the open bundle event.
         */
        public Builder logOpenBundle(boolean enable) {
            this.logOpenBundle = enable;
            return this;
        }

        /**
         * Flag to enable the logging of download started events.
         */
        public Builder logDownloadStarted(boolean enable) {
            this.logDownloadStarted = enable;
            return this;
        }

        /**
         * Flag to enable the logging of download completed event.
         *
         * @param enable true to enable.
         */
        public Builder logDownloadCompleted(boolean enable) {
            this.logDownloadCompleted = enable;
            return this;
        }

        /**
         * Flag to enable the logging of download canceled event.
         *
         * @param enable true to enable.
         */
        public Builder logDownloadCanceled(boolean enable) {
            this.logDownloadCanceled = enable;
            return this;
        }

        /**
         * Flag to enable the logging of download discarded upstream events.
         *
         * @param enable true to enable.
         */
        public Builder logDownloadUpstreamDiscarded(boolean enable) {
            this.logDownloadUpstreamDiscarded = enable;
            return this;
        }

        /**
         * Flag to enable the logging of download error events.
         *
         * @param enable true to enable.
         */
        public Builder logDownloadError(boolean enable) {
            this.logDownloadError = enable;
            return this;
        }


    }

}

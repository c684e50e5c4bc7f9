/*
 * Adds debug logging to one PlayerController. The constructor builds four helper objects. It
 * always registers the streaming listener and the request/response modifier. The renderer,
 * decoder-counter, transfer-info and period hooks are added only when the matching DebugPlugin
 * flag is set at construction. The streaming listener re-checks its own DebugPlugin flags on each
 * callback, so those flags decide per event what is logged. onDestroy posts the removal of the
 * listeners and modifiers to the controller's main handler. One DebugVideoRendererListener
 * instance serves both as a video renderer listener and as a player listener.
 */
package com.branovex.sdk.debug;

import android.os.Bundle;
import android.view.Surface;

import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.AbstractStreamingEventListener;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;
import com.branovex.android.player.TimelineListener;
import com.branovex.android.player.VideoRendererListener;
import com.branovex.android.player.exceptions.DownloadException;
import com.branovex.utils.Log;
import com.branovex.utils.StringUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.decoder.DecoderCounters;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.concurrent.TimeUnit;

class DebugPlayerControllerComponent implements PlayerControllerPlugin.Component {

    private static final String TAG = "DebugPlugin";
    private final PlayerController playerController;
    private final DebugPlugin debugPlugin;
    private final DebugStreamingListener streamingListener;
    private final DebugVideoRendererListener videoRendererListener;
    private final DebugRequestResponseModifier requestResponseModifier;
    private final DebugTimelineListener timelineListener;

    /**
     * The optional-hook flags are read only here, so these hooks are chosen once per controller.
     * The one request/response modifier object is registered in both roles.
     */
    DebugPlayerControllerComponent(PlayerController playerController, DebugPlugin debugPlugin) {
        this.playerController = playerController;
        this.debugPlugin = debugPlugin;
        this.streamingListener = new DebugStreamingListener(debugPlugin, playerController);
        this.videoRendererListener = new DebugVideoRendererListener();
        playerController.addStreamingEventListener(streamingListener);

        requestResponseModifier = new DebugRequestResponseModifier(debugPlugin);
        playerController.addRequestModifier(requestResponseModifier);
        playerController.addResponseModifier(requestResponseModifier);

        timelineListener = new DebugTimelineListener();

        if (debugPlugin.getLogVideoRendererEvents()) {
            enableLogVideoRendererEvents();
        }

        if (debugPlugin.getLogDecoderCounters()) {
            enableLogDecoderCounters();
        }

        if (debugPlugin.getLogTransferInfo()) {
            enableLogTransferInfo();
        }

        if (debugPlugin.getLogPeriodInfo()) {
            enableLogPeriodInfo();
        }
    }

    @Override
    public void onDestroy(final PlayerController playerController) {
        playerController.getPlayerView();
        // Removal runs later on the main handler rather than inline, so listeners may still fire
        // until the posted task runs. The task uses the playerController parameter, while the
        // handler comes from the field.
        this.playerController.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                playerController.removeStreamingEventListener(streamingListener);
                playerController.removeVideoRendererListener(videoRendererListener);
                playerController.removePlayerListener(videoRendererListener);
                playerController.removeRequestModifier(requestResponseModifier);
                playerController.removeResponseModifier(requestResponseModifier);
                playerController.removeTimelineListener(timelineListener);
                Log.i(TAG, "Player controller destroyed [Main-Player]");
            }
        });

    }

    @Override
    public void onOpenBundle(PlayerController controller, Bundle bundle) {
        Log.i(TAG, "Player controller open bundle");
        // The info line above is logged on each open, but the bundle's contents are dumped only
        // when the open-bundle flag is set.
        if (debugPlugin.getLogOpenBundle()) {
            DebugPlugin.logBundleData("Open Bundle", bundle);
        }
    }

    @Override
    public void onOpenState(PlayerController controller, PlayerConfig config) {
        Log.i(TAG, "Player controller open playback state");
    }


    /**
     * Decoder counters are printed from onPlaybackPositionChanged, a player-listener callback,
     * which is why the shared listener is added as a player listener here.
     */
    public void enableLogDecoderCounters() {
        playerController.addPlayerListener(videoRendererListener);
    }

    public void enableLogPeriodInfo() {
        playerController.addTimelineListener(timelineListener);
    }


    /**
     * Turns on the bandwidth meter's own transfer logging.
     */
    public void enableLogTransferInfo() {
        playerController.getBandwidthMeterWrapper().logTransferInfo(true);
    }

    public void enableLogVideoRendererEvents() {
        playerController.addVideoRendererListener(videoRendererListener);
    }

    @Override
    public Class id() {
        return DebugPlayerControllerComponent.class;
    }


    /**
     * Turns ExoPlayer load callbacks into single log lines. Each callback returns early unless its
     * own DebugPlugin flag is set.
     */
    private static class DebugStreamingListener extends AbstractStreamingEventListener {

        private final DebugPlugin debugPlugin;
        private final PlayerController playerController;

        public DebugStreamingListener(DebugPlugin debugPlugin, PlayerController playerController) {
            this.debugPlugin = debugPlugin;
            this.playerController = playerController;
        }

        /**
         * Appends track and data type, URI, range, size, media time and format to the caller's
         * builder, so every download line starts with the same request summary.
         */
        private static void appendBasicRequestData(DataSpec request, int dataType, int trackType, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, StringBuilder builder) {
            builder.append(" Track:");
            builder.append(Utils.trackIdToString(trackType));
            builder.append("/");
            builder.append(Utils.dataTypeToString(dataType));
            Utils.append("URI", request.uri, builder);
            Utils.append("Range", Utils.rangeRequestToString(request), builder);
            // Size is left out when the length is zero or negative, which covers ExoPlayer's
            // C.LENGTH_UNSET (-1) for an open-ended request.
            if (request.length > 0) {
                Utils.append("Size", StringUtils.stringForComputerSize(request.length), builder);
            }
            Utils.append("Media-Time", Utils.mediaTimesToString(mediaStartTimeMs, mediaEndTimeMs), builder);
            Utils.append("Format", Utils.videoFormatToString(trackFormat), builder);
        }

        @Override
        public void onLoadCanceled(DataSpec request, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long bytesLoaded, long loadDurationMs, int retryCount, int maxRetryCount) {

            if (!debugPlugin.getLogDownloadCanceled()) {
                return;
            }
            StringBuilder builder = new StringBuilder("Download canceled.");
            appendBasicRequestData(request, dataType, trackType, trackFormat, mediaStartTimeMs, mediaEndTimeMs, builder);
            Utils.append("Loaded", StringUtils.stringForComputerSize(bytesLoaded), builder);
            Utils.append("Download-Time", Utils.millisecondTimeToString(loadDurationMs), builder);

            // Gives bits per second as bytes times 8 over the duration in seconds. For example,
            // 500,000 bytes in 2,000 ms gives 4,000,000 / 2.0 = 2,000,000 bps. Dividing by 1000.0
            // makes it floating-point, so durations under one second are not truncated to zero
            // seconds.
            double download_bitrate = 8 * bytesLoaded / (loadDurationMs / 1000.0);
            Utils.append("Speed", StringUtils.stringForBitrate((long) download_bitrate), builder);
            Log.d(TAG, builder.toString());
        }

        @Override
        public void onLoadCompleted(DataSpec request, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long bytesLoaded, long loadDurationMs, int retryCount, int maxRetryCount) {
            if (!debugPlugin.getLogDownloadCompleted()) {
                return;
            }
            StringBuilder builder = new StringBuilder("Download completed.");
            appendBasicRequestData(request, dataType, trackType, trackFormat, mediaStartTimeMs, mediaEndTimeMs, builder);
            Utils.append("Loaded", StringUtils.stringForComputerSize(bytesLoaded), builder);
            Utils.append("Download-Time", Utils.millisecondTimeToString(loadDurationMs), builder);
            // Same bitrate formula as for canceled loads.
            double download_bitrate = 8 * bytesLoaded / (loadDurationMs / 1000.0);
            Utils.append("Speed", StringUtils.stringForBitrate((long) download_bitrate), builder);
            Log.d(TAG, builder.toString());
        }

        @Override
        public void onLoadError(DataSpec request, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long bytesLoaded, long loadDurationMs, int retryCount, int maxRetryCount, DownloadException exception) {
            if (!debugPlugin.getLogDownloadError()) {
                return;
            }
            StringBuilder builder = new StringBuilder("Download error.");
            appendBasicRequestData(request, dataType, trackType, trackFormat, mediaStartTimeMs, mediaEndTimeMs, builder);
            // For example, retryCount 2 and maxRetryCount 3 yield "2 of 3 [Retries: 2]".
            Utils.append("Attempt", (retryCount + " of " + maxRetryCount + " [Retries: " + (maxRetryCount - 1) + "]"), builder);
            // HTTP code and message are added only when an exception object is passed.
            if (exception != null) {
                Utils.append("HTTP-Code", exception.getStatusCode(), builder);
                Utils.append("Error-Message", exception.getMessage(), builder);
            }
            Log.d(TAG, builder.toString());
        }

        @Override
        public void onLoadStarted(DataSpec request, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, int retryCount, int maxRetryCount) {

            if (!debugPlugin.getLogDownloadStarted()) {
                return;
            }
            StringBuilder builder = new StringBuilder("Download started.");
            appendBasicRequestData(request, dataType, trackType, trackFormat, mediaStartTimeMs, mediaEndTimeMs, builder);
            Log.d(TAG, builder.toString());

        }

        @Override
        public void onUpstreamDiscarded(int type, long mediaStartTimeMs, long mediaEndTimeMs) {
            if (!debugPlugin.getLogDownloadUpstreamDiscarded()) {
                return;
            }

            StringBuilder builder = new StringBuilder("Buffer discarded.");
            builder.append(" Track:");
            builder.append(Utils.trackIdToString(type));
            Utils.append("Media-Time", Utils.mediaTimesToString(mediaStartTimeMs, mediaEndTimeMs), builder);
            // The pre-buffer value is read as microseconds, as the TimeUnit on the next line
            // shows.
            long preBuffer = playerController.getPreBufferTime();
            Utils.append("Buffer-Now:", StringUtils.stringForTime(preBuffer, TimeUnit.MICROSECONDS), builder);
            // Converts the buffer to milliseconds and subtracts the discarded span. For example,
            // 12,000,000 us buffered with 2,000–6,000 ms discarded gives 12,000 - 4,000 = 8,000
            // ms.
            Utils.append("Buffer-After-Discard:", StringUtils.stringForTime((preBuffer / 1000) - (mediaEndTimeMs - mediaStartTimeMs), TimeUnit.MILLISECONDS), builder);
            Log.d(TAG, builder.toString());

        }
    }


    /**
     * Logs video renderer events as they arrive. As a player listener, it prints the counters
     * captured in onVideoEnabled on each position change.
     */
    private static class DebugVideoRendererListener extends AbstractPlayerListener implements VideoRendererListener {

        /**
         * Set only by onVideoEnabled and cleared by onVideoDisabled. The logged numbers are
         * whatever this object holds when logCounters runs.
         */
        private DecoderCounters counters;

        @Override
        public void onRenderedFirstFrame(Surface surface) {
            Log.d(TAG, "Video Decoder Rendered First Frame");
        }

        @Override
        public void onVideoDisabled(DecoderCounters counts) {
            Log.d(TAG, "Video Decoder Disabled: " + Utils.decoderCountersToString(counts));
            this.counters = null;

        }

        @Override
        public void onVideoEnabled(DecoderCounters counts) {
            Log.d(TAG, "Video Decoder Enabled: " + Utils.decoderCountersToString(counts));
            this.counters = counts;
        }

        @Override
        public void onDroppedFrames(int count, long elapsedMs) {
            Log.d(TAG, "Video Decoder Dropped Frames: " + count + " in " + elapsedMs + "ms");
        }

        @Override
        public void onPlaybackPositionChanged(long position) {
            logCounters();
        }

        /**
         * Prints nothing while counters is null, that is before onVideoEnabled or after
         * onVideoDisabled.
         */
        void logCounters() {
            if (counters != null) {
                Log.d(TAG, "Video Decoder Counters: " + Utils.decoderCountersToString(counters));
            }
        }

        @Override
        public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            Log.d(TAG, "Video Decoder Initialized in " + initializationDurationMs + "ms. Decoder: " + decoderName);
        }

        @Override
        public void onVideoInputFormatChanged(Format format) {
            Log.d(TAG, "Video Decoder Input Format Changed: " + Utils.videoFormatToString(format));
        }
    }

    /**
     * Only period changes are logged; onTimelineChanged does nothing.
     */
    private static final class DebugTimelineListener implements TimelineListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
        }

        @Override
        public void onPeriodChanged(Timeline.Period period) {
            if (period != null) {
                // A null id prints as "null" and a C.TIME_UNSET duration as "undefined". A null
                // period is logged as the end of the periods.
                Log.d(TAG, "Period change to: id = " + (period.id != null ? period.id.toString() : null) + " duration = " + (period.durationUs != C.TIME_UNSET ? period.durationUs : "undefined") + " us");
            } else {
                Log.d(TAG, "No more periods to play");
            }
        }
    }
}

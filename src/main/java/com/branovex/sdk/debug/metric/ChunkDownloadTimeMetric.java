/*
 * Plots, in seconds, how long each completed chunk load took, for either video or audio chunks
 * depending on mode. The streaming listener added in register filters each load by the sample MIME
 * type of its format. Each match adds one point and asks the plotter to redraw at once, so points
 * appear per load rather than per poll.
 */
package com.branovex.sdk.debug.metric;

import com.branovex.android.player.AbstractStreamingEventListener;
import com.branovex.android.player.PlayerController;
import com.github.mikephil.charting.components.YAxis;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

public class ChunkDownloadTimeMetric extends Metric {

    // 1 plots video chunks, 2 plots audio chunks
    private final int mode;
    private StreamingEventListener streamingEventListener;

    public ChunkDownloadTimeMetric(int color, YAxis.AxisDependency axisDependency, int mode) {
        super(color, axisDependency);
        // While the base constructor ran, mode was still 0, which getLabel maps to "(A)".
        this.mode = mode;
        // The base constructor read the label before mode was set.
        dataSet.setLabel(getLabel());
    }

    @Override
    protected void register(PlayerController playerController) {
        streamingEventListener = new StreamingEventListener();
        playerController.addStreamingEventListener(streamingEventListener);
    }

    @Override
    protected void unregister(PlayerController playerController) {
        playerController.removeStreamingEventListener(streamingEventListener);
        streamingEventListener = null;
    }

    @Override
    protected String getLabel() {
        // Any mode other than 1 gets the "(A)" label, though only mode 2 plots audio.
        return "Chunk dl. time " + (mode == 1 ? "(V)" : "(A)");
    }

    private class StreamingEventListener extends AbstractStreamingEventListener {
        @Override
        public void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long bytesLoaded, long loadDurationMs, int currentAttempt, int maxAttempts) {
            // Loads without a format or a MIME type add no point.
            if (trackFormat != null) {
                final String sampleMimeType = trackFormat.sampleMimeType;
                if (sampleMimeType != null) {
                    // Because && binds tighter than ||, this reads as (video mode and a video MIME
                    // type) or (audio mode and an audio MIME type); any other mode plots nothing.
                    if (mode == 1 && sampleMimeType.contains("video") || (mode == 2 && sampleMimeType.contains("audio"))) {
                        // For example, a 1500 ms load plots as 1.5.
                        addTimedDataPoint(loadDurationMs / 1000f);
                        invalidate();
                    }
                }
            }
        }
    }
}

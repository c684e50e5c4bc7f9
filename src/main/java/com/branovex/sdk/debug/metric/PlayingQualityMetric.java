/*
 * Plots the bitrate of each video format the player switches to, scaled by one million, as a step
 * line. register adds a format-change listener and unregister removes it. Audio and subtitle
 * changes are ignored. With all three Metric options on, each change draws a vertical jump from
 * the previous value, the current value reaches the right edge, and the last pruned value holds
 * the left edge.
 */
package com.branovex.sdk.debug.metric;

import com.branovex.android.player.FormatChangeListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.models.VideoTrackQuality;
import com.github.mikephil.charting.components.YAxis;
import com.google.android.exoplayer2.Format;

public class PlayingQualityMetric extends Metric {

    public PlayingQualityMetric(int color, YAxis.AxisDependency axisDependency) {
        super(color, axisDependency);
        // Turns off MPAndroidChart's highlight lines for this data set.
        this.dataSet.setDrawHighlightIndicators(false);
    }

    private final class VideoFormatListener implements FormatChangeListener {
        @Override
        public void onVideoFormatChange(Format format, int changeCause, long mediaPositionUs, VideoTrackQuality currentQuality) {
            int bitrate = format.bitrate;
            // ExoPlayer reports an unknown bitrate as Format.NO_VALUE, which is -1, so such
            // formats add no point. For example, 4,000,000 plots as 4.0.
            if (bitrate >= 0) {
                addTimedDataPoint(format.bitrate / 1000000f);
            }
        }

        @Override
        public void onAudioFormatChange(Format format, int changeCause, long mediaPositionUs) {
        }

        @Override
        public void onSubtitleFormatChange(Format format, int changeCause, long mediaPositionUs) {
        }
    }

    private FormatChangeListener formatChangeListener;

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
        this.formatChangeListener = new VideoFormatListener();
        playerController.addFormatChangeListener(this.formatChangeListener);
    }

    @Override
    protected void unregister(PlayerController playerController) {
        playerController.removeFormatChangeListener(this.formatChangeListener);
        this.formatChangeListener = null;
    }

    @Override
    protected String getLabel() {
        return "Playing quality";
    }
}

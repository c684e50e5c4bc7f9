/*
 * Plots the bitrate of each video quality the player selects, scaled by one million, as a step
 * line. The metric registers itself as the controller's track selection listener. Video, audio and
 * subtitle track changes are ignored, and only quality selection changes add points. All three
 * Metric options are on, so each selection jumps vertically and stays flat up to the right edge.
 */
package com.branovex.sdk.debug.metric;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.TrackSelectionListener;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.github.mikephil.charting.components.YAxis;

public class SelectedQualityMetric extends Metric implements TrackSelectionListener {
    public SelectedQualityMetric(int color, YAxis.AxisDependency axisDependency) {
        super(color, axisDependency);
        // Turns off the chart's highlight lines for this data set.
        this.dataSet.setDrawHighlightIndicators(false);
    }

    @Override
    public void onVideoTrackChanged(VideoTrack currentVideoTrack) {

    }


    @Override
    public void onAudioTrackChanged(AudioTrack currentAudioTrack) {

    }

    @Override
    public void onSubtitleTrackChanged(SubtitleTrack currentSubtitleTrack) {

    }

    @Override
    public void onVideoQualitySelectionChanged(VideoTrackQuality currentVideoQuality, int reason, String reasonText, long bufferedDurationUs, long bitrateEstimate) {
        // For example, a quality with a bitrate of 1,200,000 plots as 1.2. The buffered duration
        // and bitrate estimate passed in are not plotted.
        addTimedDataPoint(currentVideoQuality.getBitrate() / 1000000f);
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
        // attach resets the last value to -1, so the first selection after attach is preceded by a
        // -1 point with the same timestamp.
        return true;
    }

    @Override
    protected void register(PlayerController playerController) {
        playerController.addTrackSelectionListener(this);
    }

    @Override
    protected void unregister(PlayerController playerController) {
        playerController.removeTrackSelectionListener(this);
    }

    @Override
    protected String getLabel() {
        return "Selected quality";
    }
}

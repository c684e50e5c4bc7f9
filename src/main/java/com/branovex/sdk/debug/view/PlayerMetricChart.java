/*
 * Draws a live line chart of player metrics chosen by a bitmask, with an optional set of bitrate
 * lines for the video qualities. enableMetrics and showQualitiesAxis only take effect on the next
 * setPlayerController, which first undoes any previous attachment, then builds and attaches one
 * Metric per enabled flag, installs fresh LineData and starts a repeating render pass on the
 * handler. Metrics push entries into their own data sets; each pass copies non-empty sets into the
 * chart, drops empty ones and redraws. unsetPlayerController stops the pass and detaches
 * everything.
 */
package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;

import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.sdk.debug.metric.BandwidthMetric;
import com.branovex.sdk.debug.metric.BufferAheadMetric;
import com.branovex.sdk.debug.metric.BufferBehindMetric;
import com.branovex.sdk.debug.metric.ChunkDownloadTimeMetric;
import com.branovex.sdk.debug.metric.Metric;
import com.branovex.sdk.debug.metric.PlayingQualityMetric;
import com.branovex.sdk.debug.metric.RateLimitMetric;
import com.branovex.sdk.debug.metric.SelectedQualityMetric;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

public class PlayerMetricChart extends LineChart implements Metric.Plotter {

    /**
     * Given to metrics through getMaximumDataAgeMs; 30000 ms means a 30 second window.
     */
    private long maximumDataAgeMs = 30 * 1000;
    /**
     * Delay in ms between render passes; 33 ms gives about 30 passes per second.
     */
    private long renderUpdateInterval = 33;
    private LineData lineData;
    /**
     * Bitmask: 1 buffer ahead, 2 buffer behind, 4 and 8 the chunk download time metrics built with
     * 1 and 2, 16 bandwidth, 32 playing quality, 64 selected quality, 128 rate limit.
     */
    private int enabledMetrics = 0;
    private QualitiesAxisSetter qualitiesSetter;
    /**
     * Null leaves out the quality lines; otherwise names the axis that receives them.
     */
    private YAxis.AxisDependency showQualities = null;
    private List<Metric> metricList = new ArrayList<>();
    /**
     * Bound to the looper of the thread that builds the view, so render passes run on that thread.
     */
    private Handler handler = new Handler();


    /**
     * Each pass reposts itself at the end, so the loop keeps running until unsetPlayerController
     * removes the callback.
     */
    private final Runnable renderUpdate = new Runnable() {
        @Override
        public void run() {
            List<ILineDataSet> dataSets = lineData.getDataSets();
            // We make sure that all data sets of the metrics are part of the line data
            for (Metric metric : metricList) {
                DataSet<?> dataSet = metric.getDataSet();
                // A metric's data set joins the chart only once it has at least one entry and only
                // if it is not already there.
                if (!dataSets.contains(dataSet) && dataSet.getEntryCount() > 0) {
                    lineData.addDataSet((ILineDataSet) dataSet);
                }
            }
            // We remove data sets which are empty
            for (int i = 0; i < lineData.getDataSets().size(); i++) {
                ILineDataSet dataSet = dataSets.get(i);
                if (dataSet.getEntryCount() == 0) {
                    lineData.removeDataSet(i);
                }
            }

            // LineData recomputes its value ranges first, then the chart recomputes axes from
            // them, and invalidate schedules the redraw.
            lineData.notifyDataChanged();

            notifyDataSetChanged();
            invalidate();
            handler.postDelayed(this, renderUpdateInterval);
        }
    };


    public PlayerMetricChart(Context context, AttributeSet attributes) {
        super(context, attributes);
        setup();
    }

    private void setup() {
        setBackgroundColor(Color.parseColor("#88000000"));
        getAxisLeft().setTextColor(Color.GRAY);
        getAxisRight().setTextColor(Color.GRAY);
        getXAxis().setTextColor(Color.GRAY);
        getLegend().setTextColor(Color.WHITE);
        setDescription(null);
    }


    public void setPlayerController(PlayerController playerController) {
        // Clears any earlier listener, metrics and render loop first, so a second call does not
        // attach twice or run two loops.
        unsetPlayerController();

        if (showQualities != null) {
            qualitiesSetter = new QualitiesAxisSetter(showQualities == YAxis.AxisDependency.LEFT? getAxisLeft() : getAxisRight());
            qualitiesSetter.attach(playerController);
        }

        // The order of these checks sets the order of metricList, so the rate limit metric (128)
        // comes before the two quality metrics.
        if (isMetricEnabled(1)) {
            int color = Color.BLUE;
            metricList.add(new BufferAheadMetric(color, YAxis.AxisDependency.RIGHT));
        }

        if (isMetricEnabled(2)) {
            int color = Color.RED;
            metricList.add(new BufferBehindMetric(color, YAxis.AxisDependency.RIGHT));
        }

        if (isMetricEnabled(4)) {
            int color = Color.GREEN;
            metricList.add(new ChunkDownloadTimeMetric(color, YAxis.AxisDependency.RIGHT, 1));
        }

        if (isMetricEnabled(8)) {
            int color = Color.MAGENTA;
            metricList.add(new ChunkDownloadTimeMetric(color, YAxis.AxisDependency.RIGHT, 2));
        }

        if (isMetricEnabled(16)) {
            int color = Color.YELLOW;
            metricList.add(new BandwidthMetric(color, YAxis.AxisDependency.LEFT));
        }


        if (isMetricEnabled(128)) {
            metricList.add(new RateLimitMetric(Color.RED, YAxis.AxisDependency.LEFT));
        }


        if (isMetricEnabled(32)) {
            metricList.add(new PlayingQualityMetric(Color.CYAN, YAxis.AxisDependency.LEFT));
        }

        if (isMetricEnabled(64)) {
            metricList.add(new SelectedQualityMetric(Color.parseColor("#ffb347"), YAxis.AxisDependency.LEFT));
        }

        // Metrics are attached only after all are built; each gets this chart as its Plotter.
        for (Metric metric : metricList) {
            metric.attach(this, playerController);
        }

        // A new LineData per controller leaves no data sets from an earlier controller in the
        // chart.
        lineData = new LineData();
        setData(lineData);

        // Posted last because renderUpdate reads lineData, which is only set just above.
        handler.postDelayed(renderUpdate, renderUpdateInterval);
    }

    public void unsetPlayerController() {
        handler.removeCallbacks(renderUpdate);

        if (qualitiesSetter != null) {
            qualitiesSetter.detach();
        }

        for (Metric metric : metricList) {
            metric.detach();
        }
        // Emptied so the next setPlayerController starts from an empty list.
        metricList.clear();
    }

    public void enableMetrics(int metrics) {
        this.enabledMetrics = metrics;
    }

    @Override
    public long getMaximumDataAgeMs() {
        return maximumDataAgeMs;
    }

    public boolean isMetricEnabled(int metric) {
        // True only if every bit of the argument is set, e.g. with enabledMetrics 19 a check for
        // 16 gives 19 & 16 = 16, true, and a check for 4 gives 0, false.
        return (enabledMetrics & metric) == metric;
    }

    @Override
    public void requestPlot(Metric metric) {
        // Only schedules a redraw; data sets join the chart in the render pass.
        invalidate();
    }

    public void setMaximumDataAgeMs(long maximumDataAgeMs) {
        this.maximumDataAgeMs = maximumDataAgeMs;
    }

    /**
     * Read each time the render pass reposts itself, so a new value applies from the next pass.
     */
    public void setRenderUpdateInterval(int intervalMs) {
        this.renderUpdateInterval = intervalMs;
    }

    /**
     * Uses the left axis, which also carries the bandwidth, rate limit and quality metrics.
     */
    public void showQualities() {
        showQualitiesAxis(YAxis.AxisDependency.LEFT);
    }

    public void showQualitiesAxis(YAxis.AxisDependency dependency) {
        this.showQualities = dependency;
    }


    /**
     * Listens to the controller and, on each player model change, replaces the axis limit lines
     * with one line per video quality at its bitrate in Mbps.
     */
    @SuppressWarnings("ConstantConditions")
    private class QualitiesAxisSetter extends AbstractPlayerListener {

        private final int LINE_COLOR = Color.parseColor("#ff6961");

        private final YAxis yAxis;
        private List<LimitLine> limitLines;
        private PlayerController playerController;


        QualitiesAxisSetter(YAxis axis) {
            this.yAxis = axis;
            limitLines = new LinkedList<>();
        }

        /**
         * Detaches from an earlier controller first so only one controller holds this listener.
         */
        void attach(PlayerController playerController) {
            if (this.playerController != null) {
                detach();
            }

            this.playerController = playerController;
            limitLines.clear();
            playerController.addPlayerListener(this);
        }


        @Override
        public void onPlayerModelChanged() {
            // Lines from the previous model are removed before rebuilding, so old qualities do not
            // stay on the axis.
            for (LimitLine limitLine : limitLines) {
                yAxis.removeLimitLine(limitLine);
            }
            limitLines.clear();


            float maxBitrate = 0;
            for (VideoTrackQuality quality : playerController.getVideoQualities()) {
                // Bitrate in bits per second divided by 1000000, e.g. 2500000 gives 2.5, labelled
                // "2.50Mbps".
                float mbps = quality.getBitrate() / 1000000f;
                maxBitrate = Math.max(maxBitrate, mbps);
                LimitLine limitLine = new LimitLine(mbps, String.format(Locale.US, "%.2fMbps", mbps));
                limitLine.setTextColor(Color.WHITE);
                limitLine.setLineColor(LINE_COLOR);
                limitLine.setLineWidth(0.4f);
                limitLines.add(limitLine);
                yAxis.addLimitLine(limitLine);
            }
        }


        /**
         * Removes the listener and every line this setter added; playerController itself stays
         * set.
         */
        void detach() {
            playerController.removePlayerListener(this);
            for (LimitLine limitLine : limitLines) {
                yAxis.removeLimitLine(limitLine);
            }
            limitLines.clear();
        }
    }
}

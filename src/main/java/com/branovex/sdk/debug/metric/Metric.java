package com.branovex.sdk.debug.metric;

import com.branovex.android.player.PlayerController;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Base for chart series. Timestamped samples live in data and chart points in entries, one per
 * sample at the same index. Each getDataSet call recomputes x as seconds before now.
 */
public abstract class Metric {
    private final static class DataSample {
        float value;
        long timestamp;

        DataSample(long timestamp, float value) {
            this.value = value;
            this.timestamp = timestamp;
        }
    }

    public static interface Plotter {
        void requestPlot(Metric metric);
        long getMaximumDataAgeMs();
    }

    private Plotter plotter;
    protected PlayerController playerController;
    private final boolean extendToRightEdge;
    private final boolean keepLastDroppedValue;
    private final boolean replicateLastValue;

    protected final LineDataSet dataSet;

    private boolean extendedRightEdge;
    private final List<DataSample> data = new LinkedList<DataSample>();
    private final List<Entry> entries = new LinkedList<Entry>();
    private float lastValue;

    /**
     * getLabel and the three flag methods are called from this constructor, before subclass fields
     * are set, so overrides must return constants.
     */
    public Metric(int color, YAxis.AxisDependency axisDependency) {
        this.dataSet = new LineDataSet(this.entries, getLabel());
        this.dataSet.setColor(color);
        this.dataSet.setCircleColor(color);
        this.dataSet.setCircleRadius(1f);
        this.dataSet.setDrawCircleHole(false);
        this.dataSet.setDrawValues(false);
        this.dataSet.setAxisDependency(axisDependency);
        this.extendToRightEdge = extendToRightEdge();
        this.keepLastDroppedValue = keepLastDroppedValue();
        this.replicateLastValue = replicateLastValue();
    }

    protected boolean extendToRightEdge() {
        return false;
    }

    protected boolean keepLastDroppedValue() { return false; }

    protected boolean replicateLastValue() { return false; }

    protected abstract void register(PlayerController playerController);

    protected abstract void unregister(PlayerController playerController);

    protected abstract String getLabel();

    /**
     * New points go in with x 0; getDataSet assigns their real positions later.
     */
    protected void addTimedDataPoint(float value) {
        final long timestamp = System.currentTimeMillis();

        // Adding this data point ensures that the line drawn will be straight
        // (not sloped) till completion
        if (replicateLastValue) {
            // With replication, a change from 2 to 5 at time t adds (t, 2) and then (t, 5). This
            // draws a vertical jump instead of a slope.
            data.add(new DataSample(timestamp, this.lastValue));
            dataSet.addEntry(new Entry(0, this.lastValue));
        }

        this.lastValue = value;
        data.add(new DataSample(timestamp, value));
        dataSet.addEntry(new Entry(0, this.lastValue));

    }

    public void attach(Plotter plotter, PlayerController playerController) {
        if (this.playerController != null) {
            detach();
        }
        this.plotter = plotter;
        this.playerController = playerController;
        // Because of this reset, the first replicated point after attach has the value -1.
        this.lastValue = -1f;
        register(playerController);
    }

    public void detach() {
        unregister(this.playerController);
        this.playerController = null;
        this.plotter = null;
    }

    /**
     * Only valid while attached, because the plotter is used without a check.
     */
    protected void invalidate() {
        this.plotter.requestPlot(this);
    }

    public LineDataSet getDataSet() {
        final long currentTimestamp = System.currentTimeMillis();
        final long maximumDataAge = this.plotter.getMaximumDataAgeMs();
        // For example, a time of 50,000 with a maximum age of 10,000 gives a cutoff of 40,000 ms.
        final long oldestPossibleTimestamp = currentTimestamp - maximumDataAge;

        // 1. Iterate over data, removing outdated data
        final Iterator<DataSample> it = this.data.iterator();

        DataSample lastDiscardedSample = null;
        // Remove data that is too old, either from the dataset or from the list
        // of data that also contains some too old data
        while (it.hasNext()) {
            DataSample sample = it.next();

            // Samples are appended in time order, so the first one inside the window ends the
            // scan. Each removal also drops the first chart entry, keeping both lists aligned.
            if (sample.timestamp < oldestPossibleTimestamp) {
                it.remove();
                this.dataSet.removeFirst();
                lastDiscardedSample = sample;
            } else {
                break;
            }
        }

        // 2. Use existing entries for calculating the X value
        if (this.data.size() > 0) {
            // Remove the first entry before we add it again
            this.dataSet.removeFirst();
            // Re-add the first entry to ensure that this line is connected to the wall
            DataSample leftMostSample = this.data.get(0);
            final float xValue = (leftMostSample.timestamp - currentTimestamp) / 1000f;
            this.dataSet.addEntryOrdered(new Entry(xValue, leftMostSample.value));
        }

        // If we have added an entry to the right edge, remove it now
        if (extendedRightEdge) {
            // The right-edge entry from the previous call has no sample in data. Removing it
            // before step 3 keeps entries and data the same length.
            this.dataSet.removeLast();
            extendedRightEdge = false;
        }

        // 3. Update the X and Y values to avoid data being sloppy.
        for (int i = 0; i < this.data.size(); i++) {
            Entry entry = this.entries.get(i);
            DataSample sample = this.data.get(i);
            entry.setX((sample.timestamp - currentTimestamp) / 1000f);
            entry.setY(sample.value);
        }

        // 4. Depending on the settings, add a second last entry to ensure that the
        // line is nailed to the left side of the plot

        if (keepLastDroppedValue && lastDiscardedSample != null) {
            // The synthetic sample sits exactly at the cutoff, at x = -maxAge/1000 (e.g. -10). It
            // is discarded and recreated on the next call.
            this.data.add(0, new DataSample(currentTimestamp - this.plotter.getMaximumDataAgeMs(), lastDiscardedSample.value));

            // Ensure we stay on the plot
            this.dataSet.addEntryOrdered(new Entry(-this.plotter.getMaximumDataAgeMs() / 1000f, lastDiscardedSample.value));
        }

        // 5. Depending on the settings nail it to the bottom right of the plot.
        if (this.data.size() > 0 && extendToRightEdge) {
            // Add one more entry with the last measurement.
            this.dataSet.addEntry(new Entry(0, this.data.get(this.data.size() - 1).value));
            // Flagged so that the next call removes this extra x = 0 entry before realigning.
            extendedRightEdge = true;
        }

        return dataSet;
    }
}

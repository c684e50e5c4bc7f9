/*
 * Draws a rolling 30-second timeline of player states as one horizontal stacked bar, one coloured
 * segment per state. The view registers itself as a listener in setPlayerController, which also
 * creates the state history; onStateChanged appends to that history and prunes old entries. A
 * Handler-driven runnable repeatedly calls updateData, which turns the history into segment
 * lengths and colours for the single reusable bar entry, then redraws. Callers must call
 * setPlayerController before the view can record anything, and unsetPlayerController to stop the
 * refresh loop.
 */
package com.branovex.sdk.debug.view;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.util.AttributeSet;

import com.branovex.android.player.DisplayInfo;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListener;
import com.branovex.android.player.exceptions.BranovexPlayerException;
import com.branovex.android.player.models.VideoTrackQuality;
import com.github.mikephil.charting.charts.HorizontalBarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LegendEntry;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class PlayerStateChart extends HorizontalBarChart implements PlayerListener {

    /**
     * Each state colour is used twice, in the custom legend built in setup and in the
     * state-to-colour mapping in updateData, so the two must be kept in step.
     */
    private static final int COLOR_IDLE = Color.parseColor("#bae1ff");
    private static final int COLOR_PREPARING = Color.parseColor("#ffb3ba");
    private static final int COLOR_BUFFERING = Color.parseColor("#ffdfba");
    private static final int COLOR_PAUSING = Color.parseColor("#ffffba");
    private static final int COLOR_PLAYING = Color.parseColor("#baffc9");
    private static final int COLOR_FINISHED = Color.parseColor("#dbe0c9");

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the view, so the
     * refresh runnable runs on that thread.
     */
    private final Handler handler = new Handler();

    /**
     * Integer division gives 33 ms, roughly 30 refreshes per second; a value of -1 stops
     * setPlayerController from starting the loop.
     */
    private long updateIntervalMs = 1000 / 30;

    /**
     * Kept oldest first; it stays null until setPlayerController creates it.
     */
    private List<StateChange> states;

    private PlayerController playerController;

    private BarData barData;
    /**
     * The chart holds only this one stacked entry at x = 0; refreshes replace its stack values
     * instead of adding entries.
     */
    private BarEntry barEntry;
    /**
     * Scratch lists reused on every refresh; updateData fills them newest first.
     */
    private ArrayList<Float> timeList;
    private ArrayList<Integer> colorList;

    public PlayerStateChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    private void setup() {
        setBackgroundColor(Color.parseColor("#88000000"));

        final List<LegendEntry> customEntries = new ArrayList<>();
        final Legend.LegendForm form = Legend.LegendForm.DEFAULT;
        customEntries.add(new LegendEntry("Idle", form, Float.NaN, Float.NaN, null, COLOR_IDLE));
        customEntries.add(new LegendEntry("Preparing", form, Float.NaN, Float.NaN, null, COLOR_PREPARING));
        customEntries.add(new LegendEntry("Buffering", form, Float.NaN, Float.NaN, null, COLOR_BUFFERING));
        customEntries.add(new LegendEntry("Playing", form, Float.NaN, Float.NaN, null, COLOR_PLAYING));
        customEntries.add(new LegendEntry("Pausing", form, Float.NaN, Float.NaN, null, COLOR_PAUSING));
        customEntries.add(new LegendEntry("Finished", form, Float.NaN, Float.NaN, null, COLOR_FINISHED));
        getLegend().setCustom(customEntries);
        getLegend().setTextColor(Color.WHITE);

        setDrawGridBackground(false);
        setDrawValueAboveBar(true);

        setDescription(null);
        setDrawBorders(false);

        getAxisRight().setDrawGridLines(false);
        getAxisRight().setDrawLabels(false);
        getAxisRight().setDrawAxisLine(false);

        getAxisLeft().setTextColor(Color.WHITE);
        getAxisLeft().setDrawGridLines(true);
        getAxisLeft().setDrawLabels(true);
        getAxisLeft().setDrawAxisLine(false);

        getXAxis().setDrawGridLines(false);
        getXAxis().setDrawLabels(false);
        getXAxis().setDrawAxisLine(false);

        setTouchEnabled(false);

        // Starts with an empty stack so the chart has valid data before the first refresh.
        barEntry = new BarEntry(0, new float[]{});
        BarDataSet dataSet = new BarDataSet(Collections.singletonList(barEntry), null);
        dataSet.setDrawValues(false);
        barData = new BarData(dataSet);
        setData(barData);

        timeList = new ArrayList<>();
        colorList = new ArrayList<>();
    }

    /**
     * Re-posts itself after each run, so it keeps firing until removeCallbacks is called.
     */
    private final Runnable periodicUpdateRunnable = new Runnable() {
        @Override
        public void run() {
            updateData();
            notifyDataSetChanged();
            invalidate();
            handler.postDelayed(this, updateIntervalMs);
        }
    };
    private static final long MAX_TIME_WINDOW_MS = 30 * 1000;

    /**
     * Worked example with now = 100000: states A at 50000 and B at 90000 give B 10000 ms and A the
     * remaining 20000 ms, so the result is vals [-20, -10] with colours [A, B]. A single state at
     * 95000 gives 5000 ms plus 25000 ms of padding.
     */
    private void updateData() {
        if (states == null) {
            return;
        }
        final long now = System.currentTimeMillis();
        timeList.clear();
        colorList.clear();
        long totalTime = 0;
        for (int i = states.size() - 1; i >= 0; i--) {
            final StateChange stateChange = states.get(i);
            final PlayerController.State state = stateChange.state;
            // A state that matches no branch keeps -1, which as an ARGB int is opaque white.
            int color = -1;
            if (state == PlayerController.State.Idle) {
                color = COLOR_IDLE;
            } else if (state == PlayerController.State.Preparing) {
                color = COLOR_PREPARING;
            } else if (state == PlayerController.State.Buffering) {
                color = COLOR_BUFFERING;
            } else if (state == PlayerController.State.Pausing) {
                color = COLOR_PAUSING;
            } else if (state == PlayerController.State.Playing) {
                color = COLOR_PLAYING;
            } else if (state == PlayerController.State.Finished) {
                color = COLOR_FINISHED;
            }
            colorList.add(color);

            final long timeSinceStart = now - stateChange.timestamp;
            // Each state lasts from its own start, capped at the window edge, until the newer
            // state already counted begins, which is what subtracting totalTime gives.
            final long time = Math.min(MAX_TIME_WINDOW_MS, timeSinceStart) - totalTime;

            totalTime += time;
            timeList.add(-(time / 1000f));
            // A state that began before the window fills the rest of it, so no older entry can
            // contribute.
            if (timeSinceStart > MAX_TIME_WINDOW_MS) {
                break;
            }
        }

        // If the history is shorter than the window, the oldest part is filled with colour 0,
        // which is fully transparent.
        if (totalTime < MAX_TIME_WINDOW_MS) {
            timeList.add(-((MAX_TIME_WINDOW_MS - totalTime) / 1000f));
            colorList.add(0);
        }

        // Both arrays are flipped to oldest first so each colour stays aligned with its segment.
        Collections.reverse(colorList);

        final float[] vals = new float[timeList.size()];
        int k = 0;
        for (int i = timeList.size() - 1; i >= 0; i--) {
            vals[k] = timeList.get(i);
            k++;
        }
        barEntry.setVals(vals);

        // A new data set is built each refresh so that it carries the current colour list.
        BarDataSet dataSet = new BarDataSet(Collections.singletonList(barEntry), null);
        dataSet.setColors(colorList);
        dataSet.setDrawValues(false);
        barData.removeDataSet(0);
        barData.addDataSet(dataSet);
    }

    @Override
    public void onStateChanged(PlayerController.State state) {
        final long now = System.currentTimeMillis();
        states.add(new StateChange(state, now));
        // Example: with timestamps t1 < t2 < window start <= t3, t1 is removed because t2 is also
        // before the window, while t2 is kept because t3 is inside it.
        final long beforeWindowTimestamp = now - MAX_TIME_WINDOW_MS;
        // Drop states older than the window, but keep the last one before it
        // since it still covers the start of the window.
        List<StateChange> removalList = null;
        for (int i = 0; i < states.size(); i++) {
            final StateChange stateChange = states.get(i);
            // The state just appended always has a timestamp inside the window, so the loop stops
            // there at the latest.
            if (stateChange.timestamp >= beforeWindowTimestamp) {
                break;
            }
            final int nextIndex = i + 1;
            if (nextIndex < states.size()) {
                final StateChange nextState = states.get(nextIndex);
                if (nextState.timestamp >= beforeWindowTimestamp) {
                    break;
                }
                if (removalList == null) {
                    removalList = new LinkedList<>();
                }
                removalList.add(stateChange);
            }
        }
        if (removalList != null) {
            states.removeAll(removalList);
        }
        invalidate();
    }

    public void setPlayerController(PlayerController playerController) {
        // Detaches the previous controller and cancels its refresh loop so two loops never run at
        // once.
        if (this.playerController != null) {
            this.playerController.removePlayerListener(this);
            handler.removeCallbacks(periodicUpdateRunnable);
        }
        this.playerController = playerController;
        // The history restarts for each controller, so no segments carry over between players.
        this.states = new ArrayList<>();
        this.playerController.addPlayerListener(this);
        if (updateIntervalMs != -1) {
            handler.postDelayed(periodicUpdateRunnable, updateIntervalMs);
        }
        invalidate();
    }

    /**
     * Stops the refresh and listening but keeps the recorded history.
     */
    public void unsetPlayerController() {
        handler.removeCallbacks(periodicUpdateRunnable);
        if (this.playerController != null) {
            this.playerController.removePlayerListener(this);
        }
        this.playerController = null;
    }

    /**
     * The remaining listener callbacks do nothing; only state changes feed the chart.
     */
    @Override public void onVideoSizeChanged(int videoWidth, int videoHeight, float pixelRatio) {}

    @Override public void onPlaybackPositionChanged(long currentPosition) {}

    @Override public void onDurationChanged(long duration) {}

    @Override public void onSeekCompleted() {}

    @Override public void onSeekTo(long position) {}

    @Override public void onDisplayChanged(DisplayInfo info, boolean major) {}

    @Override public void onPlayerModelChanged() {}

    @Override public void onError(BranovexPlayerException error) {}

    @Override public void onFatalErrorOccurred(BranovexPlayerException error) {}

    @Override public void onFullyBuffered() {}

    @Override public void onSeekRangeChanged(long min, long max) {}

    @Override public void onSpeedChanged(float speed) {}

    @Override public void onVideoKeyStatusChanged(List<VideoTrackQuality> videoTracks) {}

    /**
     * Immutable record of a state and the wall-clock time at which it was entered.
     */
    private static class StateChange {
        final PlayerController.State state;
        final long timestamp;

        StateChange(PlayerController.State state, long timestamp) {
            this.state = state;
            this.timestamp = timestamp;
        }
    }
}

/*
 * Shows a live table of playback statistics and a quality-of-experience score for the hosting
 * player. Video renderer callbacks fill the codec rows and treat each distinct input format as a
 * rendition switch that opens a new QoESample. Player state callbacks time buffering, seeking and
 * start delay, and move the newest sample between playing and buffering, while a track selection
 * listener counts quality selections. Every such event, and each position tick, calls
 * updateQoEScore, which folds all samples into averages and four sub-scores. A Handler runnable
 * polls buffer size every 500 ms while started, and every value reaches the list through setValue,
 * which needs createMetrics to have built the name-to-row map first.
 */
package com.branovex.sdk.debug.view;

import android.os.Handler;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovex.android.player.AbstractPlayerListener;
import com.branovex.android.player.AbstractVideoRendererListener;
import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerListener;
import com.branovex.android.player.TrackSelectionListener;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.sdk.debug.R;
import com.branovex.utils.StringUtils;
import com.branovex.utils.TimeUtils;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.util.Clock;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class PlayerStatsFragment extends AbstractSingleListFragment<PlayerStatsFragment.Metric> {
    /**
     * All QoE timestamps come from this clock's elapsedRealtime, so sample durations and session
     * length share one time base.
     */
    private final Clock clock = Clock.DEFAULT;

    private Handler handler;
    private boolean started;
    private IPlayerView playerView;

    /**
     * Decoder setup fills the codec rows, and each distinct input format counts as a rendition
     * switch and opens a new QoE sample.
     */
    private AbstractVideoRendererListener abrSelectionListener = new AbstractVideoRendererListener() {
        @Override
        public void onVideoDecoderInitialized(String decoderName, long initializedTimestampMs, long initializationDurationMs) {
            PlayerStatsFragment.this.setValue("Video Codec", decoderName);
            setValue("Codec Init Time", StringUtils.stringForTimeMs(initializationDurationMs, false, true));
        }

        @Override
        public void onVideoInputFormatChanged(Format format) {
            // Repeated delivery of an equal format is ignored; a differing format with the same
            // bitrate still counts as a selection but as neither up nor down.
            if (!format.equals(currentSelection)) {
                abrSelections++;
                if (currentSelection != null) {
                    if (format.bitrate > currentSelection.bitrate) {
                        upSwitches++;
                    } else if (format.bitrate < currentSelection.bitrate) {
                        downSwitches++;
                    }
                }

                currentSelection = format;
                // The first format is not a switch, hence minus one; e.g. bitrates 1M, 3M, 2M give
                // abrSelections 3 and show "2 (1 up / 1 down)".
                String val = StringUtils.format(Locale.ENGLISH, "%d (%d up / %d down)", abrSelections - 1, upSwitches, downSwitches);
                if (val != null) {
                    setValue("Rendition Switches", val);
                }
                // Set once at the first format and shared by every later sample.
                if (videoStartTimeMs == 0) {
                    videoStartTimeMs = clock.elapsedRealtime();
                }
                addQoESample(new QoESample(format.bitrate, videoStartTimeMs));
            }
        }
    };

    /**
     * Closes the current sample by crediting its time since the last mark, then appends the new
     * one; the copy-on-write list gives updateQoEScore a stable snapshot to iterate.
     */
    private void addQoESample(QoESample sample) {
        if (qoESamples.size() > 0) {
            qoESamples.get(qoESamples.size() - 1).update();
        }
        qoESamples.add(sample);
        if (qoESamples.size() > 1) {
            // We don't add the elapsed buffering time of the first sample, instead we start buffering in the
            // new sample if we are still in a buffering state.
            PlayerController.State state = playerView.getPlayerController().getPlayerState();
            if (state == PlayerController.State.Buffering) {
                sample.buffering();
            } else {
                sample.playing();
            }
        }
        updateQoEScore();
    }

    /**
     * Holds one rendition's time, split into playback and buffering milliseconds; timestampMs is
     * the point up to which time has been credited, and buffering says which bucket the time since
     * then belongs to.
     */
    class QoESample {
        long timestampMs;
        long bitrate;

        long playbackDuration;
        long bufferingDuration;
        private final long sessionStartTimeMs;
        private boolean buffering = false;

        QoESample(long bitrate, long sessionStartTimeMs) {
            this.bitrate = bitrate;
            this.sessionStartTimeMs = sessionStartTimeMs;
            timestampMs = clock.elapsedRealtime();
        }

        /**
         * Time since the mark goes to playback if the sample was playing (and the mode flips to
         * buffering), or to buffering if it already was; the mark then moves to now.
         */
        void buffering() {
            long now = clock.elapsedRealtime();
            if (!buffering) {
                long time = now - timestampMs;
                playbackDuration += time;
                buffering = true;
            } else {
                bufferingDuration += now - timestampMs;
            }
            timestampMs = now;
        }

        /**
         * Mirror of buffering(): credits time since the mark to the current mode and leaves the
         * sample playing.
         */
        void playing() {
            long now = clock.elapsedRealtime();
            if (buffering) {
                bufferingDuration += now - timestampMs;
                buffering = false;
            } else {
                playbackDuration += now - timestampMs;
            }
            timestampMs = now;
        }

        /**
         * Credits elapsed time to the current mode without changing it.
         */
        void update() {
            if (buffering) {
                buffering();
            } else {
                playing();
            }
        }
    }

    private final List<QoESample> qoESamples = new CopyOnWriteArrayList<>();

    private long lastBufferingTimeMs = 0;
    private long startTimeMs = 0;
    private long sampleBufferingTime = 0;
    private long bufferingStartMs = 0;
    private long playbackStartMs = 0;
    private long videoStartTimeMs = 0;
    private long sessionStartTimeMs = 0;
    /**
     * Times each buffering interval, separates seek-caused ones from rebuffers, and moves the
     * newest sample between playing and buffering.
     */
    private PlayerListener playerListener = new AbstractPlayerListener() {
        // SystemClock time at which the open buffering or preparing interval began, or -1 when
        // none is open.
        long bufferStart = -1;
        boolean isSeeking = false;

        @Override
        public void onPlaybackPositionChanged(long positionInMs) {
            // Each position tick credits elapsed time to the newest sample so the scores keep
            // advancing during steady playback.
            if (qoESamples.size() >= 1) {
                qoESamples.get(qoESamples.size() - 1).update();
            }
            updateQoEScore();
        }

        @Override
        public void onSeekTo(long seekTimeInMs) {
            super.onSeekTo(seekTimeInMs);
            isSeeking = true;
        }

        @Override
        public void onStateChanged(PlayerController.State state) {
            // The session begins at the first state callback; rebuffer percentage and score are
            // measured against time since then.
            if (sessionStartTimeMs == 0) {
                sessionStartTimeMs = clock.elapsedRealtime();
            }
            PlayerStatsFragment.this.setValue("State", state.toString());
            boolean wasSeeking = isSeeking;
            // Seeking stays flagged only while the next states are Buffering; any other state
            // clears it, and wasSeeking keeps the value for the interval now closing.
            isSeeking = isSeeking & state == PlayerController.State.Buffering;
            // Preparing also opens an interval, so startup delay before first playback is
            // measured.
            if (state == PlayerController.State.Buffering || state == PlayerController.State.Preparing) {
                bufferStart = SystemClock.elapsedRealtime();
                bufferingStartMs = clock.elapsedRealtime();
                if (qoESamples.size() >= 1) {
                    qoESamples.get(qoESamples.size() - 1).buffering();
                }
            } else {
                // Closes an interval only if one was opened; otherwise it just credits the newest
                // sample.
                if (bufferStart >= 0) {
                    long time = SystemClock.elapsedRealtime() - bufferStart;
                    bufferTimeMs += time;
                    if (wasSeeking) {
                        seekTimeMs += time;
                    } else {
                        // We don't count buffering events caused by seeking
                        underruns++;
                    }

                    if (lastBufferingTimeMs != 0) {
                        sampleBufferingTime = time;
                    }
                    if (startTimeMs == 0) {
                        // First buffering event indicates the start delay
                        startTimeMs = time;
                        PlayerStatsFragment.this.setValue("Start Time", StringUtils.stringForTimeMs(startTimeMs, false, true));
                    }

                    PlayerStatsFragment.this.setValue("Rebuffer Events", Integer.toString(underruns));
                    lastBufferingTimeMs = time;
                    PlayerStatsFragment.this.setValue("Last Buffering Time", StringUtils.stringForTimeMs(time, false, true));
                    PlayerStatsFragment.this.setValue("Seeking Time", StringUtils.stringForTimeMs(seekTimeMs, false, true));
                    // Buffering Time excludes seeking: 3000 ms buffered in total with 1000 ms
                    // after seeks shows 2000 ms.
                    PlayerStatsFragment.this.setValue("Buffering Time", StringUtils.stringForTimeMs(bufferTimeMs - seekTimeMs, false, true));
                    bufferStart = -1;
                    if (qoESamples.size() >= 1) {
                        qoESamples.get(qoESamples.size() - 1).playing();
                    }
                } else {
                    if (qoESamples.size() >= 1) {
                        qoESamples.get(qoESamples.size() - 1).update();
                    }
                }
            }
            updateQoEScore();
        }
    };
    /**
     * Polls buffer fill every 500 ms and reposts itself while started; onStop clears started and
     * removes any pending post.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (PlayerStatsFragment.this.playerView != null) {
                PlayerController pc = playerView.getPlayerController();
                // Buffer time comes in microseconds, hence us2ms before formatting.
                long bufferTime = pc.getBufferSizeTime();
                long bufferBytes = pc.getBufferSizeBytes();

                PlayerStatsFragment.this.setValue("Current Buffer (Time)", StringUtils.stringForTimeMs(TimeUtils.us2ms(bufferTime), false, true));
                PlayerStatsFragment.this.setValue("Current Buffer (Size)", StringUtils.stringForComputerSize(bufferBytes));
            }

            if (PlayerStatsFragment.this.started) {
                PlayerStatsFragment.this.handler.postDelayed(this, 500);
            }
        }
    };
    /**
     * Starts at -1, so the first non-seek interval, normally the startup one, brings it to 0 and
     * is not shown as a rebuffer.
     */
    private int underruns = -1;
    private int abrSelections;
    private int upSwitches;
    private int downSwitches;
    private long bufferTimeMs;
    private long seekTimeMs;
    private Format currentSelection;
    /**
     * Number of quality selections reported by the track selector; denominator of the switch
     * score.
     */
    private long selectionCounter = 0;
    private final Map<String, Metric> metrics = new HashMap<>();
    private TrackSelectionListener trackSelectionListener = new TrackSelectionListener() {
        @Override
        public void onAudioTrackChanged(AudioTrack selectedTrack) {

        }

        @Override
        public void onSubtitleTrackChanged(SubtitleTrack selectedTrack) {

        }

        @Override
        public void onVideoTrackChanged(VideoTrack selectedTrack) {

        }

        @Override
        public void onVideoQualitySelectionChanged(VideoTrackQuality quality, int reason, String reasonText, long bufferedDurationUs, long bitrateEstimate) {
            selectionCounter++;
        }
    };

    /**
     * Builds the rows in display order; each metric's index is its position in data, so setValue
     * can refresh just that row. Must run before any setValue, or lookups throw.
     */
    private void createMetrics() {
        data.clear();
        data.add(new Metric("Rendition Switches", "-"));
        data.add(new Metric("QoE Score", "-"));
        data.add(new Metric("Rebuffer Events", "-"));
        data.add(new Metric("Rebuffer Percentage", "-"));
        data.add(new Metric("Avg Bitrate", "-"));
        data.add(new Metric("Avg Switch Magnitude", "-"));
        data.add(new Metric("Bitrate Score", "-"));
        data.add(new Metric("Rebuffer Score", "-"));
        data.add(new Metric("Switch Score", "-"));
        data.add(new Metric("Magnitude Score", "-"));

        data.add(new Metric("Start Time", "-"));
        data.add(new Metric("Current Buffer (Time)", "-"));
        data.add(new Metric("Current Buffer (Size)", "-"));
        data.add(new Metric("Buffering Time", "-"));
        data.add(new Metric("Seeking Time", "-"));
        data.add(new Metric("Last Buffering Time", "-"));
        data.add(new Metric("State", "-"));
        data.add(new Metric("Video Codec", "-"));
        data.add(new Metric("Codec Init Time", "-"));
        metrics.clear();
        for (Metric metric : data) {
            metric.index = metrics.size();
            metrics.put(metric.name, metric);
        }
        recyclerViewAdapter.notifyDataSetChanged();
    }

    /**
     * Throws with the metric name when it is missing, as for a misspelled name or a call before
     * createMetrics.
     */
    private Metric get(String name) {
        Metric metric = metrics.get(name);
        if (metric == null) {
            throw new NullPointerException("Metric " + name + " not found!");
        }
        return metric;
    }

    private void setValue(String name, String value) {
        Metric metric = get(name);
        metric.value = value;
        recyclerViewAdapter.notifyItemChanged(metric.index);
    }

    /**
     * Recomputes every QoE row from the samples. E.g. 1 Mbps played 10 s then 3 Mbps played 30 s
     * gives avg bitrate (1M·10000 + 3M·30000) / 40000 = 2.5 Mbps.
     */
    private void updateQoEScore() {
        long now = clock.elapsedRealtime();
        long sessionDuration = now - sessionStartTimeMs;
        long bufferingTimeMs = 0;
        long bitrateSum = 0;
        long bitrateDurationSum = 0;
        long bitrateMagnitudeSum = 0;
        int index = 0;
        for (QoESample sample : qoESamples) {
            bufferingTimeMs += sample.bufferingDuration;
            // Bitrate is weighted by playback time only; buffering time does not count.
            bitrateSum += sample.bitrate * sample.playbackDuration;
            bitrateDurationSum += sample.playbackDuration;
            if (index >= 1) {
                // Sum of absolute jumps between consecutive samples; e.g. 1M, 3M, 2M sum to 3M,
                // averaged over 2 switches to 1.5M.
                bitrateMagnitudeSum += Math.abs(sample.bitrate - qoESamples.get(index - 1).bitrate);
            }
            index++;
        }

        Locale locale = Locale.ENGLISH;
        String rebufferPercentage = StringUtils.format(locale, "%.2f%%", (double) bufferingTimeMs / (double) sessionDuration * 100.0);
        if (rebufferPercentage != null) {
            setValue("Rebuffer Percentage", rebufferPercentage);
        }
        // With no playback time yet this is 0/0, a NaN, which the cast turns into 0.
        long avgBitrate = (long) ((double) bitrateSum / (double) bitrateDurationSum);
        String avgBitrateS = StringUtils.format(locale, "%s", StringUtils.stringForBitrate(avgBitrate));
        if (avgBitrateS != null) {
            setValue("Avg Bitrate", avgBitrateS);
        }
        long avgBitrateMagnitude = 0;
        if (qoESamples.size() >= 2) {
            avgBitrateMagnitude = bitrateMagnitudeSum / (qoESamples.size() - 1);
            avgBitrateS = StringUtils.format(locale, "%s", StringUtils.stringForBitrate(avgBitrateMagnitude));
            if (avgBitrateS != null) {
                setValue("Avg Switch Magnitude", avgBitrateS);
            }
        }

        // Range of the available qualities; with none, max stays Long.MIN_VALUE so the bitrate
        // score is 0 and the magnitude score 1.
        long maxBitrate = Long.MIN_VALUE;
        long minBitrate = Long.MAX_VALUE;
        for (VideoTrackQuality quality : playerView.getPlayerController().getVideoQualities()) {
            maxBitrate = Math.max(quality.getBitrate(), maxBitrate);
            minBitrate = Math.min(quality.getBitrate(), minBitrate);
        }

        double bitrateScore = maxBitrate > 0 ? (double) avgBitrate / (double) maxBitrate : 0.0;
        // Buffering for half the session or more scores 0 or below; e.g. 5 s of buffering in a 40
        // s session gives 1 - 5/20 = 0.75.
        double rebufferScore = 1.0 - (double) bufferingTimeMs / ((double) sessionDuration / 2.0);
        // Share of selector decisions that did not change the rendition; e.g. 10 selections with 3
        // samples give 1 - 2/10 = 0.8.
        double switchScore = selectionCounter > 0 ? 1.0 - ((double) (qoESamples.size() - 1) / (double) selectionCounter) : 1.0;
        // Average jump measured against the full ladder range; 1 when the ladder has one bitrate
        // or none.
        double bitrateMagnitudeScore = maxBitrate > minBitrate ? 1.0 - ((double) avgBitrateMagnitude / (double) (maxBitrate - minBitrate)) : 1.0;



        String bitrateScoreS = StringUtils.format(locale, "%.3f", bitrateScore);
        if (bitrateScoreS != null) {
            setValue("Bitrate Score", bitrateScoreS);
        }
        String rebufferScoreS = StringUtils.format(locale, "%.3f", rebufferScore);
        if (rebufferScoreS != null) {
            setValue("Rebuffer Score", rebufferScoreS);
        }
        String switchScoreS = StringUtils.format(locale, "%.3f", switchScore);
        if (switchScoreS != null) {
            setValue("Switch Score", switchScoreS);
        }
        String bitrateMagnitudeScoreS = StringUtils.format(locale, "%.3f", bitrateMagnitudeScore);
        if (bitrateMagnitudeScoreS != null) {
            setValue("Magnitude Score", bitrateMagnitudeScoreS);
        }
        // Unweighted mean of the four sub-scores.
        double totalScore = (bitrateScore + rebufferScore + switchScore + bitrateMagnitudeScore) / 4.0;
        String totalScoreS = StringUtils.format(locale, "%.2f", totalScore);
        if (totalScoreS != null) {
            setValue("QoE Score", totalScoreS);
        }
    }

    @Override
    DataViewHolder<Metric> createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cl_stats_list_item, parent, false);
        return new MetricViewHolder(v);
    }

    @Override
    String getTitle() {
        return "Stats";
    }

    @Override
    public void onStart() {
        super.onStart();

        createMetrics();

        getActivity();
        throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
    }

    @Override
    public void onStop() {
        super.onStop();

        // Detaches all three listeners and stops polling; playerView and handler must already be
        // set here.
        playerView.getPlayerController().removeVideoRendererListener(abrSelectionListener);
        playerView.getPlayerController().removePlayerListener(playerListener);
        playerView.getPlayerController().removeTrackSelectionListener(trackSelectionListener);

        started = false;
        handler.removeCallbacks(updater);
    }

    /**
     * One table row; index is its position in data, set by createMetrics.
     */
    class Metric {
        int index;
        final String name;
        String value;

        Metric(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Shows the metric name and value in the item layout's two text views.
     */
    class MetricViewHolder extends DataViewHolder<Metric> {
        private final TextView name;
        private final TextView value;

        MetricViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.format);
            value = (TextView) itemView.findViewById(R.id.time);
        }

        @Override
        void bind(Metric item) {
            name.setText(item.name);
            value.setText(item.value);
        }
    }
}

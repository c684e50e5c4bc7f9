/*
 * Records each video quality switch that the player reports and shows it as a debug list, with the
 * newest switch at the top. The listener's quality callback wraps the event's arguments in an
 * immutable TrackSelection and inserts it at index 0 of the base class's shared data list. It then
 * tells the adapter about the insertion and scrolls to the top only when the top row was already
 * fully visible. Rows come from createHolder, and TrackSelectionViewHolder formats each snapshot
 * into labels, a format colour strip and a red tint for aborted selections.
 */
package com.branovex.sdk.debug.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.TrackSelectionListener;
import com.branovex.android.player.models.AudioTrack;
import com.branovex.android.player.models.SubtitleTrack;
import com.branovex.android.player.models.VideoTrack;
import com.branovex.android.player.models.VideoTrackQuality;
import com.branovex.sdk.debug.R;
import com.branovex.sdk.debug.Utils;
import com.branovex.utils.StringUtils;
import com.google.android.exoplayer2.C;

import java.util.Locale;

public class TrackSelectionsFragment extends AbstractSingleListFragment<TrackSelectionsFragment.TrackSelection> {
    private TrackSelectionListener trackSelectionListener = new TrackSelectionListener() {
        @Override
        public void onVideoTrackChanged(VideoTrack videoTrack) {

        }

        @Override
        public void onAudioTrackChanged(AudioTrack audioTrack) {

        }

        @Override
        public void onSubtitleTrackChanged(SubtitleTrack subtitleTrack) {

        }

        @Override
        public void onVideoQualitySelectionChanged(VideoTrackQuality videoTrackQuality, int reason, String switchDescription,
                                                   long bufferDuration, long bandwidthEstimate) {
            TrackSelection ts = new TrackSelection(videoTrackQuality, reason, switchDescription,
                    bufferDuration, bandwidthEstimate);
            // Inserting at index 0 rather than appending keeps the list newest-first, so the
            // adapter must be told about position 0 and not the end.
            data.add(0, ts);

            recyclerViewAdapter.notifyItemInserted(0);

            // The layout has not run again since the insertion, so this still reports the previous
            // top row. A user who has scrolled down is therefore not pulled back to the top.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                recyclerView.scrollToPosition(0);
            }
        }
    };
    private IPlayerView playerView;

    @Override
    String getTitle() {
        return "Selections";
    }

    @Override
    DataViewHolder<TrackSelection> createHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cl_trackselection_list_item, parent, false);
        return new TrackSelectionViewHolder(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity();
        throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
    }

    @Override
    public void onStop() {
        super.onStop();
        // Detaches the listener so that later selection events stop changing this fragment's list
        // and views after it stops.
        playerView.getPlayerController().removeTrackSelectionListener(trackSelectionListener);
    }

    /**
     * Binds one TrackSelection to a row inflated from cl_trackselection_list_item. The row's views
     * are looked up once in the constructor and reused on every bind.
     */
    private static class TrackSelectionViewHolder extends DataViewHolder<TrackSelection> {
        private final TextView reason;
        private final TextView format;
        private final TextView bitrate;
        private final TextView buffer;
        private final TextView description;
        private final View colorizer;

        TrackSelectionViewHolder(View adapterView) {
            super(adapterView);
            reason = (TextView) adapterView.findViewById(R.id.reason);
            format = (TextView) adapterView.findViewById(R.id.format);
            bitrate = (TextView) adapterView.findViewById(R.id.bitrate);
            description = (TextView) adapterView.findViewById(R.id.description);
            buffer = (TextView) adapterView.findViewById(R.id.buffer);
            colorizer = adapterView.findViewById(R.id.color);
        }

        @Override
        void bind(TrackSelection data) {
            reason.setText(reasonToString(data.reason));
            String fs = formatString(data.videoTrackQuality);
            // Each formatted string is applied only when non-null, so a null leaves the text the
            // recycled view already had.
            if (fs != null) {
                format.setText(fs);
            }
            String bs = StringUtils.format(Locale.ENGLISH,"Estimate: %s", StringUtils.stringForBitrate(data.bitrateEstimate));
            if (bs != null) {
                bitrate.setText(bs);
            }

            // The stored duration is divided by 1000 before being passed as milliseconds, so it is
            // treated as microseconds; for example 2,500,000 becomes 2500 ms.
            String bufferStr = StringUtils.format(Locale.ENGLISH, "Buffer: %s", StringUtils.stringForTimeMs(data.bufferedDurationUs / 1000, false, true));
            if (bufferStr != null) {
                buffer.setText(bufferStr);
            }
            description.setText(data.switchDescription);
            // The strip colour is derived from the quality's format, so rows with the same format
            // share a colour.
            int color = Utils.format2Color(data.videoTrackQuality.getFormat());
            colorizer.setBackgroundColor(color);
            // 10100 marks an aborted selection
            if (data.reason == 10100) {
                itemView.setBackgroundColor(Color.argb(128,255,0,0));
            } else {
                // Recycled row views must be reset here, or a red tint from an earlier aborted row
                // would remain on an unrelated row.
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }

        private String formatString(VideoTrackQuality format) {
            return StringUtils.format(Locale.ENGLISH, "%dx%d@%s", format.getWidth(), format.getHeight(), StringUtils.stringForBitrate(format.getBitrate()));
        }

        /**
         * Maps ExoPlayer's selection-reason constants to short labels. The value 10100 maps to
         * "Abort", and any other value maps to "Unknown".
         */
        private String reasonToString(int reason) {
            switch (reason) {
                case C.SELECTION_REASON_INITIAL:
                    return "Initial";
                case C.SELECTION_REASON_MANUAL:
                    return "Manual";
                case C.SELECTION_REASON_ADAPTIVE:
                    return "ABR";
                case C.SELECTION_REASON_TRICK_PLAY:
                    return "Trickplay";
                case 10100:
                    return "Abort";
            }
            return "Unknown";
        }
    }
    
    /**
     * Holds one selection event's values, captured when the listener receives it; bind only reads
     * them.
     */
    static class TrackSelection {
        private final VideoTrackQuality videoTrackQuality;
        private final int reason;
        private final String switchDescription;
        private final long bufferedDurationUs;
        private final long bitrateEstimate;

        TrackSelection(VideoTrackQuality videoTrackQuality, int reason, String switchDescription,
                       long bufferedDurationUs, long bitrateEstimate) {
            this.videoTrackQuality = videoTrackQuality;
            this.reason = reason;
            this.switchDescription = switchDescription;
            this.bufferedDurationUs = bufferedDurationUs;
            this.bitrateEstimate = bitrateEstimate;
        }
    }
}

/*
 * Lists the player's completed and cancelled loads, newest first, with one row per load event. A
 * streaming listener turns each event into a Download snapshot, puts it at the top of the shared
 * list and tells the adapter. Each row's bind formats that snapshot: a label and color from the
 * track type and format, load time, media times shifted by the player's clipping start, a segment
 * bar against the player duration, attempts, and size with average speed. The fields playerView
 * and data are shared by the listener, onStop and every bind; onStop removes the listener from the
 * controller.
 */
package com.branovex.sdk.debug.view;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.branovex.android.player.AbstractStreamingEventListener;
import com.branovex.android.player.IPlayerView;
import com.branovex.android.player.PlayerConfig;
import com.branovex.sdk.debug.R;
import com.branovex.sdk.debug.Utils;
import com.branovex.utils.StringUtils;
import com.branovex.utils.TimeUtils;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.util.Locale;

public class DownloadsFragment extends AbstractSingleListFragment<DownloadsFragment.Download> {


    /**
     * Read by onStop and by every bind to reach the player controller for its config and duration.
     */
    private IPlayerView playerView;

    /**
     * Cancelled and completed loads build the same Download record; only the cancel path sets the
     * flag that bind turns into an "Aborted" label and red background. trackSelectionReason and
     * elapsedRealtimeMs are not kept.
     */
    private AbstractStreamingEventListener listener = new AbstractStreamingEventListener() {

        @Override
        public void onLoadCanceled(DataSpec dataSpec, int type, int trackType, int trackSelectionReason, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long bytesLoaded, long loadDurationMs, int currentAttempt, int maxAttempts) {
            Download download = new Download(dataSpec, type, trackType, format, mediaStartTimeMs, mediaEndTimeMs, bytesLoaded, loadDurationMs, currentAttempt, maxAttempts);
            download.setCanceled(true);
            // Adding at index 0 keeps the newest load at the top; notifyItemInserted(0) has to
            // follow so the adapter's count matches data.size().
            data.add(0, download);
            recyclerViewAdapter.notifyItemInserted(0);
            // Scrolls only when the first row is already fully visible, so a user reading older
            // rows further down is not moved when a new row arrives above.
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                recyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onLoadCompleted(DataSpec dataSpec, int type, int trackType, int trackSelectionReason, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long bytesLoaded, long loadDurationMs, int currentAttempt, int maxAttempts) {
            Download download = new Download(dataSpec, type, trackType, format, mediaStartTimeMs, mediaEndTimeMs, bytesLoaded, loadDurationMs, currentAttempt, maxAttempts);
            data.add(0, download);
            recyclerViewAdapter.notifyItemInserted(0);
            if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
                recyclerView.scrollToPosition(0);
            }
        }
    };


    /**
     * Every row uses the same item layout; viewType is not used because the adapter declares only
     * one row type.
     */
    @Override
    DataViewHolder<Download> createHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.cl_downloads_list_item, parent, false);
        return new DownloadViewHolder(view);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity();
        throw new RuntimeException("Hosting activity must implement PlayerViewActivity!");
    }

    /**
     * Removing the listener here stops new rows from being added while the fragment is not
     * started.
     */
    @Override
    public void onStop() {
        super.onStop();
        playerView.getPlayerController().removeStreamingEventListener(listener);
    }

    @Override
    String getTitle() {
        return "Downloads";
    }

    /**
     * Snapshot of one load event; every field is final except canceled, which the cancel listener
     * sets right after construction.
     */
    static class Download {

        final DataSpec dataSpec;
        final int type;
        final int trackType;
        final Format format;
        final long mediaStartTimeMs;
        final long mediaEndTimeMs;
        final long bytesLoaded;
        final long loadDurationMs;
        final int currentAttempt;
        final int maxAttempts;
        private boolean canceled;

        Download(DataSpec dataSpec, int type, int trackType, Format format, long mediaStartTimeMs, long mediaEndTimeMs, long bytesLoaded, long loadDurationMs, int currentAttempt, int maxAttempts) {
            this.dataSpec = dataSpec;
            this.type = type;
            this.trackType = trackType;
            this.format = format;
            this.mediaStartTimeMs = mediaStartTimeMs;
            this.mediaEndTimeMs = mediaEndTimeMs;
            this.bytesLoaded = bytesLoaded;
            this.loadDurationMs = loadDurationMs;
            this.currentAttempt = currentAttempt;
            this.maxAttempts = maxAttempts;
        }


        boolean getCanceled() {
            return canceled;
        }

        void setCanceled(boolean canceled) {
            this.canceled = canceled;
        }
    }


    class DownloadViewHolder extends DataViewHolder<Download> {

        private final TextView type;
        private final TextView time;
        private final TextView mediaTimes;
        private final TextView attempts;
        private final TextView speed;
        private final View colorizer;
        private final MediaSegmentView mediaSegmentView;

        DownloadViewHolder(View view) {
            super(view);
            type = view.findViewById(R.id.type);
            time = view.findViewById(R.id.time);
            mediaTimes = view.findViewById(R.id.mediaTimes);
            attempts = view.findViewById(R.id.attempts);
            speed = view.findViewById(R.id.speed);
            colorizer = view.findViewById(R.id.colorizer);
            mediaSegmentView = view.findViewById(R.id.mediaSegment);
        }

        @Override
        void bind(Download item) {
            String trackType;
            // Codes 0, 1 and 2 map to Video, Audio and Text; any other code shows as Unknown.
            switch (item.trackType) {
                case 0: {
                    trackType = "Video";
                    break;
                }
                case 1: {
                    trackType = "Audio";
                    break;
                }
                case 2: {
                    trackType = "Text";
                    break;
                }
                default: {
                    trackType = "Unknown";
                    break;
                }
            }

            // Shows how long the load took, not a media position.
            time.setText(StringUtils.stringForTimeMs(item.loadDurationMs, false, true));

            // No format means a manifest load; a positive width means video, labelled with size
            // and bitrate and colored by Utils.format2Color, e.g. 1280 by 720 gives "Video
            // 1280x720@" plus the bitrate string; anything else is an init or plain track segment.
            if (item.format == null) {
                type.setText("Manifest");
                colorizer.setBackgroundColor(getResources().getColor(R.color.cl_debug_downloads_list_manifest));
            } else if (item.format.width > 0) {
                String str = StringUtils.format(Locale.ENGLISH, "%s %dx%d@%s", trackType, item.format.width, item.format.height, StringUtils.stringForBitrate((long) item.format.bitrate));
                if (str != null) {
                    type.setText(str);
                }
                colorizer.setBackgroundColor(Utils.format2Color(item.format));
            } else {
                if (item.type == C.DATA_TYPE_MEDIA_INITIALIZATION) {
                    String s = StringUtils.format(Locale.ENGLISH, "%s Init", trackType);
                    if (s != null) {
                        type.setText(s);
                    }
                } else {
                    String s = StringUtils.format(Locale.ENGLISH, "%s", trackType);
                    if (s != null) {
                        type.setText(s);
                    }
                }
                // Only code 0 gets the video color; audio, text and unknown codes all get the
                // audio color.
                if (item.trackType == 0) {
                    colorizer.setBackgroundColor(getResources().getColor(R.color.cl_debug_downloads_list_video));
                } else {
                    colorizer.setBackgroundColor(getResources().getColor(R.color.cl_debug_downloads_list_audio));
                }
            }


            long mediaStartTimeMs = item.mediaStartTimeMs;
            long mediaEndTimeMs = item.mediaEndTimeMs;

            // Fix the times in case of clipping
            PlayerConfig playerConfig = playerView.getPlayerController().getPlayerConfig();
            if (playerConfig != null) {
                // clippingStartUs is in microseconds, so dividing by 1000 gives ms. Times are
                // shifted only when the offset and both times are positive, e.g. clip start
                // 10000000 us and segment 12000 to 16000 ms become 2000 to 6000 ms.
                long startOffsetMs = playerConfig.clippingStartUs / 1000;
                if (startOffsetMs > 0 && mediaStartTimeMs > 0 && mediaEndTimeMs > 0) {
                    mediaStartTimeMs -= startOffsetMs;
                    mediaEndTimeMs -= startOffsetMs;
                }
            }

            // A negative start, either unset or pushed below zero by the clipping shift, shows a
            // dash instead of times.
            if (mediaStartTimeMs >= 0) {
                mediaTimes.setText(String.format("Media Times: %s-%s", StringUtils.stringForTimeMs(mediaStartTimeMs, false, true), StringUtils.stringForTimeMs(mediaEndTimeMs, false, true)));
            } else {
                mediaTimes.setText("Media Times: -");
            }

            // The bar needs both times non-negative and a positive duration; getDuration is passed
            // through us2ms, so it is in microseconds, and every row is drawn in the video color.
            if (mediaStartTimeMs >= 0 && mediaEndTimeMs >= 0 && playerView.getPlayerController().getDuration() > 0) {
                mediaSegmentView.setVisibility(View.VISIBLE);
                mediaSegmentView.setTimes(mediaStartTimeMs, mediaEndTimeMs,
                        TimeUtils.us2ms(playerView.getPlayerController().getDuration()), getResources().getColor(R.color.cl_debug_downloads_list_video));
            } else {
                mediaSegmentView.setVisibility(View.GONE);
            }

            String str = StringUtils.format(Locale.ENGLISH, "Attempts: %d/%d", item.currentAttempt, item.maxAttempts);
            if (str != null) {
                attempts.setText(str);
            }

            // Speed is bits per second: 8000 times bytes divided by ms, e.g. 500000 bytes in 400
            // ms gives 10000000. A zero duration yields 0 instead of dividing by zero.
            str = StringUtils.format(Locale.ENGLISH, "Size: %s Speed: %s",
                    StringUtils.stringForComputerSize(item.bytesLoaded),
                    StringUtils.stringForBitrate(item.loadDurationMs > 0 ? 8000L * item.bytesLoaded / item.loadDurationMs : 0L));
            if (str != null) {
                speed.setText(str);
            }

            // Runs after the label text is set so "Aborted " prefixes the final label; the else
            // branch resets the background because recycled holders may still carry the red one.
            if (item.getCanceled()) {
                type.setText("Aborted " + type.getText());
                itemView.setBackgroundColor(Color.argb(128, 255, 0, 0));
            } else {
                itemView.setBackgroundColor(0);
            }

        }
    }


}

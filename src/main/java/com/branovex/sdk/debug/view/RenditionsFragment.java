/*
 * Shows a newest-first timeline of the video renditions played and of the buffering periods
 * between them, each with its duration. A renderer listener adds a row when the incoming format's
 * bitrate changes, and a player listener adds buffering start and end rows once playback has
 * begun. Both go through addEntry, which closes the previous head row by stamping its end time.
 * While the player is in any state but Finished, a 500 ms runnable redraws the head row so its
 * open-ended duration keeps counting.
 */
package com.branovex.sdk.debug.view;

import android.graphics.Color;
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
import com.branovex.sdk.debug.R;
import com.branovex.sdk.debug.Utils;
import com.branovex.utils.StringUtils;
import com.google.android.exoplayer2.Format;

import java.util.Locale;

public class RenditionsFragment extends AbstractSingleListFragment<RenditionsFragment.Rendition> {
    private Handler handler;
    private boolean started;
    private IPlayerView playerView;

    private AbstractVideoRendererListener listener = new AbstractVideoRendererListener() {


        @Override
        public void onVideoInputFormatChanged(Format format) {
            Rendition entry = new Rendition(format);
            if (RenditionsFragment.this.data.size() > 0) {
                Rendition first = RenditionsFragment.this.data.get(0);
                // After a buffering row any format is added, even an unchanged bitrate, which ends
                // the buffering row.
                if (first.buffering == false) {
                    // We don't add an entry if it's the same as the previous one
                    if (first.format.bitrate == format.bitrate) {
                        return;
                    }
                }
            }
            addEntry(entry);
        }

    };
    private boolean isBuffering;

    /**
     * Inserts at position 0 so the list is newest-first, first stamping the old head's end time so
     * its duration stops growing.
     */
    private void addEntry(Rendition entry) {
        if (RenditionsFragment.this.data.size() > 0) {
            RenditionsFragment.this.data.get(0).endTimeMs = SystemClock.elapsedRealtime();
            recyclerViewAdapter.notifyItemChanged(0);
        }
        RenditionsFragment.this.data.add(0, entry);
        recyclerViewAdapter.notifyItemInserted(0);
        // Follows the new row only when the top row was fully visible, so a user scrolled into
        // history is left in place.
        if (layoutManager.findFirstCompletelyVisibleItemPosition() == 0) {
            recyclerView.scrollToPosition(0);
        }
    }

    private PlayerListener playerListener = new AbstractPlayerListener() {
        @Override
        public void onStateChanged(PlayerController.State state) {
            // Finished stops the ticker and rearms playbackStarted for a later session; every
            // other state starts it, which does nothing if already running.
            if (state == PlayerController.State.Finished) {
                stopUpdater();
                playbackStarted = false;
            } else {
                startUpdater();

                if (!playbackStarted) {
                    // Latches true at the first Pausing or Playing, so buffering during startup
                    // adds no rows.
                    playbackStarted = state == PlayerController.State.Pausing || state == PlayerController.State.Playing;
                }
                if (playbackStarted) {
                    // Only the transition into Buffering adds a row; isBuffering suppresses
                    // repeats.
                    if (state == PlayerController.State.Buffering && !isBuffering) {
                        isBuffering = true;
                        if (RenditionsFragment.this.data.size() > 0) {
                            Rendition entry = RenditionsFragment.this.data.get(0);
                            // The copy keeps the head's format, so the buffering row still shows
                            // that rendition's color.
                            Rendition buffering = new Rendition(entry);
                            buffering.buffering = true;
                            addEntry(buffering);
                        }
                    } else if (state != PlayerController.State.Buffering && isBuffering) {
                        isBuffering = false;
                        if (RenditionsFragment.this.data.size() > 0) {
                            Rendition entry = RenditionsFragment.this.data.get(0);
                            // If a format change already replaced the buffering head, no resume
                            // row is needed.
                            if (entry.buffering) {
                                Rendition buffering = new Rendition(entry);
                                buffering.buffering = false;
                                addEntry(buffering);
                            }
                        }
                    }
                }
            }
        }
    };
    /**
     * Refreshes only the head row, the one whose end is still open, so its running time updates
     * every 500 ms.
     */
    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (RenditionsFragment.this.data.size() > 0) {
                recyclerViewAdapter.notifyItemChanged(0);
            }

            if (RenditionsFragment.this.started) {
                RenditionsFragment.this.handler.postDelayed(this, 500);
            }
        }
    };

    @Override
    DataViewHolder<Rendition> createHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.cl_rendition_list_item, parent, false);
        return new RenditionViewHolder(v);
    }

    @Override
    String getTitle() {
        return "Renditions";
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
        stopUpdater();
        playerView.getPlayerController().removeVideoRendererListener(listener);
        playerView.getPlayerController().removePlayerListener(playerListener);
    }

    private void startUpdater() {
        // The started flag keeps a second copy of the runnable from being posted.
        if (!started) {
            started = true;
            handler.postDelayed(updater, 500);
        }
    }

    private boolean playbackStarted = false;

    private void stopUpdater() {
        if (started) {
            started = false;
            handler.removeCallbacks(updater);
        }
    }

    static class RenditionViewHolder extends DataViewHolder<Rendition> {
        private final TextView format;
        private final TextView time;
        private final View color;

        RenditionViewHolder(View itemView) {
            super(itemView);
            format = (TextView) itemView.findViewById(R.id.format);
            time = (TextView) itemView.findViewById(R.id.time);
            color = itemView.findViewById(R.id.color);
        }

        @Override
        void bind(Rendition rendition) {
            String s = rendition.format();
            if (s != null) {
                format.setText(s);
            }
            time.setText(rendition.time());
            color.setBackgroundColor(Utils.format2Color(rendition.format));
            

            // Rows are recycled, so the background is reset for normal rows; buffering rows
            // replace the format text and get a half-transparent red tint.
            if (rendition.buffering) {
                format.setText("Buffering");
                itemView.setBackgroundColor(Color.argb(128, 255, 0, 0));
            } else {
                itemView.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    /**
     * One timeline row; endTimeMs stays -1 while it is the open head row.
     */
    static class Rendition {
        Format format;
        /**
         * Timestamp taken from SystemClock.elapsedRealtime()
         */
        long startTimeMs;
        /**
         * Timestamp taken from SystemClock.elapsedRealtime()
         */
        long endTimeMs;
        boolean buffering;

        Rendition(Format format) {
            this.format = format;
            startTimeMs = SystemClock.elapsedRealtime();
            endTimeMs = -1;
        }

        /**
         * Copies only the format; the start time is now and buffering stays false for the caller
         * to set.
         */
        Rendition(Rendition other) {
            this.format = other.format;
            startTimeMs = SystemClock.elapsedRealtime();
            endTimeMs = -1;
        }

        public String format() {
            return StringUtils.format(Locale.ENGLISH, "%dx%d@%s", format.width, format.height, StringUtils.stringForBitrate(format.bitrate));
        }

        public String time() {
            // Any end at or below zero means still running, so the duration is measured up to now.
            long end = endTimeMs > 0 ? endTimeMs : SystemClock.elapsedRealtime();
            long duration = end - startTimeMs;
            return StringUtils.stringForTimeMs(duration, false, true);
        }
    }
}

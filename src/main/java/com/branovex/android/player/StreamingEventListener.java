/*
 * Declares the callbacks for segment loads: a start, then a completion, cancellation or error,
 * plus a separate callback for discarded upstream media.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Segment-load events.
 */
public interface StreamingEventListener {

    /**
     * Gets the load description shared by all four load callbacks, but not the timing and byte
     * figures that the end callbacks also receive.
     */
    void onLoadStarted(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat,
                       long mediaStartTimeMs, long mediaEndTimeMs, int currentAttempt, int maxAttempts);

    /**
     * Adds the elapsed time, byte count and load duration to the start arguments.
     */
    void onLoadCompleted(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat,
                         long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long bytesLoaded,
                         long loadDurationMs, int currentAttempt, int maxAttempts);

    void onLoadCanceled(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat,
                        long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long bytesLoaded,
                        long loadDurationMs, int currentAttempt, int maxAttempts);

    /**
     * Takes the same arguments as the other end callbacks, plus the DownloadException for the
     * failure.
     */
    void onLoadError(DataSpec dataSpec, int dataType, int trackType, int trackSelectionReason, Format trackFormat,
                     long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long bytesLoaded,
                     long loadDurationMs, int currentAttempt, int maxAttempts, DownloadException error);

    /**
     * Takes only a track type and a media time range, without the DataSpec or attempt counts.
     */
    void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs);
}

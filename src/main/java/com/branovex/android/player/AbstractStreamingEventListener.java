/*
 * Subclasses override only the load callbacks they need; every callback here ignores its arguments
 * and returns at once, so an event that is not overridden has no effect.
 */
package com.branovex.android.player;

import com.branovex.android.player.exceptions.DownloadException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.upstream.DataSpec;

/**
 * Convenience adapter class with default do nothing implementations of all {@link StreamingEventListener} methods. 
 *
 */
public abstract class AbstractStreamingEventListener implements StreamingEventListener {

    /**
     * Receives the failure as a DownloadException, with the bytes loaded, load timings, segment
     * index and retry count of the failed attempt.
     */
    @Override
    public void onLoadError(DataSpec dataSpec,int dataType, int trackType, int trackSelectionReason, Format format,
                            long bytesLoaded, long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                            int segmentIndex, int retryCount, DownloadException error) {
    }

    /**
     * Gets no byte count or timings, since the load has only just begun.
     */
    @Override
    public void onLoadStarted(DataSpec dataSpec,int dataType,  int trackType, int trackSelectionReason, Format format,
                              long mediaStartTimeMs, long mediaEndTimeMs, int segmentIndex, int retryCount) {
    }

    /**
     * Carries the same progress data as a load error, but with no exception.
     */
    @Override
    public void onLoadCanceled(DataSpec dataSpec,int dataType, int trackType, int trackSelectionReason, Format format, long bytesLoaded,
                               long mediaStartTimeMs, long mediaEndTimeMs, long elapsedRealtimeMs, long loadDurationMs,
                               int segmentIndex, int retryCount) {
    }

    /**
     * Reports only the track type and the discarded media range in milliseconds.
     */
    @Override
    public void onUpstreamDiscarded(int trackType, long mediaStartTimeMs, long mediaEndTimeMs) {
    }


}

package com.branovex.android.player.filter;

/**
 * Decides whether a track may be offered for playback; a filter removes a track through
 * {@link FilterFormat#remove(int)}.
 */
public interface TrackFilter {

    void filterTrack(FilterFormat format);
}

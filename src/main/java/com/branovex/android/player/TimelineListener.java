package com.branovex.android.player;

import com.google.android.exoplayer2.Timeline;

/**
 * ExoPlayer-level timeline events.
 */
public interface TimelineListener {

    /**
     * @param timeline the new timeline
     * @param manifest the current manifest, may be null
     */
    void onTimelineChanged(Timeline timeline, Object manifest);

    void onPeriodChanged(Timeline.Period period);
}

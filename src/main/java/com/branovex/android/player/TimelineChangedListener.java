package com.branovex.android.player;

import com.branovex.android.player.models.Timeline;

/**
 * Receives the SDK's {@link Timeline} whenever it changes.
 */
public interface TimelineChangedListener {

    void onTimelineChanged(Timeline timeline);
}

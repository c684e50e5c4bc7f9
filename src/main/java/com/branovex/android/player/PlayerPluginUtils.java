/*
 * Static helper for plugins that reads a TimelineManager's provider given a MediaSourceFactory.
 */
package com.branovex.android.player;

import com.google.android.exoplayer2.source.MediaSourceFactory;

abstract class PlayerPluginUtils {

    static void setInitialPositionProvider(TimelineManager manager, MediaSourceFactory sourceFactory) {
        manager.getProvider();
    }
}

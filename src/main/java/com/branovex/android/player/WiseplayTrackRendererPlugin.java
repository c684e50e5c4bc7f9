/*
 * Plugin whose create() returns a new WiseplayTrackRendererBuilder on each call.
 */
package com.branovex.android.player;

/**
 * Renderer plugin for Wiseplay-protected content.
 */
public class WiseplayTrackRendererPlugin implements TrackRendererPlugin {

    @Override
    public TrackRendererBuilder create() {
        return new WiseplayTrackRendererBuilder();
    }
}

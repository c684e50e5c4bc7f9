/*
 * Plugin whose create() returns a new WidevineTrackRendererBuilder on each call.
 */
package com.branovex.android.player;

/**
 * Renderer plugin for Widevine-protected content.
 */
public class WidevineTrackRendererPlugin implements TrackRendererPlugin {

    @Override
    public TrackRendererBuilder create() {
        return new WidevineTrackRendererBuilder();
    }
}

/*
 * Supplies Playready renderers: each create call returns a new PlayreadyTrackRendererBuilder.
 */
package com.branovex.android.player;

/**
 * Renderer plugin for Playready-protected content.
 */
public class PlayreadyTrackRendererPlugin implements TrackRendererPlugin {

    @Override
    public TrackRendererBuilder create() {
        return new PlayreadyTrackRendererBuilder();
    }
}

/*
 * Plugs the Clearkey renderer builder into the player, handing out a new builder on each create
 * call.
 */
package com.branovex.android.player;

/**
 * Renderer plugin for Clearkey-protected content.
 */
public class ClearkeyTrackRendererPlugin implements TrackRendererPlugin {

    @Override
    public TrackRendererBuilder create() {
        return new ClearkeyTrackRendererBuilder();
    }
}

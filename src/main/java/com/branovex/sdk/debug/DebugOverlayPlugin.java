/*
 * Creates a new debug overlay view component on each create call and keeps the most recent one.
 */
package com.branovex.sdk.debug;

import com.branovex.android.player.PlayerViewPlugin;

/**
 * @hide
 */
class DebugOverlayPlugin implements PlayerViewPlugin {

    private DebugOverlayPluginComponent component;

    @Override
    public PlayerViewComponent create() {
        component = new DebugOverlayPluginComponent();
        return component;
    }

}

/*
 * Factory that DebugPlugin registers with PlayerSDK. Each create call builds a new
 * DebugPlayerControllerComponent for the given controller, sharing one DebugPlugin's settings.
 */
package com.branovex.sdk.debug;

import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;

class DebugPlayerControllerPlugin  implements PlayerControllerPlugin {

    private final DebugPlugin debugPlugin;
    private DebugPlayerControllerComponent debugPlayerControllerComponent;

    DebugPlayerControllerPlugin(final DebugPlugin debugPlugin) {
        this.debugPlugin = debugPlugin;
    }

    @Override
    public Component create(PlayerController playerController) {
        // The field keeps only the most recently created component.
        debugPlayerControllerComponent = new DebugPlayerControllerComponent(playerController, debugPlugin);
        return debugPlayerControllerComponent;
    }

}

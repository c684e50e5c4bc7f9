/*
 * Creates one component per registered player view plugin, once, and exposes them as a map. Each
 * plugin's create() runs in its own try block, so a plugin that throws is logged and skipped while
 * the rest still register, and a null component is dropped. Components are deduplicated by their
 * id(), but they are stored keyed by the plugin's class.
 */
package com.branovex.android.player;

import com.branovex.android.PlayerSDK;
import com.branovex.utils.Log;

import java.util.HashMap;
import java.util.Map;

class PlayerViewPluginProxy {

    private final Map<Class, PlayerViewPlugin.PlayerViewComponent> plugins;

    private PlayerViewPluginProxy(final Map<Class, PlayerViewPlugin.PlayerViewComponent> plugins) {
        this.plugins = plugins;
    }

    public static PlayerViewPluginProxy create() {
        final Map<Class, PlayerViewPlugin.PlayerViewComponent> components = new HashMap<>();

        for (final PlayerViewPlugin playerViewPlugin : PlayerSDK.getPlayerViewPlugins()) {
            try {
                final PlayerViewPlugin.PlayerViewComponent component = playerViewPlugin.create();
                if (component == null) {
                    continue;
                }

                // Unique by id.
                boolean alreadyRegistered = false;
                // A null id skips the check, and registered components with a null id are never
                // matched, so null-id components always get in. Example: two plugins whose
                // components return the same class from id() register only the first one.
                final Class id = component.id();
                if (id != null) {
                    for (final PlayerViewPlugin.PlayerViewComponent registered : components.values()) {
                        final Class regId = registered.id();
                        if (regId == null) {
                            continue;
                        }

                        if (id.equals(regId)) {
                            Log.d("PlayerViewPluginProxy", "View Component with id " + id.getSimpleName() + " already registered, skipping " + playerViewPlugin.toString());
                            alreadyRegistered = true;
                            break;
                        }
                    }
                }

                if (!alreadyRegistered) {
                    Log.d("PlayerViewPluginProxy", "Created Player View plugin " + playerViewPlugin);
                    // The key is the plugin's class, not the component id, so a later plugin of
                    // the same class whose component passes the id check replaces the earlier
                    // entry.
                    components.put(playerViewPlugin.getClass(), component);
                }
            } catch (Exception e) {
                Log.e("PlayerViewPluginProxy", "Error while creating PlayerViewComponent from PlayerViewPlugin " + playerViewPlugin, e);
            }
        }

        return new PlayerViewPluginProxy(components);
    }

    /**
     * Returns the map the proxy holds, so a change a caller makes to it changes the proxy's
     * contents.
     */
    public Map<Class, PlayerViewPlugin.PlayerViewComponent> getPlugins() {
        return plugins;
    }
}

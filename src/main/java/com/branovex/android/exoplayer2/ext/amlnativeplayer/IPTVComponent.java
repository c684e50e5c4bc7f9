/*
 * Gives each player controller a component that forwards an analytics event dispatcher to an
 * IPTVPlayerPlugin, which it holds only through a weak reference. The lifecycle callbacks are
 * empty, and id() reports the runtime class.
 */
package com.branovex.android.exoplayer2.ext.amlnativeplayer;

import android.os.Bundle;

import com.branovex.android.player.IPTVPlayerPlugin;
import com.branovex.android.player.PlayerConfig;
import com.branovex.android.player.PlayerController;
import com.branovex.android.player.PlayerControllerPlugin;
import com.google.android.exoplayer2.analytics.IptvAnalyticsListener;

import java.lang.ref.WeakReference;

public class IPTVComponent implements PlayerControllerPlugin.Component {
    /**
     * Because the reference is weak, get() returns null once the plugin has been garbage
     * collected.
     */
    private final WeakReference<IPTVPlayerPlugin> iptvPlayerPluginWeakReference;

    public IPTVComponent(IPTVPlayerPlugin iptvPlayerPlugin) {
        this.iptvPlayerPluginWeakReference = new WeakReference<>(iptvPlayerPlugin);
    }

    public void setEventDispatcher(IptvAnalyticsListener.EventDispatcher dispatcher) {
        IPTVPlayerPlugin iptvPlayerPlugin = iptvPlayerPluginWeakReference.get();
        // If the plugin is gone, the dispatcher is dropped without error.
        if (iptvPlayerPlugin != null) {
            iptvPlayerPlugin.setDispatcher(dispatcher);
        }
    }

    @Override
    public void onOpenBundle(PlayerController controller, Bundle bundle) {

    }

    @Override
    public void onOpenState(PlayerController controller, PlayerConfig config) {

    }

    @Override
    public Class id() {
        // This uses the runtime class, so a subclass would report its own class as the id.
        return getClass();
    }

    @Override
    public void onDestroy(PlayerController controller) {

    }
}

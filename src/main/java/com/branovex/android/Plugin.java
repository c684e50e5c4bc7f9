package com.branovex.android;

import android.content.Context;

/**
 * A Plugin is e.g. a DRM Plugin or additional Setting Panel, Downloader Plugins,... which can be obtained from the {@link PlayerSDK}.
 *
 * Register plugins should be done in a static init in the implementation.
 *
 * @see PlayerSDK#register(Plugin)
 * @see PlayerSDK#getPlugin(Class)
 * @see PlayerSDK#getPlugins()
 */
public abstract class Plugin {

    /**
     * A unique id for the plugin. Should be unique within the same module.
     */
    public abstract String getId();

    /**
     * Called during Player SDK initialization. Note that
     * this method signals that the SDK is ready and that
     * all internals are initialized. Plugin and Player methods
     * might be called directly afterwards, but be aware that
     * stuff might haven't been initialized completely.
     */
    public void init(Context context) {
        // Do nothing, left empty on purpose.
    }

    /**
     * Called when the plugin is registered via {@link PlayerSDK#register(Plugin)}.
     */
    protected abstract void register();
}

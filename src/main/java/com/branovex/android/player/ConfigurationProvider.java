package com.branovex.android.player;

/**
 * Receives the generated configuration and returns the configuration to use, which may be
 * modified.
 */
public interface ConfigurationProvider {
    /**
     * Provides custom configuration in order to add extra settings or modify the configuration
     * in order to handle certain cases.
     *
     * @param configuration
     *      The generated configuration.
     * @return
     *      The modified configuration.
     */
    PlayerConfig getPlayerConfig(PlayerConfig configuration);

}

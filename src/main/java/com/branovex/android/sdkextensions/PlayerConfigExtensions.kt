package com.branovex.android.sdkextensions

import com.branovex.android.network.NetworkConfiguration
import com.branovex.android.player.AbrConfiguration
import com.branovex.android.player.BufferConfiguration
import com.branovex.android.player.LiveConfiguration
import com.branovex.android.player.PlayerConfig

/**
 * Sets the ABR configuration of the player config, built by [block].
 */
fun PlayerConfig.Builder.abrConfig(block: AbrConfiguration.Builder.() -> Unit): PlayerConfig.Builder =
    abrConfiguration(AbrConfiguration.Builder().apply(block).get())

/**
 * Sets the buffer configuration of the player config, built by [block].
 */
fun PlayerConfig.Builder.bufferConfig(block: BufferConfiguration.Builder.() -> Unit): PlayerConfig.Builder =
    bufferConfiguration(BufferConfiguration.Builder().apply(block).get())

/**
 * Sets the live configuration of the player config, built by [block].
 */
fun PlayerConfig.Builder.liveConfig(block: LiveConfiguration.Builder.() -> Unit): PlayerConfig.Builder =
    liveConfiguration(LiveConfiguration.Builder().apply(block).get())

/**
 * Sets the network configuration of the player config, built by [block].
 */
fun PlayerConfig.Builder.networkConfig(block: NetworkConfiguration.Builder.() -> Unit): PlayerConfig.Builder =
    networkConfiguration(NetworkConfiguration.Builder().apply(block).get())

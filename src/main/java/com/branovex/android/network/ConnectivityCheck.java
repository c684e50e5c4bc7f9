package com.branovex.android.network;

/**
 * Tells whether the device can reach the network. Implementations may block.
 */
public interface ConnectivityCheck {

    boolean isConnected();
}

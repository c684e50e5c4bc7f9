package com.branovex.android.network;

import java.io.IOException;

/**
 * Raised when a load failed while the device was offline and connectivity came back, so the load
 * is retried.
 */
public class ConnectivityRegainedException extends IOException {

    public ConnectivityRegainedException() {
        super("Connectivity regained");
    }
}

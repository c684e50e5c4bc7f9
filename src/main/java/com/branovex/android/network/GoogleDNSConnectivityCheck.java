package com.branovex.android.network;

import android.content.Context;

/**
 * Checks connectivity by opening a socket to Google's public DNS server, or to the host and port
 * the system properties {@link #HOST_PROPERTY} and {@link #PORT_PROPERTY} name.
 */
public class GoogleDNSConnectivityCheck extends SocketConnectivityCheck {

    private static final String HOST = "8.8.8.8";
    private static final int PORT = 53;
    private static final int TIMEOUT_MS = 1500;

    public static final String HOST_PROPERTY = "branovex.connectivity.host";
    public static final String PORT_PROPERTY = "branovex.connectivity.port";

    public GoogleDNSConnectivityCheck(Context context) {
        super(context, System.getProperty(HOST_PROPERTY, HOST), Integer.getInteger(PORT_PROPERTY, PORT), TIMEOUT_MS);
    }
}

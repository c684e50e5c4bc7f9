package com.branovex.android.network;

import android.content.Context;

/**
 * Checks connectivity by opening a socket to Google's public DNS server.
 */
public class GoogleDNSConnectivityCheck extends SocketConnectivityCheck {

    private static final String HOST = "8.8.8.8";
    private static final int PORT = 53;
    private static final int TIMEOUT_MS = 1500;

    public GoogleDNSConnectivityCheck(Context context) {
        super(context, HOST, PORT, TIMEOUT_MS);
    }
}

// Stand-in for Firebase Performance's FirebasePerfUrlConnection: the SDK wraps its hand-made HTTP
// connections with instrument(). This stand-in records nothing and returns the connection itself.
package com.google.firebase.perf.network;

import java.net.URLConnection;

public final class FirebasePerfUrlConnection {

    private FirebasePerfUrlConnection() {
    }

    public static URLConnection instrument(URLConnection connection) {
        return connection;
    }
}

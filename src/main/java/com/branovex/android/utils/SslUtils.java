/*
 * Chooses the SSL socket factory for player connections: a factory supplied by the player
 * controller wins, otherwise one is built from PlayerSDK.SSL_KEY_STORE, otherwise null is
 * returned.
 */
package com.branovex.android.utils;

import android.util.Log;

import com.branovex.android.PlayerSDK;
import com.branovex.android.network.CustomX509TrustManager;
import com.branovex.android.player.PlayerController;

import java.security.KeyStore;

import javax.net.ssl.SSLSocketFactory;

public abstract class SslUtils {

    public static SSLSocketFactory getSslSocketFactory(PlayerController playerController) {
        SSLSocketFactory sslSocketFactory = null;
        if (playerController != null) {
            sslSocketFactory = playerController.getSSLSocketFactory();
        }

        // When both a controller factory and a key store exist, the key store is ignored with a
        // warning rather than combined.
        final KeyStore keyStore = PlayerSDK.SSL_KEY_STORE;
        if (keyStore != null) {
            if (sslSocketFactory == null) {
                sslSocketFactory = CustomX509TrustManager.createSSLSocketFactory(keyStore);
            } else {
                Log.w(SslUtils.class.getSimpleName(), "Ignoring " +
                        "PlayerSDK.SSL_KEY_STORE as custom SSLSocketFactory is installed");
            }
        }

        return sslSocketFactory;
    }
}

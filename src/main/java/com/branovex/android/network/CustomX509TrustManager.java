/*
 * Builds a TLS socket factory whose trust decisions combine the platform's default trust managers
 * with those built from a caller-supplied key store. Both lists are created once, when the
 * instance is made. Server chains are accepted as soon as any default manager, then any custom
 * manager, accepts them; client chains are checked against the default managers only. If nothing
 * accepts, the first rejection is rethrown, or a bare CertificateException when no manager was
 * tried.
 */
package com.branovex.android.network;

import com.branovex.utils.Log;

import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public final class CustomX509TrustManager implements X509TrustManager {

    /**
     * Built from a null key store, which makes the factory use the platform's default trust store.
     */
    private final ArrayList<X509TrustManager> defaultX509TrustManagers;
    private final ArrayList<X509TrustManager> customX509TrustManagers;

    private CustomX509TrustManager(KeyStore keyStore) {
        defaultX509TrustManagers = getX509TrustManagers(null);
        customX509TrustManagers = getX509TrustManagers(keyStore);
    }

    /**
     * Returns null if the TLS context cannot be created or initialised.
     */
    public static SSLSocketFactory createSSLSocketFactory(KeyStore keyStore) {
        return createSSLSocketFactory(new TrustManager[]{createTrustManager(keyStore)});
    }

    /**
     * Keeps only X509 trust managers; if the algorithm or key store fails, the error is logged and
     * an empty list is returned, leaving that source with no managers to accept a chain.
     */
    private ArrayList<X509TrustManager> getX509TrustManagers(KeyStore keyStore) {
        ArrayList<X509TrustManager> trustManagers = new ArrayList<>();
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManagers.add((X509TrustManager) tm);
                }
            }
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            Log.w("CustomX509TrustManager", "Error getting trust managers: " + e.getMessage());
        }
        return trustManagers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException excep = null;

        for (X509TrustManager tm : defaultX509TrustManagers) {
            try {
                tm.checkClientTrusted(chain, authType);
                return;
            } catch (CertificateException e) {
                // Only the first rejection is kept, so the thrown error comes from the earliest
                // manager tried.
                if (excep == null) {
                    excep = e;
                }
            }
        }

        if (excep == null) {
            excep = new CertificateException();
        }
        throw excep;
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        CertificateException excep = null;

        for (X509TrustManager tm : defaultX509TrustManagers) {
            try {
                tm.checkServerTrusted(chain, authType);
                // Check passed
                return;
            } catch (CertificateException e) {
                if (excep == null) {
                    excep = e;
                }
            }
        }

        // Reached only when no default manager accepted the chain, so the key store's certificates
        // add to the platform trust rather than replace it.
        for (X509TrustManager tm : customX509TrustManagers) {
            try {
                tm.checkServerTrusted(chain, authType);
                // Check passed
                return;
            } catch (CertificateException e) {
                if (excep == null) {
                    excep = e;
                }
            }
        }

        if (excep == null) {
            excep = new CertificateException();
        }
        throw excep;
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        // Combines issuers from both lists, defaults first; duplicates are kept.
        ArrayList<X509Certificate> list = new ArrayList<>();
        for (X509TrustManager tm : defaultX509TrustManagers) {
            list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
        }
        for (X509TrustManager tm : customX509TrustManagers) {
            list.addAll(Arrays.asList(tm.getAcceptedIssuers()));
        }

        return list.toArray(new X509Certificate[list.size()]);
    }

    public static SSLSocketFactory createSSLSocketFactory(TrustManager[] trustManagers) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers and a null random source make the context use its defaults, so
            // only trust is customised.
            sslContext.init(null, trustManagers, null);
            return sslContext.getSocketFactory();
        } catch (NoSuchAlgorithmException | KeyManagementException e) {
            Log.e("CustomX509TrustManager", "Error creating SSL socket factory: " + e.getMessage());
        }
        return null;
    }

    public static X509TrustManager createTrustManager(KeyStore keyStore) {
        return new CustomX509TrustManager(keyStore);
    }
}

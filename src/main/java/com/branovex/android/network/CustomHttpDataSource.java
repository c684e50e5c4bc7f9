/*
 * Wraps ExoPlayer's HTTP data source so that each open adds the configured query parameters to the
 * request URI, tags the calling thread for Android traffic statistics, and handles 307 and 308
 * responses itself by resolving the Location header and reopening at the new address. The query
 * map and network configuration are fixed at construction and shared by open, the redirect path
 * and close. On close, any unread body is read and discarded within a configured time limit before
 * the base close runs.
 */
package com.branovex.android.network;

import android.net.TrafficStats;
import android.net.Uri;

import com.branovex.android.PlayerSDK;
import com.branovex.utils.Log;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLSocketFactory;

/**
 * A {@link DefaultHttpDataSource} that appends query parameters, follows 307/308
 * redirects and drains open connections on close.
 */
class CustomHttpDataSource extends DefaultHttpDataSource {

    /**
     * Appended to the URI on every open and again on each redirect hop; null or empty leaves the
     * URI unchanged.
     */
    private final Map<String, String> queryParameters;
    /**
     * Supplies the per-type connect and read timeouts and the drain time limit used by close.
     */
    private final NetworkConfiguration networkConfiguration;

    /**
     * Timeouts are looked up in the configuration by type; a null listener is simply not
     * registered.
     */
    CustomHttpDataSource(String userAgent, Map<String, String> queryParameters, TransferListener listener, NetworkConfiguration networkConfiguration, int type) {
        super(userAgent, networkConfiguration.connectionTimeoutMs(type), networkConfiguration.readTimeoutMs(type), false, null, null);

        if (listener != null) {
            addTransferListener(listener);
        }
        this.queryParameters = queryParameters;
        this.networkConfiguration = networkConfiguration;
    }

    /**
     * Same as the other constructor but hands the given SSL socket factory to the base class.
     */
    CustomHttpDataSource(String userAgent, Map<String, String> queryParameters, TransferListener listener, NetworkConfiguration networkConfiguration, int type, SSLSocketFactory socketFactory) {
        super(userAgent, networkConfiguration.connectionTimeoutMs(type), networkConfiguration.readTimeoutMs(type), false, null, socketFactory);

        if (listener != null) {
            addTransferListener(listener);
        }
        this.queryParameters = queryParameters;
        this.networkConfiguration = networkConfiguration;
    }

    private static URL handleRedirect(URL originalUrl, String location)
            throws MalformedURLException, ProtocolException {
        if (location == null) {
            throw new ProtocolException("Null location redirect");
        }
        // Form the new url.
        URL url = new URL(originalUrl, location);
        // Check that the protocol of the new url is supported.
        String protocol = url.getProtocol();
        if (!"https".equals(protocol) && !"http".equals(protocol)) {
            throw new ProtocolException("Unsupported protocol redirect: " + protocol);
        }

        return url;
    }

    /**
     * Follows one redirect hop, only for 307 or 308 with exactly one Location header; every other
     * case rethrows the same exception instance, which open treats as the signal to stop. The
     * target is opened through the base open, which skips this class's override, so the query
     * parameters are appended here. If the target also answers with an error code, the new
     * exception carries the new spec, letting open attempt the next hop.
     */
    private long maybeTryRedirect(InvalidResponseCodeException e, DataSpec dataSpec) throws HttpDataSourceException {
        if ((e.responseCode == 307 || e.responseCode == 308)) {
            List<String> location = e.headerFields.get("Location");
            if (location != null && location.size() == 1) {
                URL url;
                try {
                    // A spec URI that is not a valid java.net.URL rethrows the original response
                    // error rather than a parse error.
                    url = new URL(dataSpec.uri.toString());
                } catch (MalformedURLException ex) {
                    Log.e("CustomHttpDataSource", "Unable to parse URL from from data-spec uri: " + dataSpec.uri);
                    throw e;
                }

                URL newUrl;
                try {
                    newUrl = handleRedirect(url, location.get(0));
                } catch (IOException ex) {
                    throw new HttpDataSourceException("Unable to connect to " + dataSpec.uri.toString(), ex, dataSpec, HttpDataSourceException.TYPE_OPEN);
                }
                onRedirect(e.responseCode, url, newUrl);

                Uri.Builder builder = Uri.parse(newUrl.toString()).buildUpon();
                if (queryParameters != null && queryParameters.size() > 0) {
                    for (Map.Entry<String, String> s : queryParameters.entrySet()) {
                        builder.appendQueryParameter(s.getKey(), s.getValue());
                    }
                }

                // Only the URI changes; body, positions, length, key and flags are copied so a
                // ranged request resumes at the same offset.
                DataSpec newDataSpec = new DataSpec(builder.build(), dataSpec.httpBody, dataSpec.absoluteStreamPosition, dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags);
                return super.open(newDataSpec);
            }
        }
        throw e;
    }

    /**
     * Draining happens only when bytes are still unread, a connection exists and the drain limit
     * is positive; reading the remainder lets the connection be reused, as the log text notes.
     */
    @Override
    public void close() throws HttpDataSourceException {
        URLConnection connection = getConnection();
        if (bytesRemaining() > 0 && connection != null && networkConfiguration.drainConnectionTimeoutMs > 0) {
            // Thread.interrupted() also clears the thread's interrupt status; the drain proceeds
            // either way.
            if (Thread.interrupted()) {
                Log.d("CustomHttpDataSource", "Trying to drain connection on interrupted thread!");
            }

            long start = System.currentTimeMillis();
            boolean success = false;
            byte[] buffer = new byte[8192];
            try {
                InputStream in = connection.getInputStream();
                do {
                    int ret = in.read(buffer);
                    if (ret == -1) {
                        success = true;
                        break;
                    }

                    // The limit is checked only after each read returns, so one blocked read can
                    // push the total past it; with a 500 ms limit the loop ends at the first read
                    // that finishes after 500 ms.
                    if (System.currentTimeMillis() - start > networkConfiguration.drainConnectionTimeoutMs) {
                        break;
                    }

                } while (true);

                if (!success) {
                    Log.i("CustomHttpDataSource", "Unable to drain the connection in time. The connection will likely not be reused! Time: " + (System.currentTimeMillis() - start) + "ms");
                } else {
                    Log.d("CustomHttpDataSource", "Successfully drained the open connection in " + (System.currentTimeMillis() - start) + "ms");
                }
            } catch (IOException e) {
                // Read errors are only logged so that the base close below still runs.
                Log.e("CustomHttpDataSource", "Error while draining closed connection.", e);
            }
        }

        super.close();
    }

    @Override
    public long open(DataSpec dataSpec) throws HttpDataSourceException {
        // A new spec is built only when there are query parameters; otherwise the caller's spec
        // passes through.
        DataSpec spec = dataSpec;
        if (queryParameters != null && queryParameters.size() > 0) {
            Uri.Builder builder = dataSpec.uri.buildUpon();
            for (Map.Entry<String, String> s : queryParameters.entrySet()) {
                builder.appendQueryParameter(s.getKey(), s.getValue());
            }

            spec = new DataSpec(builder.build(), dataSpec.httpBody, dataSpec.absoluteStreamPosition, dataSpec.position, dataSpec.length, dataSpec.key, dataSpec.flags);
        }

        try {
            // A negative tag means none is set; the thread id becomes the tag only if it is below
            // Integer.MAX_VALUE, since the tag is an int.
            if (TrafficStats.getThreadStatsTag() < 0) {
                long threadId = Thread.currentThread().getId();
                if (threadId < Integer.MAX_VALUE) {
                    TrafficStats.setThreadStatsTag((int) threadId);
                }
            }

            return super.open(spec, PlayerSDK.ENABLE_ERROR_RESPONSE_BODY);
        } catch (InvalidResponseCodeException e) {
            InvalidResponseCodeException localException = e;
            // Each pass follows one hop, and the counter allows 20 attempts (values 0 through 19)
            // before the last error is thrown. A different exception instance means the hop
            // reached another error response, possibly another redirect, so the loop continues
            // with it; the same instance back means no redirect applied. Other
            // HttpDataSourceExceptions from a hop leave the loop uncaught.
            int redirects = 0;
            do {
                if (redirects++ < 20) {
                    try {
                        return maybeTryRedirect(localException, localException.dataSpec);
                    } catch (InvalidResponseCodeException e2) {
                        if (localException != e2) {
                            localException = e2;
                        } else {
                            throw localException;
                        }
                    }
                } else {
                    throw localException;
                }
            } while (true);
        }
    }
}
